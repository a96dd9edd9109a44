package app.ui.callbacks;

import android.view.View;

import androidx.lifecycle.D_2;
import androidx.lifecycle.E_2;

import chooser.ChooserItemWrapper;
import chooser.ItemChooserDialog;
import dialogs.DialogBuilder;
import almetix.haze.rensator.R;
import almetix.haze.rensator.ui.circuitsim.CircuitSimFragment;
import U6.Intrinsics;
import room.ChooserItemBuilder;

/**
 * kind 0 opens the add-node chooser, 1 toggles toolbar visibility, and any other kind toggles the
 * simulator's running state.
 */
public final class CircuitSimClickListener implements View.OnClickListener {

    public final int kind;
    public final CircuitSimFragment fragment;

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                CircuitSimFragment this$0 = this.fragment;

                ItemChooserDialog itemChooserDialog = new ItemChooserDialog(new CircuitViewModel(this$0, 8));

                ChooserItemBuilder chooserItemBuilder = new ChooserItemBuilder(this$0.requireContext());
                chooserItemBuilder.setTitle(R.string.text_node_input_output_devices);
                chooserItemBuilder.setIcon(R.drawable.ic_switch_color_on_teal);
                chooserItemBuilder.tag = "nIOD";
                // Both items share index -1, so only their tag strings tell the two choices apart.
                chooserItemBuilder.index = -1;
                itemChooserDialog.addItem(new ChooserItemWrapper(chooserItemBuilder));

                ChooserItemBuilder chooserItemBuilder2 = new ChooserItemBuilder(this$0.requireContext());
                chooserItemBuilder2.setTitle(R.string.text_node_logic_gates);
                chooserItemBuilder2.tag = "nGATES";
                chooserItemBuilder2.setIcon(R.drawable.ic_image_color_teal);
                chooserItemBuilder2.index = -1;
                itemChooserDialog.addItem(new ChooserItemWrapper(chooserItemBuilder2));

                DialogBuilder dialogBuilder = new DialogBuilder(this$0.requireContext());
                dialogBuilder.setTitle(R.string.dialog_title_csim_add_node);
                dialogBuilder.setChooser(itemChooserDialog);
                dialogBuilder.show();

                return;

            case 1:
                CircuitSimFragment this$02 = this.fragment;
                D_2 liveData = (E_2) this$02.getViewModel().toolbarVisible.getValue();

                Object obj = ((E_2) this$02.getViewModel().toolbarVisible.getValue()).d();
                Boolean isVisible = (Boolean) obj;
                // The toolbar flag must already hold a value; a null value makes checkNotNull
                // throw.
                Intrinsics.checkNotNull(isVisible);
                boolean isVisibleValue = isVisible.booleanValue();
                // The new value is the negation of the current one.
                boolean executedFlag = isVisibleValue ? false : true;
                liveData.k(executedFlag);
                return;

            default:

                CircuitSimFragment fragment = this.fragment;
                final D_2 liveData2 = (E_2) fragment.getViewModel().simulatorRunning.getValue();

                Object obj2 = ((E_2) fragment.getViewModel().simulatorRunning.getValue()).d();
                Boolean isRunning = (Boolean) obj2;
                // The running flag must already hold a value; null makes checkNotNull throw.
                Intrinsics.checkNotNull(isRunning);
                boolean isRunningValue = isRunning.booleanValue();
                // Flips the running state, so a stopped simulator starts and a running one stops.
                boolean runningFlag = isRunningValue ? false : true;
                liveData2.k(runningFlag);
                return;
        }
    }

    public CircuitSimClickListener(CircuitSimFragment circuitSimFragment, int i7) {
        this.kind = i7;
        this.fragment = circuitSimFragment;
    }
}
