/*
 * Acts only when a finger lifts. It focuses the edit text, then opens the activity's input panel
 * if keyboardVisible is set, or otherwise asks the system to show the soft keyboard. Only the
 * panel path consumes the event, so every other touch returns false and normal handling goes on.
 */
package history.store

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import almetix.haze.rensator.main.MainActivity

class KeyboardTouchListener(
    val editText: EditText,
    val activity: MainActivity
) : View.OnTouchListener {


    override fun onTouch(v: View, event: MotionEvent): Boolean {

       if (event.action == MotionEvent.ACTION_UP) {
            if (activity.keyboardVisible) {

                    editText.requestFocus()
                    // Because this path consumes the touch, the click is performed here.
                    v.performClick()
                    activity.showInputPanel()
                    return true

            } else {
                editText.requestFocus()
                editText.requestFocus()
                val inputMethodManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)

            }
        }
       return false
    }

}
