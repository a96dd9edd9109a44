/*
 * Handles clicks on three controls of the circuit simulator screen, with kind choosing the
 * behavior. Kind 0 opens a picker dialog for adding a node, and its choices go to a
 * CircuitViewModel. Kind 1 flips the toolbar-visibility flag in the fragment's view model. Any
 * other kind flips the simulator-running flag. Both toggles read the current Boolean and write
 * back its negation.
 */
package app.ui.callbacks;

import android.view.View;

import androidx.lifecycle.MutableLiveData;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.simplelist.MaterialSimpleListAdapter;
import com.afollestad.materialdialogs.simplelist.MaterialSimpleListItem;
import almetix.haze.rensator.R;
import almetix.haze.rensator.ui.circuitsim.CircuitSimFragment;
import kotlin.jvm.internal.Intrinsics;

public final class CircuitSimClickListener implements View.OnClickListener {

    /**
     * Selects the branch taken in onClick and is fixed at construction.
     */
    public final int kind;
    public final CircuitSimFragment fragment;

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                CircuitSimFragment this$0 = this.fragment;

                // A CircuitViewModel of kind 8 handles the pick and passes the chosen item's tag,
                // nIOD or nGATES, to the fragment's onComponentPicked.
                MaterialSimpleListAdapter itemChooserDialog = new MaterialSimpleListAdapter(new CircuitViewModel(this$0, 8));

                MaterialSimpleListItem.Builder chooserItemBuilder = new MaterialSimpleListItem.Builder(this$0.requireContext());
                chooserItemBuilder.content(R.string.text_node_input_output_devices);
                chooserItemBuilder.icon(R.drawable.ic_switch_color_on_teal);
                chooserItemBuilder.tag("nIOD");
                // Both items use id -1, so only the tag tells the choices apart.
                chooserItemBuilder.id(-1);
                itemChooserDialog.add(chooserItemBuilder.build());

                MaterialSimpleListItem.Builder chooserItemBuilder2 = new MaterialSimpleListItem.Builder(this$0.requireContext());
                chooserItemBuilder2.content(R.string.text_node_logic_gates);
                chooserItemBuilder2.tag("nGATES");
                chooserItemBuilder2.icon(R.drawable.ic_image_color_teal);
                chooserItemBuilder2.id(-1);
                itemChooserDialog.add(chooserItemBuilder2.build());

                MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(this$0.requireContext());
                dialogBuilder.title(R.string.dialog_title_csim_add_node);
                dialogBuilder.adapter(itemChooserDialog, null);
                dialogBuilder.show();

                return;

            case 1:
                CircuitSimFragment this$02 = this.fragment;
                MutableLiveData liveData = (MutableLiveData) this$02.getViewModel().toolbarVisible.getValue();

                Object obj = ((MutableLiveData) this$02.getViewModel().toolbarVisible.getValue()).getValue();
                Boolean isVisible = (Boolean) obj;
                // Throws if the flag holds no value yet, so the view model must set it before this
                // button is clicked.
                Intrinsics.checkNotNull(isVisible);
                boolean isVisibleValue = isVisible.booleanValue();
                boolean executedFlag = isVisibleValue ? false : true;
                // Writes the negation, so true becomes false and false becomes true.
                liveData.setValue(executedFlag);
                return;

            default:

                CircuitSimFragment fragment = this.fragment;
                final MutableLiveData liveData2 = (MutableLiveData) fragment.getViewModel().simulatorRunning.getValue();

                Object obj2 = ((MutableLiveData) fragment.getViewModel().simulatorRunning.getValue()).getValue();
                Boolean isRunning = (Boolean) obj2;
                // The same toggle for simulatorRunning, where a missing value also throws instead
                // of being treated as false.
                Intrinsics.checkNotNull(isRunning);
                boolean isRunningValue = isRunning.booleanValue();
                boolean runningFlag = isRunningValue ? false : true;
                liveData2.setValue(runningFlag);
                return;
        }
    }

    public CircuitSimClickListener(CircuitSimFragment circuitSimFragment, int i7) {
        this.kind = i7;
        this.fragment = circuitSimFragment;
    }
}
