/*
 * Runs one of many small jobs, selected by the integer kind given at construction, with target and
 * payload as the two operands that the cases cast to the types they need. The largest job, kind
 * 17, builds the measurement context on its worker thread in a fixed order: config, identity,
 * local store and event manager, then utilities, preferences and identity details. It then logs
 * status, settles default and DMA consent, compares app IDs with the stored ones and schedules
 * uploads. Other kinds deliver HTTP results, route web-socket text to a database connection, fire
 * queued events, record trigger URIs, update consent or screen state and drain a coroutine task
 * queue in batches. Any throwable raised inside run() reaches the caller unchanged through
 * sneakyThrow, so checked exceptions escape without wrapping.
 */
package app.measurement.init;

import G7.HttpCall;
import G7.HttpCallback;
import G7.HttpResponse;

import J4.PathConstants;
import J4.QueryTask;
import J4.RequestContext;
import J4.ResultSink;

import M0.BracketResult;

import R4.NodeContext;

import A1.ReferrerHolder;
import A2.CallHolder;
import A4.RunnableTask;
import F0.ExprText;
import F6.FeatureFlags;
import H.AppBase;
import H.LifecycleCallbacks;
import H.Recreator;
import H1.NavigationHelper;
import I.ContextRegistry;
import I4.PendingRequest;
import I4.Session;
import J.TypefaceListener;
import L4.TaskRunner;
import N0.BuyFlowParams;
import O4.Entry;
import P.ValueSetter;
import S1.ActionReceiver;
import X2.ConnectivityHelper;
import X2.UiUtils;
import Z2.ParamsBuilder;
import app.ui.overlay.EventTree;
import c1.LogHelper;
import app.threading.PendingResult;
import d7.CoroutineLogger;
import e1.WorkerHolder;
import firestore.local.PrefWriter;
import i1.Task;
import coroutines.TaskQueue;
import j1.Source;
import firestore.util.WatchStream;
import k7.Dispatcher;
import l1.WorkSpec;
import app.web.shared.WrapperAdapter;

import h3.AppIdentity;
import h3.AppMeasurementContext;
import h3.BackendHolder;
import h3.ConfigManager;
import h3.ConsentSettings;
import h3.ConsentState;
import h3.ConsentTask;
import h3.DelayedWorker;
import h3.EventInterceptor;
import h3.EventManager;
import h3.EventsCoordinator;
import h3.FirstOpenStore;
import h3.InfoLogger;
import h3.InitParams;
import h3.JobScheduler;
import h3.LocalStore;
import h3.MeasurementConfig;
import h3.MeasurementConnection;
import h3.MeasurementFlags;
import h3.MeasurementLogger;
import h3.MeasurementUtils;
import h3.PackageUtils;
import h3.PeriodicTask;
import h3.PreferenceStore;
import h3.SafeAppId;
import h3.ScreenInfo;
import h3.ScreenService;
import h3.ServiceDelegate;
import h3.ServiceHolder;
import h3.TaskExecutor;
import h3.TcfListenerHolder;
import h3.TcfPrefChangeListener;

import com.google.android.gms.common.internal.z_2;
import com.google.android.gms.internal.measurement.zzbz;
import com.google.android.gms.internal.measurement.zzdg;
import com.google.android.gms.internal.measurement.zzdo;
import com.google.android.gms.internal.measurement.zzne;
import com.google.android.gms.internal.measurement.zzpg;
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;
import com.google.android.gms.measurement.internal.zzae;
import com.google.android.gms.measurement.internal.zzim;
import com.google.android.gms.measurement.internal.zzin$zza;
import com.google.android.gms.measurement.internal.zzmu;
import com.google.android.gms.measurement.internal.zzo;
import com.google.firebase.database.tubesock.WebSocketException;

import java.io.EOFException;
import java.io.IOException;
import java.lang.reflect.Method;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import kotlin.coroutines.EmptyCoroutineContext;

/** Runnable that performs one of several tasks, selected by {@link #kind}. */
public final class MeasurementInitTask implements Runnable {
    /**
     * Selects the branch that run() takes and never changes after construction. Values 0 through
     * 28 have their own cases; any other value falls to the default case, which pushes a source's
     * current value into a list of tasks.
     */
    public final int kind;
    /**
     * First operand of the chosen job. Its type depends on kind: for example the
     * AppMeasurementContext for kind 17, the TaskQueue for kind 28 and the Typeface for kind 11.
     */
    public Object target;
    /**
     * Second operand. For kind 28 it is overwritten with each next queued runnable while the loop
     * runs, so after run() it may no longer hold the value it was given at construction.
     */
    public Object payload;

    /**
     * Leaves target and payload null. The caller must assign the public fields before run(),
     * because every case reads at least one of them.
     */
    public MeasurementInitTask(int kind) {
        this.kind = kind;
    }

    /**
     * Stores the operands in the order target, then payload.
     */
    public MeasurementInitTask(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    /**
     * Takes the operands in the reverse order: payload first, then target. The boolean only
     * selects this overload and is not stored.
     */
    public MeasurementInitTask(int kind, Object payload, Object target, boolean payloadFirst) {
        this.kind = kind;
        this.payload = payload;
        this.target = target;
    }

    /**
     * Fixes kind to 16, the install-referrer query. The first holder becomes target and the
     * referrer service record becomes payload; the third argument is not stored.
     */
    public MeasurementInitTask(ReferrerHolder holder, zzbz targetRecord, ReferrerHolder referrerHolder) {
        this.kind = 16;
        this.payload = targetRecord;
        this.target = holder;
    }

    /**
     * Builds the measurement context on its worker thread. target must be the
     * AppMeasurementContext and payload its InitParams. The utilities, preference store and
     * identity steps each throw IllegalStateException when already initialized, so this may run at
     * most once per context.
     */
    private void runInitialization() {
        AppMeasurementContext app = (AppMeasurementContext) target;
        TaskExecutor scheduler = app.scheduler;
        AppMeasurementContext.ensureInitialized(scheduler);
        // The worker-thread check comes before any component is built, so every constructor and
        // initialize call below runs on that thread.
        scheduler.checkOnWorkerThread();
        ConfigManager configManager = new ConfigManager(app);
        configManager.start();
        app.configManager = configManager;
        InitParams params = (InitParams) payload;
        // The new identity starts with no instance ID and a zero instance ID time, and takes its
        // client version from the init parameters; its package details are filled in further down.
        long clientVersion = params.clientVersion;
        AppIdentity identity = new AppIdentity(app);
        identity.instanceIdTime = 0L;
        identity.instanceId = null;
        identity.clientVersion = clientVersion;
        identity.initialize();
        app.identity = identity;
        LocalStore localStore = new LocalStore(app);
        localStore.initialize();
        app.localStore = localStore;
        EventManager eventManager = new EventManager(app);
        eventManager.initialize();
        app.eventManager = eventManager;

        // Utilities step: draws a random ID, counts the component and marks it initialized. The
        // flag is tested first, so a second run stops here with an exception.
        MeasurementUtils utils = app.utils;
        if (utils.initialized) {
            throw new IllegalStateException("Can't initialize twice");
        }
        utils.checkOnWorkerThread();
        // SecureRandom is used for the random ID. A zero draw is taken once more; if the second
        // draw is also zero, only a warning is logged and the value is stored either way.
        Random random = new SecureRandom();
        long nextLong = random.nextLong();
        if (nextLong == 0L) {
            nextLong = random.nextLong();
            if (nextLong == 0L) {
                utils.zzj().warning.log("Utils falling back to Random for random id");
            }
        }
        utils.randomId.set(nextLong);
        ((AppMeasurementContext) utils.owner).initializedComponents.incrementAndGet();
        utils.initialized = true;

        // Preferences step: opens the measurement preferences file, records whether it had been
        // opened before and creates the PrefWriter.
        PreferenceStore prefs = app.prefs;
        if (prefs.initialized) {
            throw new IllegalStateException("Can't initialize twice");
        }
        // Mode 0 is Context.MODE_PRIVATE, so the file is visible only to this app.
        prefs.sharedPrefs = ((AppMeasurementContext) prefs.owner).context
                .getSharedPreferences("com.google.android.gms.measurement.prefs", 0);
        // has_been_opened reads false only on the very first run. It is then written true for
        // later runs, while this run keeps hasBeenOpened false in memory.
        prefs.hasBeenOpened = prefs.sharedPrefs.getBoolean("has_been_opened", false);
        if (!prefs.hasBeenOpened) {
            SharedPreferences.Editor editor = prefs.sharedPrefs.edit();
            editor.putBoolean("has_been_opened", true);
            editor.apply();
        }
        // A negative flag value is clamped to zero before it is passed to the PrefWriter, so the
        // interval is never negative.
        long max = Math.max(0L, ((Long) MeasurementFlags.PREF_MONITOR_INTERVAL.get(null)).longValue());
        prefs.prefWriter = new PrefWriter(prefs, max);
        ((AppMeasurementContext) prefs.owner).initializedComponents.incrementAndGet();
        prefs.initialized = true;

        // Identity step: resolves the installer, version, app IDs, safelisted events and
        // instant-app status, using the package manager and app resources.
        AppIdentity appIdentity = app.identity;
        if (appIdentity.initialized) {
            throw new IllegalStateException("Can't initialize twice");
        }
        AppMeasurementContext owner = (AppMeasurementContext) appIdentity.owner;
        Context context = owner.context;
        String resourcePackage = owner.resourcePackage;
        String packageName = context.getPackageName();
        Context appContext = owner.context;
        PackageManager packageManager = appContext.getPackageManager();
        // These defaults stay in place when the package manager is null or a lookup fails;
        // versionCode stays Integer.MIN_VALUE when it cannot be read.
        String installer = "unknown";
        String versionName = "Unknown";
        int versionCode = Integer.MIN_VALUE;
        if (packageManager == null) {
            MeasurementLogger logger = appIdentity.zzj();
            SafeAppId safeAppId = MeasurementLogger.wrapAppId(packageName);
            logger.error.logArg("PackageManager is null, app identity information might be inaccurate. appId", safeAppId);
        } else {
            try {
                // If this call throws, installer keeps the value unknown and skips the null and
                // name mapping below.
                installer = packageManager.getInstallerPackageName(packageName);
            } catch (IllegalArgumentException e) {
                MeasurementLogger logger = appIdentity.zzj();
                SafeAppId safeAppId = MeasurementLogger.wrapAppId(packageName);
                logger.error.logArg("Error retrieving app installer package name. appId", safeAppId);
            }
            // A null installer name becomes manual_install, and the name com.android.vending
            // becomes the empty string; any other name is kept exactly as returned.
            if (installer == null) {
                installer = "manual_install";
            } else if ("com.android.vending".equals(installer)) {
                installer = "";
            }
            String appName = "Unknown";
            try {
                PackageInfo packageInfo = packageManager.getPackageInfo(appContext.getPackageName(), 0);
                if (packageInfo != null) {
                    // An empty label falls back to Unknown. appName is only used in the error log
                    // below and is not stored on the identity.
                    CharSequence applicationLabel = packageManager.getApplicationLabel(packageInfo.applicationInfo);
                    appName = !TextUtils.isEmpty(applicationLabel) ? applicationLabel.toString() : "Unknown";
                    versionName = packageInfo.versionName;
                    versionCode = packageInfo.versionCode;
                }
            } catch (PackageManager.NameNotFoundException e) {
                MeasurementLogger logger = appIdentity.zzj();
                SafeAppId safeAppId = MeasurementLogger.wrapAppId(packageName);
                logger.error.logArgs(safeAppId, "Error retrieving package info. appId, appName", appName);
            }
        }
        appIdentity.packageName = packageName;
        appIdentity.installerPackage = installer;
        appIdentity.versionName = versionName;
        appIdentity.versionCode = versionCode;
        // installTime is always zero here.
        appIdentity.installTime = 0L;
        String customAppId = owner.customAppId;
        // A custom app ID is used only when the owner's origin is am. It seeds admobAppId before
        // the resource lookup, which replaces it whenever a google_app_id resource is found.
        boolean useCustomAppId = !TextUtils.isEmpty(customAppId) && "am".equals(owner.origin);
        // State 0 means collection is enabled. States 1 to 8 each log their own reason, and any
        // other value also logs an internal error; every non-zero state leaves collectionEnabled
        // false.
        int collectionState = owner.getCollectionState();
        switch (collectionState) {
            case 0:
                appIdentity.zzj().verbose.log("App measurement collection enabled");
                break;
            case 1:
                appIdentity.zzj().info.log("App measurement deactivated via the manifest");
                break;
            case 2:
                appIdentity.zzj().verbose.log("App measurement deactivated via the init parameters");
                break;
            case 3:
                appIdentity.zzj().info.log("App measurement disabled by setAnalyticsCollectionEnabled(false)");
                break;
            case 4:
                appIdentity.zzj().info.log("App measurement disabled via the manifest");
                break;
            case 5:
                appIdentity.zzj().verbose.log("App measurement disabled via the init parameters");
                break;
            case 6:
                appIdentity.zzj().notice.log("App measurement deactivated via resources. This method is being deprecated. Please refer to https://firebase.google.com/support/guides/disable-analytics");
                break;
            case 7:
                appIdentity.zzj().info.log("App measurement disabled via the global data collection setting");
                break;
            case 8:
                appIdentity.zzj().info.log("App measurement disabled due to denied storage consent");
                break;
            default:
                appIdentity.zzj().info.log("App measurement disabled");
                appIdentity.zzj().internalError.log("Invalid scion state in identity");
                break;
        }
        boolean collectionEnabled = collectionState == 0;
        // Both IDs start empty, so gmpAppId is never null even when the lookup below fails.
        appIdentity.gmpAppId = "";
        appIdentity.admobAppId = "";
        if (useCustomAppId) {
            appIdentity.admobAppId = customAppId;
        }
        try {
            Resources resources = appContext.getResources();
            // The lookup uses the configured resourcePackage, or the package that PackageUtils
            // resolves when that is empty. Identifier 0 means the resource does not exist.
            int identifier = resources.getIdentifier("google_app_id", "string",
                    !TextUtils.isEmpty(resourcePackage) ? resourcePackage : PackageUtils.resolvePackage(appContext));
            String googleAppId;
            if (identifier != 0) {
                try {
                    googleAppId = resources.getString(identifier);
                } catch (Resources.NotFoundException e) {
                    googleAppId = null;
                }
            } else {
                googleAppId = null;
            }
            // A missing or empty google_app_id leaves gmpAppId empty. The admob ID is read only
            // when a google app ID exists, and in that case it becomes null if the resource is
            // missing.
            appIdentity.gmpAppId = !TextUtils.isEmpty(googleAppId) ? googleAppId : "";
            if (!TextUtils.isEmpty(googleAppId)) {
                Resources admobResources = appContext.getResources();
                int admobIdentifier = admobResources.getIdentifier("admob_app_id", "string",
                        !TextUtils.isEmpty(resourcePackage) ? resourcePackage : PackageUtils.resolvePackage(appContext));
                String admobAppId;
                if (admobIdentifier != 0) {
                    try {
                        admobAppId = admobResources.getString(admobIdentifier);
                    } catch (Resources.NotFoundException e) {
                        admobAppId = null;
                    }
                } else {
                    admobAppId = null;
                }
                appIdentity.admobAppId = admobAppId;
            }
            // The enabled message shows the google app ID, or the admob ID when the google one is
            // empty.
            if (collectionEnabled) {
                appIdentity.zzj().verbose.logArgs(appIdentity.packageName,
                        "App measurement enabled for app package, google app id",
                        TextUtils.isEmpty(appIdentity.gmpAppId) ? appIdentity.admobAppId : appIdentity.gmpAppId);
            }
        } catch (IllegalStateException e) {
            MeasurementLogger logger = appIdentity.zzj();
            SafeAppId safeAppId = MeasurementLogger.wrapAppId(packageName);
            logger.error.logArgs(safeAppId, "Fetching Google App Id failed with exception. appId", e);
        }
        // The metadata value under analytics.safelisted_events is a resource ID of a string array
        // of event names.
        appIdentity.safelistedEvents = null;
        MeasurementConfig ownerConfig = owner.config;
        z_2.e("analytics.safelisted_events");
        BaseBundle metadata = ownerConfig.getMetadata();
        Integer resourceId;
        // A null metadata bundle and a missing key both leave resourceId null, so no safelist is
        // loaded.
        if (metadata == null) {
            ownerConfig.zzj().error.log("Failed to load metadata: Metadata bundle is null");
            resourceId = null;
        } else if (metadata.containsKey("analytics.safelisted_events")) {
            resourceId = metadata.getInt("analytics.safelisted_events");
        } else {
            resourceId = null;
        }
        // A missing string-array resource is logged and leaves safelist null, the same as having
        // no key.
        List<String> safelist = null;
        if (resourceId != null) {
            try {
                String[] stringArray = ((AppMeasurementContext) ownerConfig.owner).context.getResources()
                        .getStringArray(resourceId);
                if (stringArray != null) {
                    safelist = Arrays.asList(stringArray);
                }
            } catch (Resources.NotFoundException e) {
                ownerConfig.zzj().error.logArg("Failed to load string array from metadata: resource not found", e);
            }
        }
        // With a null list, safelistedEvents stays null. An empty list is ignored with a notice
        // and also leaves the field null.
        if (safelist == null) {
            appIdentity.safelistedEvents = safelist;
        } else if (safelist.isEmpty()) {
            appIdentity.zzj().notice.log("Safelisted event list is empty. Ignoring");
        } else {
            // The list is only applied when every entry is a valid event name.
            boolean allValid = true;
            // The loop stops at the first invalid name; isValidEventName is called with the label
            // safelisted event for its own reporting.
            for (String eventName : safelist) {
                if (!appIdentity.utils().isValidEventName("safelisted event", eventName)) {
                    allValid = false;
                    break;
                }
            }
            if (allValid) {
                appIdentity.safelistedEvents = safelist;
            }
        }
        // Instant-app status is stored as 1 or 0, and is 0 whenever the package manager is
        // missing.
        if (packageManager != null) {
            appIdentity.instantApp = UiUtils.isInstantApp(appContext) ? 1 : 0;
        } else {
            appIdentity.instantApp = 0;
        }
        // This increment counts the identity component, closing the third of the tracked
        // initialize steps in this method.
        owner.initializedComponents.incrementAndGet();
        appIdentity.initialized = true;

        // Status logging: ensureInitialized is repeated before each use of the logger, and every
        // message goes through the same logger.
        MeasurementLogger measurementLogger = app.logger;
        AppMeasurementContext.ensureInitialized(measurementLogger);
        Long version = 97001L;
        InfoLogger infoLogger = measurementLogger.info;
        infoLogger.logArg("App measurement initialized, version", version);
        AppMeasurementContext.ensureInitialized(measurementLogger);
        infoLogger.log("To enable debug logging run: adb shell setprop log.tag.FA VERBOSE");
        String appPackage = identity.getAppPackage();
        // The debug-mode hint appears only when no custom app ID is set. It says whether this
        // package is already the debug app and gives the matching adb command.
        boolean noCustomAppId = TextUtils.isEmpty(app.customAppId);
        MeasurementConfig config = app.config;
        if (noCustomAppId) {
            if (utils.isDebugApp(appPackage, config.debugPackage)) {
                AppMeasurementContext.ensureInitialized(measurementLogger);
                infoLogger.log("Faster debug mode event logging enabled. To disable, run:\n  adb shell setprop debug.firebase.analytics.app .none.");
            } else {
                AppMeasurementContext.ensureInitialized(measurementLogger);
                infoLogger.log("To enable faster debug mode event logging run:\n  adb shell setprop debug.firebase.analytics.app "
                        + appPackage);
            }
        }
        AppMeasurementContext.ensureInitialized(measurementLogger);
        measurementLogger.debug.log("Debug-level message logging enabled");
        // A mismatch between componentCount and initializedComponents is logged as an error but
        // does not stop the run; app.initialized is set true in either case.
        int componentCount = app.componentCount;
        AtomicInteger initializedComponents = app.initializedComponents;
        if (componentCount != initializedComponents.get()) {
            AppMeasurementContext.ensureInitialized(measurementLogger);
            Integer expected = app.componentCount;
            Integer actual = initializedComponents.get();
            measurementLogger.error.logArgs(expected, "Not all components initialized", actual);
        }
        app.initialized = true;
        // The dynamite parameters may be null. Every consent branch below that uses them checks
        // for null, together with their zzg bundle.
        zzdo dynamiteParams = params.dynamiteParams;
        TaskExecutor workerScheduler = app.scheduler;
        AppMeasurementContext.ensureInitialized(workerScheduler);
        workerScheduler.checkOnWorkerThread();
        // Trigger URI support: the broadcast receiver is registered only when zzpg.zza() passes,
        // TRIGGER_URIS is on and getTriggerSupport returns 1.
        if (zzpg.zza() && config.isFlagEnabled(null, MeasurementFlags.TRIGGER_URIS)) {
            AppMeasurementContext.ensureStarted(utils);
            utils.checkOnWorkerThread();
            if (utils.getTriggerSupport() == 1L) {
                utils.checkOnWorkerThread();
                IntentFilter filter = new IntentFilter();
                filter.addAction("com.google.android.gms.measurement.TRIGGERS_AVAILABLE");
                AppMeasurementContext receiverOwner = (AppMeasurementContext) utils.owner;
                ActionReceiver receiver = new ActionReceiver(receiverOwner);
                ContextRegistry.registerReceiver(receiverOwner.context, receiver, filter, 2);
                utils.zzj().debug.log("Registered app receiver");
            }
        }

        // Default storage consent is taken from the first source that applies: manifest defaults,
        // then a reset when a google app ID exists, then the init bundle. If none applies, the
        // stored consent is used unchanged.
        AppMeasurementContext.ensureStarted(prefs);
        ConsentState storedConsent = prefs.getConsentState();
        boolean manifestConsentSupported = zzne.zza();
        zzin$zza analyticsStorage = zzin$zza.ANALYTICS_STORAGE;
        zzim uninitialized = zzim.UNINITIALIZED;
        long startTime = app.startTime;
        EventsCoordinator coordinator = app.coordinator;
        int storedPriority = storedConsent.priority;
        ConsentState defaultConsent;
        // The two branches differ only in how manifest keys are read. With the manifest-consent
        // flag each key gives a three-state zzim setting; otherwise it gives a nullable Boolean.
        if (manifestConsentSupported && config.isFlagEnabled(null, MeasurementFlags.MANIFEST_CONSENT)) {
            zzim adStorageSetting = config.getConsentSetting("google_analytics_default_allow_ad_storage", false);
            zzim analyticsStorageSetting = config.getConsentSetting("google_analytics_default_allow_analytics_storage", false);
            // Manifest defaults are used only when at least one of the two keys is set and the
            // stored consent allows priority -10 to be set.
            if ((adStorageSetting != uninitialized || analyticsStorageSetting != uninitialized) && prefs.canSetConsent(-10)) {
                EnumMap<zzin$zza, zzim> map = new EnumMap<>(zzin$zza.class);
                map.put(zzin$zza.AD_STORAGE, adStorageSetting);
                map.put(analyticsStorage, analyticsStorageSetting);
                defaultConsent = new ConsentState(map, -10);
            } else if (!TextUtils.isEmpty(app.getIdentity().getGmpAppId())
                    && (storedPriority == 0 || storedPriority == 30 || storedPriority == 10 || storedPriority == 30
                            || storedPriority == 30 || storedPriority == 40)) {
                // With a google app ID and a stored priority of 0, 10, 30 or 40, consent is
                // applied at once at priority -10 with both values null. defaultConsent stays
                // null, so the stored consent becomes the default below.
                AppMeasurementContext.ensureActive(coordinator);
                coordinator.applyConsent(new ConsentState(null, null, -10), startTime, false);
                defaultConsent = null;
            } else if (TextUtils.isEmpty(app.getIdentity().getGmpAppId()) && dynamiteParams != null
                    && dynamiteParams.zzg != null && prefs.canSetConsent(30)) {
                // Used only without a google app ID. A bundle that yields no value at all is
                // dropped, so the stored consent is used instead.
                ConsentState fromParams = ConsentState.fromBundle(30, dynamiteParams.zzg);
                defaultConsent = fromParams.hasAnyValue() ? fromParams : null;
            } else {
                defaultConsent = null;
            }
        } else {
            Boolean adStorageDefault = config.getBoolean("google_analytics_default_allow_ad_storage");
            Boolean analyticsStorageDefault = config.getBoolean("google_analytics_default_allow_analytics_storage");
            if ((adStorageDefault != null || analyticsStorageDefault != null) && prefs.canSetConsent(-10)) {
                defaultConsent = new ConsentState(adStorageDefault, analyticsStorageDefault, -10);
            } else if (!TextUtils.isEmpty(app.getIdentity().getGmpAppId())
                    && (storedPriority == 0 || storedPriority == 30 || storedPriority == 10 || storedPriority == 30
                            || storedPriority == 30 || storedPriority == 40)) {
                // Same reset as in the manifest-flag branch: both values null at priority -10,
                // applied at startTime without a consent event.
                AppMeasurementContext.ensureActive(coordinator);
                coordinator.applyConsent(new ConsentState(null, null, -10), startTime, false);
                defaultConsent = null;
            } else if (TextUtils.isEmpty(app.getIdentity().getGmpAppId()) && dynamiteParams != null
                    && dynamiteParams.zzg != null && prefs.canSetConsent(30)) {
                ConsentState fromParams = ConsentState.fromBundle(30, dynamiteParams.zzg);
                defaultConsent = fromParams.hasAnyValue() ? fromParams : null;
            } else {
                defaultConsent = null;
            }
        }
        // Only a newly chosen default is applied with startTime. The consent event is requested
        // only when CONSENT_EVENT is on.
        if (defaultConsent != null) {
            AppMeasurementContext.ensureActive(coordinator);
            coordinator.applyConsent(defaultConsent, startTime, config.isFlagEnabled(null, MeasurementFlags.CONSENT_EVENT));
        } else {
            defaultConsent = storedConsent;
        }
        AppMeasurementContext.ensureActive(coordinator);
        // setConsent always receives a state here: the chosen default or the stored one.
        coordinator.setConsent(defaultConsent);
        prefs.checkOnWorkerThread();
        // Priority of the DMA settings stored under dma_consent_settings; it decides whether
        // priority -10 or 30 may override them.
        int dmaPriority = ConsentSettings.parse(prefs.getPrefs().getString("dma_consent_settings", null)).priority;
        boolean manifestDmaApplied = false;
        // DMA consent: the manifest ad_user_data default is tried first. The manifest
        // ad-personalization default is only logged here, not applied.
        if (zzne.zza() && config.isFlagEnabled(null, MeasurementFlags.MANIFEST_CONSENT)) {
            zzim personalizationSetting = config.getConsentSetting("google_analytics_default_allow_ad_personalization_signals", true);
            if (personalizationSetting != uninitialized) {
                AppMeasurementContext.ensureInitialized(measurementLogger);
                measurementLogger.verbose.logArg("Default ad personalization consent from Manifest", personalizationSetting);
            }
            zzim adUserDataSetting = config.getConsentSetting("google_analytics_default_allow_ad_user_data", true);
            // The manifest value applies only when it is set and priority -10 may override the
            // stored DMA priority; manifestDmaApplied then skips the fallbacks.
            if (adUserDataSetting != uninitialized && ConsentState.canOverride(-10, dmaPriority)) {
                AppMeasurementContext.ensureActive(coordinator);
                EnumMap<zzin$zza, zzim> map = new EnumMap<>(zzin$zza.class);
                map.put(zzin$zza.AD_USER_DATA, adUserDataSetting);
                coordinator.applyDmaConsent(new ConsentSettings(map, -10, null, null),
                        config.isFlagEnabled(null, MeasurementFlags.CONSENT_EVENT));
                manifestDmaApplied = true;
            }
        } else {
            Boolean adUserDataDefault = config.getBoolean("google_analytics_default_allow_ad_user_data");
            if (adUserDataDefault != null && ConsentState.canOverride(-10, dmaPriority)) {
                AppMeasurementContext.ensureActive(coordinator);
                coordinator.applyDmaConsent(new ConsentSettings(-10, null, adUserDataDefault, null),
                        config.isFlagEnabled(null, MeasurementFlags.CONSENT_EVENT));
                manifestDmaApplied = true;
            }
        }
        // Without a manifest DMA default, a google app ID with stored DMA priority 0 or 30 resets
        // DMA consent at priority -10. Without a google app ID, the init bundle supplies DMA
        // consent and the allow_personalized_ads user property instead.
        if (!manifestDmaApplied) {
            if (!TextUtils.isEmpty(app.getIdentity().getGmpAppId()) && (dmaPriority == 0 || dmaPriority == 30)) {
                AppMeasurementContext.ensureActive(coordinator);
                coordinator.applyDmaConsent(new ConsentSettings(-10, null, null, null),
                        config.isFlagEnabled(null, MeasurementFlags.CONSENT_EVENT));
            } else {
                if (TextUtils.isEmpty(app.getIdentity().getGmpAppId()) && dynamiteParams != null
                        && dynamiteParams.zzg != null && ConsentState.canOverride(30, dmaPriority)) {
                    ConsentSettings fromParams = ConsentSettings.fromBundle(30, dynamiteParams.zzg);
                    boolean hasValue = false;
                    // The bundle's DMA consent is applied only when at least one of its states is
                    // not UNINITIALIZED.
                    for (Object state : fromParams.states.values()) {
                        if ((zzim) state != uninitialized) {
                            hasValue = true;
                            break;
                        }
                    }
                    if (hasValue) {
                        AppMeasurementContext.ensureActive(coordinator);
                        coordinator.applyDmaConsent(fromParams, config.isFlagEnabled(null, MeasurementFlags.CONSENT_EVENT));
                    }
                }
                // The allow_personalized_ads property is set only while npaPref holds no value, so
                // an existing choice is not replaced.
                if (TextUtils.isEmpty(app.getIdentity().getGmpAppId()) && dynamiteParams != null
                        && dynamiteParams.zzg != null && prefs.npaPref.get() == null) {
                    Boolean personalizedAds = ConsentSettings.adPersonalization(dynamiteParams.zzg);
                    if (personalizedAds != null) {
                        AppMeasurementContext.ensureActive(coordinator);
                        coordinator.setUserProperty(dynamiteParams.zze, "allow_personalized_ads", personalizedAds.toString(), false);
                    }
                }
            }
        }
        // TCF handling is on unless google_analytics_tcf_data_enabled is explicitly false; a
        // missing key counts as enabled.
        Boolean tcfEnabled = config.getBoolean("google_analytics_tcf_data_enabled");
        if (tcfEnabled == null ? true : tcfEnabled.booleanValue()) {
            AppMeasurementContext.ensureInitialized(measurementLogger);
            measurementLogger.debug.log("TCF client enabled.");
            AppMeasurementContext.ensureActive(coordinator);
            coordinator.checkOnWorkerThread();
            coordinator.zzj().debug.log("Register tcfPrefChangeListener.");
            // The change task and listener holder are built only once per coordinator, so later
            // registrations pass the same listener object.
            if (coordinator.tcfListener == null) {
                AppMeasurementContext coordinatorOwner = (AppMeasurementContext) coordinator.owner;
                coordinator.tcfChangeTask = new TcfPrefChangeListener(coordinator, coordinatorOwner, 1);
                TcfListenerHolder tcfListenerHolder = new TcfListenerHolder();
                tcfListenerHolder.coordinator = coordinator;
                coordinator.tcfListener = tcfListenerHolder;
            }
            // The listener is registered on the default preferences. The refresh that follows
            // reads the TCF data already stored there.
            coordinator.prefs().getDefaultPrefs().registerOnSharedPreferenceChangeListener(coordinator.tcfListener);
            AppMeasurementContext.ensureActive(coordinator);
            coordinator.refreshTcfData();
        }
        // A stored value of zero means no first open was recorded, so startTime is written once;
        // later runs keep the first value.
        FirstOpenStore firstOpen = prefs.firstOpen;
        if (firstOpen.get() == 0L) {
            AppMeasurementContext.ensureInitialized(measurementLogger);
            Long firstOpenTime = startTime;
            measurementLogger.verbose.logArg("Persisting first open", firstOpenTime);
            firstOpen.set(startTime);
        }
        AppMeasurementContext.ensureActive(coordinator);
        ServiceHolder serviceHolder = coordinator.serviceHolder;
        // The consent diagnostics preference is cleared only when the service holder reports both
        // ready and pending.
        if (serviceHolder.isReady() && serviceHolder.isPending()) {
            PreferenceStore holderPrefs = serviceHolder.app.prefs;
            AppMeasurementContext.ensureStarted(holderPrefs);
            holderPrefs.consentDiagnosticsPref.set(null);
        }
        // When upload is not possible, nothing is scheduled; the missing-permission and
        // registration diagnostics are logged only if measurement is enabled.
        if (!app.isUploadPossible()) {
            if (app.isMeasurementEnabled()) {
                AppMeasurementContext.ensureStarted(utils);
                if (!utils.hasPermission("android.permission.INTERNET")) {
                    AppMeasurementContext.ensureInitialized(measurementLogger);
                    measurementLogger.error.log("App is missing INTERNET permission");
                }
                if (!utils.hasPermission("android.permission.ACCESS_NETWORK_STATE")) {
                    AppMeasurementContext.ensureInitialized(measurementLogger);
                    measurementLogger.error.log("App is missing ACCESS_NETWORK_STATE permission");
                }
                Context measurementContext = app.context;
                // Receiver and service registration are checked only when connectivity is not
                // restricted and the config is not sandboxed.
                if (!ConnectivityHelper.of(measurementContext).isRestricted() && !config.isSandboxed()) {
                    if (!MeasurementUtils.isReceiverEnabled(measurementContext)) {
                        AppMeasurementContext.ensureInitialized(measurementLogger);
                        measurementLogger.error.log("AppMeasurementReceiver not registered/enabled");
                    }
                    if (!MeasurementUtils.isServiceEnabled(measurementContext)) {
                        AppMeasurementContext.ensureInitialized(measurementLogger);
                        measurementLogger.error.log("AppMeasurementService not registered/enabled");
                    }
                }
                AppMeasurementContext.ensureInitialized(measurementLogger);
                // Logged whenever measurement is enabled, even when none of the checks above
                // failed.
                measurementLogger.error.log("Uploading is not possible. App measurement disabled");
            }
        } else {
            // Upload path: app IDs are compared with the stored ones, then measurement starts only
            // if at least one app ID exists.
            boolean noGmpAppId = TextUtils.isEmpty(app.getIdentity().getGmpAppId());
            BuyFlowParams appInstanceIdPref = prefs.appInstanceIdPref;
            // hasAppId is false only when both the google and the admob app IDs are empty.
            boolean hasAppId = true;
            if (noGmpAppId) {
                AppIdentity currentIdentity = app.getIdentity();
                currentIdentity.checkInitialized();
                if (TextUtils.isEmpty(currentIdentity.admobAppId)) {
                    hasAppId = false;
                }
            }
            if (hasAppId) {
                app.checkReady();
                String gmpAppId = app.getIdentity().getGmpAppId();
                prefs.checkOnWorkerThread();
                String storedGmpAppId = prefs.getPrefs().getString("gmp_app_id", null);
                AppIdentity currentIdentity = app.getIdentity();
                currentIdentity.checkInitialized();
                String admobAppId = currentIdentity.admobAppId;
                prefs.checkOnWorkerThread();
                // If either ID differs from the stored pair, every measurement preference is
                // cleared except measurement_enabled. Local data, the service connection, the
                // first open time and the app instance ID are then reset as well.
                if (MeasurementUtils.appIdChanged(gmpAppId, storedGmpAppId, admobAppId,
                        prefs.getPrefs().getString("admob_app_id", null))) {
                    AppMeasurementContext.ensureInitialized(measurementLogger);
                    measurementLogger.info.log("Rechecking which service to use due to a GMP App Id change");
                    prefs.checkOnWorkerThread();
                    prefs.checkOnWorkerThread();
                    Boolean measurementEnabled;
                    // measurement_enabled is read before the clear and written back afterwards
                    // only if it was present, so an absent key stays absent.
                    if (prefs.getPrefs().contains("measurement_enabled")) {
                        measurementEnabled = prefs.getPrefs().getBoolean("measurement_enabled", true);
                    } else {
                        measurementEnabled = null;
                    }
                    SharedPreferences.Editor clearEditor = prefs.getPrefs().edit();
                    clearEditor.clear();
                    clearEditor.apply();
                    if (measurementEnabled != null) {
                        prefs.checkOnWorkerThread();
                        SharedPreferences.Editor enabledEditor = prefs.getPrefs().edit();
                        enabledEditor.putBoolean("measurement_enabled", measurementEnabled);
                        enabledEditor.apply();
                    }
                    app.getLocalStore().resetData();
                    app.eventManager.disconnect();
                    app.eventManager.connectIfNeeded();
                    // After the reset, the app counts as first opened at this run's startTime.
                    firstOpen.set(startTime);
                    appInstanceIdPref.set(null);
                }
                // The current IDs are written every time, so the next start compares against this
                // run's values.
                String currentGmpAppId = app.getIdentity().getGmpAppId();
                prefs.checkOnWorkerThread();
                SharedPreferences.Editor gmpEditor = prefs.getPrefs().edit();
                gmpEditor.putString("gmp_app_id", currentGmpAppId);
                gmpEditor.apply();
                AppIdentity latestIdentity = app.getIdentity();
                latestIdentity.checkInitialized();
                String currentAdmobAppId = latestIdentity.admobAppId;
                prefs.checkOnWorkerThread();
                SharedPreferences.Editor admobEditor = prefs.getPrefs().edit();
                admobEditor.putString("admob_app_id", currentAdmobAppId);
                admobEditor.apply();
            }
            // Without analytics storage consent the stored app instance ID is cleared before it is
            // handed to the coordinator, which then receives null.
            if (!prefs.getConsentState().isGranted(analyticsStorage)) {
                appInstanceIdPref.set(null);
            }
            AppMeasurementContext.ensureActive(coordinator);
            coordinator.setAppInstanceId(appInstanceIdPref.get());
            AppMeasurementContext.ensureStarted(utils);
            boolean hasRemoteConfig = false;
            // Remote config is detected by trying to load its class; the class is not used
            // further.
            try {
                ((AppMeasurementContext) utils.owner).context.getClassLoader()
                        .loadClass("com.google.firebase.remoteconfig.FirebaseRemoteConfig");
                hasRemoteConfig = true;
            } catch (ClassNotFoundException e) {
                // Remote config is not bundled with the app.
            }
            // Without remote config, any stored feature rollouts are cleared and a warning is
            // logged.
            if (!hasRemoteConfig) {
                BuyFlowParams rolloutsPref = prefs.rolloutsPref;
                if (!TextUtils.isEmpty(rolloutsPref.get())) {
                    AppMeasurementContext.ensureInitialized(measurementLogger);
                    measurementLogger.warning.log("Remote config removed with active feature rollouts");
                    rolloutsPref.set(null);
                }
            }
            // Same test as hasAppId above, repeated after the preference reset. missingAppIds is
            // true only when both IDs are empty.
            boolean missingAppIds = false;
            if (TextUtils.isEmpty(app.getIdentity().getGmpAppId())) {
                AppIdentity currentIdentity = app.getIdentity();
                currentIdentity.checkInitialized();
                if (TextUtils.isEmpty(currentIdentity.admobAppId)) {
                    missingAppIds = true;
                }
            }
            if (!missingAppIds) {
                boolean measurementEnabled = app.isMeasurementEnabled();
                SharedPreferences sharedPrefs = prefs.sharedPrefs;
                // deferred_analytics_collection is written only when it is not yet stored and the
                // manifest does not deactivate collection; it stores the opposite of
                // measurementEnabled. A null sharedPrefs counts as not stored.
                if (sharedPrefs == null ? true : !sharedPrefs.contains("deferred_analytics_collection")) {
                    Boolean deactivated = config.getBoolean("firebase_analytics_collection_deactivated");
                    if (!(deactivated != null && deactivated.booleanValue())) {
                        prefs.setDeferredCollection(!measurementEnabled);
                    }
                }
                if (measurementEnabled) {
                    AppMeasurementContext.ensureActive(coordinator);
                    coordinator.onMeasurementEnabled();
                }
                // Upload scheduling, an instance ID fetch and a service call carrying the default
                // event parameters happen whenever an app ID exists, even if measurement is
                // disabled.
                JobScheduler jobScheduler = app.jobScheduler;
                AppMeasurementContext.ensureActive(jobScheduler);
                jobScheduler.uploader.schedule();
                app.getEventManager().fetchInstanceId(new AtomicReference<>());
                EventManager currentManager = app.getEventManager();
                Bundle defaultParams = prefs.defaultEventParams.getBundle();
                currentManager.checkOnWorkerThread();
                currentManager.checkInitialized();
                zzo appInfo = currentManager.buildAppInfo(false);
                currentManager.runOnService(new RunnableTask(currentManager, appInfo, defaultParams, 18));
            }
        }
        // Same conditions as the receiver registration above. When they hold, a DelayedWorker for
        // the coordinator runs on a new thread.
        if (zzpg.zza() && config.isFlagEnabled(null, MeasurementFlags.TRIGGER_URIS)) {
            AppMeasurementContext.ensureStarted(utils);
            utils.checkOnWorkerThread();
            if (utils.getTriggerSupport() == 1L) {
                AppMeasurementContext.ensureActive(coordinator);
                DelayedWorker delayedWorker = new DelayedWorker(0);
                delayedWorker.coordinator = coordinator;
                new Thread(delayedWorker).start();
            }
        }
        // startedFlag is set last, only after every step above has completed without throwing.
        prefs.startedFlag.set(true);
    }

    @Override
    public final void run() {
        try {
            switch (this.kind) {
                // Query dispatch: a location whose first key equals the reserved key runs on the
                // special tree's runner, any other location on the main tree's runner. A null
                // first key takes the main tree.
                case 0: {
                    ResultSink sink = ((ResultSinkHolder) target).sink;
                    RequestContext requestContext = (RequestContext) payload;
                    NodeContext firstKey = requestContext.spec.location.firstKey();
                    List list;
                    if (firstKey != null && firstKey.equals(PathConstants.RESERVED_KEY)) {
                        EventTree specialTree = (EventTree) sink.specialTree;
                        QueryTask task = new QueryTask(0, specialTree, requestContext);
                        list = (List) ((TaskRunner) specialTree.runner).execute(task);
                    } else {
                        EventTree mainTree = (EventTree) sink.mainTree;
                        QueryTask task = new QueryTask(0, mainTree, requestContext);
                        list = (List) ((TaskRunner) mainTree.runner).execute(task);
                    }
                    // The sink receives the list returned by the runner, whichever tree produced
                    // it.
                    sink.dispatch(list);
                    return;
                }
                case 1:
                    // payload is the message and target the cause; the wrapped exception then
                    // passes through the outer catch unchanged.
                    throw new RuntimeException((String) payload, (Throwable) target);
                // HTTP completion: for a cancelled call the callback gets IOException Canceled
                // instead of the response in payload, so exactly one of the two callbacks runs.
                case 2: {
                    CallHolder holder = (CallHolder) target;
                    boolean canceled = ((HttpCall) holder.subject).state.isCanceled();
                    HttpCall call = (HttpCall) holder.subject;
                    HttpCallback callback = (HttpCallback) holder.handler;
                    if (canceled) {
                        callback.onFailure(call, new IOException("Canceled"));
                    } else {
                        callback.onResponse(call, (HttpResponse) payload);
                    }
                    return;
                }
                case 3: {
                    CallHolder holder = (CallHolder) target;
                    ((HttpCallback) holder.handler).onFailure((HttpCall) holder.subject, (Throwable) payload);
                    return;
                }
                case 4:
                    ((LifecycleCallbacks) payload).activity = target;
                    return;
                case 5:
                    ((Application) payload).unregisterActivityLifecycleCallbacks((LifecycleCallbacks) target);
                    return;
                case 6: {
                    try {
                        // Uses the stop method that takes a reason when it was resolved, otherwise
                        // the older one without it; payload and target are the two leading
                        // arguments in both.
                        Method performStopWithReason = Recreator.performStopWithReason;
                        if (performStopWithReason != null) {
                            performStopWithReason.invoke(payload, target, Boolean.FALSE, "AppCompat recreation");
                        } else {
                            Recreator.performStop.invoke(payload, target, Boolean.FALSE);
                        }
                    } catch (RuntimeException e) {
                        // Only a plain RuntimeException whose message starts with Unable to stop
                        // is rethrown. Other RuntimeExceptions are dropped without logging, and
                        // any other Throwable is only logged.
                        if (e.getClass() == RuntimeException.class && e.getMessage() != null
                                && e.getMessage().startsWith("Unable to stop")) {
                            throw e;
                        }
                    } catch (Throwable e) {
                        Log.e("ActivityRecreator", "Exception while invoking performStopActivity", e);
                    }
                    return;
                }
                case 7: {
                    com.google.firebase.database.connection.g_2 connection =
                            (com.google.firebase.database.connection.g_2) ((CallHolder) target).subject;
                    // Nothing happens once flag c is set. Otherwise e() runs first, and the text
                    // is then sent to b when a pending request exists.
                    if (!connection.c) {
                        connection.e();
                        PendingRequest pending = connection.e;
                        String message = (String) payload;
                        if (pending != null) {
                            connection.b(message);
                        } else {
                            // A short numeric message announces the number of frames that follow.
                            boolean handled = false;
                            // Example: 3 calls d(3) and nothing else; 0 or -5 parse but make no
                            // call at all. hello, or any text longer than six characters, calls
                            // d(1) and then b with the text.
                            if (message.length() <= 6) {
                                try {
                                    int frameCount = Integer.parseInt(message);
                                    if (frameCount > 0) {
                                        connection.d(frameCount);
                                    }
                                    handled = true;
                                } catch (NumberFormatException e) {
                                    // Not a frame count; handled as a single frame below.
                                }
                            }
                            if (!handled) {
                                connection.d(1);
                                connection.b(message);
                            }
                        }
                    }
                    return;
                }
                case 8: {
                    WebSocketException error = (WebSocketException) payload;
                    Throwable cause = error.getCause();
                    CallHolder holder = (CallHolder) target;
                    // A cause of EOFException is logged as end of stream without the exception,
                    // any other error together with it; both then call the static a on the
                    // connection.
                    if (cause != null && error.getCause() instanceof EOFException) {
                        ((com.google.firebase.database.connection.g_2) holder.subject).j.debug(null, "WebSocket reached EOF.");
                    } else {
                        ((com.google.firebase.database.connection.g_2) holder.subject).j.debug(error, "WebSocket error.");
                    }
                    com.google.firebase.database.connection.g_2.a((com.google.firebase.database.connection.g_2) holder.subject);
                    return;
                }
                case 9:
                    ((Session) target).pendingTask = null;
                    ((com.google.firebase.database.connection.b_2) payload).run();
                    return;
                case 10:
                    // Fires the events in list order; each is logged before firing only when the
                    // owner's debug logging is on.
                    for (Entry entry : (ArrayList<Entry>) payload) {
                        BracketResult bracketResult = (BracketResult) target;
                        if (((WatchStream) bracketResult.owner).logsDebug()) {
                            String message = "Raising " + entry.toString();
                            Object[] args = new Object[0];
                            ((WatchStream) bracketResult.owner).debug(null, message, args);
                        }
                        entry.fire();
                    }
                    return;
                case 11: {
                    TypefaceListener typefaceListener = (TypefaceListener) ((WrapperAdapter) payload).listener;
                    // The typeface is delivered only when the wrapper has a listener; a null
                    // listener drops it silently.
                    if (typefaceListener != null) {
                        typefaceListener.onTypefaceRetrieved((Typeface) target);
                    }
                    return;
                }
                case 12:
                    ((ValueSetter) payload).set(target);
                    return;
                case 13: {
                    BracketResult callback = (BracketResult) target;
                    PendingResult future = (PendingResult) payload;
                    // A failed future stops here: an ExecutionException passes its cause to
                    // onFailure, and a runtime exception or error is passed as it is.
                    try {
                        NavigationHelper.getDone(future);
                    } catch (ExecutionException e) {
                        callback.onFailure(e.getCause());
                        return;
                    } catch (RuntimeException | Error e) {
                        callback.onFailure(e);
                        return;
                    }
                    EventsCoordinator coordinator = (EventsCoordinator) callback.owner;
                    coordinator.checkOnWorkerThread();
                    boolean storeTimestamps = ((AppMeasurementContext) coordinator.owner).config
                            .isFlagEnabled(null, MeasurementFlags.TRIGGER_TIMESTAMPS);
                    zzmu trigger = (zzmu) callback.value;
                    String uri = trigger.a;
                    // With TRIGGER_TIMESTAMPS on, the trigger's timestamp is stored under its c
                    // value, and registrationState becomes 1 before queued triggers continue.
                    // Without it, only the registering flag is cleared.
                    if (storeTimestamps) {
                        SparseArray timestamps = coordinator.prefs().getTriggerTimestamps();
                        Long timestamp = trigger.b;
                        timestamps.put(trigger.c, timestamp);
                        coordinator.prefs().setTriggerTimestamps(timestamps);
                        coordinator.registering = false;
                        coordinator.registrationState = 1;
                        coordinator.zzj().debug.logArg("Successfully registered trigger URI", uri);
                        coordinator.processTriggers();
                    } else {
                        coordinator.registering = false;
                        coordinator.processTriggers();
                        coordinator.zzj().debug.logArg("registerTriggerAsync ran. uri", uri);
                    }
                    return;
                }
                case 14: {
                    LogHelper logHelper = LogHelper.get();
                    String tag = WorkerHolder.TAG;
                    WorkSpec workSpec = (WorkSpec) payload;
                    // Logs the work spec ID, then hands the spec to the holder's scheduler.
                    logHelper.debug(tag, ExprText.concat("Scheduling work ", workSpec.id));
                    ((WorkerHolder) target).scheduler.schedule(workSpec);
                    return;
                }
                case 15: {
                    ((BackendHolder) payload).zzd();
                    // While FeatureFlags.isActive, this task posts itself through zzl() instead of
                    // running the periodic task.
                    if (FeatureFlags.isActive()) {
                        ((BackendHolder) payload).zzl().post(this);
                    } else {
                        // The schedule is cleared before execute, so a second delivery finds zero
                        // and does nothing. Example: scheduledTime 5000 becomes 0 and execute runs
                        // once.
                        boolean wasScheduled = ((PeriodicTask) target).scheduledTime != 0L;
                        ((PeriodicTask) target).scheduledTime = 0L;
                        if (wasScheduled) {
                            ((PeriodicTask) target).execute();
                        }
                    }
                    return;
                }
                case 16: {
                    // Install-referrer query for the package held by the referrer holder, run on
                    // the worker thread.
                    ReferrerHolder referrerHolder = (ReferrerHolder) target;
                    ServiceHolder serviceHolder = (ServiceHolder) referrerHolder.serviceHolder;
                    AppMeasurementContext app = serviceHolder.app;
                    TaskExecutor scheduler = app.scheduler;
                    AppMeasurementContext.ensureInitialized(scheduler);
                    scheduler.checkOnWorkerThread();
                    zzbz referrerService = (zzbz) payload;
                    MeasurementLogger logger = app.logger;
                    Bundle bundle = new Bundle();
                    bundle.putString("package_name", (String) referrerHolder.packageName);
                    try {
                        // A null response and any exception from the service are only logged.
                        if (referrerService.zza(bundle) == null) {
                            AppMeasurementContext.ensureInitialized(logger);
                            logger.error.log("Install Referrer Service returned a null response");
                        }
                    } catch (Exception e) {
                        AppMeasurementContext.ensureInitialized(logger);
                        String message = e.getMessage();
                        logger.error.logArg("Exception occurred while retrieving the Install Referrer", message);
                    }
                    TaskExecutor clientScheduler = serviceHolder.app.scheduler;
                    AppMeasurementContext.ensureInitialized(clientScheduler);
                    clientScheduler.checkOnWorkerThread();
                    // After the query, this case always ends by throwing IllegalStateException,
                    // which leaves run() through the outer catch.
                    throw new IllegalStateException("Unexpected call on client side");
                }
                case 17:
                    // Kind 17 is the full context initialization in runInitialization.
                    runInitialization();
                    return;
                case 18: {
                    ServiceDelegate delegate = (ServiceDelegate) target;
                    delegate.service.W();
                    zzae property = (zzae) payload;
                    // For an app whose info resolves, a null property value goes to m and a
                    // non-null one to E. For an unknown app nothing is called.
                    Object value = property.c.O();
                    com.google.android.gms.measurement.internal.b_2 service = delegate.service;
                    String appId = property.a;
                    z_2.i(appId);
                    zzo appInfo = service.I(appId);
                    if (value == null) {
                        if (appInfo != null) {
                            service.m(property, appInfo);
                        }
                    } else {
                        if (appInfo != null) {
                            service.E(property, appInfo);
                        }
                    }
                    return;
                }
                case 19: {
                    EventsCoordinator coordinator = (EventsCoordinator) payload;
                    coordinator.checkOnWorkerThread();
                    // Below API 30 this case returns without reading the list or processing
                    // triggers.
                    if (Build.VERSION.SDK_INT >= 30) {
                        SparseArray timestamps = coordinator.prefs().getTriggerTimestamps();
                        for (zzmu trigger : (List<zzmu>) target) {
                            // Skip triggers already registered at or after this timestamp.
                            if (timestamps.contains(trigger.c) && (Long) timestamps.get(trigger.c) >= trigger.b) {
                                continue;
                            }
                            coordinator.getPendingTriggers().add(trigger);
                        }
                        // processTriggers runs even when no trigger was queued.
                        coordinator.processTriggers();
                    }
                    return;
                }
                case 20: {
                    EventsCoordinator coordinator = ((AppMeasurementDynamiteService) target).a.coordinator;
                    AppMeasurementContext.ensureActive(coordinator);
                    BracketResult interceptor = (BracketResult) payload;
                    coordinator.checkOnWorkerThread();
                    coordinator.checkInitialized();
                    EventInterceptor current = coordinator.interceptor;
                    // Setting the same interceptor again skips the z_2.k call; otherwise the call
                    // receives whether no interceptor was set yet.
                    if (interceptor != current) {
                        z_2.k("EventInterceptor already set.", current == null);
                    }
                    coordinator.interceptor = interceptor;
                    return;
                }
                case 21: {
                    AppMeasurementContext app = (AppMeasurementContext) ((EventsCoordinator) payload).owner;
                    AppIdentity appIdentity = app.getIdentity();
                    String previous = appIdentity.instanceId;
                    String current = (String) target;
                    // The identity resets only when a previous non-null ID differs from the new
                    // one. Example: null to abc stores without a reset; abc to xyz resets; abc to
                    // null also resets.
                    boolean changed = previous != null && !previous.equals(current);
                    appIdentity.instanceId = current;
                    if (changed) {
                        app.getIdentity().resetInstance();
                    }
                    return;
                }
                case 22: {
                    EventsCoordinator coordinator = (EventsCoordinator) target;
                    AppBase sessions = coordinator.getSessionManager();
                    Long sessionId;
                    // The session ID is null when analytics storage consent is denied, when the
                    // session has expired at the current time, or when the stored ID is zero.
                    // Otherwise the stored ID is sent.
                    if (!sessions.prefs().getConsentState().isGranted(zzin$zza.ANALYTICS_STORAGE)) {
                        sessions.zzj().notice.log("Analytics storage consent denied; will not get session id");
                        sessionId = null;
                    } else {
                        PreferenceStore preferenceStore = sessions.prefs();
                        if (!preferenceStore.isSessionExpired(System.currentTimeMillis())
                                && sessions.prefs().sessionId.get() != 0L) {
                            sessionId = sessions.prefs().sessionId.get();
                        } else {
                            sessionId = null;
                        }
                    }
                    AppMeasurementContext app = (AppMeasurementContext) coordinator.owner;
                    zzdg receiver = (zzdg) payload;
                    if (sessionId != null) {
                        MeasurementUtils utils = app.utils;
                        AppMeasurementContext.ensureStarted(utils);
                        utils.sendLong(receiver, sessionId);
                    } else {
                        try {
                            // A null answer is passed to the receiver directly; a RemoteException
                            // is only logged.
                            receiver.zza(null);
                        } catch (RemoteException e) {
                            MeasurementLogger logger = app.logger;
                            AppMeasurementContext.ensureInitialized(logger);
                            logger.error.logArg("getSessionId failed with exception", e);
                        }
                    }
                    return;
                }
                case 23: {
                    AppBase coordinator = (EventsCoordinator) target;
                    PreferenceStore preferenceStore = coordinator.prefs();
                    preferenceStore.checkOnWorkerThread();
                    preferenceStore.checkOnWorkerThread();
                    ConsentSettings stored = ConsentSettings.parse(preferenceStore.getPrefs().getString("dma_consent_settings", null));
                    ConsentSettings proposed = (ConsentSettings) payload;
                    int storedPriority = stored.priority;
                    int proposedPriority = proposed.priority;
                    // The proposed DMA settings are stored only when their priority may override
                    // the stored one; otherwise the lower-precedence source is logged and ignored.
                    if (ConsentState.canOverride(proposedPriority, storedPriority)) {
                        SharedPreferences.Editor editor = preferenceStore.getPrefs().edit();
                        editor.putString("dma_consent_settings", proposed.serialized);
                        editor.apply();
                        coordinator.zzj().verbose.logArg("Setting DMA consent(FE)", proposed);
                        AppMeasurementContext app = (AppMeasurementContext) coordinator.owner;
                        EventManager manager = app.getEventManager();
                        manager.checkOnWorkerThread();
                        manager.checkInitialized();
                        // Without the remote service, or with service version 241200 or later, the
                        // consent is sent through a ConsentTask. Example: a remote service at
                        // 241100 gets reconnect(false) instead.
                        if (!manager.usesRemoteService() || manager.utils().getServiceVersion() >= 241200) {
                            EventManager currentManager = app.getEventManager();
                            currentManager.checkOnWorkerThread();
                            currentManager.checkInitialized();
                            ConsentTask consentTask = new ConsentTask(0);
                            consentTask.manager = currentManager;
                            currentManager.runOnService(consentTask);
                        } else {
                            app.getEventManager().reconnect(false);
                        }
                    } else {
                        MeasurementLogger logger = coordinator.zzj();
                        Integer source = proposedPriority;
                        logger.info.logArg("Lower precedence consent source ignored, proposed source", source);
                    }
                    return;
                }
                case 24:
                    ((EventsCoordinator) target).setMeasurementEnabled((Boolean) payload, true);
                    return;
                case 25: {
                    EventManager eventManager = (EventManager) target;
                    ScreenService screenService = eventManager.service;
                    // Without a connected service only an error is logged and the screen is
                    // dropped.
                    if (screenService == null) {
                        eventManager.zzj().error.log("Failed to send current screen to service");
                    } else {
                        try {
                            ScreenInfo screen = (ScreenInfo) payload;
                            // A null screen sends ID 0 with null name and class. recordServiceCall
                            // runs only after a send that did not throw.
                            if (screen == null) {
                                screenService.sendCurrentScreen(0L, null, null,
                                        ((AppMeasurementContext) eventManager.owner).context.getPackageName());
                            } else {
                                screenService.sendCurrentScreen(screen.screenId, screen.screenName, screen.screenClass,
                                        ((AppMeasurementContext) eventManager.owner).context.getPackageName());
                            }
                            eventManager.recordServiceCall();
                        } catch (RemoteException e) {
                            eventManager.zzj().error.logArg("Failed to send current screen to the service", e);
                        }
                    }
                    return;
                }
                case 26: {
                    EventManager eventManager = ((MeasurementConnection) target).manager;
                    eventManager.checkOnWorkerThread();
                    // Only the first disconnect clears the service and calls connectIfNeeded; a
                    // repeated one finds service null and does nothing.
                    if (eventManager.service != null) {
                        eventManager.service = null;
                        eventManager.zzj().verbose.logArg("Disconnected from device MeasurementService", (ComponentName) payload);
                        eventManager.checkOnWorkerThread();
                        eventManager.connectIfNeeded();
                    }
                    return;
                }
                case 27: {
                    com.google.android.gms.measurement.internal.b_2 service =
                            (com.google.android.gms.measurement.internal.b_2) payload;
                    service.W();
                    service.zzl().checkOnWorkerThread();
                    // D is created on first use; target is appended to it before Y runs.
                    if (service.D == null) {
                        service.D = new ArrayList<>();
                    }
                    service.D.add((Runnable) target);
                    service.Y();
                    return;
                }
                case 28: {
                    // Runs queued tasks, handing control back to the dispatcher after 16 of them.
                    int ran = 0;
                    TaskQueue queue;
                    do {
                        // A task that throws goes to the coroutine exception handler, and the loop
                        // carries on with the next one.
                        try {
                            ((Runnable) payload).run();
                        } catch (Throwable e) {
                            CoroutineLogger.handleException(EmptyCoroutineContext.INSTANCE, e);
                        }
                        queue = (TaskQueue) target;
                        Runnable next = queue.nextTask();
                        // An empty queue ends the case without dispatching again.
                        if (next == null) {
                            return;
                        }
                        payload = next;
                    } while (++ran < 16);
                    // After 16 runs, payload already holds the next task, so redispatching this
                    // object resumes with it. Example: with 20 tasks, 16 run now and tasks 17 to
                    // 20 run on the next dispatch.
                    Dispatcher dispatcher = queue.dispatcher;
                    dispatcher.dispatch(queue, this);
                    return;
                }
                default:
                    // Any other kind: the source's current value is stored on each task and its
                    // listener is notified, in list order.
                    for (Task task : (ArrayList<Task>) payload) {
                        Object value = task.value = ((Source) target).currentValue;
                        task.notifyChange(task.listener, value);
                    }
                    return;
            }
        } catch (Throwable thrown) {
            // sneakyThrow never returns normally; the throw form only lets the catch block end
            // without a return.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public String toString() {
        // Kind 13 renders through ParamsBuilder with a node holding target added to the end of its
        // chain; other kinds use Object's default text.
        switch (kind) {
            case 13: {
                BuyFlowParams helper = ParamsBuilder.of(this);
                WatchStream valueHolder = new WatchStream(19, false);
                ((WatchStream) helper.tail).next = valueHolder;
                helper.tail = valueHolder;
                valueHolder.value = (BracketResult) target;
                return helper.toString();
            }
            default:
                return super.toString();
        }
    }

    /** Rethrows any throwable without wrapping it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased at run time, so the cast does nothing and the throwable is thrown as is,
        // without being declared or wrapped.
        throw (T) thrown;
    }
}
