/*
 * Keeps a shared map from FeatureRank keys to ActionRunnable actions, and runs those actions when
 * a feature rank is updated against the premium tier held by LearnBinding. getInstance lazily
 * creates one instance with an empty HashMap. replaceEntry swaps in a rebuilt map, and findEntry
 * scans the map by rank and feature name. dispatchUpdate uses findEntry plus one exact lookup to
 * decide what to run, and runs nothing while LearnBinding reports inactive.
 */
package app.compat;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import premium.LearnBinding;

import java.util.HashMap;
import java.util.Iterator;

import premium.ActionRunnable;
import premium.FeatureEntry;
import premium.FeatureRank;
import premium.PremiumTier;

public final class CallbackAdapter {

    public static CallbackAdapter address;
    /**
     * Holds a HashMap<FeatureRank, ActionRunnable>; each method casts it, and replaceEntry
     * replaces the whole map.
     */
    public Object value;

    public CallbackAdapter(Object value) {
        this.value = value;
    }

    public CallbackAdapter() {
    }

    public static CallbackAdapter getInstance() {
        if (address == null) {
            address = new CallbackAdapter(new HashMap());
        }
        return address;
    }

    public final void dispatchUpdate(FeatureRank key) {
        LearnBinding binding = LearnBinding.getInstance();
        if (!binding.isActive()) return;

        int fallbackRank = key.reverseRank;
        FeatureEntry featureEntry = key.feature;
        FeatureEntry reverseEntry = key.defaultFeature;
        // Runs the reverse-rank action for the default feature whenever the binding is active,
        // before the tier is checked.
        ActionRunnable runnable = findEntry(fallbackRank, reverseEntry);
        if (runnable != null) runnable.run();

        LearnBinding binding2 = LearnBinding.getInstance();
        if (!binding2.isActive()) return;

        PremiumTier tier = (PremiumTier) binding2.current;

        if (tier == null) return;

        // Returns early unless some tier entry's feature text equals the key feature's name; an
        // exception while scanning is printed and reported to Crashlytics, and it also ends the
        // dispatch.
        try {
            Iterator iterator = tier.features.iterator();
            do {
                if (!iterator.hasNext()) return;
                if (((FeatureEntry) iterator.next()).feature.toString().equals(featureEntry.feature.name())) {
                    break;
                }
            } while (true);
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            return;
        }

        int fRReverseRank = key.reverseRank;
        // This is the same rank and entry as the first lookup, so that action runs a second time
        // once the tier holds the feature.
        ActionRunnable v = findEntry(fRReverseRank, reverseEntry);
        if (v != null) v.run();
        Iterator entries = ((PremiumTier) LearnBinding.getInstance().current).features.iterator();
        boolean featureMatched = false;
        boolean descriptionMatched = false;
        boolean noDescriptionMatch = true;
        do {
            if (!entries.hasNext()) break;
            FeatureEntry entry = (FeatureEntry) entries.next();
            if (entry.feature.toString().equals(featureEntry.feature.toString())) {
                int key2 = key.rank;
                ActionRunnable fRRunnable2 = findEntry(key2, featureEntry);
                if (fRRunnable2 != null) fRRunnable2.run();
                featureMatched = true;
            } else if (entry.description.equals(reverseEntry.reverseDescription())) {
                ActionRunnable fRRunnable2 = findEntry(fRReverseRank, reverseEntry);
                if (fRRunnable2 != null) fRRunnable2.run();
                descriptionMatched = true;
                noDescriptionMatch = false;
            }
        } while (true);

        // Chooses which rank/entry pairing to fire, depending on what the tier contained
        FeatureRank fRReverse;
        // Since noDescriptionMatch is always the negation of descriptionMatched, this reduces to
        // featureMatched: if any tier entry matched the feature, the pair is (reverseRank,
        // feature), otherwise (rank, defaultFeature).
        if (featureMatched && !noDescriptionMatch
                || !descriptionMatched && (!noDescriptionMatch ^ featureMatched)) {
            fRReverse = new FeatureRank(fRReverseRank, featureEntry);
        } else {
            int rank = key.rank;
            fRReverse = new FeatureRank(rank, reverseEntry);
        }
        ActionRunnable runnable3 = ((HashMap<FeatureRank, ActionRunnable>) this.value).get(fRReverse);
        if (runnable3 != null) {
            runnable3.run();
        }

    }

    public final ActionRunnable findEntry(int fallbackRank, FeatureEntry key) {
        // Returns the action of the first key with an equal rank and feature name. HashMap order
        // is unspecified, so with several matching keys any of them may win, and null means none
        // matched.
        for (FeatureRank fRReverse : ((HashMap<FeatureRank, ActionRunnable>) this.value).keySet()) {
            key.reverseDescription();
            boolean f = fRReverse.rank == fallbackRank && fRReverse.feature.feature.name().equals(key.feature.name());
            if (!f) continue;
            return ((HashMap<FeatureRank, ActionRunnable>) this.value).get(fRReverse);
        }
        return null;
    }

    public final void replaceEntry(FeatureRank key, ActionRunnable runnable) {
        HashMap linkedHashMap = new HashMap();
        for (FeatureRank fRReverse : ((HashMap<FeatureRank, ActionRunnable>) this.value).keySet()) {
            // Keeps only keys whose compareFeatures against the new key is nonzero, so every key
            // comparing equal is dropped before the new key is added.
            boolean o = fRReverse.compareFeatures(key) != 0;
            if (!o) continue;
            linkedHashMap.put(fRReverse, ((HashMap<FeatureRank, ActionRunnable>) this.value).get(fRReverse));
        }
        value = linkedHashMap;
        linkedHashMap.put(key, runnable);
    }
}
