package misc

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.provider.MediaStore
import almetix.haze.rensator.main.MainActivity
import almetix.haze.rensator.ui.views.CustomizableBSDialog
import almetix.haze.rensator.util.SaveShare
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.ByteArrayOutputStream

@RunWith(RobolectricTestRunner::class)
class SaveShareTest {
    private fun main(): MainActivity = MiscTestHost.main()

    @Test
    fun saveWritesTheResultPictureToTheDevice() {
        val activity = main()
        val written = ByteArrayOutputStream()
        val expected = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1")
        shadowOf(activity.contentResolver).registerOutputStream(expected, written)
        val bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(Color.RED)

        val uri = runBlocking { SaveShare.savePhotoToExternalStorage(activity, "RensaTor-Test", bitmap) }

        assertEquals(expected, uri)
        // The written file is an image of the given bitmap.
        val saved = android.graphics.BitmapFactory.decodeByteArray(written.toByteArray(), 0, written.size())
        assertEquals(40, saved.width)
    }

    @Test
    fun shareCarriesTheLinkAndThePicture() {
        val activity = main()
        val picture = Uri.parse("content://media/external/images/media/7")
        SaveShare.shareContent(activity, "K-Map", "http://tables.example/app?tx=kmap&ic=4&dt=1xm", picture)
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.contains("tx=kmap"))
        assertEquals(picture, send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))
    }

    @Test
    fun aFreeUserGetsTheLockedDialogInsteadOfTheSheet() {
        val activity = main()
        CustomizableBSDialog.showSaveShareDialog(activity.supportFragmentManager, "K-Map", { "http://x" },
            { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888) }, activity, activity.navController)
        MiscTestHost.idle()
        assertNull(activity.supportFragmentManager.findFragmentByTag("save-share-dialog"))
        assertNotNull(ShadowDialog.getLatestDialog())
    }
}
