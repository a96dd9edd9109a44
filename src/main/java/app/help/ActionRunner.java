/*
 * Packs three callbacks into one Function0, chosen by kind: kind 0 casts the target to
 * HelpFragment and posts a FragmentRunnable with code 16 to the UI thread, kind 1 reports the
 * Activity as fully drawn, and any other kind builds a query string from the KMapFragment's
 * current map data. The caller must pair kind with a target of the matching type, or the cast in
 * invoke throws ClassCastException. HelpFragment passes kind 0 through JsBridge, so a signal from
 * the help page's script ends up as UI-thread work on the fragment.
 */
package app.help;

import android.app.Activity;

import kotlin.collections.ArraysKt;


import kotlin.jvm.functions.Function0;

import almetix.haze.rensator.ui.kmap.KMapView.KMapData;
import almetix.haze.rensator.ui.kmap.KMapFragment;
import almetix.haze.rensator.ui.kmap.KMapView;
import almetix.haze.rensator.ui.kmap.TermValue;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

import tasks.FragmentRunnable;

import kotlin.Unit;

public final class ActionRunner implements Function0 {
    // Selects which action this instance runs.
    public final int kind;
    /**
     * The object the chosen action works on; its runtime type must match kind.
     */
    public final Object target;

    public ActionRunner(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                {
                    HelpFragment helpFragment = (HelpFragment) this.target;
                    // Calls through the WebView JavaScript bridge do not arrive on the UI thread,
                    // so the fragment work is posted with runOnUiThread.
                    helpFragment.requireActivity().runOnUiThread(new FragmentRunnable(helpFragment, 16));
                    // Kind 0 returns Unit and kind 1 returns null; JsBridge ignores the value
                    // either way.
                    return Unit.INSTANCE;
                }
            case 1:
                ((Activity) this.target).reportFullyDrawn();
                return null;
            default:
                {
                    // Builds the share link for the current K-map.
                    KMapData data = ((KMapFragment) this.target)
                            .getViewModel().getMapData().getValue();
                    // Stays empty when the map data is null, so with no map the action returns ""
                    // rather than a link.
                    String result = "";
                    if (data != null) {
                        ArrayList parts = new ArrayList<>();
                        Object terms = data.values;
                        // Each key is a cell index: a SELECTED cell becomes e.g. "5xm", a
                        // DONT_CARE cell "5xd", and any other value is skipped; entries follow the
                        // key set's iteration order.
                        for (Number number : (Set<Number>) ((Map) terms).keySet()) {
                            int intValue = number.intValue();
                            if (((Map) terms).get(intValue) == TermValue.SELECTED) {
                                parts.add(intValue + "xm");
                                continue;
                            }
                            if (((Map) terms).get(intValue) == TermValue.DONT_CARE) {
                                parts.add(intValue + "xd");
                            }
                        }
                        // Joins with "+" and no limit, so cells 1 SELECTED and 3 DONT_CARE give
                        // "1xm+3xd", and a map with neither value gives "".
                        String termList = kotlin.collections.CollectionsKt.joinToString(parts, "+", "", "", -1, "...", null);
                        String variableNames = ArraysKt.joinToString(data.variables, "", "", "", -1, "...", null);
                        // The default names "ABCD" are left out; any other set, such as "WXYZ",
                        // adds "&vars=WXYZ".
                        String varsParam = variableNames.equals("ABCD") ? "" : "&vars=".concat(variableNames);
                        KMapView.SelectionMode mode = KMapView.SelectionMode.ONEs;
                        // Only a non-ONEs mode is written, and it is always written as mode=0.
                        String modeParam = data.selectionMode == mode ? "" : "&mode=0";
                        KMapView.KMapOrientation orientation = KMapView.KMapOrientation.HORIZONTAL;
                        // result is reused here to hold the orientation part, which is then
                        // appended in the build below.
                        if (data.orientation != orientation) {
                            result = "&ori=V";
                        }
                        // Parameter order is fixed: ic (variable count), dt, then the optional
                        // vars, mode and ori parts; with all defaults and the cells above this
                        // ends in "ic=4&dt=1xm+3xd" for four variables.
                        result = new StringBuilder("http://tables.example/app?tx=kmap&ic=").append(data.varCount)
                                .append("&dt=").append(termList).append(varsParam).append(modeParam).append(result).toString();
                    }
                    return result;
                }
        }
    }
}
