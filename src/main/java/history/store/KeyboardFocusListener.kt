/*
 * Shows or hides the activity's input panel and the soft keyboard as a view gains or loses focus.
 * On gaining focus, the activity's keyboardVisible flag picks between its own input panel and the
 * system soft keyboard. On losing focus, both are hidden. The toggle-keyboard menu item is visible
 * only while focus is held.
 */
package history.store

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import almetix.haze.rensator.main.MainActivity

class KeyboardFocusListener(
    val  editText: EditText,
    val activity: MainActivity
) : View.OnFocusChangeListener{
    override fun onFocusChange(v: View, hasFocus: Boolean) {

            if (hasFocus) {


                if (activity.keyboardVisible) {

                    activity.showInputPanel()

                } else {
                    editText.requestFocus()
                    val inputMethodManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
                }


            } else {
                activity.hideInputPanel()

                // The keyboard is closed through the edit text's window token, not through the
                // view whose focus changed.
                val imm = editText.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(editText.windowToken, 0)

            }

            activity.menuItemToggleKeyboard.isVisible = hasFocus

    }

}
