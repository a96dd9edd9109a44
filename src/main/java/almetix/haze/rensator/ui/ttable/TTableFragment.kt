/*
 * Runs a truth-table screen: it inflates a view binding, wires the input field, toggle group and
 * buttons to listeners, and observes six LiveData streams of TTableViewModel. Each stream is
 * routed through a TTableUiUpdater built with its own number. Results come back into
 * populateTable, which builds one TextView per table cell and shades the rows. It then hands the
 * cell texts and colours back to the view model and fills the two grid adapters. A deep-link
 * argument is loaded as JSON in place of the delayed startup action, and a guided tour runs on the
 * first plain open.
 */
package almetix.haze.rensator.ui.ttable

import androidx.transition.TransitionInflater

import android.animation.LayoutTransition
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope

import com.elconfidencial.bubbleshowcase.BubbleShowCase

import app.ui.binding.TTableScreenBinding

import almetix.haze.rensator.R
import almetix.haze.rensator.main.MainActivity
import almetix.haze.rensator.ui.history.HistoryDialogFragment
import almetix.haze.rensator.util.HistoryType
import almetix.haze.views.HintView

import app.ads.AdManager
import app.ads.NavCallback
import ui.ttable.callbacks.TTableClickListener
import ui.ttable.callbacks.TTableUiUpdater
import handlers.ViewsGridAdapter
import showcase.ShowcaseHelper
import handlers.TermGridAdapter
import history.store.ShowcaseBubble
import helpers.InputHelpers
import calculator.ExpressionCalculator
import observers.LiveDataObserver
import prefs.PrefsHelper
import handlers.DelayedAction
import rensator.ui.util.UiUtils
import rensator.ui.util.UiUtils.Companion.mainActivity
import handlers.InputTextWatcher

class TTableFragment : Fragment() {
    /**
     * Scoped to this fragment through viewModels(), so the observed data outlives view recreation
     * within the same fragment instance.
     */
    val viewModel: TTableViewModel by viewModels()

    lateinit var binding: TTableScreenBinding

    /**
     * Collects the native ad ids that the NavCallback in onViewCreated reports; these are the only
     * ad ids this fragment destroys.
     */
    var pendingIds: ArrayList<Int> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fade transition plays when another fragment replaces this one.
        exitTransition = TransitionInflater.from(requireContext()).inflateTransition(R.transition.fade)
    }


    /**
     * Inflated only because onViewCreated calls setHasOptionsMenu(true); the history and tutorial
     * items are handled in onOptionsItemSelected.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.main_history, menu)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = TTableScreenBinding.inflate(inflater, container, false)
        // Holds the enter animation until onViewCreated calls startPostponedEnterTransition, after
        // observers are attached and any deep-link data is loaded.
        postponeEnterTransition()
        return binding.root
    }

    /**
     * Observe ViewModel and bind to UI
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(true)
        // The cast below assumes viewThree is a LinearLayout; enabling CHANGING makes its layout
        // transition animate size changes of children, not only additions and removals.
        val b = binding
        (b.viewThree as LinearLayout).layoutTransition.enableTransitionType(LayoutTransition.CHANGING)

        val input = b.inputField
        input.addTextChangedListener(InputTextWatcher(b, 3))
        // Both helper calls cast the host activity to MainActivity and would throw
        // ClassCastException under any other activity.
        InputHelpers.attachKeyboard(input, requireActivity() as MainActivity)

        val toggleGroup = b.viewTwo
        InputHelpers.setupToggleGroup(toggleGroup, requireActivity() as MainActivity, b.viewGroup)


        val execute = RunCalculatorClickListener(this, b)
        b.extendedFab.setOnClickListener(execute)

        // The three buttons below share one listener class and differ only in the integer passed
        // with the fragment.
        val clear3 = TTableClickListener(this, 3)
        b.viewOne.setOnClickListener(clear3)

        val clear4 = TTableClickListener(this, 4)
        b.fab.setOnClickListener(clear4)

        val clear5 = TTableClickListener(this, 5)
        b.materialButton.setOnClickListener(clear5)

        // The help page comes from the app's assets, with localized strings passed as query
        // parameters so the page can show translated labels.
        HintView.loadHelpPage(
            binding.cardThree,
            "file:///android_asset/web/index-helps/exp_input_help.html" +
                "?text_symbol_bool=${getString(R.string.user_input_bool_symbol)}" +
                "&text_symbol_logic=${getString(R.string.user_input_logic_symbol)}" +
                "&text_operation=${getString(R.string.user_input_operations)}" +
                "&text_postfix=${getString(R.string.post_fix_title)}" +
                "&text_prefix=${getString(R.string.pre_fix_title)}" +
                "&text_ex=${getString(R.string.user_input_ex)}"
        )

        with(viewModel) {
            val owner = viewLifecycleOwner
            // All six observers use viewLifecycleOwner, so updates stop when the view is destroyed
            // even if the fragment lives on; one updater class serves every stream, told apart by
            // the numbers 1 to 6.
            currentExpression.observe(owner, LiveDataObserver(TTableUiUpdater(this@TTableFragment, 4), 7))
            tableData.observe(owner, LiveDataObserver(TTableUiUpdater(this@TTableFragment, 5), 7))
            comparedGroups.observe(owner, LiveDataObserver(TTableUiUpdater(this@TTableFragment, 6), 7))
            errorMessage.observe(owner, LiveDataObserver(TTableUiUpdater(this@TTableFragment, 1), 7))
            calculatorStatus.observe(owner, LiveDataObserver(TTableUiUpdater(this@TTableFragment, 2), 7))
            extraExpressions.observe(owner, LiveDataObserver(TTableUiUpdater(this@TTableFragment, 3), 7))
        }

        // A deep link carries JSON state under arg_deep_data; loading it sets the flag that
        // suppresses the delayed startup action below.
        val deepInput = arguments?.getString("arg_deep_data")
        var didDeepLink = false
        if (deepInput != null) {
            didDeepLink = true
            viewModel.loadFromJson(deepInput)
        }
        startPostponedEnterTransition()
        // The DelayedAction is posted 100 ms later on the main looper, and only when no deep-link
        // data was loaded.
        if (!didDeepLink) Handler(Looper.getMainLooper()).postDelayed(DelayedAction(this, 28), 100)


        // The flag is set right after launching, so the tour starts automatically at most once.
        // Opens from a deep link skip it without setting the flag, so the tour still appears on
        // the first normal open.
        if (!PrefsHelper.isFlagSet(requireActivity(), "TTable-OPENED") && arguments?.getString("arg_deep_data") == null) {
            lifecycleScope.launchWhenStarted { startTour() }
            PrefsHelper.setFlag(requireActivity(), "TTable-OPENED")
        }

        // Ids from an earlier view are released, then pendingIds is reset before the ad load.
        // onDestroy releases every id left in it.
        pendingIds.forEach { AdManager.getInstance().destroyNativeAd(it) }
        pendingIds = ArrayList()
        // Each ad id reported through the callback is appended to pendingIds so it can be
        // destroyed later.
        AdManager.getInstance().loadNativeAd(
            requireActivity(),
            binding.cardOne,
            binding.frameContainer,
            "ca-app-pub-0000000000000000~0000000000",
            false,
            NavCallback { pendingIds.add(it) },
            0
        )
    }

    /**
     * Builds eight bubbles in the order shown, using the uiMode resolved from the theme. The first
     * bubble fills the input with a sample expression, and the third adds an empty extra
     * expression, so the later bubbles point at populated views. Callers launch this with
     * launchWhenStarted, so it waits until the fragment is started.
     */
    private suspend fun startTour() {
        val ac = requireActivity()
        val uiMode = UiUtils.resolveThemeAttribute(requireContext(), R.attr.uiMode)
        val tour = ShowcaseHelper.startShowcase(
            ac,
            uiMode,
            binding.progressBar,
            ShowcaseBubble(
                getString(R.string.v121),
                getString(R.string.v120),
                binding.viewGroup,
                { binding.inputField.setText("A.B+C'") }
            ),
            ShowcaseBubble(
                getString(R.string.v123),
                getString(R.string.v122),
                binding.viewGroup
            ),
            ShowcaseBubble(
                getString(R.string.v125),
                getString(R.string.v124),
                binding.materialButton,
                { viewModel.addExtraExpression("") }
            ),
            ShowcaseBubble(
                getString(R.string.v127),
                getString(R.string.v126),
                binding.linearContainer
            ),
            ShowcaseBubble(
                getString(R.string.v129),
                getString(R.string.v128),
                binding.extendedFab, null,
                BubbleShowCase.ArrowPosition.RIGHT
            ),
            ShowcaseBubble(
                getString(R.string.v131),
                getString(R.string.v130),
                binding.cardTwo, null,
                BubbleShowCase.ArrowPosition.BOTTOM
            ),
            ShowcaseBubble(
                getString(R.string.v133),
                getString(R.string.v132),
                binding.fab, null,
                BubbleShowCase.ArrowPosition.LEFT
            ),
            ShowcaseBubble(
                getString(R.string.v135),
                getString(R.string.v134)
            )
        )
        // The safe call skips storing the tour when mainActivity is null.
        this.mainActivity?.adController = tour
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The dialog is shown through childFragmentManager, tying it to this fragment; it
            // lists only T_TABLE history and reports back through a TTableUiUpdater with number 0.
            R.id.history -> {
                val manager = childFragmentManager
                val fragment = HistoryDialogFragment()
                fragment.selectedType = HistoryType.T_TABLE
                fragment.lifecycleHelper = TTableUiUpdater(this, 0)
                fragment.show(manager, "manual-history-dialog")
                true
            }

            R.id.tutorial -> {
                // Unlike the first-open path, this reruns the tour regardless of the stored flag.
                lifecycleScope.launchWhenStarted { startTour() }
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Requires a non-empty table; table[0] sets the row width. Cells are laid out row-major: with
     * 3 columns, i = 7 maps to row 2, column 1. Rows use colCount from the column names, so that
     * count must match table[0].size.
     */
    fun populateTable(vars: ExpressionCalculator, table: Array<Array<String>>) {
        val e = binding.expandableGrid
        val scrollX = binding.gridView
        e.numColumns = vars.current_colunm_names.size
        scrollX.numColumns = vars.current_colunm_names.size
        var inputHighlight = true
        var expressionColor = false
        val filteredList = Array<TextView?>(table.size * table[0].size) { null }
        var innerIndex = 0
        val colCount = vars.current_colunm_names.size
        for (i in filteredList.indices) {
            val item = TextView(requireContext())
            item.textSize = 16f
            item.text = table[i / table[0].size][i % table[0].size]
            item.setPadding(4, 4, 4, 4)
            item.minimumWidth = 50
            item.textAlignment = View.TEXT_ALIGNMENT_CENTER
            // At each row start: alternate the shading and mark rows whose column value is "1"
            if ((innerIndex >= colCount || innerIndex == 0)) {
                // inputHighlight starts true and is flipped at each row start, so row 0 is
                // unshaded, row 1 gets inputHighlight, and so on. A "1" in the vars.columnIndex
                // column then overrides either shade with expressionColor.
                val row = i / colCount
                expressionColor = table[row][vars.columnIndex].trim { it <= ' ' } == "1"
                val value = table[row][vars.columnIndex]
                println("AT $row ->" + value.trim { it <= ' ' })
                inputHighlight = !inputHighlight
                innerIndex = 0
            }
            innerIndex += 1
            if (innerIndex - 1 < colCount) {
                if (inputHighlight) {
                    item.setBackgroundColor(UiUtils.resolveThemeAttribute(requireContext(), R.attr.inputHighlight))
                }
                if (expressionColor) {
                    item.setBackgroundColor(UiUtils.resolveThemeAttribute(requireContext(), R.attr.expressionColor))
                }
            }
            filteredList[i] = item
        }

        // Cells left without a ColorDrawable background, the unshaded rows, are stored with the
        // theme's subHighlight colour. currentDataViews thus holds a colour for every cell.
        viewModel.currentDataViews.setValue(filteredList.mapIndexed { i, tv ->
            Pair(
                tv!!.text.toString(), (tv!!.background as? ColorDrawable)?.color
                    ?: UiUtils.resolveThemeAttribute(requireContext(), R.attr.subHighlight)
            )
        }.toTypedArray())

        // One slot per column stays null unless a compared group claims it. Group k colours all
        // its column indices with colour k; groups [[0,2],[1]] give columns 0 and 2 the first
        // colour and column 1 the second. More groups than defined colours throws an exception.
        val columnColors = arrayOfNulls<Int>(vars.current_colunm_names.size)
        if (viewModel.comparedGroups.value != null) {
            val available = resources.obtainTypedArray(R.array.column_def_colors)

            val viewableColors: Array<Int?> = Array(available.length()) {
                available.getColor(it, Color.GRAY)
            }
            // The typed array is recycled only after its colours are copied into viewableColors.
            available.recycle()
            viewModel.comparedGroups.value!!.forEachIndexed { colour, columnV ->
                if (colour >= viewableColors.size) throw Exception("Too many columns")
                columnV.forEach {
                    columnColors[it] = viewableColors[colour]
                }
            }

        }
        // expandableGrid shows the cell views, while gridView shows the column names with their
        // group colours.
        scrollX.visibility = View.VISIBLE
        e.visibility = View.VISIBLE
        e.apply {
            adapter = ViewsGridAdapter(filteredList.size, filteredList, 1)
        }

        scrollX.apply {
            adapter = TermGridAdapter(vars.current_colunm_names, columnColors, this@TTableFragment, 1)
        }

    }

    /**
     * Runs when the fragment is destroyed, not its view, so ids from the last view stay alive
     * until then.
     */
    override fun onDestroy() {
        super.onDestroy()
        pendingIds.forEach {
            AdManager.getInstance().destroyNativeAd(it)
        }
    }
}
