/*
 * Runs the map editing screen: the map view, its toggles, chips and buttons all end in
 * updateSolution, which asks the view model to solve the current cells and, for saved edits,
 * publishes the view's data to kMapData. The view model's LiveData feeds back into the screen:
 * solution becomes answer labels, and kMapData loaded from history, deep-link or "exp" arguments
 * is pushed into the view. The pendingSave flag links the two directions: it is set just before
 * the fragment publishes its own data, so the kMapData observer consumes the flag instead of
 * reapplying that data. It also starts a guided tour on first visit and loads a native ad whose
 * ids are released on view recreation and in onDestroy.
 */
package almetix.haze.rensator.ui.kmap

import app.ads.AdManager

import android.animation.LayoutTransition
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.NavController

import app.compat.CallbackAdapter

import app.ui.binding.KMapScreenBinding

import showcase.ShowcaseHelper

import almetix.haze.rensator.R
import almetix.haze.rensator.ui.history.HistoryDialogFragment
import almetix.haze.rensator.ui.startup.PremiumFeature
import almetix.haze.rensator.util.HistoryType

import premium.LearnBinding

import androidx.navigation.fragment.NavHostFragment

import prefs.PrefsHelper

import premium.FeatureRank

import app.util.tables.GridTables

import history.store.ShowcaseBubble

import androidx.transition.TransitionInflater

import rensator.ui.util.UiUtils

class KMapFragment : Fragment() {

    /**
     * Scoped to the fragment, so it outlives view recreation; its LiveData is observed with
     * viewLifecycleOwner in onViewCreated.
     */
    val viewModel: KMapViewModel by viewModels()

    /**
     * Assigned in onCreateView; any use before that throws because the property is lateinit.
     */
    lateinit var binding: KMapScreenBinding

    /**
     * Ids handed back by the ad load callback; each is released when the view is recreated or the
     * fragment is destroyed.
     */
    private var adRequestIds = ArrayList<Int>()

    /**
     * True only between updateSolution publishing kMapData and the kMapData observer seeing that
     * value, which then resets it; loads clear it so their data reaches the view.
     */
    var pendingSave = false

    /**
     * Shown only because setHasOptionsMenu(true) is called in onViewCreated.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.kmap_menu, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.history -> {
                // The callback clears pendingSave before loading, so a stale flag cannot make the
                // kMapData observer skip the chosen entry.
                HistoryDialogFragment.show(
                    childFragmentManager,
                    HistoryType.K_MAP
                ) { data ->
                    pendingSave = false
                    viewModel.load(data)
                }
                return true
            }

            // Variable counts go straight to the view; the second when below reports these items
            // as handled.
            R.id.two_var -> binding.kMapView.setVarCount(2)
            R.id.three_var -> binding.kMapView.setVarCount(3)
            R.id.four_var -> binding.kMapView.setVarCount(4)
            R.id.improve_variable -> {
                // The checked state becomes showResult; its observer re-solves without saving only
                // when it turns true.
                item.isChecked = !item.isChecked
                viewModel.showResult.value =
                    item.isChecked
            }

            R.id.start_tour -> startTour()
        }
        // Only the count and improve items return true here; start_tour runs the tour above but
        // its result, like unknown items, comes from super.
        return when (item.itemId) {
            R.id.two_var, R.id.three_var, R.id.four_var, R.id.improve_variable -> true
            else -> super.onOptionsItemSelected(item)
        }

    }

    /**
     * Inflated with constraintOne for layout params but not attached; the caller adds it, and the
     * generated id lets the flow reference it. A null color keeps the layout's text color.
     */
    private fun createLabel(text: String, color: Int?) = (LayoutInflater.from(context)
        .inflate(R.layout.result_kmap_label, binding.constraintOne, false) as TextView).apply {
        id = View.generateViewId()
        this.text = text
        color?.let {
            setTextColor(it)
        }
    }


    /**
     * The stored value depends on both the flag and the mode: ONEs with true gives SELECTED, ZEROs
     * with true gives NONE, and false gives the opposite in each mode. The redraw and the default
     * updateSolution then solve if results are on and save if resumed.
     */
    private fun setAllTerms(isXTick: Boolean) {
        binding.kMapView.currentKMap.forEach { kBoxes ->
            kBoxes.forEach { kBox ->
                kBox.value = if (binding.kMapView.selectionMode == KMapView.SelectionMode.ONEs) {
                    if (isXTick) TermValue.SELECTED else TermValue.NONE
                } else {
                    if (isXTick) TermValue.NONE else TermValue.SELECTED
                }
            }
        }
        binding.kMapView.refresh()
        updateSolution()
    }

    private fun startTour() {
        // Suspends until the fragment is at least started, so the tour requested from
        // onViewCreated targets views already laid out.
        lifecycleScope.launchWhenStarted {

            val selectedColor = UiUtils.resolveThemeAttribute(
                requireContext(),
                R.attr.colorHighlight
            )

            // Bubbles point at the whole map, its first two cells, the answer card, the second
            // constraint layout and the fab, then a last one with no target; the returned object
            // is kept on MainActivity when that is the host.
            ShowcaseHelper.show(
                requireActivity(),
                selectedColor,
                binding.scrollView,
                ShowcaseBubble(
                    getString(R.string.kmap_tour_1_title),
                    getString(R.string.kmap_tour_1_text),
                    binding.kMapView
                ),
                ShowcaseBubble(
                    getString(R.string.kmap_tour_2_title),
                    getString(R.string.kmap_tour_2_text),
                    binding.kMapView.currentViewsMap[0][0],
                    null
                ),
                ShowcaseBubble(
                    getString(R.string.kmap_tour_3_title),
                    getString(R.string.kmap_tour_3_text),
                    binding.kMapView.currentViewsMap[0][1],
                    null
                ),
                ShowcaseBubble(
                    getString(R.string.kmap_tour_4_title),
                    getString(R.string.kmap_tour_4_text),
                    binding.cardTwo
                ),
                ShowcaseBubble(
                    getString(R.string.kmap_tour_5_title),
                    getString(R.string.kmap_tour_5_text),
                    binding.constraintTwo
                ),
                ShowcaseBubble(
                    getString(R.string.kmap_tour_6_title),
                    getString(R.string.kmap_tour_6_text),
                    binding.fab,
                    null
                ),
                ShowcaseBubble(
                    getString(R.string.kmap_tour_7_title),
                    getString(R.string.kmap_tour_7_text)
                ),

                ).run {
                (activity as? almetix.haze.rensator.main.MainActivity)?.adController = this
            }
        }
    }

    /**
     * A null showResult counts as on. Example: the fab passes ignoreSolveAll = true and
     * isFromSaving = false, so it always solves and never saves; a plain call solves only with
     * results on and saves only when resumed.
     */
    private fun updateSolution(ignoreSolveAll: Boolean = false, isFromSaving: Boolean = true) {
        val showResult = viewModel.showResult.value ?: true
        if (showResult || ignoreSolveAll) {
            viewModel.solve(
                binding.kMapView.kMapData,
                binding.kMapView.currentKMap,
                getString(R.string.kmap_answer_title),
                getString(R.string.kmap_answer_description)
            )
        }
        // Only edits that should be persisted set pendingSave and publish the view's data; calls
        // passing isFromSaving = false leave the stored kMapData untouched, so its observer does
        // not run.
        // Nor do the solves while the screen is built, so a new view gets the stored map.
        if (isFromSaving && isResumed) {
            pendingSave = true
            viewModel.kMapData.value = binding.kMapView.kMapData
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fade exit transition is built once per fragment instance, not per view.
        val inflater = TransitionInflater.from(requireContext())
        exitTransition = inflater.inflateTransition(R.transition.fade)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = KMapScreenBinding.inflate(inflater, container, false)
        // The enter transition waits until onViewCreated has applied arguments and calls
        // startPostponedEnterTransition.
        postponeEnterTransition()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(true)
        // Colors missing from the array fall back to gray; the typed array is recycled and the
        // colors are stored on the shared GridTables object on each view creation.
        val colorArray = resources.obtainTypedArray(R.array.kmap_group_colors)
        val colors = Array(colorArray.length()) { colorArray.getColor(it, Color.GRAY) }
        colorArray.recycle()
        GridTables.colors = colors

        viewModel.variables.observe(viewLifecycleOwner) { variables ->

            binding.button3.text = variables.joinToString("")

        }
        viewModel.showResult.observe(viewLifecycleOwner) { showResult ->
            if (showResult) updateSolution(isFromSaving = false)

        }

        viewModel.solution.observe(viewLifecycleOwner) { expressions ->
            // The previous answer's labels go first (the flow is the first child), and the cells
            // are redrawn with the groups of the new answer.
            binding.constraintOne.removeViews(1, binding.constraintOne.childCount - 1)
            binding.kMapView.refreshCells()
            binding.flow.referencedIds = expressions.map { expression ->
                createLabel(expression, null).also { binding.constraintOne.addView(it) }.id
            }.toIntArray()

        }

        viewModel.kMapData.observe(viewLifecycleOwner) { kMapData ->
            if (pendingSave) {
                pendingSave = false
            } else {
                binding.kMapView.setKMapData(kMapData)
                // The toggles follow the loaded map's selection mode and orientation.
                binding.toggleGroupOne.check(if (kMapData.selectionMode == KMapView.SelectionMode.ONEs) binding.actionButton4.id else binding.actionButton3.id)
                binding.toggleGroupThree.check(if (kMapData.orientation == KMapView.KMapOrientation.HORIZONTAL) binding.actionButton1.id else binding.actionButton2.id)
                binding.button3.text = kMapData.variables.joinToString("")
            }

        }

        val featureRank = FeatureRank(
            2001,
            PremiumFeature.KMAP_VARIABLES
        )
        // The registered action solves without saving, as the fab does.
        CallbackAdapter.getInstance().replaceEntry(featureRank) {
            updateSolution(ignoreSolveAll = true, isFromSaving = false)
        }

        binding.run {
            // Size changes of children animate too, not only adds and removes.
            linearContainer.layoutTransition.enableTransitionType(LayoutTransition.CHANGING)
            toggleGroupThree.run {
                // The listener is added before check, so the initial check below already reaches
                // it.
                addOnButtonCheckedListener(kmap.ui.ToggleListener(binding, this@KMapFragment, 0))
                check(
                    if (kMapView.orientation == KMapView.KMapOrientation.HORIZONTAL) {
                        actionButton1.id
                    } else {
                        actionButton2.id
                    }
                )
            }
            // As with the orientation group, the initial check fires this listener; the fragment
            // is not yet resumed, so that solve saves nothing.
            toggleGroupOne.run {
                addOnButtonCheckedListener { _, checkedId, isChecked ->
                    if (isChecked) {
                        // actionButton4 means ONEs, any other checked button ZEROs; unchecks are
                        // ignored.
                        kMapView.selectionMode = if (checkedId == actionButton4.id) {
                            KMapView.SelectionMode.ONEs
                        } else {
                            KMapView.SelectionMode.ZEROs
                        }
                        updateSolution()
                    }
                }
                check(
                    if (kMapView.selectionMode == KMapView.SelectionMode.ONEs) {
                        actionButton4.id
                    } else {
                        actionButton3.id
                    }
                )
            }
            // Redraws the cells, then solves and saves as a cell edit would.
            button1.setOnClickListener {
                kMapView.refresh()
                updateSolution()
            }
            button2.setOnClickListener { setAllTerms(true) }
            kMapView.run {
                button3.text =
                    currentVarList.joinToString("")
                // Opens the sheet that picks the variable names shown on this button.
                button3.setOnClickListener { kmap.ui.KMapVariableSheet.show(this@KMapFragment) }

                // A negative index solves without saving; an index of 0 or more also publishes the
                // data when resumed.
                setOnKBoxChangeListener { index ->
                    updateSolution(false, index >= 0)
                }

                chipTwo?.setOnCheckedChangeListener { _, isChecked ->
                    updateSolution(isChecked)
                }
                // The buttons of this group pick two, three or four variables in order
                toggleGroupTwo?.addOnButtonCheckedListener { group, checkedId, isChecked ->
                    if (isChecked) {
                        // Example: the third child checked gives index 2, so the map gets four
                        // variables.
                        setVarCount(group.indexOfChild(group.findViewById(checkedId)) + 2)
                    }
                }

                chipOne?.setOnCheckedChangeListener { _, isChecked ->
                    setAllTerms(isChecked)
                }
                extendedFab.setOnClickListener {
                    updateSolution()
                }

                fab.setOnClickListener {
                    updateSolution(ignoreSolveAll = true, isFromSaving = false)
                }

                materialButton.setOnClickListener {
                    setAllTerms(false)
                }
                // The answer card opens the answer in another tool or shares the map; a long
                // press copies the answer.
                cardTwo.setOnClickListener(kmap.ui.KMapClickListener(this@KMapFragment, 6))
                cardTwo.setOnLongClickListener {
                    kmap.ui.KMapClickListener(this@KMapFragment, 7).onClick(it)
                    true
                }
                // Binds the premium variables feature to button3; its callback hides the ad card.
                LearnBinding.getInstance().bindFeature(
                    button3,
                    PremiumFeature.KMAP_VARIABLES
                ) {
                    cardOne.visibility = View.GONE
                }
                // The listener lives as long as this view: it is removed when the view is destroyed.
                val navController = NavHostFragment.findNavController(this@KMapFragment)
                // Returning to this screen while resumed re-solves and saves.
                val onDestinationChanged = NavController.OnDestinationChangedListener { _, destination, _ -> if (isResumed && destination.id == R.id.kmapFragment)
                    updateSolution()
                }
                navController.addOnDestinationChangedListener(onDestinationChanged)
                viewLifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
                    override fun onDestroy(owner: LifecycleOwner) = navController.removeOnDestinationChangedListener(onDestinationChanged)
                })
            }
        }

        arguments?.let {
            // Bundle.getInt gives 0 when the key is absent, so any arguments bundle sets a count.
            val varCount = it.getInt("varCount")
            binding.kMapView.setVarCount(varCount)
        }
        arguments?.getString("arg_deep_data")?.let {
            pendingSave = false
            viewModel.load(it)
        }
        // An expression handed on as a plain "exp" argument (the simulator's gate output) opens as
        // the map of its minterms.
        arguments?.getString("exp")?.let {
            pendingSave = false
            viewModel.load(org.json.JSONObject(mapOf("exp" to it)).toString())
        }
        // Started after all arguments are applied, so the first frame shows the loaded map.
        startPostponedEnterTransition()
        // The flag is recorded at once; the tour itself waits until the fragment is started.
        if (!requireActivity().hasBeenVisited("KMap-OPENED") &&
            arguments?.getString("arg_deep_data") == null
        ) {
            startTour()
            requireActivity().recordVisit("KMap-OPENED")
        }

        // Ids from an earlier view are released and the list is reset on every view creation;
        // onDestroy releases each id it holds.
        adRequestIds.forEach { AdManager.getInstance().destroyNativeAd(it) }
        adRequestIds = arrayListOf()
        // The callback records each id for later release and hides cardOne.
        AdManager.getInstance().loadNativeAd(
            requireActivity(),
            binding.cardOne,
            binding.frameContainer,
            "ca-app-pub-0000000000000000~0000000000",
            false,
            { adRequestIds.add(it); binding.cardOne.visibility = View.GONE },
            0
        )

    }

    /**
     * Releases ids still held; ids from earlier views were released in onViewCreated.
     */
    override fun onDestroy() {
        super.onDestroy()
        adRequestIds.forEach {
            AdManager.getInstance().destroyNativeAd(it)
        }

    }

    /** Fill all (true) or clear all (false), as the fill buttons do (KMapClickListener kinds 0 and 1). */
    fun fillAll(isXTick: Boolean) = setAllTerms(isXTick)

    /**
     * Static entry points that take the fragment explicitly, for callers outside this class.
     */
    companion object {
        /** Re-solves the map as a cell change does (UiCallback kind 2); the mask is not used. */
        @JvmStatic
        fun updateSolutionDefault(fragment: KMapFragment, mask: Int) = fragment.updateSolution()

        /** Solves now, even with automatic results off, without saving (KMapClickListener kind 5). */
        @JvmStatic
        fun refreshSolution(fragment: KMapFragment, mask: Int) =
            fragment.updateSolution(ignoreSolveAll = true, isFromSaving = false)
    }
}

/**
 * A per-key flag read through PrefsHelper, used to run the tour only on the first visit.
 */
private fun android.content.Context.hasBeenVisited(key: String) = PrefsHelper.isFlagSet(this, key)

/**
 * Sets the flag that hasBeenVisited reads for the same key.
 */
private fun android.content.Context.recordVisit(key: String) = PrefsHelper.setFlag(this, key)
