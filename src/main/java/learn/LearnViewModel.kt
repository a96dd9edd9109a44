/*
 * Keeps the learn screen's page source as LiveData through configuration changes, starting at
 * LearnMode.ONLINE and exposed read-only.
 */
package learn

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import almetix.haze.rensator.ui.learn.LearnMode

/** The learn screen's state: the chosen page source, online until the menu switches it. */
class LearnViewModel : ViewModel() {
    val mode: LiveData<LearnMode> = MutableLiveData(LearnMode.ONLINE)
}
