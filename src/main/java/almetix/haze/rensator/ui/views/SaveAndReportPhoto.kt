/*
 * Saves the bitmap to external storage under a timestamped name through SaveShare and reports the
 * result in a long toast: the saved name on success, or an error string when saving returns null
 * or no main activity is reachable.
 */
package almetix.haze.rensator.ui.views

import android.content.Context
import android.graphics.Bitmap
import android.widget.Toast
import rensator.ui.util.UiUtils.Companion.mainActivity
import almetix.haze.rensator.R
import almetix.haze.rensator.util.SaveShare

internal suspend fun saveAndReportPhoto(
    title: String,
    dialog: CustomizableBSDialog,
    bitmap: Bitmap?,
    context: Context
) {
    val date = System.currentTimeMillis()
    val name = "RensaTor-$title-$date"
    val uri = dialog.mainActivity?.let {
        SaveShare.savePhotoToExternalStorage(
            activity = it,
            displayName = name,
            bmp = bitmap!!
        )
    }
    Toast.makeText(
        context,
        uri?.let { dialog.getString(R.string.dialog_save_share_saved, name) } ?: dialog
            .getString(R.string.dialog_save_share_error),
        Toast.LENGTH_LONG
    ).show()
}
