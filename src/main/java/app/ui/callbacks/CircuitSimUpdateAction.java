/*
 * Reacts to two values from the circuit simulator screen, with kind choosing which. Kind 0
 * receives the simulator mode and forwards it to the simulator. It then updates the status text
 * and the start and stop menu icons for editing (0) or running (1). The other kind receives the
 * selected Component, or null, and shows the one matching tools panel from toolsLayoutList. It
 * fills that panel's controls from the component, publishes whether tools are shown, and sets the
 * title text and floating button. Both branches throw if the fragment's binding or simulator is
 * not yet set.
 */
package app.ui.callbacks;

import android.content.Context;
import android.graphics.drawable.LayerDrawable;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.MutableLiveData;

import com.google.android.material.chip.Chip;
import com.google.android.material.slider.Slider;

import circuit.Component;
import circuit.LedComponent;
import circuit.LogicGate;
import circuit.Node;
import app.ui.binding.CircuitScreenBinding;
import kotlin.jvm.functions.Function1;
import almetix.haze.rensator.R;
import almetix.haze.rensator.ui.circuitsim.CircuitSimFragment;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import app.circuit.saved.CircuitSimulator;
import rensator.ui.util.UiUtils;

import java.util.Iterator;
import java.util.List;

public final class CircuitSimUpdateAction implements Function1 {

    /**
     * Selects the branch taken in invoke and is fixed at construction.
     */
    public final int kind;

    public final CircuitSimFragment fragment;

    /**
     * Tool panels of which at most one is made visible per call; Intrinsics.areEqual compares with
     * equals, which for views means the same object.
     */
    public final List toolsLayoutList;

    @Override
    public final Object invoke(Object o) {
        switch (this.kind) {
            case 0:
                Integer mode = (Integer) o;

                CircuitSimFragment this$0 = this.fragment;
                List toolsLayoutList = this.toolsLayoutList;

                Intrinsics.checkNotNullParameter(toolsLayoutList, "$toolsLayoutList");
                CircuitSimulator simulator = this$0.simulator;
                if (simulator == null) {
                    // Throws UninitializedPropertyAccessException when the simulator was never
                    // set; the throw null after it is never reached.
                    Intrinsics.throwUninitializedPropertyAccessException("simulator");
                    throw null;
                }
                // The mode is forwarded before any UI change, and values other than 0 or 1 change
                // only the simulator.
                simulator.setMode(mode);

                if (mode.intValue() == 0) {
                    CircuitScreenBinding circuitScreenBinding = this$0.binding;
                    if (circuitScreenBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    String string = this$0.getString(R.string.text_simulator_editing);
                    TextView textView = circuitScreenBinding.textTwo;
                    textView.setText(string);

                    // In editing mode the stop item gets the icon on a themed background and the
                    // start item gets the plain play icon. Running mode reverses which of the two
                    // gets the background.
                    MenuItem menuItem = this$0.stopMenuItem;
                    // Each menu item is null-checked, so a missing item is left unchanged.
                    if (menuItem != null) {
                        Context requireContext = this$0.requireContext();
                        Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext(...)");
                        LayerDrawable createDefaultLayerDrawable = UiUtils.createThemedIconWithBackground(requireContext, R.drawable.ic_close_enabled);
                        menuItem.setIcon(createDefaultLayerDrawable);
                    }

                    MenuItem menuItem2 = this$0.startMenuItem;
                    if (menuItem2 != null) {
                        menuItem2.setIcon(R.drawable.ic_play_enabled);
                    }

                } else if (mode.intValue() == 1) {

                    CircuitScreenBinding circuitScreenBinding2 = this$0.binding;
                    if (circuitScreenBinding2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    String string = this$0.getString(R.string.text_simulator_running);
                    TextView textView = circuitScreenBinding2.textTwo;
                    textView.setText(string);

                    // Only contentHolder.frameContainer stays visible; every other panel in the
                    // list is hidden.
                    Iterator it = toolsLayoutList.iterator();
                    while (it.hasNext()) {

                        ViewGroup toolsLayout = (ViewGroup) it.next();
                        CircuitScreenBinding binding2 = this$0.binding;
                        if (binding2 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        ConstraintLayout contentHolder = binding2.contentHolder.frameContainer;
                        toolsLayout.setVisibility(Intrinsics.areEqual(toolsLayout, contentHolder) ? View.VISIBLE : View.GONE);
                    }

                    Object value = this$0.getViewModel().toolsVisible.getValue();
                    MutableLiveData toolsVisible = (MutableLiveData) value;
                    // Running mode always reports tools as visible.
                    toolsVisible.setValue(Boolean.TRUE);

                    MenuItem menuItem3 = this$0.stopMenuItem;
                    if (menuItem3 != null) {
                        menuItem3.setIcon(R.drawable.ic_close_enabled);
                    }

                    MenuItem menuItem4 = this$0.startMenuItem;
                    if (menuItem4 != null) {
                        Context requireContext = this$0.requireContext();
                        Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext(...)");
                        LayerDrawable createDefaultLayerDrawable = UiUtils.createThemedIconWithBackground(requireContext, R.drawable.ic_play_enabled);
                        menuItem4.setIcon(createDefaultLayerDrawable);
                    }
                }
                return Unit.INSTANCE;

            default:
                Component simulatorItem = (Component) o;

                CircuitSimFragment this$02 = this.fragment;
                List toolsLayoutList2 = this.toolsLayoutList;

                Intrinsics.checkNotNullParameter(toolsLayoutList2, "$toolsLayoutList");
                // itemTool stays null and z2 false unless a branch below matches, and a null
                // itemTool hides every panel.
                ViewGroup itemTool = null;
                boolean z2 = false;

                if (simulatorItem instanceof LedComponent) {
                    CircuitScreenBinding binding = this$02.binding;
                    if (binding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    // An LED selection shows constraintOne and fills no control.
                    itemTool = binding.contentHolder.constraintOne;
                    z2 = true;
                } else if (simulatorItem instanceof LogicGate) {

                    CircuitScreenBinding binding2 = this$02.binding;
                    if (binding2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    itemTool = binding2.contentHolder.contentView;
                    View findViewById = itemTool.findViewById(R.id.ham_csim_sliderx);

                    Slider sliderOne = (Slider) findViewById;
                    LogicGate logicGate = (LogicGate) simulatorItem;
                    // Each slider gets a gate dimension minus dpToPx(20), clamped to
                    // 0..getValueTo(). If dpToPx(20) is 40, a height of 100 gives 60 and a height
                    // of 30 gives 0. This x slider is filled from height and the y slider below
                    // from width.
                    sliderOne.setValue(Math.min(sliderOne.getValueTo(), Math.max(0, logicGate.height - UiUtils.dpToPx(20))));

                    View findViewById2 = itemTool.findViewById(R.id.ham_csim_slidery);

                    Slider sliderTwo = (Slider) findViewById2;
                    sliderTwo.setValue(Math.min(sliderTwo.getValueTo(), Math.max(0, logicGate.width - UiUtils.dpToPx(20))));

                    View findViewById3 = itemTool.findViewById(R.id.ham_csim_checkchip1);

                    Chip chipOne = (Chip) findViewById3;
                    // The three chips mirror inputsEditable, outputEditable and flagUnused2, in
                    // that order.
                    chipOne.setChecked(logicGate.inputsEditable);

                    View findViewById4 = itemTool.findViewById(R.id.ham_csim_checkchip2);

                    Chip chipTwo = (Chip) findViewById4;
                    chipTwo.setChecked(logicGate.outputEditable);

                    View findViewById5 = itemTool.findViewById(R.id.ham_csim_checkchip3);

                    Chip chipThree = (Chip) findViewById5;
                    chipThree.setChecked(logicGate.flagUnused2);

                    z2 = true;

                } else if (simulatorItem instanceof Node) {

                    Node node = (Node) simulatorItem;
                    // The node panel is chosen only for a highlighted node with no sourceGate and
                    // no inputGate. Otherwise itemTool stays null and all panels hide, yet the
                    // EditText below is still filled and z2 is still set true.
                    if (node.highlighted && node.sourceGate == null && node.inputGate == null) {
                        CircuitScreenBinding binding3 = this$02.binding;
                        if (binding3 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        itemTool = binding3.contentHolder.constraintTwo;
                    }

                    CircuitScreenBinding binding4 = this$02.binding;
                    if (binding4 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    ConstraintLayout constraintTwo = binding4.contentHolder.constraintTwo;
                    View findViewById6 = constraintTwo.findViewById(R.id.ham_csim_multiline_tv);

                    EditText editValue = (EditText) findViewById6;

                    String nodeValue = node.value;
                    // A null node value is shown as empty text.
                    if (nodeValue == null) {
                        nodeValue = "";
                    }
                    editValue.setText(nodeValue);
                    z2 = true;
                }

                // Shows only the panel chosen above and hides the rest.
                Iterator it2 = toolsLayoutList2.iterator();
                while (it2.hasNext()) {
                    ViewGroup toolsLayout2 = (ViewGroup) it2.next();
                    toolsLayout2.setVisibility(Intrinsics.areEqual(toolsLayout2, itemTool) ? View.VISIBLE : View.GONE);
                }

                MutableLiveData toolsVisible2 = (MutableLiveData) this$02.getViewModel().toolsVisible.getValue();
                // True for any LED, gate or node selection, and false for null or any other
                // component type.
                toolsVisible2.setValue(z2);

                CircuitScreenBinding binding5 = this$02.binding;
                if (binding5 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // A null selection shows the generic info title; otherwise the component supplies
                // its own title, given the activity.
                String itemTitle = simulatorItem == null ? this$02.getString(R.string.text_simulator_info) : simulatorItem.getTitle(this$02.requireActivity());
                TextView textView2 = binding5.textOne;
                textView2.setText(itemTitle);

                // The floating button is shown for any selection, including types that have no
                // tools panel, and hidden for null.
                if (simulatorItem == null) {
                    CircuitScreenBinding b2 = this$02.binding;
                    if (b2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    b2.fab.hide();

                } else {
                    CircuitScreenBinding binding6 = this$02.binding;
                    if (binding6 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    binding6.fab.show();
                }

                return Unit.INSTANCE;
        }
    }

    public CircuitSimUpdateAction(CircuitSimFragment circuitSimFragment, List list, int i7) {
        this.kind = i7;
        this.fragment = circuitSimFragment;
        this.toolsLayoutList = list;
    }
}
