package almetix.haze.rensator.util

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import dispatchers.BackgroundDispatchers
import almetix.haze.rensator.main.MainActivity
import kotlinx.coroutines.withContext

object SaveShare {
    var isSaving: Boolean = false
    var isSharing: Boolean = false

    suspend fun savePhotoToExternalStorage(
        activity: MainActivity,
        displayName: String,
        bitmap: Bitmap
    ) = withContext(BackgroundDispatchers.io) {
        MediaStore.Images.Media.insertImage(
            activity.contentResolver, bitmap, displayName, null)
    }

    fun share(activity: MainActivity, title: String, image: String?, data: Uri?) {
        val sendIntent: Intent = Intent(Intent.ACTION_SEND)
        // A stream makes this an image share; without one only text is sent.
        sendIntent.setType(if (data == null) "text/plain" else "image/jpeg")
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "${title} - RensaTor")
        if (data != null) {
            sendIntent.putExtra(Intent.EXTRA_STREAM, data)
        }
        // With no image string, the text is just the title.
        sendIntent.putExtra(Intent.EXTRA_TEXT, if (image == null) title else "Open ${title} in RensaTor,\n${image}")
        activity.startActivity(
            Intent.createChooser(sendIntent, "Share $title with,")
        )
    }
}
