/*
 * Takes a boolean expression, has it simplified through a fragment-scoped view model, and draws it
 * as NAND or NOR gate circuits on bitmaps. The generate button, both bitmap render tasks and the
 * gate toggle listener share one mutable selected index, and the render tasks are registered with
 * CallbackAdapter under four FeatureRank keys that the toggle groups then use. An expression can
 * arrive as JSON deep data or as a plain "exp" argument; either one fills the inputs and clicks
 * generate. renderCircuitBitmap writes static Diagram colours, cell size and dot flag, so those
 * values are shared by every Diagram. The tour runs on first open, guarded by a preference flag.
 */
package almetix.haze.rensator.ui.obravio

import almetix.haze.rensator.R
import androidx.transition.TransitionInflater
import render.CircuitRenderOptions
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import almetix.haze.rensator.core.obravio.CircuitCanvas
import almetix.haze.rensator.main.MainActivity
import almetix.haze.rensator.ui.history.HistoryDialogFragment
import almetix.haze.rensator.ui.startup.PremiumFeature
import almetix.haze.rensator.ui.views.SmartInputV2View
import almetix.haze.rensator.util.HistoryType
import app.ui.binding.InputScreenBinding
import app.diagram.Diagram
import app.diagram.Lane
import app.diagram.Marker
import app.compat.CallbackAdapter
import premium.LearnBinding
import androidx.core.graphics.ColorUtils
import app.obravio.ui.BitmapRenderTask
import app.obravio.ui.ObraVioLambda
import app.obravio.ui.ObraVioCallbacks
import app.obravio.ui.CircuitShareAction
import app.obravio.ui.ExpressionRenderTask
import app.obravio.ui.MultiToggleListener
import app.obravio.ui.ObraVioToggleListener
import app.obravio.ui.CircuitTypeClickListener
import app.obravio.ui.ShareUrlSupplier
import listeners.ClickHandler
import click.FragmentClickListener
import observers.LiveDataObserver
import guide.DelayedAction
import helpers.InputHelpers
import history.store.ShowcaseBubble
import showcase.ShowcaseHelper
import app.ads.AdManager
import premium.FeatureRank
import prefs.PrefsHelper
import rensator.ui.util.UiUtils
import org.json.JSONObject
import kotlin.jvm.internal.Ref

class ObraVioFragment : Fragment() {
    val viewModel: ObraVioViewModel by viewModels()
    /**
     * Ad ids released through AdManager.destroyNativeAd in onDestroy and again before each new ad
     * load.
     */
    var requestCodes = arrayListOf<Int>()
    /**
     * Set in onCreateView, so any member that reads it, canvasParams included, fails if called
     * before the view exists.
     */
    lateinit var binding: InputScreenBinding

    /**
     * Built fresh on each read from the current theme and chip states. The paper colour is white
     * blended 5.4% (0.054) toward colorOnSurface, the same value renderCircuitBitmap gives
     * Diagram.paperColor.
     */
    val canvasParams: CircuitRenderOptions get() = CircuitRenderOptions(
            resources.displayMetrics,
            UiUtils.resolveThemeAttribute(requireContext(), R.attr.colorDiagramInk),
            ColorUtils.blendARGB(Color.WHITE, UiUtils.resolveThemeAttribute(requireContext(), R.attr.colorOnSurface), 0.054F),
            binding.combinedGatesChip.isChecked,
            binding.showLabelsChip.isChecked
        )

    /**
     * Malformed JSON makes the JSONObject constructor throw. Example:
     * {"exp":"A+B","showLabels":true} puts "A+B" in the input, checks labels, leaves combined
     * gates unchecked and then generates. A string "true" fails the Boolean cast and counts as
     * false.
     */
    fun applyDeepData(data: String) {
        val json = JSONObject(data)
        val expression = json.optString("exp")
        binding.expressionInput.setText(expression)
        // Absent or non-boolean keys leave the chip unchecked; a missing "exp" gives an empty
        // input.
        binding.showLabelsChip.isChecked = if (json.has("showLabels")) (json.get("showLabels") as? Boolean) ?: false else false
        binding.combinedGatesChip.isChecked = if (json.has("useCombinedGates")) (json.get("useCombinedGates") as? Boolean) ?: false else false
        // performClick runs the generate listener at once, so that listener must already be
        // attached, as onViewCreated does before it calls here.
        binding.generateFab.performClick()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enterTransition = TransitionInflater.from(requireContext()).inflateTransition(R.transition.fragment_transition_circuits)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Only called because onViewCreated calls setHasOptionsMenu(true).
        inflater.inflate(R.menu.menu_history_tour, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_history -> {
                // Shown on the child fragment manager, so the dialog belongs to this fragment; the
                // picked entry goes to the ObraVioLambda with index 0.
                val dialog = HistoryDialogFragment()
                dialog.historyType = HistoryType.CIRCUIT_GEN
                dialog.onSelected = ObraVioLambda(this, 0)
                dialog.show(childFragmentManager, "manual-history-dialog")
                true
            }
            R.id.action_tour -> {
                startTour()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        this.binding = InputScreenBinding.inflate(inflater, container, false)

        // Holds the enter transition until onViewCreated has set up the views and applied any
        // incoming expression; startPostponedEnterTransition there releases it.
        postponeEnterTransition()

        return this.binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs once for the fragment, not per view, so it frees the ids left from the last view.
        for (id in requestCodes) {
            AdManager.getInstance().destroyNativeAd(id)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setHasOptionsMenu(true)

        val mainActivity = requireActivity() as MainActivity

        InputHelpers.attachKeyboard(binding.expressionInput, mainActivity)
        mainActivity.smartInputV2.setPageType(SmartInputV2View.PageType.BOOLEAN)

        // The expression, circuit and diagram cards start hidden on every new view.
        binding.expressionCard.visibility = View.GONE

        binding.optionsButton.setOnClickListener(ClickHandler(2, binding, this))

        binding.circuitCard.visibility = View.GONE
        binding.diagramCard.visibility = View.GONE

        // Shared with the generate listener, which updates the selected index
        val selectedIndex = Ref.IntRef()
        // The same IntRef object goes to the generate listener and to both bitmap render tasks, so
        // a change made by one is seen by the others; it starts at -1.
        selectedIndex.element = -1
        binding.generateFab.setOnClickListener(GenerateClickListener(binding, this, selectedIndex))
        
        val featureId = PremiumFeature.NAND_NOR_CIRCUITS
        val firstRender = FeatureRank(3001, featureId)
        // Four tasks under keys 3001 to 3004 of one feature: bitmap tasks 0 and 1, then expression
        // tasks 0 and 1. Each new view registers them again under the same keys, bound to the new
        // binding.
        CallbackAdapter.getInstance().replaceEntry(firstRender, BitmapRenderTask(this@ObraVioFragment, binding, selectedIndex, 0))
        val secondRender = FeatureRank(3002, featureId)
        CallbackAdapter.getInstance().replaceEntry(secondRender, BitmapRenderTask(this@ObraVioFragment, binding, selectedIndex, 1))
        val firstExpression = FeatureRank(3003, featureId)
        CallbackAdapter.getInstance().replaceEntry(firstExpression, ExpressionRenderTask(this@ObraVioFragment, binding, 0))
        val secondExpression = FeatureRank(3004, featureId)
        CallbackAdapter.getInstance().replaceEntry(secondExpression, ExpressionRenderTask(this@ObraVioFragment, binding, 1))
        // Destructuring takes the keys in array order, so the four names must match the order of
        // the array.
        val (renderRequest, renderAltRequest, expressionRequest, expressionAltRequest) =
            arrayOf(firstRender, secondRender, firstExpression, secondExpression)

        val adaptiveCallback = ObraVioCallbacks(this@ObraVioFragment)
        // All four form and gate buttons share one callbacks object for the same feature.
        LearnBinding.getInstance().bindFeature(binding.nandButton, featureId, adaptiveCallback)
        LearnBinding.getInstance().bindFeature(binding.norButton, featureId, adaptiveCallback)
        LearnBinding.getInstance().bindFeature(binding.sopButton, featureId, adaptiveCallback)
        LearnBinding.getInstance().bindFeature(binding.posButton, featureId, adaptiveCallback)

        binding.clearButton.setOnClickListener(FragmentClickListener(this, 4))

        // The gate toggle gets the two bitmap keys and the form toggle gets the two expression
        // keys; swapping them would pair listeners with the wrong tasks.
        binding.gateToggleGroup.addOnButtonCheckedListener(ObraVioToggleListener(this, renderRequest, renderAltRequest))
        binding.formToggleGroup.addOnButtonCheckedListener(
            MultiToggleListener(this, expressionRequest, expressionAltRequest, binding, 0))

        val shareAction = CircuitShareAction(this@ObraVioFragment)
        binding.shareButton.setOnClickListener(CircuitTypeClickListener(shareAction, binding, 0))
        binding.saveButton.setOnClickListener(CircuitTypeClickListener(shareAction, binding, 1))

        // Bound to viewLifecycleOwner, so the observers are dropped when the view is destroyed and
        // do not touch a stale binding.
        viewModel.getCurrentSimplifiedExp().observe(viewLifecycleOwner, LiveDataObserver(ObraVioLambda(this, 1), 1))

        viewModel.getSimplifyStatus().observe(viewLifecycleOwner, LiveDataObserver(ObraVioLambda(this, 2), 1))

        // Deep data wins; the "exp" path below runs only when this is null.
        val data = arguments?.getString("arg_deep_data")
        var restored = false
        if (data != null) {
            applyDeepData(data)
            restored = true
        }
        // An expression handed on as a plain "exp" argument (the K-map's answer) opens the same way.
        arguments?.getString("exp")?.takeIf { data == null }?.let {
            // Wrapping the plain expression as JSON sends it down the same path as deep data;
            // JSONObject escapes the text, and both chips end up unchecked.
            applyDeepData(JSONObject(mapOf("exp" to it)).toString())
            restored = true
        }

        startPostponedEnterTransition()
        // The delayed action only runs after 100 ms when no expression was applied.
        if (!restored) {
            Handler(Looper.getMainLooper()).postDelayed(DelayedAction(this, 13), 100L)
        }

        // The flag is set only when there is no deep data, so a first open from a deep link runs
        // no tour and leaves the flag for a later open. An "exp" argument is not checked here.
        if (!PrefsHelper.isFlagSet(requireActivity(), "ObraVio-OPENED")) {
            val data = arguments?.getString("arg_deep_data")
            if (data == null) {
                startTour()
                PrefsHelper.setFlag(requireActivity(), "ObraVio-OPENED")
            }
        }

        // Ids from an earlier view are released and the list is replaced before the load;
        // onDestroy destroys every ad id held in it.
        requestCodes.forEach { AdManager.getInstance().destroyNativeAd(it) }
        requestCodes = arrayListOf()
        // The callbacks passed here are a new ObraVioCallbacks instance, separate from the one
        // bound to the buttons.
        AdManager.getInstance().loadNativeAd(requireActivity(), binding.adContainer, binding.adLayout,
            "ca-app-pub-0000000000000000~0000000000", false, ObraVioCallbacks(this@ObraVioFragment), 0)
    }

    /**
     * Type 1 is logged as NAND and any other value as NOR. Layout 0 is logged as SoP and 1 as PoS.
     * Needs an attached context and a live binding, and returns a new ARGB_8888 bitmap.
     */
    fun renderCircuitBitmap(type: Int, layout: Int, data: String): Bitmap {
        Diagram.inkColor = (UiUtils.resolveThemeAttribute(requireContext(), R.attr.colorDiagramInk))
        Diagram.paperColor = ColorUtils.blendARGB(Color.WHITE, UiUtils.resolveThemeAttribute(requireContext(), R.attr.colorOnSurface),
            0.054F)
        Diagram.gridColor = UiUtils.withAlpha(Diagram.inkColor, 180)
        val gen = CircuitCanvas.gateSize
        println("contain ${data.contains("+")}${data.contains(".")}")
        println("contain ${data.indexOf('+')}${data.indexOf('.')}")


        // Example: layout 0 with "A.B" has no '+', so it is one product term; isSingle is true and
        // vb becomes 1. Any layout other than 0 or 1 gives false and is passed on unchanged.
        val isSingle = when(layout) {
            0 -> !data.contains("+")
            1 -> !data.contains(".")
            else -> false
        }
        // A single term is drawn with the opposite form
        val vb = if(isSingle) when (layout) {
            1 -> 0
            else -> 1
        } else layout

        Log.d("ObraVio", "tryCanvas: ${if(type==1) "NAND" else "NOR"} with ${if(vb==0) "SoP" else "PoS"} isSingle = $isSingle")
        val diagram = Diagram()
        diagram.spacing = 0
        diagram.rowHeight = -1
        diagram.single = false
        diagram.drawMode = type
        diagram.expression = data
        diagram.layout = vb
        diagram.doubleSwap = isSingle
        diagram.lanes = ArrayList()
        // Lanes get a new list first, and parse must run before symbols or lanes are read below.
        diagram.parse()

        // Width falls back to 400 px when reading the card width throws or gives zero or less,
        // as a card that is not yet laid out does.
        val width = try {
            (binding.diagramCard.width - with(UiUtils) { 32.dpToPx() }).takeIf { it > 0 } ?: 400
        }
        catch (x: Exception) {
            x.printStackTrace()
            400
        }

        val rowH = with(UiUtils) { 56f.dipToPxFloat() }
        // One 56 dp row per lane plus two; at a density of 2 with three lanes, 5 × 112 = 560 px.
        val height = ((diagram.lanes.size + 2) * rowH).toInt()

        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)

        // The gate column width is a quarter of the width left after lastPosition(), and the
        // static cell size is a third of that; width 600 with lastPosition 200 gives 100, and a
        // cell of about 33.
        val gd = (width - diagram.lastPosition()) / 4
        Diagram.cellSize = gd / 3

        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), diagram.boxPaint)

        val textWidth = diagram.textPaint.measureText("A")

        // Input columns are three letter widths apart in the spacing, with a gap a quarter of
        // that.
        val actualSpacing = (textWidth * 3)

        val actualGap = actualSpacing / 4

        diagram.spacing = actualSpacing.toInt()

        // Input variables with their vertical wires
        for (i in diagram.symbols.indices) {
            // With a letter width of 20 the gap is 15, so the columns sit at x = 20, 55, 90.
            val x = i * actualGap + textWidth * i + textWidth

            canvas.drawText("${diagram.symbols[i]}", x, textWidth * 2, diagram.textPaint)
            // Each input wire runs from the spacing line to 15 px above the bottom, with dots at
            // both ends; its x is recorded in positions.
            canvas.drawLine(x, actualSpacing, x, height - 15f, diagram.linePaint)
            canvas.drawCircle(x, actualSpacing, 5f, diagram.dotPaint)
            canvas.drawCircle(x, height - 10f, 5f, diagram.dotPaint)
            diagram.positions.add(x)
        }

        // Gates sit one column width right of the last input.
        val toX = diagram.lastPosition() + gd
        val vertGap = diagram.spacing
        val wireX = gd / 2
        val areaY = height * 3 / 4
        // Lanes fill the top three quarters, split into lanes + 1 rows: height 560 with 3 lanes
        // gives 420, rows of 105 and laneH 35, so lane 1 is centred at spacing + 175.
        val rowH2 = areaY / (1 + diagram.lanes.size)
        val laneH = rowH2 / 3

        for (i in diagram.lanes.indices) {
            val lane = diagram.lanes[i]
            if (!diagram.single) {
                val shouldFlip: Boolean
                // A lane with one mark in a non-zero draw mode, while some other lane has several
                // marks, gets flipped false; if its mark was selected, that mark is deselected and
                // the lane is flipped true instead. Every other lane is flipped true.
                if (lane.marks.size == 1 && diagram.drawMode != 0) {
                    val hasMulti = diagram.lanes.any { it.marks.size > 1 }
                    if (hasMulti && lane.marks[0].selected) {
                        lane.marks[0].selected = false
                        shouldFlip = false
                    } else if (hasMulti) {
                        shouldFlip = true
                    } else {
                        shouldFlip = false
                    }
                } else {
                    shouldFlip = false
                }
                lane.flipped = !shouldFlip
            }
            val centerY = vertGap + laneH * (i + 1) + i * rowH2
            lane.draw(canvas, toX, centerY, wireX, rowH2)
        }

        // Static, so it affects every lane drawn until it is cleared before return.
        Diagram.showDot = true

        val toX2 = diagram.lastPosition() + gd + (gd)
        val vertGap2 = diagram.spacing
        val areaY2 = height * 3 / 5
        // The output gate area is the larger of one row and three fifths of the height; at 560 px
        // high with 112 px rows that is 336.
        val rh2 = maxOf(rowH, areaY2.toFloat()).toInt()

        if (!diagram.single) {
            val form = diagram.layout
            if (form == 0 && diagram.expression.contains("+") && form == 1) {
                diagram.expression.contains(".")
            }
            // Final gate collecting every lane output, plus an optional extra gate after it
            val outerLane: Lane?
            val innerLane: Lane?
            when (diagram.drawMode) {
                0 -> {
                    outerLane = if (form == 0) Lane(diagram, 1) else Lane(diagram, 0)
                    innerLane = null
                }
                1 -> {
                    outerLane = Lane(diagram, 0)
                    innerLane = if (form == 1) Lane(diagram, 0) else null
                }
                2 -> {
                    outerLane = Lane(diagram, 1)
                    innerLane = if (form == 0) Lane(diagram, 1) else null
                }
                else -> {
                    outerLane = null
                    innerLane = null
                }
            }

            if (outerLane != null) {
                // Each lane feeds one bridged marker starting at its end point; an end y of -1
                // marks it resolved.
                for (lane in diagram.lanes) {
                    val m = Marker(diagram, 1)
                    val x = lane.endPoint().x
                    val y = lane.endPoint().y
                    m.startX = x
                    m.startY = y
                    if (y == -1)
                        m.resolved = true
                    m.bridged = true
                    outerLane.marks.add(m)
                }
                val topGap = rh2 / 3
                val topY = vertGap2 + topGap
                // Alone, the outer gate takes the full column. With an inner gate, the outer gate
                // takes 40% and the inner gate sits 60% to the right, joined by a bracket; a width
                // of 100 gives innerX = toX2 + 60 and outerW = 40.
                if (innerLane == null) {
                    outerLane.draw(canvas, toX2, topY, gd, rh2 - topGap)
                } else {
                    val innerY = topY + topGap
                    val innerH = rh2 / 4
                    val innerX = gd * 60 / 100 + toX2
                    val outerW = gd * 40 / 100
                    val lineX = (innerX - outerW / 3).toFloat()
                    val tick = innerH / 4
                    val lineTop = (innerY - tick).toFloat()
                    val lineBottom = (tick + innerY).toFloat()
                    canvas.drawLine(lineX, lineTop, lineX, lineBottom, diagram.linePaint)
                    val lineEnd = (outerW / 2 + innerX).toFloat()
                    canvas.drawLine(lineX, lineTop, lineEnd, lineTop, diagram.linePaint)
                    canvas.drawLine(lineX, lineBottom, lineEnd, lineBottom, diagram.linePaint)
                    outerLane.draw(canvas, toX2, topY, outerW, rh2 - topGap)
                    innerLane.draw(canvas, innerX, innerY - innerH / 2, outerW, innerH)
                }
            }
        }

        Diagram.showDot = false

        return bitmap
    }

    /**
     * launchWhenStarted waits until the fragment is started before reading views. There are eight
     * bubbles in order; only the first has a ShareUrlSupplier, and the last has no target view.
     */
    private fun startTour() {
        lifecycleScope.launchWhenStarted {
            val hostActivity = requireActivity()
            val resolveThemeId = UiUtils.resolveThemeAttribute(requireContext(), R.attr.colorHighlight)

            val books = ShowcaseBubble(getString(R.string.circuit_gen_tour_1_title), getString(R.string.circuit_gen_tour_1_text), binding.inputCard,
                ShareUrlSupplier(this@ObraVioFragment, 1))

            val guide1 = ShowcaseBubble(getString(R.string.circuit_gen_tour_2_title), getString(R.string.circuit_gen_tour_2_text), binding.optionsButton)
            val guide2 = ShowcaseBubble(getString(R.string.circuit_gen_tour_3_title), getString(R.string.circuit_gen_tour_3_text), binding.combinedGatesChip)
            val guide3 = ShowcaseBubble(getString(R.string.circuit_gen_tour_4_title), getString(R.string.circuit_gen_tour_4_text), binding.generateFab)
            val guide4 = ShowcaseBubble(getString(R.string.circuit_gen_tour_5_title), getString(R.string.circuit_gen_tour_5_text), binding.circuitCard)
            val guide5 = ShowcaseBubble(getString(R.string.circuit_gen_tour_6_title), getString(R.string.circuit_gen_tour_6_text), binding.diagramCard)
            val guide6 = ShowcaseBubble(getString(R.string.circuit_gen_tour_7_title), getString(R.string.circuit_gen_tour_7_text), binding.formToggleGroup)
            val guide7 = ShowcaseBubble(getString(R.string.circuit_gen_tour_8_title), getString(R.string.circuit_gen_tour_8_text), null)

            val builder = ShowcaseHelper.showTour(hostActivity,
                resolveThemeId,
                binding.scrollView,
                arrayOf(
                    books,
                    guide1,
                    guide2,
                    guide3,
                    guide4,
                    guide5,
                    guide6,
                    guide7
                ))
            // The tour result is kept on MainActivity only when the host is one; a failed cast
            // gives null and the assignment is skipped.
            val mainActivity = this@ObraVioFragment.activity as? MainActivity
            if (mainActivity != null) {
                mainActivity.adController = builder
            }
        }
    }
}
