/*
 * Returns a value on demand for the SoP/PoS screen, with kind choosing the job. Kind 0 builds a
 * share link from the current input count and the indices of the checked terms. Any other kind
 * puts 3 in the input field, clicks the extended FAB and returns Unit.
 */
package handlers;


import almetix.haze.rensator.ui.soppos.SoPPoSFragment;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class ShareLinkProvider implements Function0<Object> {
    public final int kind;
    public final SoPPoSFragment fragment;

    public ShareLinkProvider(SoPPoSFragment soPPoSFragment, int i) {
        this.kind = i;
        this.fragment = soPPoSFragment;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                SoPPoSFragment soPPoSFragment = this.fragment;
                ArrayList arrayList = new ArrayList();
                boolean[] zArr = soPPoSFragment.getViewModel().checkedTerms;
                // Throws if the view model has no checkedTerms array yet.
                Intrinsics.checkNotNull(zArr);
                int length = zArr.length;
                for (int i = 0; i < length; i++) {
                    if (zArr[i]) {
                        arrayList.add(Integer.valueOf(i));
                    }
                }
                // Joins the checked indices with plus signs and no length limit; for example,
                // checked terms 0, 2 and 5 give 0+2+5.
                String joined = CollectionsKt.joinToString(arrayList, "+", "", "", -1, "...", null);
                String str = "http://truthtable.example/app?tx=sp&inc=" + soPPoSFragment.getViewModel().getInputCount().getValue();
                // the checked terms are appended only when there are any
                return StringsKt.trim(joined).toString().length() > 0 ? str + "&ard=" + joined : str;
            default:
                SoPPoSFragment soPPoSFragment2 = this.fragment;
                soPPoSFragment2.getBinding().inputField.setText("3");
                // The click runs the extended FAB's listener after the input field already holds
                // the new value 3.
                soPPoSFragment2.getBinding().extendedFab.performClick();
                return Unit.INSTANCE;
        }
    }
}
