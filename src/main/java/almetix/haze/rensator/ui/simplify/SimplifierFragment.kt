/*
 * Runs a screen where the user types an expression, picks a simplification mode with a toggle
 * group and has SimplifierViewModel simplify it, while the result, panel visibility and status
 * come back through LiveData observers. The binding is set in onCreateView and the view model in
 * onViewCreated, so every method that touches either can run only after both. onViewCreated also
 * fills the input from launch arguments, loads a help page into hintViewTwo, sets up a recycler of
 * string pairs, starts a coachmark tour on first open and loads a native ad. Ad ids in
 * pendingAdIds are released both before a new view loads its ad and when the fragment is
 * destroyed.
 */
package almetix.haze.rensator.ui.simplify

import app.ads.AdManager

import android.animation.LayoutTransition
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.get
import androidx.lifecycle.lifecycleScope
import androidx.transition.TransitionInflater

import premium.LearnBinding

import kmap.ui.FragmentAction

import clicks.BindingClickListener

import com.afollestad.recyclical.datasource.DataSource
import com.afollestad.recyclical.datasource.emptyDataSourceTyped
import com.afollestad.recyclical.setup
import com.afollestad.recyclical.withItem
import com.elconfidencial.bubbleshowcase.BubbleShowCase

import app.ui.binding.HintListScreenBinding

import almetix.haze.rensator.R
import almetix.haze.rensator.main.MainActivity
import almetix.haze.rensator.ui.history.HistoryDialogFragment
import almetix.haze.rensator.ui.simplify.SimplifierViewModel.SimplifyMode
import almetix.haze.rensator.ui.startup.PremiumFeature
import almetix.haze.rensator.util.HistoryType
import almetix.haze.views.HintView

import helpers.InputHelpers
import history.store.ShowcaseBubble

import java.util.ArrayList

import listeners.ClickHandler

import org.json.JSONObject

import prefs.PrefsHelper

import premium.FeatureRank

import showcase.ShowcaseHelper

import simplify.ui.PairViewHolder
import simplify.ui.ShareLinkSupplier
import simplify.ui.SimplifierCallback
import simplify.ui.SimplifierClickListener
import simplify.ui.SimplifierListener

import app.compat.CallbackAdapter

import tasks.DeferredAction

import rensator.ui.util.UiUtils

import app.ui.callbacks.ExpressionTextWatcher

class SimplifierFragment : Fragment() {

    /**
     * Assigned in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: HintListScreenBinding
    /**
     * Assigned in onViewCreated, so toggleResultPanel with animate set and applyDeepLinkData fail
     * if called before it.
     */
    lateinit var simplifierViewModel: SimplifierViewModel
    /**
     * Replaced by a fresh empty source on every onViewCreated; each pair binds first to titleView
     * and second to subtitleView.
     */
    lateinit var mcCluskyDataSource: DataSource<Pair<String, String>>

    /**
     * Exposed to Java as a plain field; every id in it is passed to destroyNativeAd before the
     * list is emptied or the fragment ends.
     */
    @JvmField var pendingAdIds = ArrayList<Int>()

    /**
     * With forceState the panel is hidden exactly when shouldShow is false; without it the call
     * toggles, e.g. an open panel gets shouldHide = true and closes.
     */
    fun toggleResultPanel(forceState: Boolean, shouldShow: Boolean, animate: Boolean) {
        val isCurrentlyOpen = binding.linearFour.visibility == View.VISIBLE
        // shouldShow is ignored when forceState is false.
        val shouldHide = if (forceState) !shouldShow else isCurrentlyOpen

        binding.linearFour.visibility = if (shouldHide) View.GONE else View.VISIBLE
        binding.viewThree.visibility = if (shouldHide) View.GONE else View.VISIBLE
        binding.imageView.setImageResource(if (shouldHide) R.drawable.ic_horizontal_dots else R.drawable.ic_chevron_top)

        // Publishes the new View.GONE or View.VISIBLE int to panelVisibility, which onViewCreated
        // observes.
        if (animate) simplifierViewModel.panelVisibility.value = binding.linearFour.visibility
        // Scrolls to the bottom so a freshly opened panel is in view.
        if (!shouldHide) binding.scrollContainer.fullScroll(View.FOCUS_DOWN)
    }

    /**
     * Any other checked id, including none checked, maps to BOOLEAN.
     */
    fun getSimplifyMode(): SimplifyMode = when (binding.toggleGroup.checkedButtonId) {
        binding.actionButton1.id -> SimplifyMode.BOOLEAN
        binding.actionButton3.id -> SimplifyMode.MINT
        else -> SimplifyMode.BOOLEAN
    }

    /**
     * Expects JSON with string keys "exp" and "mode"; a missing "exp" gives an empty input, and a
     * missing mode or one that is not a SimplifyMode constant gives BOOLEAN.
     */
    fun applyDeepLinkData(data: String) {
        // Malformed JSON throws JSONException here; it is not caught, so it reaches onViewCreated.
        val json = JSONObject(data)
        // optString yields an empty string when "exp" is absent.
        val expr = json.optString("exp")
        // Matching is on the exact constant name, so "mint" in lower case falls back to BOOLEAN.
        val mode = SimplifyMode.values().firstOrNull { it.name == json.optString("mode") } ?: SimplifyMode.BOOLEAN

        // Setting the text fires the ExpressionTextWatcher that onViewCreated attaches before any
        // call here.
        binding.inputField.setText(expr)

        // Set the toggle button based on the given mode
        val toggleId = when (mode) {
            SimplifyMode.BOOLEAN -> binding.actionButton1.id
            SimplifyMode.MINT -> binding.actionButton3.id
            else -> binding.actionButton1.id
        }
        binding.toggleGroup.check(toggleId)

        // Automatically trigger the simplification
        simplifierViewModel.simplify(expr, mode)
    }

    /**
     * Bound to viewLifecycleOwner, so observers end with the view, not the fragment; calling
     * before onCreateView returns throws.
     */
    private fun <E> observeLiveData(livedata: MutableLiveData<E>, callback: (E) -> Unit) =
        livedata.observe(viewLifecycleOwner) { callback(it) }

    /**
     * With all defaults the four cards go GONE, the fab extends and the help view hintViewTwo
     * shows; setPanelVisibility(false) shows the cards and shrinks the fab.
     */
    fun setPanelVisibility(shouldHide: Boolean = true, shouldHidePanels: Boolean = true, shouldDoShrink: Boolean = true) {
        val visibility = if (shouldHide) View.GONE else View.VISIBLE

        binding.run {
            cardTwo.visibility = visibility
            cardFive.visibility = visibility
            cardThree.visibility = visibility
            cardSix.visibility = visibility

            // The fab extends only when hiding with shouldDoShrink true; every other combination
            // shrinks it.
            if (!shouldHide || !shouldDoShrink) extendedFab.shrink()
            else extendedFab.extend()

            if (shouldHidePanels) {
                // hintViewOne, hintViewTwo and viewTwo change only on this branch; the other
                // branch hides cardSeven alone.
                cardSeven.visibility = View.VISIBLE
                hintViewOne.visibility = View.GONE
                hintViewTwo.visibility = View.VISIBLE
                viewTwo.visibility = View.GONE
            } else cardSeven.visibility = View.GONE

            // linearSix is hidden on every call.
            linearSix.visibility = View.GONE
        }
    }

    /**
     * launchWhenStarted holds the tour until the lifecycle is at least STARTED, so calling it from
     * onViewCreated does not show bubbles on an unstarted screen.
     */
    private fun startTour() {
        lifecycleScope.launchWhenStarted {
            val activity = requireActivity()

            val context = requireContext()
            val colorPrimary = UiUtils.resolveThemeAttribute(context, R.attr.colorPrimary)

            // Bubbles show in array order; the third has a null target when the activity is not a
            // MainActivity or has no scrollBox, and the eighth has none at all.
            val bubbles = with(binding) {
                arrayOf(
                    ShowcaseBubble(
                        title = getString(R.string.boolean_simplification_coachmark_title_1),
                        message = getString(R.string.boolean_simplification_coachmark_text_1),
                        target = cardFour
                    ),

                    ShowcaseBubble(
                        title = getString(R.string.boolean_simplification_coachmark_title_2),
                        message = getString(R.string.boolean_simplification_coachmark_text_2),
                        target = hintViewTwo,
                        action = ShareLinkSupplier(this@SimplifierFragment, 1),
                        arrowPosition = BubbleShowCase.ArrowPosition.BOTTOM
                    ),

                    ShowcaseBubble(
                        title = getString(R.string.boolean_simplification_coachmark_title_3),
                        message = getString(R.string.boolean_simplification_coachmark_text_3),
                        target = (activity as? MainActivity)
                            ?.findViewById<View>(R.id.scrollBox)
                    ),

                    ShowcaseBubble(
                        title = getString(R.string.boolean_simplification_coachmark_title_4),
                        message = getString(R.string.boolean_simplification_coachmark_text_4),
                        target = cardFour
                    ),

                    ShowcaseBubble(
                        title = getString(R.string.boolean_simplification_coachmark_title_5),
                        message = getString(R.string.boolean_simplification_coachmark_text_5),
                        target = extendedFab,
                        arrowPosition = BubbleShowCase.ArrowPosition.RIGHT
                    ),

                    ShowcaseBubble(
                        title = getString(R.string.boolean_simplification_coachmark_title_6),
                        message = getString(R.string.boolean_simplification_coachmark_text_6),
                        target = cardTwo
                    ),

                    ShowcaseBubble(
                        title = getString(R.string.boolean_simplification_coachmark_title_7),
                        message = getString(R.string.boolean_simplification_coachmark_text_7),
                        target = linearThree
                    ),

                    ShowcaseBubble(
                        title = getString(R.string.boolean_simplification_coachmark_title_8),
                        message = getString(R.string.boolean_simplification_coachmark_text_8)
                    )
                )
            }

            // create and show the showcase
            val adController = ShowcaseHelper.showShowcase(activity, colorPrimary, binding.scrollContainer, bubbles)
            (activity as? MainActivity)?.adController = adController
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fades this screen out when another replaces it.
        exitTransition = TransitionInflater.from(requireContext()).inflateTransition(R.transition.fade)
    }

    /**
     * Only shown because onViewCreated calls setHasOptionsMenu(true).
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) = inflater.inflate(R.menu.simplifier_menu, menu)

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Inflated without attaching to container; the fragment manager adds the root itself.
        val viewBinding = HintListScreenBinding.inflate(layoutInflater, container, false)
        binding = viewBinding
        // Paired with startPostponedEnterTransition near the end of onViewCreated, so the enter
        // transition waits until the views are set up.
        postponeEnterTransition()
        return viewBinding.root
    }

    override fun onDestroy() {
        super.onDestroy()

        // Ads listed in pendingAdIds are released when the fragment itself is destroyed, or when a
        // new view loads its own.
        pendingAdIds.forEach { AdManager.getInstance().destroyNativeAd(it) }
    }

    /**
     * Returns true for the two handled items and defers to the base class for the rest.
     */
    override fun onOptionsItemSelected(item: MenuItem) = when (item.itemId) {
        R.id.history_menu -> {
            val fragmentManager = childFragmentManager
            // The dialog lives on childFragmentManager, tied to this fragment, and reports picks
            // through SimplifierCallback(this, 0).
            val dialog = HistoryDialogFragment()
            dialog.historyType = HistoryType.SIMPLIFY
            dialog.onItemSelected = SimplifierCallback(this, 0)
            dialog.show(fragmentManager, "manual-history-dialog")
            true
        }

        R.id.find_menu -> {
            // Runs the tour on demand, regardless of the first-open flag.
            startTour()
            true
        }

        else -> super.onOptionsItemSelected(item)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Enables the menu built in onCreateOptionsMenu.
        setHasOptionsMenu(true)

        // set up the view model
        simplifierViewModel = ViewModelProvider(this).get<SimplifierViewModel>()

        // Each of the three view model streams gets its own SimplifierCallback selector.
        observeLiveData(livedata = simplifierViewModel.result, callback = SimplifierCallback(this, 2)::invoke)
        observeLiveData(livedata = simplifierViewModel.panelVisibility, callback = SimplifierCallback(this, 3)::invoke)
        observeLiveData(livedata = simplifierViewModel.status, callback = SimplifierCallback(this, 4)::invoke)

        // The same featureRequest is registered with CallbackAdapter and handed to the linearEight
        // click handler.
        val feature = PremiumFeature.STEP_BY_STEP_SOLVING
        val featureRequest = FeatureRank(0, feature)
        // Maps this request to FragmentAction(this, 1).
        CallbackAdapter.getInstance().replaceEntry(featureRequest, FragmentAction(this, 1))

        // set up the wrap content layout animator
        binding.linearSeven.layoutTransition.enableTransitionType(LayoutTransition.CHANGING)

        binding.inputField.run {
            // Requires the host to be MainActivity; another activity type makes the cast throw.
            InputHelpers.attachKeyboard(this, requireActivity() as MainActivity)

            binding.extendedFab.setOnClickListener(SimplifyClickListener(binding, this@SimplifierFragment))
            // Added before the launch arguments are applied, so a prefilled expression passes
            // through this watcher.
            addTextChangedListener(ExpressionTextWatcher(1, this@SimplifierFragment, binding))
        }

        binding.linearOne.setOnClickListener(BindingClickListener(binding, 10))
        binding.linearTwo.setOnClickListener(SimplifierClickListener(this@SimplifierFragment, 2))

        binding.linearEight.setOnClickListener(ClickHandler(6, this@SimplifierFragment, featureRequest))

        binding.toggleGroup.run {
            // Same MainActivity cast requirement as attachKeyboard above.
            InputHelpers.setupToggleGroup(this, requireActivity() as MainActivity, binding.frameContainer)
        }

        binding.appImageView.setOnClickListener(SimplifierClickListener(this@SimplifierFragment, 0))

        // Observed on viewLifecycleOwner, so a new view registers a new observer.
        LearnBinding.getInstance().userState.observe(
            viewLifecycleOwner,
            Observer(SimplifierCallback(this, 1)::invoke)
        )
        LearnBinding.getInstance().bindFeature(binding.linearEight, feature, SimplifierListener(this))

        // Starts empty; the recycler below is bound to this instance.
        mcCluskyDataSource = emptyDataSourceTyped()

        binding.recycler.setup {
            withDataSource(mcCluskyDataSource)

            withItem<Pair<String, String>, PairViewHolder>(R.layout.pair_view_item) {
                onBind(::PairViewHolder) { _, item ->
                    titleView.text = item.first
                    subtitleView.text = item.second
                }
            }
        }

        binding.linearFive.setOnClickListener(SimplifierClickListener(this@SimplifierFragment, 1))

        // Forces the result panel closed and, with animate set, writes GONE into panelVisibility.
        toggleResultPanel(true, false, animate = true)
        // Uses the defaults: cards hidden, fab extended, help view shown.
        setPanelVisibility()

        // load the help html
        val symbolsHelp = getString(R.string.boolean_symbols_help)
        val logicText = getString(R.string.boolean_logical_help)

        // The help strings are appended as-is, without URL encoding, so characters such as & or =
        // inside them change how the query splits.
        HintView.loadHelpPage(
            binding.hintViewTwo,
            StringBuilder()
                .append("file:///android_asset/web/index-helps/exp_input_help.html")
                .append("?").append("text_symbol_bool=").append(symbolsHelp)
                .append("&").append("text_symbol_logic=").append(logicText)
                .append("&").append("text_operation=").append(getString(R.string.operation_help_text))
                .append("&").append("text_postfix=").append(getString(R.string.postfix_help_text))
                .append("&").append("text_prefix=").append(getString(R.string.prefix_help_text))
                .append("&").append("text_ex=").append(getString(R.string.boolean_simplification_ex_some))
                .toString()
        )

        // Ends the postponement started in onCreateView.
        startPostponedEnterTransition()

        // DeferredAction runs on the main thread 100 ms later, after this method has returned.
        Handler(Looper.getMainLooper()).postDelayed(DeferredAction(this, 26), 100)

        // check if launching from deep link
        val deepData = arguments?.getString("arg_deep_data")
        // Deep link data wins; the plain "exp" argument is read only when it is absent.
        if (deepData != null) applyDeepLinkData(deepData)
        // Tools that hand on an expression as plain arguments (K-map, SoP/PoS, simulator) open it the same way.
        val plainExp = arguments?.getString("exp")
        // Without a "mode" argument BOOLEAN is used, the same fallback applyDeepLinkData applies
        // to unknown names.
        if (deepData == null && plainExp != null) {
            // Building JSON from a map quotes the expression, so any characters in it survive
            // parsing in applyDeepLinkData.
            applyDeepLinkData(JSONObject(mapOf("exp" to plainExp, "mode" to (arguments?.getString("mode") ?: "BOOLEAN"))).toString())
        }

        // The flag is set right after the tour is launched, so the tour starts automatically at
        // most once, on the first open without deep link data.
        if (!PrefsHelper.isFlagSet(requireActivity(), "Simplify-OPENED")) {
            // A launch with only the plain "exp" argument still gets the tour.
            if (arguments?.getString("arg_deep_data") == null) {
                startTour()
                PrefsHelper.setFlag(requireActivity(), "Simplify-OPENED")
            }
        }

        // show bottom banner ad; the ads of an earlier view are released first
        pendingAdIds.forEach { AdManager.getInstance().destroyNativeAd(it) }
        // A fresh list holds the ids for this view.
        pendingAdIds = ArrayList()

        // Fills adCard and adLayout with a native ad and reports through SimplifierListener(this).
        AdManager.getInstance().loadNativeAd(
            requireActivity(),
            binding.adCard,
            binding.adLayout,
            "ca-app-pub-0000000000000000~0000000000",
            false,
            SimplifierListener(this),
            0
        )
    }
}
