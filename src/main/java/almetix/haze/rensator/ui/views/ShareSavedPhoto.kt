/*
 * Saves the bitmap under a timestamped name and, when a URI comes back, shares only that image
 * through SaveShare, with no link. A null URI, including when no main activity is reachable, shows
 * an error toast instead.
 */
package almetix.haze.rensator.ui.views

import android.content.Context
import android.graphics.Bitmap
import android.widget.Toast
import rensator.ui.util.UiUtils.Companion.mainActivity
import almetix.haze.rensator.R
import almetix.haze.rensator.util.SaveShare

internal suspend fun shareSavedPhoto(
    title: String,
    dialog: CustomizableBSDialog,
    bitmap: Bitmap?,
    context: Context
) {
    val date = System.currentTimeMillis()
    // The timestamp keeps names unique, for example "RensaTor-My-Table-1700000000000".
    val name = "RensaTor-$title-$date"
    // With an activity present, bitmap!! throws if bitmap is null; without one the lambda is
    // skipped and savedUri is null.
    val savedUri = dialog.mainActivity?.let {
        SaveShare.savePhotoToExternalStorage(
            activity = it,
            displayName = name,
            bmp = bitmap!!
        )
    }

    if (savedUri == null) {
        Toast.makeText(context, dialog.getString(R.string.dialog_save_share_error), Toast.LENGTH_LONG).show()
    } else {
        dialog.mainActivity?.let {
            SaveShare.shareContent(
                activity = it,
                title = title,
                link = null,
                uri = savedUri
            )
        }
    }
}
