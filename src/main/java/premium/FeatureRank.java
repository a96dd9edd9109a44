/*
 * Ranks a feature entry by an integer, pairing it with a BASIC entry whose description is the
 * reversed original.
 */
package premium;

import analytics.EventLogger;

import almetix.haze.rensator.ui.startup.PremiumFeature;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.Iterator;


public final class FeatureRank implements Comparable {
    public final FeatureEntry defaultFeature;
    public final FeatureEntry feature;
    public final int rank;
    public final int reverseRank;

    public FeatureRank(int i, PremiumFeature premiumFeature) {
        LearnBinding.getInstance().getClass();
        FeatureEntry featureEntry2 = null;
        try {
            search:
            for (PremiumTier premiumTier : LearnBinding.tiers) {
                Iterator it = premiumTier.features.iterator();
                while (it.hasNext()) {
                    FeatureEntry featureEntry = (FeatureEntry) it.next();
                    if (featureEntry.feature.toString().equals(premiumFeature.getName())) {
                        featureEntry2 = featureEntry;
                        break search;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            EventLogger.getInstance().getClass();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        this.feature = featureEntry2;
        this.defaultFeature = new FeatureEntry(FeatureEntry.FT.BASIC, this.feature.reverseDescription());
        this.rank = i;
        // reverseRank is computed as 21474836 minus the given value; for example i=6 gives
        // 21474830.
        this.reverseRank = 21474836 - i;
    }

    public final int compareFeatures(FeatureRank featureRank) {
        // Returns 0 only when both reverseRank and the feature's enum name match, and -1 in every
        // other case, never a positive value.
        return (this.reverseRank == featureRank.reverseRank && this.feature.feature.name().equals(featureRank.feature.feature.name())) ? 0 : -1;
    }

    @Override // java.lang.Comparable
    public final int compareTo(Object obj) {
        return compareFeatures((FeatureRank) obj);
    }

    public FeatureRank(int i, FeatureEntry featureEntry) {
        this.feature = featureEntry;
        this.defaultFeature = new FeatureEntry(FeatureEntry.FT.BASIC, featureEntry.reverseDescription());
        // This constructor assigns the two ranks the other way round from the one above: rank gets
        // the subtracted value and reverseRank keeps i.
        this.rank = 21474836 - i;
        this.reverseRank = i;
    }
}
