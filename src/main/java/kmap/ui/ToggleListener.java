/*
 * Turns button checks in the two toggle groups into K-map settings. Kind 0 sets the orientation
 * and any other kind sets the selection mode. After each change it refreshes the solution with
 * argument 3.
 */
package kmap.ui;

import com.google.android.material.button.MaterialButtonToggleGroup;

import app.ui.binding.KMapScreenBinding;

import almetix.haze.rensator.ui.kmap.KMapFragment;
import almetix.haze.rensator.ui.kmap.KMapView;

import com.google.android.material.button.MaterialButtonToggleGroup.OnButtonCheckedListener;

public final class ToggleListener implements OnButtonCheckedListener {
    public final KMapScreenBinding binding;
    public final KMapFragment fragment;
    public final int kind;

    public ToggleListener(KMapScreenBinding binding, KMapFragment fragment, int i) {
        this.kind = i;
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public final void onButtonChecked(MaterialButtonToggleGroup materialButtonToggleGroup, int i, boolean z) {
        switch (this.kind) {
            case 0:
                {
                    KMapScreenBinding binding = this.binding;
                    KMapFragment fragment = this.fragment;
                    // The listener also fires for the button that loses its check, and that call
                    // is skipped, so each switch is handled once.
                    if (z) {
                        // Only actionButton1 means HORIZONTAL; any other checked id gives
                        // VERTICAL.
                        KMapView.KMapOrientation orientation = i == binding.actionButton1.getId() ? KMapView.KMapOrientation.HORIZONTAL
                                : KMapView.KMapOrientation.VERTICAL;
                        binding.kMapView.setOrientation(orientation);
                        KMapFragment.refreshSolution(fragment, 3);
                    }
                    return;
                }
            default:
                {
                    KMapScreenBinding binding = this.binding;
                    KMapFragment fragment = this.fragment;
                    if (z) {
                        // Only actionButton4 means ONEs; any other checked id gives ZEROs.
                        KMapView.SelectionMode mode = i == binding.actionButton4.getId() ? KMapView.SelectionMode.ONEs
                                : KMapView.SelectionMode.ZEROs;
                        binding.kMapView.setSelectionMode(mode);
                        KMapFragment.refreshSolution(fragment, 3);
                    }
                    return;
                }
        }
    }
}
