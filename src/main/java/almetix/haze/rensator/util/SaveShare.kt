/*
 * Saves a bitmap to the shared image store and opens a share chooser. savePhotoToExternalStorage
 * runs on the IO dispatcher and yields a Uri or null, which can then be passed to shareContent.
 * The two flags are @JvmField, so Java sees them as plain static fields.
 */
package almetix.haze.rensator.util

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import kotlinx.coroutines.Dispatchers
import almetix.haze.rensator.main.MainActivity
import kotlinx.coroutines.withContext

object SaveShare {
    @JvmField var saveInProgress: Boolean = false
    @JvmField var shareInProgress: Boolean = false

    suspend fun savePhotoToExternalStorage(
        activity: MainActivity,
        displayName: String,
        bmp: Bitmap
    ) = withContext(Dispatchers.IO) {
        // insertImage returns the new content URI as a string, or null on failure; ?.let keeps
        // that null, so the result is Uri?.
        MediaStore.Images.Media.insertImage(
            activity.contentResolver, bmp, displayName, null)?.let { Uri.parse(it) }
    }

    fun shareContent(activity: MainActivity, title: String, link: String?, uri: Uri?) {
        val sendIntent: Intent = Intent(Intent.ACTION_SEND)
        // With a uri the intent is typed as an image and carries the stream; otherwise it is plain
        // text.
        sendIntent.setType(if (uri == null) "text/plain" else "image/jpeg")
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "${title} - RensaTor")
        if (uri != null) {
            sendIntent.putExtra(Intent.EXTRA_STREAM, uri)
        }
        // Example: title "Cat" and link "x" give "Open Cat in RensaTor,\nx"; a null link sends
        // just "Cat".
        sendIntent.putExtra(Intent.EXTRA_TEXT, if (link == null) title else "Open ${title} in RensaTor,\n${link}")
        activity.startActivity(
            Intent.createChooser(sendIntent, "Share $title with,")
        )
    }
}
