package almetix.haze.rensator.ui.circuitsim

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class CircuitSimViewModel : ViewModel() {
    /**
     * Each value is created on first access and starts with a default, so observers never see an
     * unset value; lastValueNodeValue starts at 'A'.
     */
    val selectedTool by lazy { MutableLiveData<Int>().apply { setValue(0) } }
    val selectedItem by lazy { MutableLiveData<Any?>().apply { setValue(null) } }

    val toolsExpanded by lazy { MutableLiveData<Boolean>().apply { setValue(false) } }
    val toolsAvailable by lazy { MutableLiveData<Boolean>().apply { setValue(false) } }
    val toolBarPinned by lazy { MutableLiveData<Boolean>().apply { setValue(true) } }

    val chainConnectorEnabled by lazy { MutableLiveData<Boolean>().apply { setValue(false) } }

    val lastValueNodeValue by lazy { MutableLiveData<Char>().apply { setValue('A') } }

    // The names the simulator screen observes: runState = the simulator's mode (0 editing,
    // 1 connecting), panelState = the selected item, toolState = the toolbar shown, configState =
    // the panel arrows shown, messageState = the panel expanded, inputLabel = the last label.
    val runState get() = selectedTool
    val panelState get() = selectedItem
    val toolState get() = toolBarPinned
    val configState get() = toolsAvailable
    val messageState get() = toolsExpanded
    val inputLabel get() = lastValueNodeValue
    val controlsShown get() = toolsExpanded

    // The same states as the Java callbacks read them (lazy holders of the LiveData).
    @JvmField val toolbarVisible: Lazy<MutableLiveData<Boolean>> = lazy { toolBarPinned }
    @JvmField val simulatorRunning: Lazy<MutableLiveData<Boolean>> = lazy { toolsExpanded }
    @JvmField val toolsVisible: Lazy<MutableLiveData<Boolean>> = lazy { toolsAvailable }
    @JvmField val lazyStateSix: Lazy<MutableLiveData<Boolean>> = lazy { chainConnectorEnabled }
}
