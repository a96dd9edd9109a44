package app.compat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.view.MenuItem;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.appcompat.widget.Toolbar;

import analytics.AnalyticsFilters;
import appcontext.ContextHolder;
import app.bundle.BundleRestoreListener;
import connector.EventConnector;
import connector.EventConnectorImpl;
import app.crashlytics.Crashlytics;
import delivery.TransportSourceImpl;
import diagnostics.ErrorLog;
import encoding.TextEncoding;
import factory.InstanceFactory;
import fragment.MenuForwarder;
import httpstream.HttpStream;
import httpstream.StreamState;
import inject.ValueSource;
import items.ItemFactory;
import menu.MenuCallback;
import menu.MenuModel;
import metadata.RequestHeaders;
import nav.NavActionWrapper;
import overlay.LearnBinding;
import result.ResultCallback;
import rpc.StreamCallbacks;
import sessions.SessionEvent;
import sheet.InsetsSheetCallback;
import sheet.SheetDialog;
import toolbar.ToolbarMenuCallback;
import tracing.TraceMarks;
import transport.PayloadEncoding;
import transport.TransportEvent;
import transport.TransportSource;
import viewcompat.InsetsListener;
import viewcompat.MenuItemProvider;
import viewcompat.WindowInsetsState;

import com.android.billingclient.api.ProxyBillingActivityV2;
import com.google.android.datatransport.Priority;
import com.google.android.gms.internal.ads.zzari;
import com.google.android.gms.internal.ads.zzarn;
import com.google.android.gms.internal.ads.zzccn;
import com.google.android.gms.internal.play_billing.zzb;
import com.google.common.collect.ImmutableList;

import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

import premium.ActionRunnable;
import premium.FeatureEntry;
import premium.FeatureRank;
import premium.PremiumTier;

/**
 * Holds one untyped value whose runtime type depends on which callback interface is in use; each
 * method casts it to the type it expects, so the wrong value throws ClassCastException.
 */
public final class CallbackAdapter implements MenuCallback, InstanceFactory, InsetsListener, BundleRestoreListener, StreamCallbacks, zzari, ResultCallback {

    public static CallbackAdapter address;
    public Object value;

    public CallbackAdapter(Object value) {
        this.value = value;
    }

    public CallbackAdapter() {
    }

    /**
     * Lazily creates the shared instance around an empty HashMap; the check is unsynchronized, so
     * concurrent first calls may create two instances.
     */
    public static CallbackAdapter getInstance() {
        if (address == null) {
            address = new CallbackAdapter(new HashMap());
        }
        return address;
    }

    /**
     * Runs the reverse-rank action, then returns early unless the binding is still active, a tier
     * is current and it contains the key's feature; after that it fires actions for each tier
     * entry matching the feature or the reverse description.
     */
    public final void dispatchUpdate(FeatureRank key) {
        LearnBinding binding = LearnBinding.getInstance();
        if (!binding.isActive()) return;

        int fallbackRank = key.reverseRank;
        FeatureEntry featureEntry = key.feature;
        FeatureEntry reverseEntry = key.defaultFeature;
        ActionRunnable runnable = findEntry(fallbackRank, reverseEntry);
        if (runnable != null) runnable.run();

        // The binding is read again because the first action may have changed its active state.
        LearnBinding binding2 = LearnBinding.getInstance();
        if (!binding2.isActive()) return;

        PremiumTier tier = (PremiumTier) binding2.current;

        if (tier == null) return;

        try {
            Iterator iterator = tier.features.iterator();
            do {
                if (!iterator.hasNext()) return;
                // Compares the entry's toString with the enum name, so the loop only matches when
                // the feature's toString returns its name.
                if (((FeatureEntry) iterator.next()).feature.toString().equals(featureEntry.feature.name())) {
                    break;
                }
            } while (true);
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLog.getInstance().getClass();
            Crashlytics.getInstance().recordException(e);
            return;
        }

        int fRReverseRank = key.reverseRank;
        ActionRunnable v = findEntry(fRReverseRank, reverseEntry);
        if (v != null) v.run();
        // Re-reads the current tier instead of reusing the checked one; a null tier here throws
        // NullPointerException, since this loop is outside the try.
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
        // Uses the reverse rank with the feature entry when a feature and description both
        // matched, or when exactly one of the two matched; when neither matched, it uses the key's
        // rank with the reverse entry.
        if (featureMatched && !noDescriptionMatch
                || !descriptionMatched && (!noDescriptionMatch ^ featureMatched)) {
            fRReverse = new FeatureRank(fRReverseRank, featureEntry);
        } else {
            int rank = key.rank;
            fRReverse = new FeatureRank(rank, reverseEntry);
        }
        // Exact map lookup, so it depends on FeatureRank equality and hashCode, unlike findEntry,
        // which matches by rank and feature name.
        ActionRunnable runnable3 = ((HashMap<FeatureRank, ActionRunnable>) this.value).get(fRReverse);
        if (runnable3 != null) {
            runnable3.run();
        }

    }

    @Override
    public void onActivityResult(Object object) {
        ActivityResult activityResult = (ActivityResult) object;
        ProxyBillingActivityV2 proxyBillingActivityV2 = (ProxyBillingActivityV2) this.value;
        proxyBillingActivityV2.getClass();
        Intent data = activityResult.b;
        // The billing response code is read from the returned intent; a null intent is still
        // passed through.
        int responseCode = zzb.zze(data, "ProxyBillingActivityV2").a;
        ResultReceiver resultReceiver = proxyBillingActivityV2.v;
        if (resultReceiver != null) {
            resultReceiver.send(responseCode, data == null ? null : data.getExtras());
        }
        // Logs any result other than RESULT_OK (-1) or a nonzero billing code; the activity
        // finishes in every case.
        if (activityResult.a != -1 || responseCode != 0) {
            zzb.zzk("ProxyBillingActivityV2", "External offer dialog finished with resultCode: " + activityResult.a + " and billing's responseCode: " + responseCode);
        }
        proxyBillingActivityV2.finish();
    }

    /**
     * Returns the first action whose rank matches and whose feature name matches the key;
     * iteration order is the HashMap's, so which duplicate wins is unspecified.
     */
    public final ActionRunnable findEntry(int fallbackRank, FeatureEntry key) {
        for (FeatureRank fRReverse : ((HashMap<FeatureRank, ActionRunnable>) this.value).keySet()) {
            key.reverseDescription();
            boolean f = fRReverse.rank == fallbackRank && fRReverse.feature.feature.name().equals(key.feature.name());
            if (!f) continue;
            return ((HashMap<FeatureRank, ActionRunnable>) this.value).get(fRReverse);
        }
        return null;
    }

    @Override
    public void restoreState(Bundle bundle) {
        EventConnectorImpl connector = (EventConnectorImpl) (EventConnector) this.value;
        connector.getClass();
        // Logs the "_ae" event under origin "clx" only when neither is excluded and the bundle has
        // none of the excluded parameter keys.
        if (!AnalyticsFilters.excludedOrigins.contains("clx")) {
            if (!AnalyticsFilters.excludedEvents.contains("_ae")) {
                boolean found = false;
                ImmutableList immutableList = AnalyticsFilters.excludedParams;
                int size = immutableList.size();
                int i = 0;
                while (true) {
                    if (i >= size) {
                        break;
                    }
                    if (!bundle.containsKey((String) immutableList.get(i))) {
                        i++;
                    } else {
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    // Sets "_r" to 1 on the caller's bundle before logging it, so the caller's
                    // bundle is changed too.
                    bundle.putLong("_r", 1L);
                    connector.sdk.a.zzb("clx", "_ae", bundle);
                }
            }
        }
    }


    @Override
    public WindowInsetsState onApplyWindowInsets(View view, WindowInsetsState insets) {
        SheetDialog dialog = (SheetDialog) this.value;
        InsetsSheetCallback callback = dialog.insetsCallback;
        // Removes the previous insets callback first, so repeated inset passes leave only one
        // callback registered on the behavior.
        if (callback != null) {
            dialog.behavior.removeBottomSheetCallback(callback);
        }
        dialog.insetsCallback = new InsetsSheetCallback(dialog.sheetView, insets);
        InsetsSheetCallback callback2 = dialog.insetsCallback;
        // Applies the new insets to the window immediately instead of waiting for the next sheet
        // state change.
        callback2.applyTo(dialog.getWindow());
        dialog.behavior.addBottomSheetCallback(callback2);
        return insets;
    }

    public void sendSessionEvent(SessionEvent sessionInterface) {
        TransportSource source = (TransportSource) ((ValueSource) this.value).get();
        PayloadEncoding jsonEncoding = new PayloadEncoding("json");
        NavActionWrapper action = new NavActionWrapper(this, 29);
        ((TransportSourceImpl) source).newTransport("FIREBASE_APPQUALITY_SESSION", jsonEncoding, action)
                .schedule(new TransportEvent(sessionInterface, Priority.DEFAULT), new ItemFactory(20));
    }

    @Override
    public Object get() {
        ContextHolder holder = (ContextHolder) this.value;
        Object next = ((Context) holder.context).getPackageName();
        if (next != null) {
            return next;
        }
        // Never returns null; a missing package name fails here rather than later in a consumer.
        throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Builds a new map without any key that compares equal to the given key, then adds the pair,
     * so at most one entry per key remains; the old map instance is left unchanged.
     */
    public final void replaceEntry(FeatureRank key, ActionRunnable runnable) {
        HashMap linkedHashMap = new HashMap();
        for (FeatureRank fRReverse : ((HashMap<FeatureRank, ActionRunnable>) this.value).keySet()) {
            boolean o = fRReverse.compareKey(key) != 0;
            if (!o) continue;
            linkedHashMap.put(fRReverse, ((HashMap<FeatureRank, ActionRunnable>) this.value).get(fRReverse));
        }
        value = linkedHashMap;
        linkedHashMap.put(key, runnable);
    }

    @Override
    public boolean onMenuItemSelected(MenuModel menu, MenuItem menuItem) {
        ToolbarMenuCallback callback;
        Toolbar toolbar = (Toolbar) this.value;
        callback = toolbar.f0;
        return false;
    }

    @Override
    public void onMenuUpdated(MenuModel menu) {
        androidx.appcompat.widget.b_2 presenter;
        Toolbar toolbar = (Toolbar) this.value;
        presenter = toolbar.a.H;
        // Providers only prepare the menu when no presenter exists or the presenter's f() returns
        // false.
        if (presenter == null || !presenter.f()) {
            for (MenuItemProvider provider : (CopyOnWriteArrayList<MenuItemProvider>) toolbar.U.providers) {
                ((MenuForwarder) provider).target.prepareMenu(menu);
            }
        }
        ToolbarMenuCallback callback = toolbar.f0;
        if (callback != null) {
            callback.onMenuUpdated(menu);
        }
    }

    public void onTransportReady(boolean z) {
        io.grpc.internal.g_2 stream = (io.grpc.internal.g_2) this.value;
        stream.b0.g(stream.G, z);
    }

    public void writeRequest(RequestHeaders headers, byte[] bArr) {
        TraceMarks.begin();
        try {
            HttpStream stream = (HttpStream) this.value;
            StringBuilder outline = new StringBuilder();
            outline.append("/");
            outline.append((String) stream.methodInfo.d);
            String buffer = outline.toString();

            if (bArr != null) {
                // When a payload is present, the request switches to GET and the encoded bytes go
                // into the query string, for example "/method?<encoded>".
                stream.useGet = true;
                StringBuilder sb = new StringBuilder();
                sb.append(buffer);
                sb.append("?");
                sb.append(TextEncoding.DEFAULT.encode(bArr));
                buffer = sb.toString();
            }
            // The request is started while holding the stream-state lock.
            synchronized (stream.state.lock) {
                StreamState.startRequest(stream.state, headers, buffer);
            }
        } catch (Throwable th) {
            // Closes the trace on failure as well, keeping the original throwable and attaching
            // any error from closing as suppressed.
            try {
                TraceMarks.tracer.getClass();
            } catch (Throwable suppressed) {
                th.addSuppressed(suppressed);
            }
            throw th;
        }
        TraceMarks.tracer.getClass();
    }

    @Override
    public void zza(zzarn zzarnVar) {
        ((zzccn) this.value).zzd(zzarnVar);
    }
}
