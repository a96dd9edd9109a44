/*
 * Meant to be posted and run later; only kind 13 does anything, and any other kind passes through
 * the when with no effect.
 */
package guide

import almetix.haze.rensator.main.MainActivity
import almetix.haze.rensator.ui.obravio.ObraVioFragment

/**
 * Runs shortly after a screen is shown. Kind 13: the circuit generator focuses its expression
 * input and opens the expression keyboard for it.
 */
class DelayedAction(val target: Any?, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            13 -> {
                val fragment = target as ObraVioFragment
                // A fragment that is no longer added when this runs is skipped, so neither the
                // input nor the activity is touched.
                if (!fragment.isAdded) return
                fragment.binding.expressionInput.requestFocus()
                (fragment.activity as? MainActivity)?.showInputPanel()
            }
        }
    }
}
