/*
 * Shows a WebView-based learning screen with an online/offline toggle in the options menu.
 * onCreateView inflates the binding, and onViewCreated then configures the WebView, registers
 * back-press handling, observes the view model's mode and requests a banner ad. Picking the toggle
 * flips the menu item's checked state and icon and writes a new mode into viewModel.mode, which
 * the observer registered in onViewCreated then receives. The binding must be set in onCreateView
 * before onViewCreated reads it.
 */
package almetix.haze.rensator.ui.learn

import app.ui.callbacks.UiCallback
import app.ads.AdManager
import android.animation.LayoutTransition
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import layouts.LearnBinding
import callbacks.BackPressCallback
import androidx.core.content.ContextCompat
import almetix.haze.rensator.R
import learn.LearnViewModel
import learn.LearnWebViewClient
import observers.LiveDataObserver

class LearnFragment : Fragment() {
    /**
     * Assigned in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: LearnBinding
    /**
     * Scoped to this fragment by viewModels, so it outlives configuration changes of the view.
     */
    val viewModel by viewModels<LearnViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = LearnBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        // Snapshot of the binding that is handed to UiCallback for the mode observer.
        val localBinding = binding
        super.onViewCreated(view, savedInstanceState)
        // Without this, onCreateOptionsMenu is never called for this fragment.
        setHasOptionsMenu(true)
        // Animate layout changes of the root's children
        (binding.root as ConstraintLayout).layoutTransition.enableTransitionType(LayoutTransition.CHANGING)
        binding.webView.apply {
            settings.apply {
                // JavaScript and DOM storage are enabled, and the cache is bypassed so each load
                // goes to the network.
                javaScriptEnabled = true
                domStorageEnabled = true
                cacheMode = WebSettings.LOAD_NO_CACHE
            }
            webViewClient = LearnWebViewClient(this, this@LearnFragment)
        }
        // Tied to viewLifecycleOwner, so the callback is removed when the view is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, BackPressCallback(this))
        // Bound to the view lifecycle; LiveData also delivers the current mode once the view
        // starts.
        viewModel.mode.observe(viewLifecycleOwner, LiveDataObserver(UiCallback(3, localBinding, this), 2))
        val adManager: AdManager = AdManager.getInstance()
        AdManager.showBannerAd(
            requireActivity(),
            binding.adContainer,
            "ca-app-pub-0000000000000000~0000000000"
        )
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.webview, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle item selection
        if (item.itemId == R.id.action_offline_mode) {
            val isChecked = item.isChecked
            // The mode comes from the state before the toggle: a checked item yields OFFLINE and
            // becomes unchecked, while an unchecked item yields ONLINE and becomes checked.
            val mode = if (isChecked) LearnMode.OFFLINE else LearnMode.ONLINE
            item.isChecked = !isChecked
            // The icon follows the new checked state: checked shows the wifi icon, and unchecked
            // shows the signal-off icon.
            item.icon = ContextCompat.getDrawable(
                requireContext(),
                if (item.isChecked) R.drawable.ic_navigation_wifi else R.drawable.ic_device_signal_wifi_off
            )
            // At runtime mode must really be a MutableLiveData, or this cast throws
            // ClassCastException.
            val liveData = viewModel.mode as MutableLiveData<LearnMode>
            liveData.value = mode
            return true
        }
        // Any other item falls through to default handling.
        return super.onOptionsItemSelected(item)
    }
}
