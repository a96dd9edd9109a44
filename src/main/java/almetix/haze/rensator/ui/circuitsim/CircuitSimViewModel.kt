package almetix.haze.rensator.ui.circuitsim

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class CircuitSimViewModel : ViewModel() {
    /**
     * Each value is created on first access and starts with a default, so observers never see an
     * unset value; lastValueNodeValue starts at 'A'.
     */
    val selectedTool by lazy { MutableLiveData<Int>().apply { l(0) } }
    val selectedItem by lazy { MutableLiveData<Any?>().apply { l(null) } }

    val toolsExpanded by lazy { MutableLiveData<Boolean>().apply { l(false) } }
    val toolsAvailable by lazy { MutableLiveData<Boolean>().apply { l(false) } }
    val toolBarPinned by lazy { MutableLiveData<Boolean>().apply { l(true) } }

    val chainConnectorEnabled by lazy { MutableLiveData<Boolean>().apply { l(false) } }

    val lastValueNodeValue by lazy { MutableLiveData<Char>().apply { l('A') } }
}
