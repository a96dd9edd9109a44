/*
 * Connects expression fields to MainActivity's in-app keyboard: attachKeyboard stops the system
 * keyboard from opening on focus, points smartInputV2's input connection at whichever field gains
 * focus, and hands focus and touch events to the shared keyboard listeners. setupToggleGroup finds
 * the field's TextInputLayout and hooks the notation toggle group to it through
 * MultiToggleListener.
 */
package helpers

import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.core.view.children
import com.google.android.material.button.MaterialButtonToggleGroup
import com.google.android.material.textfield.TextInputLayout
import almetix.haze.rensator.main.MainActivity
import app.obravio.ui.MultiToggleListener
import history.store.KeyboardFocusListener
import history.store.KeyboardTouchListener

/**
 * Attaches an expression field, and the toggle group choosing its notation, to the expression
 * keyboard that MainActivity hosts.
 */
object InputHelpers {

    /** The field shows the in-app keyboard (or the system one) on focus and on touch. */
    @JvmStatic
    fun attachKeyboard(editText: EditText, activity: MainActivity) {
        // With this false, focusing the field does not open the system soft keyboard over the
        // in-app one.
        editText.showSoftInputOnFocus = false
        val focusListener = KeyboardFocusListener(editText, activity)
        // The input connection is replaced first and the shared focus listener runs after it;
        // losing focus leaves the connection on this field until another field takes focus.
        editText.setOnFocusChangeListener { view, hasFocus ->
            // The keyboard types into the field that has focus.
            if (hasFocus) activity.smartInputV2.inputConnection = editText.onCreateInputConnection(EditorInfo())
            focusListener.onFocusChange(view, hasFocus)
        }
        editText.setOnTouchListener(KeyboardTouchListener(editText, activity))
    }

    /**
     * Checking a notation button shows the matching keyboard page and the field's affixes;
     * inputLayout is the field's TextInputLayout or a container holding it.
     */
    @JvmStatic
    fun setupToggleGroup(group: MaterialButtonToggleGroup, activity: MainActivity, inputLayout: View) {
        // A TextInputLayout passed directly is used as it is; otherwise the container's first
        // TextInputLayout child is taken, and first throws NoSuchElementException when there is
        // none, as the cast does when the view is not a ViewGroup.
        val layout = inputLayout as? TextInputLayout ?: (inputLayout as ViewGroup).children.first { it is TextInputLayout }
        group.addOnButtonCheckedListener(MultiToggleListener(activity, layout, null, null, 2))
    }
}
