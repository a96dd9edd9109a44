/*
 * A keyboard panel that stacks several inflated button layouts, shows one at a time, and turns
 * taps into edits on an InputConnection. Construction inflates the boolean, logic and terms
 * layouts in that order, wires each direct Button or ImageButton child to onClick, and shows page
 * 0. Callers set inputConnection and window afterwards. A tap is first matched against
 * manualActions. Otherwise ImageButton tags drive delete, cursor moves and hiding, and Button tags
 * switch pages.
 */
package almetix.haze.rensator.ui.views

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.inputmethod.InputConnection
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout

import androidx.core.view.children

import androidx.fragment.app.FragmentActivity
import rensator.ui.util.UiUtils

import almetix.haze.rensator.R

class SmartInputV2View(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs, 0), View.OnClickListener {

	var inputConnection: InputConnection? = null
	var window: Window? = null
	var page = 0
	/**
	 * Keyed by a Button's text or an ImageButton's tag; a match replaces all built-in handling for
	 * that key.
	 */
	val manualActions = HashMap<String, InputAction>()
	private val pages = ArrayList<ViewGroup>()

	/**
	 * These hold the indexes that addPage returns during init.
	 */
	var pageBoolean = -1
	var pageLogic = -1
	var pageTerms = -1

	init {
		pageBoolean = addPage(R.layout.smart_input_boolean)
		pageLogic = addPage(R.layout.smart_input_logic)
		pageTerms = addPage(R.layout.smart_input_terms)

		orientation = VERTICAL
		for (layout in pages) {
			for (v in layout.children) {
				when (v) {
					is Button, is ImageButton -> v.setOnClickListener(this)
				}
			}
		}

		// The pages were inflated without a parent, so they are attached here in index order.
		removeAllViews()
		for (p in pages) {
			addView(p)
		}

		showPage(0)
	}

	@SuppressLint("InflateParams")
	private fun addPage(layout: Int): Int {
		val page = LayoutInflater.from(context).inflate(layout, null) as ViewGroup
		pages.add(page)
		// The index is the page's position in pages, so the third call returns 2.
		return pages.size - 1
	}

	/**
	 * An index outside pages hides every page but is still stored in page.
	 */
	fun showPage(pageNum: Int) {
		page = pageNum
		pages.forEachIndexed { i, p ->
			p.visibility = if (i == pageNum) View.VISIBLE else View.GONE
		}
	}

	fun hideAndTintBars() {
		visibility = View.GONE

		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP )
			window?.navigationBarColor = UiUtils.resolveThemeAttribute(context, android.R.attr.colorBackground)

		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			window?.navigationBarDividerColor = UiUtils.resolveThemeAttribute(context, android.R.attr.colorBackground)
		}
	}

	override fun onClick(view: View) {
		// ImageButtons are identified by tag and all other views by text; a view that is neither
		// type throws here.
		val action = (if(view is ImageButton) view.tag else (view as Button).text).toString()
		Log.d("SmartInput", "On Click : $action")
		Log.d("SmartInput", "onClick: manuals : $manualActions")

		if(inputConnection == null) Log.d("SmartInput", "onClick: No Connection")

		if(manualActions.containsKey(action)) {
			manualActions[action]?.apply(inputConnection)
		} else if(view is ImageButton) {
			when {
				view.tag == "BKSPC" -> {
					// With no selection, one character before the cursor is deleted; otherwise
					// committing empty text replaces the selection.
					if (inputConnection != null && TextUtils.isEmpty(inputConnection?.getSelectedText(0))) {
						inputConnection?.deleteSurroundingText(1, 0)
					} else {
						inputConnection?.commitText("", 1)
					}
				}
				view.tag == "FWD" -> {
					if (inputConnection == null) return
					// The cursor moves right only when a character follows it, by sending a
					// key-down then a key-up event.
					if (inputConnection!!.getTextAfterCursor(1, 0)!!.length <= 0) return
					inputConnection!!.sendKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT))
					if (inputConnection == null) return
					inputConnection!!.sendKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT))
				}
				view.tag == "PRV" -> {
					if (inputConnection == null) return
					if (inputConnection!!.getTextBeforeCursor(1, 0)!!.length <= 0) return
					inputConnection!!.sendKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT))
					if (inputConnection == null) return
					inputConnection!!.sendKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_LEFT))
				}
				view.tag == "KBDWN" -> hideAndTintBars()
			}
		} else if(view is Button) {
			val actionTag = view.tag?.toString() ?: ""

			if (actionTag.isNotBlank()) {
				when {
					actionTag.startsWith("PG_") -> {
						// A tag like PG_2 shows page 2; a non-numeric suffix throws
						// NumberFormatException.
						showPage(actionTag.substring(3).toInt())
					}
				}
			} else {
				// These keys commit nothing here
				when(view.text) {
					"AND", "OR", "NOT", "XOR" ->  {}
					"SPACE" -> {}
					"..." -> {}
					else -> inputConnection?.commitText(view.text, 1)
				}
			}
		}
	}

	enum class PageType { BOOLEAN, LOGIC, TERMS }

	/**
	 * Maps each page type to the index recorded in init.
	 */
	fun showPage(type: PageType) = showPage(when (type) { PageType.BOOLEAN -> pageBoolean; PageType.LOGIC -> pageLogic; PageType.TERMS -> pageTerms })

	fun setPageType(type: PageType) = showPage(type)

	fun requireActivity(): FragmentActivity = context as FragmentActivity

	interface InputAction {
		fun apply(connection: InputConnection?)
	}
}
