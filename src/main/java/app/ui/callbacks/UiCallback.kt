/*
 * Dispatches on an integer kind to one of five UI reactions. Each reaction casts its argument,
 * target and extra to fixed types. Kind 0 toggles the circuit simulator's side buttons, 1 shows a
 * simplifier result or its error, and 2 reacts to a K-map box change. Kind 3 loads the learn web
 * view, and any other kind copies a key's letter into the SoP/PoS view model. Callers must pair
 * each kind with matching target and extra objects, because a mismatch throws ClassCastException
 * when the callback runs.
 */
package app.ui.callbacks

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ProgressBar
import android.widget.TextView
import app.ui.binding.HomeBinding
import almetix.haze.rensator.R
import almetix.haze.rensator.ui.circuitsim.CircuitSimFragment
import almetix.haze.rensator.ui.circuitsim.CircuitSimViewModel
import almetix.haze.rensator.ui.home.HomeFragment
import almetix.haze.rensator.ui.kmap.KMapFragment
import almetix.haze.rensator.ui.kmap.KMapView
import almetix.haze.rensator.ui.learn.LearnFragment
import almetix.haze.rensator.ui.learn.LearnMode
import almetix.haze.rensator.ui.simplify.SimplifierViewModel.SimplifiedResultQuine.Status
import almetix.haze.rensator.ui.soppos.SoPPoSFragment
import layouts.LearnBinding
import almetix.haze.rensator.ui.views.CustomizableBSDialog
import almetix.haze.rensator.ui.simplify.SimplifierViewModel.SimplifiedResultQuine
import rensator.ui.util.UiUtils

/**
 * Implementing (Any?) -> Unit lets an instance be passed wherever a plain lambda is expected; kind
 * picks the branch, and target and extra carry what that branch acts on.
 */
class UiCallback(
    val kind: Int,
    val target: Any?,
    val extra: Any?
) : (Any?) -> Unit {

    /**
     * Every branch uses unchecked as casts, so a null arg also fails in branches that cast to
     * non-null types such as Boolean or Int.
     */
    override fun invoke(arg: Any?) {
        when (kind) {

            // Circuit simulator controls
            0 -> {
                val enable = arg as Boolean
                val frag = target as CircuitSimFragment
                val state = extra as CircuitSimViewModel

                frag.binding.leftImageButton.visibility =
                    if (enable) View.VISIBLE else View.GONE

                frag.binding.rightImageButton.visibility =
                    if (enable) View.VISIBLE else View.GONE

                // Hiding also collapses the second constraint panel and writes false to
                // controlsShown so the view model matches the screen; enabling leaves both as they
                // were.
                if (!enable) {
                    frag.binding.constraintTwo.visibility = View.GONE
                    state.controlsShown.value = false
                }
            }

            // Simplifier result
            1 -> {
                val result = arg as SimplifiedResultQuine
                val binding = target as HomeBinding
                val f = extra as HomeFragment

                // Any status other than SUCCESS shows the hint view: FAILED gets the failure
                // title, and every other non-success status gets the out-of-memory title.
                if (result.status == Status.SUCCESS) {
                    binding.resultText.text = result.getResult()
                    binding.hintView.visibility = View.GONE
                    binding.resultText.visibility = View.VISIBLE
                    binding.resultCard.visibility = View.VISIBLE
                } else {
                    binding.hintView.setTitle(
                        if (result.status == Status.FAILED) f.getString(R.string.simplify_attempt_failed)
                        else f.getString(R.string.common_title_oom)
                    )
                    binding.hintView.setMessage(result.errorMessage(f.requireContext()))
                    binding.hintView.visibility = View.VISIBLE
                    binding.resultText.visibility = View.GONE
                    binding.resultCard.visibility = View.GONE
                }

                // The panel is shown in both cases, so either the result card or the hint becomes
                // visible.
                binding.resultPanel.visibility = View.VISIBLE
            }

            // K-Map selection
            2 -> {
                val index = arg as Int
                val fragment = target as KMapFragment
                val kMapView = extra as KMapView

                Log.d("KMapFragment", "onKBoxChange : $index")

                // An index of -1 skips the loading flag and the data push, but the default
                // solution update below still runs.
                if (index != -1)
                    fragment.viewModel.loadingState.value = true

                KMapFragment.updateSolutionDefault(fragment, 3)

                if (index != -1) {
                    // pendingSave is set before kMapDataLiveData changes, so it is already true
                    // when active observers are notified by the value assignment.
                    fragment.pendingSave = true
                    fragment.viewModel.kMapDataLiveData.value =
                        kMapView.getKMapData()
                }
            }


            // Learn WebView
            3 -> {
                val selectedTab = arg as LearnMode
                val binding = target as LearnBinding
                val f = extra as LearnFragment

                (binding.progressBarLoading as ProgressBar).visibility = View.VISIBLE

                // Online means the active network reports the internet capability; no active
                // network, or no capabilities, counts as offline.
                val cm = f.requireContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val n = cm.activeNetwork
                val c = if (n != null) cm.getNetworkCapabilities(n) else null
                val online = c?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
                val desktop = selectedTab != LearnMode.OFFLINE

                // The remote page loads only when online and the tab is not OFFLINE; for example,
                // an offline device on another tab still gets the bundled page, with a dark-theme
                // query added when the dark theme is active.
                val baseUrl =
                    if (online && desktop)
                        "https://app.example/#/learn"
                    else
                        "file:///android_asset/web/index-learn/leran_index.html${
                            if (UiUtils.isDarkTheme(f.requireContext())) "?theme=dark" else ""
                        }"

                (f.binding.webView as WebView).loadUrl(baseUrl)
            }

            else -> {
                // This branch handles every kind other than 0 to 3, not only 4.
                val key = arg as ViewGroup
                val frag = target as SoPPoSFragment
                val sheet = extra as CustomizableBSDialog

                // Stores the uppercased first character of the key's label, so a label "b" stores
                // 'B'; an empty label throws before the sheet closes.
                val char = key.findViewById<TextView>(R.id.key_text)
                frag.viewModel.upperChar.value =
                    char.text.toString()[0].uppercaseChar()
                sheet.close()
            }
        }
    }

}
