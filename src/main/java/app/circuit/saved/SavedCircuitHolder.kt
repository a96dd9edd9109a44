/*
 * Row view holder for the saved-circuit list: a tap on the row loads that circuit into the
 * fragment's simulator, and a tap on its delete button removes the matching .cssav file from app
 * storage. Both paths take the fragment and the shared dialog reference from closures held by the
 * adapter. Both end by dismissing the dialog and clearing that reference, and the delete path then
 * calls showLoadDialog so the list is shown again.
 */
package app.circuit.saved

import actions.ActionClosure
import android.content.Context
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageButton
import androidx.fragment.app.FragmentActivity
import com.afollestad.materialdialogs.MaterialDialog
import androidx.recyclerview.widget.RecyclerView
import core.CircuitStorage
import almetix.haze.rensator.R
import almetix.haze.rensator.ui.circuitsim.CircuitSimFragment
import java.util.ArrayList
import java.util.HashMap
import kotlin.jvm.internal.Ref
import tasks.TaskClosure

class SavedCircuitHolder(v: View, val adapter: ProductAdapter ) : RecyclerView.ViewHolder( v ), View.OnClickListener {

    val nameView       : TextView           = v.findViewById( R.id.text_view_1   )
    val deleteButton   : AppCompatImageButton = v.findViewById( R.id.button_7  )

    /**
     * The row and its delete button share this one listener, and onClick tells them apart by the
     * clicked view's type.
     */
    init {
        v. setOnClickListener( this )
        deleteButton       .setOnClickListener ( this )
    }

    /**
     * Neither click does anything unless adapter.listener is a non-null TaskClosure, even the
     * delete path, which otherwise reads adapter.provider.
     */
    override fun onClick( v: View ? ) {
        ( adapter.listener as TaskClosure? )?.let { loader ->
            when (v) {
                is AppCompatImageButton -> {
                    val deleter  = adapter.provider as ActionClosure
                    val position = bindingAdapterPosition
                    val fragment = deleter.first as CircuitSimFragment
                    @Suppress("UNCHECKED_CAST")
                    val dialogRef = deleter.second as Ref.ObjectRef<MaterialDialog?>
                    val context: Context = fragment.requireActivity()
                    HashMap<Any, Any>()
                    HashMap<Any, Any>()
                    HashMap<Any, Any>()
                    ArrayList<Any>()
                    var name: String? = null
                    try {
                        val filesDir = context.filesDir
                        println( "DATA DIR : " + filesDir.absolutePath )
                        // The delete path re-reads names from storage instead of using
                        // loader.second, and takes the entry at this row's position as the file to
                        // delete.
                        val names = filesDir.list( SavedFileFilter( 0 ) )
                        // strip the extension to get the circuit names
                        for ( i in names.indices ) {
                            val file = names[i]
                            // For example "adder.cssav" becomes "adder"; a name with no dot makes
                            // lastIndexOf return -1, substring throws, and the catch leaves name
                            // null.
                            names[i] = file.substring( 0, file.lastIndexOf( '.' ) )
                        }
                        name = names[position]
                    } catch ( e: Exception ) {
                    }
                    // When no name was found, nothing is deleted, but the dialog below is still
                    // dismissed.
                    if ( name != null ) {
                        context.deleteFile( "$name.cssav" )
                        try {
                            Toast.makeText( context, "$name REMOVED", Toast.LENGTH_SHORT ).show()
                        } catch ( e: Exception ) {
                            e.printStackTrace()
                        }
                    }
                    // If the reference is already null, the load dialog is not reopened.
                    val dialog = dialogRef.element
                    if ( dialog != null ) {
                        dialog.dismiss()
                        dialogRef.element = null
                        fragment.showLoadDialog()
                    }
                }
                else -> {
                    val position = bindingAdapterPosition
                    val fragment = loader.first as CircuitSimFragment
                    @Suppress("UNCHECKED_CAST")
                    val dialogRef = loader.third as Ref.ObjectRef<MaterialDialog?>
                    // The simulator is stopped before the saved circuit is loaded into it.
                    fragment.simulator.stop()
                    val activity: FragmentActivity = fragment.requireActivity()
                    // Row positions index straight into the names array in loader.second, so that
                    // array must be in the adapter's row order.
                    val name = ( loader.second as Array<String> )[position]
                    CircuitStorage.load( activity, name, fragment.simulator, false )
                    val dialog = dialogRef.element
                    if ( dialog != null ) {
                        dialog.dismiss()
                        dialogRef.element = null
                    }
                }
            }
        }
    }

}
