/*
 * Function callback that reacts to a result map. When the map is non-null, it navigates with the
 * map as arguments and then resets the matching view-model value to null; a null result does
 * nothing. actionId 0 targets the K-map destination and its values, and any other id targets the
 * SOP/POS destination and its values.
 */
package app.ui.listeners;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

import almetix.haze.rensator.R;
import almetix.haze.rensator.ui.home.HomeFragment;
import almetix.haze.rensator.ui.home.HomeViewModel;

import java.util.Map;

public final class HomeResultCallback implements Function1<Object, Object> {
    public final HomeFragment fragment;
    public final HomeViewModel viewModel;
    public final int actionId;

    public HomeResultCallback(HomeFragment fragment, HomeViewModel viewModel, int actionId) {
        this.fragment = fragment;
        this.viewModel = viewModel;
        this.actionId = actionId;
    }

    @Override
    public Object invoke(Object result) {
        switch (actionId) {
            case 0: {
                HomeFragment host = fragment;
                HomeViewModel model = viewModel;
                Map<String, String> resultMap = (Map<String, String>) result;
                if (resultMap != null) {
                    host.navigateWithArgs(R.id.kmapFragment, resultMap);
                    // The value is cleared only after navigation. A later call with the cleared
                    // null value takes no action here, so one result navigates once.
                    model.getKMapValues().setValue(null);
                }

                break;
            }
            default: {
                HomeFragment host = fragment;
                HomeViewModel model = viewModel;
                Map<String, String> map = (Map<String, String>) result;
                if (map != null) {
                    host.navigateWithArgs(R.id.soppoSopKmapFragment, map);
                    model.getSoPPoSValues().setValue(null);
                }
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
