package handlers;

import com.google.protobuf.V_2;

import almetix.haze.rensator.ui.soppos.SoPPoSFragment;

import java.util.ArrayList;

import T6.a_2;
import H6.e_2;
import U6.g_2;

/**
 * Kind 0 builds the share link. Any other kind resets the input to 3 variables and regenerates.
 */
public final class ShareLinkProvider implements a_2 {
    public final int kind;
    public final SoPPoSFragment fragment;

    public ShareLinkProvider(SoPPoSFragment soPPoSFragment, int i) {
        this.kind = i;
        this.fragment = soPPoSFragment;
    }

    @Override // T6.a_2
    public final Object b() {
        switch (this.kind) {
            case 0:
                SoPPoSFragment soPPoSFragment = this.fragment;
                ArrayList arrayList = new ArrayList();
                boolean[] zArr = soPPoSFragment.getViewModel().checkedTerms;
                // Checked terms must already exist when a link is built.
                g_2.c(zArr);
                int length = zArr.length;
                for (int i = 0; i < length; i++) {
                    if (zArr[i]) {
                        arrayList.add(Integer.valueOf(i));
                    }
                }
                // Checked indices are joined with "+", so terms 0, 2 and 5 give "0+2+5".
                String joined = kotlin.collections.b_2.S(arrayList, "+", null, null, null, 62);
                String str = "http://truthtable.example/app?tx=sp&inc=" + soPPoSFragment.getViewModel().getVariableCount().d();
                // the checked terms are appended only when there are any
                return kotlin.text.b_2.y(joined).toString().length() > 0 ? V_2.h(str, "&ard=", joined) : str;
            default:
                SoPPoSFragment soPPoSFragment2 = this.fragment;
                soPPoSFragment2.getBinding().variableCountInput.setText("3");
                // Clicking the generate button runs the same path as a user entering 3 and
                // pressing generate.
                soPPoSFragment2.getBinding().generateButton.performClick();
                return e_2.a;
        }
    }
}
