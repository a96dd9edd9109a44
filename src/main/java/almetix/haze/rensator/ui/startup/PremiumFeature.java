/*
 * Enum of premium features. Each constant reports its own constant name and a localized
 * description read from string resources through the Context the caller supplies. getEntries
 * returns an entry list that is built once, when the class initialises.
 */
package almetix.haze.rensator.ui.startup;

import almetix.haze.rensator.R;
import kotlin.enums.EnumEntries;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import androidx.annotation.Keep;

import kotlin.enums.EnumEntriesKt;

import premium.FeatureInfo;

@Keep
public enum PremiumFeature implements FeatureInfo {
    DEFAULT_PREMIUM,
    STEP_BY_STEP_SOLVING,
    EXTENDED_HOME,
    KMAP_VARIABLES,
    SAVE_SHARE,
    EXTENDED_CIRCUIT,
    NAND_NOR_CIRCUITS,
    COMPARE_TT,
    NO_ADS;

    /**
     * Built once from values() at class initialisation, so it holds the constants in declaration
     * order.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    @Override
    public String getName() {
        // Returns the enum constant name, so renaming a constant changes the value callers
        // receive; @Keep marks the type to be retained by code shrinking.
        return name();
    }

    @Override
    public String toDescription(Context context) {

        Intrinsics.checkNotNullParameter(context, "context");

        // Each listed constant maps to its own string. DEFAULT_PREMIUM and NO_ADS both reach
        // default and get the unlock-all text, as would any constant added later without its own
        // case.
        switch (this) {
            case STEP_BY_STEP_SOLVING:
                String string2 = context.getString(R.string.premium_feature_step_by_step);
                // The result of getString is checked as non-null, so a null here throws instead of
                // reaching the caller.
                Intrinsics.checkNotNullExpressionValue(string2, "getString(...)");
                return string2;
            case EXTENDED_HOME:
                String string3 = context.getString(R.string.premium_feature_dashboard);
                Intrinsics.checkNotNullExpressionValue(string3, "getString(...)");
                return string3;
            case KMAP_VARIABLES:
                String string4 = context.getString(R.string.premium_feature_kmap_variables);
                Intrinsics.checkNotNullExpressionValue(string4, "getString(...)");
                return string4;
            case SAVE_SHARE:
                String string5 = context.getString(R.string.premium_feature_save_share);
                Intrinsics.checkNotNullExpressionValue(string5, "getString(...)");
                return string5;
            case EXTENDED_CIRCUIT:
                String string6 = context.getString(R.string.premium_feature_extended_circuit);
                Intrinsics.checkNotNullExpressionValue(string6, "getString(...)");
                return string6;
            case NAND_NOR_CIRCUITS:
                String string7 = context.getString(R.string.premium_feature_nand_nor);
                Intrinsics.checkNotNullExpressionValue(string7, "getString(...)");
                return string7;
            case COMPARE_TT:
                String string8 = context.getString(R.string.premium_feature_compare_tt);
                Intrinsics.checkNotNullExpressionValue(string8, "getString(...)");
                return string8;
            default:
                String string = context.getString(R.string.premium_feature_unlock_all);
                Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                return string;
        }
    }
}
