/*
 * Exercises the SoP/PoS screen's save/share sheet. solvedScreen opens the screen from home, checks
 * the odd terms of a three-variable table and solves it. It then opens the fab menu and taps the
 * save/share row by its text. Output streams for two MediaStore image uris are registered
 * beforehand, so the saved and shared images land in byte buffers the test can decode. Premium
 * state is reset before each test. A premium user gets the sheet and a free user gets the locked
 * dialog. A missing storage permission leads to a request, and denying it shows a toast.
 */
package misc

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import almetix.haze.rensator.R
import almetix.haze.rensator.main.MainActivity
import almetix.haze.rensator.ui.soppos.SoPPoSFragment
import almetix.haze.rensator.ui.soppos.SopPosViewModel.GeneratingStatus
import androidx.fragment.app.DialogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import simplify.SimplifyHost
import simplify.SimplifyHost.waitUntil
import java.io.ByteArrayOutputStream

/** The SoP/PoS screen's save/share sheet saves and shares its result. */
@RunWith(RobolectricTestRunner::class)
class SaveShareTest {
    /**
     * Runs before each test so premiumUser applies only in the tests that call it.
     */
    @Before
    fun reset() = SimplifyHost.resetPremium()

    /** Solves terms 1,3,5,7 on the SoP/PoS screen and taps its menu's save/share row. */
    private fun solvedScreen(activity: MainActivity): SoPPoSFragment {
        val f = tables.TablesHost.fromHome<SoPPoSFragment>(activity) { it.binding.soppos3Button }
        // Three variables give eight boxes; the loop checks indexes 1, 3, 5 and 7.
        waitUntil { f.checkBoxes?.size == 8 }
        f.checkBoxes!!.forEachIndexed { i, box -> (box as CheckBox).isChecked = i % 2 == 1 }
        f.binding.viewThree.performClick()
        waitUntil { f.viewModel.tableGeneratingStatus.value == GeneratingStatus.DONE_SOLVING }
        f.binding.fab.performClick()
        MiscTestHost.idle()
        // The menu is a dialog, so the row is found by its text from the dialog's decor view.
        val row = find(ShadowDialog.getLatestDialog().window!!.decorView) { it is TextView && it.text == f.getString(R.string.common_save_share) }
        row!!.performClick()
        MiscTestHost.idle()
        return f
    }

    /**
     * Depth-first search that tests a parent before its children and returns the first match, or
     * null if there is none.
     */
    private fun find(view: View, test: (View) -> Boolean): View? = if (test(view)) view else
        (view as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), test) } }

    private fun sheet(f: SoPPoSFragment) = f.childFragmentManager.findFragmentByTag("save-share-dialog") as DialogFragment?

    private fun tap(f: SoPPoSFragment, id: Int) {
        sheet(f)!!.dialog!!.findViewById<View>(id).performClick()
        MiscTestHost.idle()
    }

    @Test
    fun theSheetSavesTheResultImageAndSharesItAndTheLink() {
        SimplifyHost.premiumUser("share@example.com")
        val activity = MiscTestHost.main()
        shadowOf(activity.application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // The saved image is read from the first buffer, and the shared image's uri is the second
        // one. The test therefore expects the inserts to get ids 1 and 2 in that order.
        val written = (1..2).map { i ->
            ByteArrayOutputStream().also { shadowOf(activity.contentResolver).registerOutputStream(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "$i"), it) }
        }
        val f = solvedScreen(activity)
        // With both storage permissions granted, opening the sheet requests none.
        assertNull(shadowOf(activity).lastRequestedPermission)

        tap(f, R.id.button_save_image)
        waitUntil { written[0].size() > 0 }
        val saved = BitmapFactory.decodeByteArray(written[0].toByteArray(), 0, written[0].size())
        // The picture of the result: the truth table with 12 dp each side, as the screen draws it.
        assertEquals(f.binding.viewGroup.width + (24 * activity.resources.displayMetrics.density).toInt(), saved.width)

        tap(f, R.id.button_share_image)
        // Sharing finishes after the tap returns. Polling with peek leaves the intent in place for
        // nextStartedActivity.
        waitUntil { shadowOf(activity).peekNextStartedActivity() != null }
        val image = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, image.action)
        val imageSend = image.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "2"), imageSend.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))
        assertTrue(written[1].size() > 0)

        val link = sheet(f)!!.dialog!!.findViewById<TextView>(R.id.text_share_link).text.toString()
        // The shown link contains the tool parameter, and the text sent through the chooser
        // contains the whole link.
        assertTrue(link, link.contains("tx="))
        tap(f, R.id.button_share_link)
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertTrue(chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!.contains(link))
    }

    @Test
    fun aDeniedStoragePermissionShowsTheMessage() {
        SimplifyHost.premiumUser("share@example.com")
        val activity = MiscTestHost.main()
        solvedScreen(activity)
        // Without granted permissions, opening the sheet requested them; the test answers denied
        // for every one.
        val request = shadowOf(activity).lastRequestedPermission
        assertTrue(request.requestedPermissions.contains(Manifest.permission.READ_EXTERNAL_STORAGE))
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
        MiscTestHost.idle()
        assertEquals("Permission denied !", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aFreeUserGetsTheLockedDialogInsteadOfTheSheet() {
        val activity = MiscTestHost.main()
        val f = solvedScreen(activity)
        // For a free user the sheet fragment is never added.
        assertNull(sheet(f))
        assertNotNull(find(ShadowDialog.getLatestDialog().window!!.decorView) { it is TextView && it.text == activity.getString(R.string.premium_feature_dialog_title) })
    }
}
