/*
 * Tests the history store and its bottom sheet. Items saved through History are read back from its
 * DAO, newest first and without repeats. The Simplifier's history sheet is then driven by its type
 * filter, favourites, delete and tap. Each test starts from an empty table, and items are saved
 * one at a time so their order is fixed before any screen reads them.
 */
package simplify

import android.view.View
import android.widget.ImageButton
import almetix.haze.rensator.R
import almetix.haze.rensator.ui.history.HistoryDialogFragment
import almetix.haze.rensator.ui.simplify.SimplifierFragment
import almetix.haze.rensator.util.History
import almetix.haze.rensator.util.HistoryType
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.fakes.RoboMenuItem
import simplify.SimplifyHost.idle
import simplify.SimplifyHost.texts
import simplify.SimplifyHost.waitUntil

@RunWith(RobolectricTestRunner::class)
class HistoryTest {
    /**
     * Lazy, so the app starts only on first use; clear touches it before any DAO call.
     */
    private val activity by lazy { SimplifyHost.main() }

    @Before
    fun clear() = runBlocking {
        // Reading the lazy property starts the app through SimplifyHost.main before the history
        // table is used.
        activity
        // Deletes at most the 1000 newest rows, which is more than any test here saves.
        History.historyDao.deleteItems(*History.historyDao.getRecent(1000).toTypedArray())
    }

    private fun save(type: HistoryType, description: String) = runBlocking {
        // Saves an item with null in its third argument and a data map holding the expression and
        // the BOOLEAN mode.
        History.addItem(History.buildItem(type, description, null, mapOf("exp" to description, "mode" to "BOOLEAN")))
        // The short pause puts each save after the one before it, so the newest-first order
        // asserted below holds.
        Thread.sleep(5)
    }

    @Test
    fun savedItemsReadBackNewestFirstWithoutRepeats() = runBlocking {
        save(HistoryType.SIMPLIFY, "ab")
        save(HistoryType.K_MAP, "a+b")
        // The same type and description saved twice must still leave one row, since only two items
        // are expected.
        save(HistoryType.K_MAP, "a+b")
        val items = History.historyDao.getRecent(10)
        assertEquals(listOf("a+b", "ab"), items.map { it.description })
        assertEquals(listOf(HistoryType.K_MAP, HistoryType.SIMPLIFY), items.map { it.type })
        assertTrue(items[0].id != items[1].id)
    }

    @Test
    fun sheetFiltersFavouritesRemovesAndReopens() {
        save(HistoryType.K_MAP, "a+b")
        save(HistoryType.SIMPLIFY, "ab+ab'")
        save(HistoryType.SIMPLIFY, "a'b'+a'b")
        val f = SimplifyHost.open<SimplifierFragment>(activity, R.id.minimizeFragment)
        f.onOptionsItemSelected(RoboMenuItem(R.id.history_menu))
        idle()
        val sheet = f.childFragmentManager.findFragmentByTag("manual-history-dialog") as HistoryDialogFragment
        val list = sheet.binding.recyclerView
        // Waits until both the adapter and the laid-out RecyclerView hold n rows, then returns
        // their shown text joined by newlines.
        fun rows(n: Int): String { waitUntil { list.adapter!!.itemCount == n && list.childCount == n }; return texts(list) }

        // Opened from the Simplifier: its own type, newest first.
        assertTrue(rows(2), rows(2).indexOf("a'b'+a'b") < rows(2).indexOf("ab+ab'"))
        // All types.
        sheet.binding.autoComplete.setText(getString(R.string.history_type_all))
        assertTrue(rows(3), rows(3).contains("a+b"))
        // Favourite the newest, then show favourites only.
        list.getChildAt(0).findViewById<ImageButton>(R.id.history_item_favourite).performClick()
        waitUntil { History.favouriteCount() == 1 }
        sheet.binding.toggleGroup.check(sheet.binding.button.id)
        // The single favourite row's description is expected as its second line of text.
        assertEquals("a'b'+a'b", rows(1).lines()[1])
        sheet.binding.toggleGroup.check(R.id.btn_history_all)
        // Remove the K-map entry.
        rows(3)
        // With all types shown newest first, child 2 is the oldest save, the K-map entry "a+b".
        list.getChildAt(2).findViewById<ImageButton>(R.id.history_item_delete).performClick()
        assertTrue(!rows(2).contains("a+b"))
        // Tapping an entry reopens it in the Simplifier and simplifies it.
        list.getChildAt(1).performClick()
        waitUntil { f.binding.resultText.text.toString() == "a" }
        assertEquals("ab+ab'", f.binding.inputField.text.toString())
    }

    private fun getString(id: Int) = activity.getString(id)

    /**
     * Counts favourites among the 100 newest rows.
     */
    private fun History.favouriteCount() = runBlocking { historyDao.getRecent(100).count { it.favourite } }
}
