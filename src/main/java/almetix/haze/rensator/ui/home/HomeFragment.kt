/*
 * Inflates HomeBinding, builds one outlined toggle per SimplifyMode, and attaches listener objects
 * to every card and button, each told by an int code which action it is for. The view model's
 * three LiveData streams feed results back through LiveDataObserver callbacks tied to the view's
 * lifecycle. navigateWithArgs packs a tool's input into the arg_deep_data JSON, the same key
 * MainActivity's shared links use, and navigateToSteps waits until the fragment is started.
 * Step-by-step solving is routed through the premium gate set up at the end of onViewCreated.
 */
package almetix.haze.rensator.ui.home

import almetix.haze.rensator.R
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import almetix.haze.rensator.ui.simplify.SimplifierViewModel.SimplifyMode
import almetix.haze.rensator.ui.startup.PremiumFeature
import almetix.haze.rensator.ui.views.asLoadingManager
import app.compat.CallbackAdapter
import app.ui.binding.HomeBinding
import app.ui.callbacks.UiCallback
import app.ui.listeners.HomeClickListener
import app.ui.listeners.HomeResultCallback
import app.ui.listeners.InputToggleListener
import app.ui.listeners.NavigationClickListener
import app.ui.listeners.RatingChangeListener
import com.google.android.material.button.MaterialButton
import com.google.android.material.button.MaterialButtonToggleGroup
import listeners.ClickHandler
import org.json.JSONObject
import premium.FeatureRank
import premium.LearnBinding
import observers.LiveDataObserver

/**
 * The home screen: the tool cards, and a quick input whose expression is simplified in place or
 * opened in the K-map and SoP/PoS tools.
 */
class HomeFragment : Fragment() {
    /**
     * Set in onCreateView; reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var binding: HomeBinding
    /**
     * Created by viewModels() for this fragment, so it outlives configuration changes and keeps
     * results across them.
     */
    val viewModel: HomeViewModel by viewModels()
    /**
     * JvmField exposes the list as a plain public field with no getter or setter.
     */
    @JvmField val selectedPositions = mutableListOf<Int>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = HomeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The binding's type for the group is loose, so it is cast here, and getMode casts the
        // same way.
        val toggles = binding.inputTypeToggles as MaterialButtonToggleGroup
        // One toggle per input mode of the simplifier; the first is checked.
        SimplifyMode.values().forEach { mode ->
            val button = MaterialButton(requireContext(), null, com.google.android.material.R.attr.materialButtonOutlinedStyle)
            // Each button passes the outlined style attribute and gets a generated id, since
            // MaterialButtonToggleGroup checks and reports its buttons by id.
            button.id = View.generateViewId()
            button.text = mode.name
            // The tag holds the mode itself, so getMode reads it back without mapping button text
            // to the enum.
            button.tag = mode
            toggles.addView(button)
        }
        // Checks the first mode so getMode has a checked button from the start; this needs at
        // least one SimplifyMode, or getChildAt(0) is null.
        toggles.check(toggles.getChildAt(0).id)
        with(binding) {
            // The same listener class serves both views, told apart by the int it is given.
            inputField.setOnClickListener(InputToggleListener(this, 0))
            resultCloseButton.setOnClickListener(InputToggleListener(this, 1))
            // HomeButtonClickListener codes 2 to 4 go to the quick-input buttons, and codes 0 and
            // 1 to the result's K-map and SoP/PoS buttons.
            simplifyButton.setOnClickListener(HomeButtonClickListener(this, this@HomeFragment, 2))
            quickKmapButton.setOnClickListener(HomeButtonClickListener(this, this@HomeFragment, 3))
            quickSopposButton.setOnClickListener(HomeButtonClickListener(this, this@HomeFragment, 4))
            resultKmapButton.setOnClickListener(HomeButtonClickListener(this, this@HomeFragment, 0))
            resultSopposButton.setOnClickListener(HomeButtonClickListener(this, this@HomeFragment, 1))
            // HomeClickListener codes run from 0 to 10 across the result buttons and tool cards,
            // and some codes are shared by several views.
            resultCircuitButton.setOnClickListener(HomeClickListener(this, this@HomeFragment, 0))
            resultTtableButton.setOnClickListener(HomeClickListener(this, this@HomeFragment, 1))
            resultSimplifyButton.setOnClickListener(HomeClickListener(this, this@HomeFragment, 2))
            cardLearn.setOnClickListener(HomeClickListener(this, this@HomeFragment, 3))
            cardMinimize.setOnClickListener(HomeClickListener(this, this@HomeFragment, 4))
            // The K-map card and its 2-, 3- and 4-variable buttons share code 5, each with its own
            // listener instance.
            for (button in listOf(cardKmap, kmap2Button, kmap3Button, kmap4Button)) {
                button.setOnClickListener(HomeClickListener(this, this@HomeFragment, 5))
            }
            cardCircuit.setOnClickListener(HomeClickListener(this, this@HomeFragment, 6))
            cardCircuitSim.setOnClickListener(HomeClickListener(this, this@HomeFragment, 7))
            cardTtable.setOnClickListener(HomeClickListener(this, this@HomeFragment, 8))
            // The calculator card and its four base buttons all share code 9.
            for (button in listOf(cardCalc, calcBinButton, calcOctButton, calcHexButton, calcDecButton)) {
                button.setOnClickListener(HomeClickListener(this, this@HomeFragment, 9))
            }
            // The SoP/PoS card and its five size buttons all share code 10.
            for (button in listOf(cardSoppos, soppos2Button, soppos3Button, soppos4Button, soppos5Button, soppos6Button)) {
                button.setOnClickListener(HomeClickListener(this, this@HomeFragment, 10))
            }
            // NavigationClickListener codes: 0 for settings, 1 for the homepage, 2 for about.
            settingsButton.setOnClickListener(NavigationClickListener(this@HomeFragment, 0))
            homepageButton.setOnClickListener(NavigationClickListener(this@HomeFragment, 1))
            aboutButton.setOnClickListener(NavigationClickListener(this@HomeFragment, 2))
            // Unlike the others, the premium button is a plain lambda that opens the upgrade
            // screen directly.
            premiumButton.setOnClickListener { findNavController().navigate(R.id.upgradeFragment) }
            ratingBar.onRatingBarChangeListener = RatingChangeListener(this@HomeFragment, 0)

            // Step-by-step solving is premium: the steps open through the feature's action only
            // when the current tier lists it, else the locked-feature dialog shows.
            val stepsRank = FeatureRank(1001, PremiumFeature.STEP_BY_STEP_SOLVING)
            // One FeatureRank object is both registered here and given to ClickHandler, so both
            // refer to the same entry. Because this runs on every view creation, the entry is
            // re-pointed at the current fragment each time.
            CallbackAdapter.getInstance().replaceEntry(stepsRank, HomeNavigationListener(this@HomeFragment))
            resultStepsButton.setOnClickListener(ClickHandler(4, this@HomeFragment, stepsRank))
            // On a tier without the feature, the way out is the upgrade screen, through
            // asLoadingManager on this fragment's NavController.
            LearnBinding.getInstance().bindFeature(resultStepsButton, PremiumFeature.STEP_BY_STEP_SOLVING, findNavController().asLoadingManager())
        }
        // Observers bound to viewLifecycleOwner stop when the view is destroyed, so recreating the
        // view does not stack duplicate observers.
        viewModel.simplifiedResult.observe(viewLifecycleOwner, LiveDataObserver(UiCallback(1, binding, this), 1))
        // HomeResultCallback code 0 handles K-map values and code 1 SoP/PoS values, and both also
        // get the view model.
        viewModel.kMapValues.observe(viewLifecycleOwner, LiveDataObserver(HomeResultCallback(this, viewModel, 0), 1))
        viewModel.soPPoSValues.observe(viewLifecycleOwner, LiveDataObserver(HomeResultCallback(this, viewModel, 1), 1))
    }

    /** The input mode checked on the toggles. */
    fun getMode(): SimplifyMode {
        val toggles = binding.inputTypeToggles as MaterialButtonToggleGroup
        // Reads the mode from the checked button's tag, so it relies on a button being checked, as
        // onViewCreated ensures at start.
        return toggles.findViewById<View>(toggles.checkedButtonId).tag as SimplifyMode
    }

    /**
     * Gives the same value as getMode, under the name other callers use.
     */
    fun getMinimizeMode(): SimplifyMode = getMode()

    /** Opens a tool with its input as the JSON that the tools read from arg_deep_data. */
    fun navigateWithArgs(destId: Int, args: Map<String, *>) {
        // JSONObject(args) turns the map into JSON, so the values must be types JSONObject can
        // hold; the text goes under arg_deep_data.
        findNavController().navigate(destId, bundleOf("arg_deep_data" to JSONObject(args).toString()))
    }

    /** Opens the steps of the current expression once the screen is started. */
    fun navigateToSteps(bundle: Bundle) {
        // launchWhenStarted suspends until the lifecycle is at least STARTED. A call made while
        // the screen is stopped navigates only when it returns, and is dropped if the lifecycle is
        // destroyed first.
        lifecycleScope.launchWhenStarted {
            findNavController().navigate(R.id.stepsFragment, bundle)
        }
    }
}
