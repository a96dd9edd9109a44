/*
 * Saves the bitmap under a timestamped name, then shares the saved URI together with the link from
 * getShareLink. A failed save, or no reachable main activity, shows an error toast instead; when
 * getShareLink is null the photo is saved but nothing is shared.
 */
package almetix.haze.rensator.ui.views

import android.content.Context
import android.graphics.Bitmap
import android.widget.Toast
import rensator.ui.util.UiUtils.Companion.mainActivity
import almetix.haze.rensator.R
import almetix.haze.rensator.util.SaveShare

suspend fun savePhotoAndShareLink(
    title: String,
    dialog: CustomizableBSDialog,
    bitmap: Bitmap?,
    context: Context,
    getShareLink: (() -> String)?
) {
    val date = System.currentTimeMillis()
    val name = "RensaTor-$title-$date"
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
        getShareLink?.let {
            dialog.mainActivity?.let {
                SaveShare.shareContent(
                    activity = it,
                    title = title,
                    link = getShareLink.invoke(),
                    uri = savedUri
                )
            }
        }
    }
}
