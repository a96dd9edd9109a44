/*
 * Groups feature entries under a tier name. The shared free tier has no features, while the
 * Context constructor builds a premium tier.
 */
package premium;

import android.content.Context;

import almetix.haze.rensator.ui.startup.PremiumFeature;

import java.util.ArrayList;

public final class PremiumTier {
    public static final PremiumTier free = new PremiumTier("free");
    public final String name;
    public final ArrayList features;

    public PremiumTier(Context context) {
        this("premium");
        Enum[] constants = (Enum[]) PremiumFeature.class.getEnumConstants();
        // getEnumConstants returns null for a non-enum class, so the null check leaves the list
        // empty in that case.
        if (constants != null) {
            for (Enum constant : constants) {
                // Only constants implementing FeatureInfo get an entry, described through their
                // Context-dependent text.
                if (constant instanceof FeatureInfo) {
                    this.features.add(new FeatureEntry(constant, ((FeatureInfo) constant).toDescription(context)));
                }
            }
        }
    }

    public PremiumTier(String str) {
        this.name = str;
        this.features = new ArrayList();
    }
}
