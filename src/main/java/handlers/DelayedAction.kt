/*
 * Both branches only request focus. Every kind other than 27 is handled as 28, so for any such
 * kind target must be a TTableFragment.
 */
package handlers

import app.ui.binding.ExpandableGridScreenBinding
import almetix.haze.rensator.ui.ttable.TTableFragment

/**
 * Work posted a moment after a screen opens: kind 27 focuses the SoP/PoS count input (target is
 * its binding), kind 28 focuses the truth-table expression input (target is the fragment), so the
 * input keyboard comes up.
 */
class DelayedAction(private val target: Any, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            27 -> (target as ExpandableGridScreenBinding).inputField.requestFocus()
            else -> {
                val fragment = target as TTableFragment
                // A null view means the fragment's view is gone by the time this runs, so focusing
                // is skipped.
                if (fragment.view != null) fragment.binding.inputField.requestFocus()
            }
        }
    }
}
