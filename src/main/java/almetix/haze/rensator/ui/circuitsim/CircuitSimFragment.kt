/*
 * Hosts an interactive logic-circuit editor: it themes the shared drawing paints, builds a
 * CircuitSimulator with its rules and callbacks, attaches it to the canvas, and wires toolbar,
 * panel and dialog controls to the simulator and to CircuitSimViewModel. Input from menu items and
 * pickers either calls the simulator directly (addGate, addSwitch, addLed and similar) or writes
 * view-model LiveData values, whose observers are bound to the view lifecycle and update the
 * panels and toolbar. The colour statics on Component must be set before the paints are built.
 * Binding and simulator must exist before any menu or lifecycle callback uses them. The circuit is
 * written to a temporary save on pause and restored on resume only when the simulator holds
 * nothing.
 */
package almetix.haze.rensator.ui.circuitsim

import premium.LearnBinding
import actions.ActionClosure
import observers.LiveDataObserver
import almetix.haze.rensator.ui.views.CustomizableBSDialog
import androidx.core.graphics.ColorUtils
import core.CircuitStorage
import com.afollestad.materialdialogs.simplelist.MaterialSimpleListItem
import rules.CircuitRules
import app.circuit.saved.CircuitSimulator
import app.circuit.saved.ColorSwatchView
import app.circuit.saved.ProductAdapter
import app.circuit.saved.SavedFileFilter
import circuit.Component
import circuit.LedComponent
import circuit.LogicGate
import circuit.PositionedComponent
import app.ui.binding.CircuitScreenBinding
import app.ui.binding.MultiLayoutHolder
import listeners.ClickHandler
import tasks.TaskClosure
import androidx.transition.TransitionInflater
import rensator.ui.util.UiUtils
import app.obravio.ui.BitmapSupplier
import prefs.PrefsHelper
import app.ui.callbacks.CircuitActionClickListener
import app.ui.callbacks.CircuitViewModel
import app.ui.callbacks.CheckedChangeListener
import app.ui.callbacks.ExpressionTextWatcher
import app.ui.callbacks.CircuitSimClickListener
import app.ui.callbacks.CircuitSimUpdateAction
import app.ui.callbacks.CircuitToolbarToggleAction
import app.ui.callbacks.SliderChangeListener
import app.ui.callbacks.ToggleCheckedListener
import app.ui.callbacks.UiCallback
import android.animation.LayoutTransition
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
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
import androidx.navigation.fragment.findNavController
import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.material.card.MaterialCardView
import com.google.android.material.chip.Chip
import com.google.android.material.slider.Slider
import handlers.SoPPoSTask
import almetix.haze.rensator.R
import java.util.ArrayList
import java.util.HashMap
import kotlin.jvm.internal.Ref
import app.ads.AdManager
import com.afollestad.materialdialogs.simplelist.MaterialSimpleListAdapter

/**
 * Fragment for the Circuit Simulator feature.
 */
class CircuitSimFragment : Fragment() {
    /**
     * Set in onCreateView; every later callback reads views through it, so none of them may run
     * before the view exists.
     */
    lateinit var binding: CircuitScreenBinding
    /**
     * Assigned in onViewCreated; onPause, onResume, the menu handlers and onComponentPicked all
     * read it, so they rely on the view having been created first.
     */
    lateinit var simulator: CircuitSimulator

    /**
     * Kept from the inflated menu so other code can reach the stop and start actions; each stays
     * null until onCreateOptionsMenu has run.
     */
    @JvmField var stopMenuItem: MenuItem? = null
    @JvmField var startMenuItem: MenuItem? = null

    // ── ViewModel ─────────────────────────────────────────────────────────────
    val viewModel: CircuitSimViewModel by viewModels()

    // ── Fragment lifecycle ─────────────────────────────────────────────────────

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The enter transition is inflated here, before the view exists, so it is in place when
        // the fragment is first shown.
        val tl = TransitionInflater.from(requireContext())
        enterTransition = tl.inflateTransition(R.transition.fragment_transition_circuits)
    }

    override fun onCreateOptionsMenu(
        menu: Menu,
        inflater: MenuInflater
    ) {
        inflater.inflate(R.menu.menu_csim, menu)
        // Walks every inflated item and keeps the two whose ids match; any other item is left
        // alone.
        for (i in 0 until menu.size()) {
            val item = menu.getItem(i) ?: throw IndexOutOfBoundsException()
            when (item.itemId) {
                R.id.action_cstop -> stopMenuItem = item
                R.id.action_cstart -> startMenuItem = item
            }
        }
        // Only the stop item gets the themed background icon; if the menu has no stop action,
        // nothing happens.
        stopMenuItem?.let {
            it.setIcon(
                UiUtils.createThemedIconWithBackground(
                    requireContext(),
                    R.drawable.ccmn_stop_vd
                )
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fm_csim_display, container, false)
        binding = CircuitScreenBinding.bind(view)
        // Holds back the enter transition until onViewCreated has wired the view and calls
        // startPostponedEnterTransition.
        postponeEnterTransition()
        return binding.root
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(true)
        // The Component colours are static, so this fragment sets them for all components, and
        // they must be set before the paints below, which copy them when built. colorWhite blends
        // white with the primary colour at 0.054, about 94.6% white and 5.4% primary.
        Component.colorWhite = ColorUtils.blendARGB(
            Color.WHITE,
            UiUtils.resolveThemeAttribute(requireContext(), R.attr.colorPrimary),
            .054f
        )
        Component.colorBlack = UiUtils.resolveThemeAttribute(requireContext(), R.attr.colorOnBackground)
        Component.colorNormal = UiUtils.resolveThemeAttribute(requireContext(), R.attr.colorOnPrimary)
        Component.colorGray = UiUtils.resolveThemeAttribute(requireContext(), R.attr.colorTertiary)
        // In a dark theme the on-background and tertiary colours trade places, so colorBlack takes
        // the tertiary colour and colorGray takes the on-background colour.
        if (UiUtils.isDarkTheme(requireContext())) {
            val copy = Component.colorBlack
            Component.colorBlack = Component.colorGray
            Component.colorGray = copy
        }
        // Callbacks and canvas start as null and the four component lists start empty; the real
        // callbacks are attached only after construction.
        val simulator = CircuitSimulator().apply {
            mode = 0
            gridEnabled = true
            onGateChanged = null
            onStatusChanged = null
            onInputChanged = null
            onOutputChanged = null
            onStateChanged = null
            onSelectionChanged = null
            canvas = null
            inputs = ArrayList()
            gates = ArrayList()
            outputs = ArrayList()
            labels = ArrayList()
            // The paints are shared statics on Component, so any component drawing with them picks
            // up these theme colours; they are rebuilt each time the view is created.
            Component.textPaint = Paint().apply {
                flags = Paint.ANTI_ALIAS_FLAG
                textAlign = Paint.Align.LEFT
                color = Component.colorBlack
            }
            Component.extraPaint = Paint().apply {
                flags = Paint.ANTI_ALIAS_FLAG
                style = Paint.Style.FILL
                color = Component.colorBlack
            }
            Component.strokePaint = Paint().apply {
                style = Paint.Style.STROKE
                flags = Paint.ANTI_ALIAS_FLAG
                color = Component.colorBlack
            }
            Component.fillPaint = Paint().apply {
                style = Paint.Style.FILL
                flags = Paint.ANTI_ALIAS_FLAG
                // Fill is colorNormal at alpha 180 of 255, roughly 70% opaque, while the active
                // fill below uses colorBlack at 220, roughly 86%.
                color = Color.argb(
                    180,
                    Color.red(Component.colorNormal),
                    Color.green(Component.colorNormal),
                    Color.blue(Component.colorNormal)
                )
            }
            Component.activeFillPaint = Paint().apply {
                style = Paint.Style.FILL
                flags = Paint.ANTI_ALIAS_FLAG
                color = Color.argb(
                    220,
                    Color.red(Component.colorBlack),
                    Color.green(Component.colorBlack),
                    Color.blue(Component.colorBlack)
                )
            }
            Component.linePaint = Paint().apply {
                style = Paint.Style.STROKE
                flags = Paint.ANTI_ALIAS_FLAG
                color = Component.colorBlack
            }
            Component.bodyPaint = Paint().apply {
                style = Paint.Style.FILL_AND_STROKE
                flags = Paint.ANTI_ALIAS_FLAG
                color = Component.colorWhite
            }
            Component.bubblePaint = Paint().apply {
                style = Paint.Style.FILL_AND_STROKE
                flags = Paint.ANTI_ALIAS_FLAG
                strokeWidth = 1f
                // Unlike the other paints, this colour is fixed and does not follow the theme.
                color = Color.rgb(255, 103, 0)
            }
            // The rules object gets a back-reference to this simulator before being installed, so
            // it can reach the simulator it is attached to.
            val circuitRules = CircuitRules()
            circuitRules.simulator = this
            rules = circuitRules
        }
        // The local val shadows the property of the same name, so it is copied into the field here
        // for the lifecycle and menu code.
        this.simulator = simulator

        // Each callback is a CircuitViewModel holding this fragment and a distinct number.
        // onSelectionChanged stays null; selection changes are reported through the canvas
        // listener set below instead.
        simulator.apply {
            onGateChanged = CircuitViewModel(this@CircuitSimFragment, 3)
            onStatusChanged = CircuitViewModel(this@CircuitSimFragment, 17)
            onInputChanged = CircuitViewModel(this@CircuitSimFragment, 0)
            onOutputChanged = CircuitViewModel(this@CircuitSimFragment, 1)
            onStateChanged = CircuitViewModel(this@CircuitSimFragment, 2)
        }

        // An OutOfMemoryError from attaching the simulator is reported in a dialog instead of
        // crashing the screen; setup then carries on, so the canvas is still linked below.
        try {
            binding.circuitCanvas.setSimulator(simulator)
        } catch (e: OutOfMemoryError) {
            val builder = MaterialDialog.Builder(requireContext())
            builder.title("Out of memory error")
            builder.content(
                """
    Simulator wants a bit more free memory (RAM). Close recent apps & retry.
    Error : ${e.getLocalizedMessage()}
    """.trimIndent())
            builder.positiveText("OK")
            builder.show()
        }
        val canvas = binding.circuitCanvas
        // The canvas and view model are handed to the simulator after construction;
        // onComponentPicked reads the canvas back from it to get the pan offsets.
        simulator.canvas = canvas
        simulator.viewModel = viewModel

        // ── Layout walk (view-tree wiring only) ───────────────────────────────
        // Make panel backgrounds semi-transparent
        binding.constraintOne.layoutTransition.enableTransitionType(LayoutTransition.CHANGING)
        // Walks the whole panel tree and lowers the alpha of each plain colour or card background
        // it finds.
        tintBackgrounds(binding.constraintTwo)

        // ── Click listeners ───────────────────────────────────────────────────
        binding.extendedFab.setOnClickListener(CircuitSimClickListener(this@CircuitSimFragment, 0))
        binding.fab.setOnClickListener(
            CircuitActionClickListener(
                this@CircuitSimFragment,
                binding
            )
        )
        // Canvas selection listener
        canvas.setOnSelectedItemChangeListener(CircuitViewModel(this@CircuitSimFragment, 4))

        // The same listener class serves the extended FAB and both arrow buttons; the trailing
        // number sets them apart.
        binding.leftImageButton.setOnClickListener(
            CircuitSimClickListener(
                this@CircuitSimFragment,
                1
            )
        )
        binding.rightImageButton.setOnClickListener(
            CircuitSimClickListener(
                this@CircuitSimFragment,
                2
            )
        )

        val contentHolder = binding.contentHolder
        val mode1Holder: MultiLayoutHolder = contentHolder

        // First panel layout
        val menu = mode1Holder.firstLayout
        menu.findViewById<Chip>(R.id.ham_csim_grid_chip)
            .setOnCheckedChangeListener(CheckedChangeListener(this@CircuitSimFragment, 0))
        val ledColors =
            LedComponent.ledColors
        // The loop reads ledColors[0] to ledColors[5], so that array must hold at least six
        // entries. Each swatch is 48dp square with an 8dp margin on every side, so it takes 64dp
        // along the row.
        val paletteLayout = mode1Holder.paletteLayout as LinearLayout
        // One swatch per LED colour
        for (i in 0 until 6) {
            val color = ledColors[i]
            val swatchView = ColorSwatchView(requireContext())
            swatchView.strokeColor = Color.RED
            swatchView.fillPaint = Paint()
            swatchView.borderPaint = Paint()
            swatchView.strokeColor = Color.RED
            // refresh runs after the paints are assigned and before setColor gives the swatch its
            // LED colour.
            swatchView.refresh()
            swatchView.setColor(color)
            val swatchParams =
                LinearLayout.LayoutParams(UiUtils.dpToPx(48), UiUtils.dpToPx(48))
            swatchParams.setMargins(
                UiUtils.dpToPx(8),
                UiUtils.dpToPx(8),
                UiUtils.dpToPx(8),
                UiUtils.dpToPx(8)
            )
            swatchView.layoutParams = swatchParams
            // Each swatch's click handler gets the binding and its own swatch view.
            swatchView.setOnClickListener(ClickHandler(3, binding, swatchView))
            paletteLayout.addView(swatchView)
        }
        // Asks for a redraw once all swatches have been added.
        paletteLayout.invalidate()

        // 20dp converted to pixels, handed to both slider listeners.
        val layoutHalfPx = UiUtils.dpToPx(20)
        // Second panel layout
        val menu2 = mode1Holder.secondLayout as LinearLayout
        // The two sliders share one listener class; index 0 goes with the x slider and 1 with the
        // y slider.
        menu2.findViewById<Slider>(R.id.ham_csim_sliderx).addOnChangeListener(
            SliderChangeListener(
                binding,
                layoutHalfPx,
                0
            )
        )
        menu2.findViewById<Slider>(R.id.ham_csim_slidery).addOnChangeListener(
            SliderChangeListener(
                binding,
                layoutHalfPx,
                1
            )
        )
        // The three check chips share one listener class and are told apart by indices 0 to 2.
        menu2.findViewById<Chip>(R.id.ham_csim_checkchip1)
            .setOnCheckedChangeListener(ToggleCheckedListener(0, binding, this@CircuitSimFragment))
        menu2.findViewById<Chip>(R.id.ham_csim_checkchip2)
            .setOnCheckedChangeListener(ToggleCheckedListener(1, binding, this@CircuitSimFragment))
        menu2.findViewById<Chip>(R.id.ham_csim_checkchip3)
            .setOnCheckedChangeListener(ToggleCheckedListener(2, binding, this@CircuitSimFragment))
        val button1 = mode1Holder.firstButton
        val button2 = mode1Holder.secondButton
        // These buttons use the constructor that takes the binding first plus an index, unlike the
        // two-argument form on the FAB above.
        button1.setOnClickListener(
            CircuitActionClickListener(
                binding,
                this@CircuitSimFragment,
                1
            )
        )
        button2.setOnClickListener(
            CircuitActionClickListener(
                binding,
                this@CircuitSimFragment,
                2
            )
        )
        // Third panel layout
        val menu3 = mode1Holder.thirdLayout
        // Each text change in the multiline field goes to ExpressionTextWatcher along with the
        // binding and this fragment.
        val exprView = menu3.findViewById<TextView>(R.id.ham_csim_multiline_tv)
        exprView.addTextChangedListener(
            ExpressionTextWatcher(
                0,
                binding,
                this@CircuitSimFragment
            )
        )
        // ── LiveData observations ─────────────────────────────────────────────
        val viewModel = viewModel
        // The base layout and the three panel layouts, in this order, are shared by both
        // CircuitSimUpdateAction observers.
        val layouts = listOf<View>(
            contentHolder.baseLayout,
            contentHolder.firstLayout,
            contentHolder.secondLayout,
            contentHolder.thirdLayout
        )
        // Every observer is tied to viewLifecycleOwner, so it stops receiving values when the view
        // is destroyed and is registered again with the next view. The start and stop menu items
        // write 1 and 0 to runState.
        viewModel.runState.observe(viewLifecycleOwner, LiveDataObserver(
            CircuitSimUpdateAction(
                this@CircuitSimFragment,
                layouts,
                0
            ), 2
        ))
        viewModel.toolState.observe(viewLifecycleOwner, LiveDataObserver(
            CircuitToolbarToggleAction(
                this@CircuitSimFragment,
                0
            ), 2
        ))
        viewModel.configState.observe(viewLifecycleOwner, LiveDataObserver(
            UiCallback(
                0,
                this@CircuitSimFragment,
                viewModel
            ), 2
        ))
        viewModel.panelState.observe(viewLifecycleOwner, LiveDataObserver(
            CircuitSimUpdateAction(
                this@CircuitSimFragment,
                layouts,
                1
            ), 2
        ))
        viewModel.messageState.observe(viewLifecycleOwner, LiveDataObserver(
            CircuitToolbarToggleAction(
                this@CircuitSimFragment,
                1
            ), 2
        ))
        // Releases the transition postponed in onCreateView, now that the view tree and observers
        // are in place.
        startPostponedEnterTransition()

        // ── Welcome dialog, shown once ────────────────────────────────────────
        if (!PrefsHelper.isFlagSet(requireActivity(), "CircuitSim-OPENED")
            && arguments?.getString("arg_deep_data") == null
        ) {
            // Runs only when the opened flag is unset and no arg_deep_data string was passed. The
            // flag is set right after, so a plain first visit shows the dialog once. A launch with
            // that argument leaves the flag unset, so the dialog still appears on the next plain
            // visit.
            showWelcomeDialog(true)
            PrefsHelper.setFlag(requireActivity(), "CircuitSim-OPENED")
        }
        AdManager.showBannerAd(
            requireActivity(),
            binding.frameContainer,
            "ca-app-pub-0000000000000000~0000000000"
        )
    }


    override fun onPause() {
        super.onPause()
        // Saves the current circuit to a fixed temporary file each time the fragment pauses;
        // onResume reads the same name back.
        val storePath = "tsave.cssavtmp"
        CircuitStorage(requireActivity()).save(storePath, simulator)
    }


    override fun onResume() {
        super.onResume()
        try {
            // If any of the four lists holds something, the in-memory circuit is kept and the
            // temporary save is not loaded over it. If the check throws, the exception is
            // swallowed and the restore runs.
            if (simulator.gates.isNotEmpty() || simulator.outputs.isNotEmpty() || simulator.inputs.isNotEmpty() || simulator.labels.isNotEmpty()) {
                return
            }
        } catch (ignored: Exception) {
        }
        val storePath = "tsave.cssavtmp"
        // Reached when the simulator is empty, as it is after onViewCreated builds a new one; the
        // file written by onPause is loaded into the existing simulator.
        CircuitStorage.restore(requireActivity(), storePath, simulator, true)
    }

    // ── onOptionsItemSelected  ───────────────────────────────────────────────────────────────

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_cfile_load -> {
                showLoadDialog()
                true
            }

            R.id.action_cstart -> {
                // Start and stop only write runState; the observers registered in onViewCreated
                // react to the new value.
                viewModel.runState.value = 1
                true
            }

            R.id.action_cstop -> {
                viewModel.runState.value = 0
                true
            }

            R.id.mnu_reset_circuit -> {
                val context: Context = requireContext()
                val builder = MaterialDialog.Builder(context)
                builder.title(R.string.circuit_reset_heading)
                builder.content(R.string.csim_msg_reset, false)
                builder.positiveText(context.getText(R.string.circuit_reset_action))
                builder.negativeText(context.getText(R.string.circuit_reset_keep))
                // The reset happens only on the positive button, through CircuitViewModel with
                // index 5; the negative button keeps the circuit.
                builder.onPositive(CircuitViewModel(this, 5))
                builder.show()
                true
            }

            R.id.action_cstate_clear -> {
                showClearDialog()
                true
            }

            R.id.action_cimg_share -> {
                val fm = childFragmentManager
                val chooserTitle = getString(R.string.circuit_share_toast)
                // The image is the circuit's bounds plus a 64dp margin in width and 48dp in
                // height. For bounds of 600 by 400, with dpToPx(64) = 128 and dpToPx(48) = 96, the
                // bitmap is 728 by 496 pixels.
                val bounds = simulator.bounds
                val w = bounds[0] + UiUtils.dpToPx(64)
                val h = bounds[1] + UiUtils.dpToPx(48)
                val bmp =
                    Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
                val c = Canvas(bmp)
                val p0 = Paint()
                p0.setAntiAlias(true)
                p0.isFilterBitmap = true
                // -1 as an ARGB int is opaque white, so the margins around the canvas bitmap,
                // drawn at the top-left, come out white.
                c.drawColor(-1)
                c.drawBitmap(binding.circuitCanvas.bitmap, 0f, 0f, p0)

                UiUtils.drawCopyrightText(this@CircuitSimFragment, c, UiUtils.dpToPx(32) + bounds[1])

                // The dialog gets a lambda rather than the bitmap itself, so the image is taken
                // from the supplier only when the lambda is invoked.
                val supplier = BitmapSupplier(bmp, 1)
                val context = requireContext()
                // The share sheet does the SAVE_SHARE premium check and opens only when it passes;
                // otherwise the upgrade screen is offered.
                CustomizableBSDialog.showSaveShareDialog(fm, chooserTitle, null, { supplier.invoke() as Bitmap }, context, findNavController())
                true
            }

            R.id.action_csim_info -> {
                showWelcomeDialog(false)
                true
            }

            R.id.action_cgrid_enable -> {
                // Checkable menu items do not flip themselves when tapped, so the state is toggled
                // here and then copied to the simulator.
                item.setChecked(!item.isChecked)
                simulator.gridEnabled = item.isChecked
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    // ── Dialogs ───────────────────────────────────────────────────────────

    fun showWelcomeDialog(first: Boolean) {
        // Used both on first open (first = true) and from the info menu item (false); only the
        // title differs, and the positive button hands off to CircuitViewModel with index 7.
        val context: Context = requireContext()
        val builder = MaterialDialog.Builder(context)
        builder.title(
            if (first) R.string.circuit_dialog_welcome_title else R.string.circuit_dialog_info
        )
        builder.content(R.string.circuit_cancel_title, true)
        builder.positiveText(context.getText(R.string.circuit_next_title))
        builder.negativeText(context.getText(R.string.circuit_no_title))
        builder.onPositive(CircuitViewModel(this, 7))
        builder.show()
    }

    fun showLoadDialog() {
        val savePaths: Map<String, String> = HashMap()
        val displayNames: Map<String, String> = HashMap()
        val fileNames: Map<String, String> = HashMap()
        val removeList = ArrayList<String>()
        val saveFolder = requireActivity().filesDir
        println("DATA DIR : " + saveFolder.absolutePath)
        // Files come from the app's private files directory, filtered by SavedFileFilter(0); a
        // null listing becomes an empty array, which gives an empty list in the dialog.
        val rawFiles = saveFolder.list(SavedFileFilter(0)) ?: arrayOf()
        // Strip the file extension
        for (i in rawFiles.indices) {
            val dot = rawFiles[i].lastIndexOf('.')
            rawFiles[i] = rawFiles[i].substring(0, dot)
        }
        val prodAdapter = ProductAdapter(rawFiles)
        // The dialog does not exist until show() returns, so the selection and delete closures
        // hold this ref and find the dialog in it once it is filled at the end of this method.
        val dialogRef = Ref.ObjectRef<MaterialDialog>()
        val onItemSelected = TaskClosure(this, rawFiles, dialogRef, 1)
        val onDeleteClick = ActionClosure(5, this, dialogRef)
        prodAdapter.listener = onItemSelected
        prodAdapter.provider = onDeleteClick
        val builder = MaterialDialog.Builder(requireContext())
        builder.title(R.string.circuit_dialog_load)
        builder.adapter(prodAdapter, null)
        dialogRef.element = builder.show()
    }


    fun showGatesDialog() {
        // Each tag carries the "ng" prefix that onComponentPicked uses to route gate picks; the
        // rest of the tag, such as "AND" or "XNOR", goes to LogicGate.parseGateType. Picks go to
        // CircuitViewModel with index 9.
        val adapter = MaterialSimpleListAdapter(CircuitViewModel(this, 9))
        val item1 = MaterialSimpleListItem.Builder(requireContext())
        item1.content(R.string.op_namd)
        item1.tag("ngAND")
        item1.icon(R.drawable.ccmn_checkbox_off_vd)
        item1.id(-1)
        adapter.add(item1.build())
        val item2 = MaterialSimpleListItem.Builder(requireContext())
        item2.content(R.string.op_nor)
        item2.tag("ngOR")
        item2.icon(R.drawable.ccmn_checkbox_off_vd)
        item2.id(-1)
        adapter.add(item2.build())
        val item3 = MaterialSimpleListItem.Builder(requireContext())
        item3.content(R.string.op_not)
        item3.tag("ngNOT")
        item3.id(-1)
        item3.icon(R.drawable.ccmn_checkbox_off_vd)
        adapter.add(item3.build())
        val item4 = MaterialSimpleListItem.Builder(requireContext())
        item4.content(R.string.op_nand)
        item4.tag("ngNAND")
        item4.id(-1)
        item4.icon(R.drawable.ccmn_control_vd)
        adapter.add(item4.build())
        val item5 = MaterialSimpleListItem.Builder(requireContext())
        item5.content(R.string.op_nnor)
        item5.tag("ngNOR")
        item5.icon(R.drawable.ccmn_control_vd)
        item5.id(-1)
        adapter.add(item5.build())
        val item6 = MaterialSimpleListItem.Builder(requireContext())
        item6.content(R.string.op_xor)
        item6.tag("ngXOR")
        item6.id(-1)
        item6.icon(R.drawable.ccmn_control_vd)
        adapter.add(item6.build())
        val item7 = MaterialSimpleListItem.Builder(requireContext())
        item7.content(R.string.op_xnor)
        item7.tag("ngXNOR")
        item7.id(-1)
        item7.icon(R.drawable.ccmn_control_vd)
        adapter.add(item7.build())
        val builder = MaterialDialog.Builder(requireContext())
        builder.title(R.string.circuit_dialog_pick_item)
        builder.adapter(adapter, null)
        builder.show()
    }

    fun showComponentsDialog() {
        // Tags here match the checks in onComponentPicked: "nStartJP" adds an input label,
        // "nSwitch" a switch, "nLED" an LED and "nJP" a junction. Picks go to CircuitViewModel
        // with index 11.
        val adapter = MaterialSimpleListAdapter(CircuitViewModel(this, 11))
        val item1 = MaterialSimpleListItem.Builder(requireContext())
        item1.content(R.string.op_io)
        item1.tag("nStartJP")
        item1.icon(R.drawable.ccmn_checkbox_off_vd)
        item1.id(-1)
        adapter.add(item1.build())
        val item2 = MaterialSimpleListItem.Builder(requireContext())
        item2.content(R.string.op_inputs)
        item2.icon(R.drawable.ccmn_control_vd)
        item2.tag("nSwitch")
        item2.id(-1)
        adapter.add(item2.build())
        val item3 = MaterialSimpleListItem.Builder(requireContext())
        item3.content(R.string.op_led)
        item3.tag("nLED")
        item3.icon(R.drawable.ccmn_control_vd)
        item3.id(-1)
        adapter.add(item3.build())
        val item4 = MaterialSimpleListItem.Builder(requireContext())
        item4.content(R.string.op_junction)
        item4.tag("nJP")
        item4.icon(R.drawable.ccmn_checkbox_off_vd)
        item4.id(-1)
        adapter.add(item4.build())
        val builder = MaterialDialog.Builder(requireContext())
        builder.title(R.string.circuit_dialog_pick_item)
        builder.adapter(adapter, null)
        builder.show()
    }

    fun showClearDialog() {
        val context: Context = requireContext()
        val builder = MaterialDialog.Builder(context)
        builder.title(R.string.circuit_clear_title)
        builder.content(R.string.circuit_ok_title, false)
        // The input field starts with the same string as its hint; the entered text is handed to
        // CircuitViewModel with index 6.
        builder.inputType(8289)
        builder.positiveText(context.getText(R.string.circuit_clear_title))
        val hint = getString(R.string.circuit_yes_title)
        val prefill = getString(R.string.circuit_yes_title)
        builder.input(hint, prefill, CircuitViewModel(this, 6))
        builder.show()
    }

    companion object {
        /**
         * Recurses depth-first through nested ViewGroups. Only a ColorDrawable background or a
         * MaterialCardView card colour is changed; other background types are left as they are.
         */
        @JvmStatic
        fun tintBackgrounds(group: ViewGroup) {
            // 180 of 255 is about 70% opacity, applied through UiUtils.withAlpha to each colour
            // found.
            val alpha = 180

            // Update the ViewGroup's own background
            if (group.background is ColorDrawable) {
                val color = (group.background as ColorDrawable).color
                group.setBackgroundColor(UiUtils.withAlpha(color, alpha))
            }

            if (group is MaterialCardView) {
                val cardColor =
                    (group as MaterialCardView).cardBackgroundColor.defaultColor
                group.setCardBackgroundColor(UiUtils.withAlpha(cardColor, alpha))
            }

            // Recursively update children
            for (i in 0 until group.childCount) {
                val child = group.getChildAt(i) ?: throw IndexOutOfBoundsException()
                // Children that are not ViewGroups are skipped, so only container backgrounds are
                // changed.
                if (child is ViewGroup) {
                    tintBackgrounds(child)
                }
            }
        }
    }

    fun onComponentPicked(
        type: String,
        dialog: MaterialDialog
    ) {
        // The picker is closed before the pick is handled, so it is gone even if the handling
        // below throws.
        dialog.dismiss()
        try {
            if (type.startsWith("ng")) {
                // Strips the two-letter "ng" prefix, so "ngXOR" gives "XOR".
                val gateType = LogicGate.parseGateType(type.substring(2))
                val canvas = simulator.canvas
                if (canvas != null) {
                    // Subtracting the canvas translation puts the gate at the default spawn point
                    // of the visible area: with xTranslation -300 and defaultSpawnX 100, x is 400.
                    // Without a canvas the raw spawn point is used.
                    simulator.addGate(
                        gateType,
                        -canvas.xTranslation + PositionedComponent.defaultSpawnX,
                        -canvas.yTranslation + PositionedComponent.defaultSpawnY
                    )
                } else {
                    simulator.addGate(
                        gateType,
                        PositionedComponent.defaultSpawnX,
                        PositionedComponent.defaultSpawnY
                    )
                }
            } else if (type == "nJP") {
                simulator.addJunction()
            } else if (type == "nStartJP") {
                // Next input label: advance one letter, wrapping from upper to lower case after 'Z'
                val current: Char? = viewModel.inputLabel.value
                // With no current label the code starts from 65, 'A', so the first new label is
                // 'B'. 'Y' gives 'Z', and 'Z' is uppercase with code + 1 past 'Z', so it wraps to
                // 'a'. Lowercase letters just advance by one.
                val code = current?.code ?: 65
                val newLetter: Char =
                    if (Character.isUpperCase(code.toChar()) && (code + 1).toChar() > 'Z') 'a'
                    else (code + 1).toChar()
                // The new letter is stored before the label is added, so the next pick advances
                // from it.
                viewModel.inputLabel.value = newLetter
                simulator.addInputLabel(newLetter.toString())
            } else if (type.startsWith("nSwitch")) {
                val canvas = simulator.canvas
                if (canvas != null) {
                    // Same placement rule as for gates: the switch lands at the spawn point offset
                    // by the current pan.
                    simulator.addSwitch(
                        -canvas.xTranslation + PositionedComponent.defaultSpawnX,
                        -canvas.yTranslation + PositionedComponent.defaultSpawnY
                    )
                } else {
                    simulator.addSwitch(
                        PositionedComponent.defaultSpawnX,
                        PositionedComponent.defaultSpawnY
                    )
                }
            } else if (type.startsWith("nLED")) {
                val canvas = simulator.canvas
                if (canvas != null) {
                    // LEDs use the same pan-adjusted spawn point as gates and switches.
                    simulator.addLed(
                        -canvas.xTranslation + PositionedComponent.defaultSpawnX,
                        -canvas.yTranslation + PositionedComponent.defaultSpawnY
                    )
                } else {
                    simulator.addLed(
                        PositionedComponent.defaultSpawnX,
                        PositionedComponent.defaultSpawnY
                    )
                }
            } else if (type.startsWith("nIOD")) {
                // These two tags open the component and gate submenus, whose own picks come back
                // through this method.
                showComponentsDialog()
            } else if (type.startsWith("nGATES")) {
                showGatesDialog()
            }
        } catch (e: Exception) {
            // Any exception from parsing or adding is printed and swallowed.
            e.printStackTrace()
        }
        // Redraws the canvas after every pick, including failed ones and submenu openings.
        binding.circuitCanvas.invalidate()
    }

}
