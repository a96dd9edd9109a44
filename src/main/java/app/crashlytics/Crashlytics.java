/*
 * Gives access to the crash reporter held in the component registry, and records exceptions by
 * queueing a logging task on a worker instead of handling them on the calling thread.
 */
package app.crashlytics;

import registry.ComponentRegistry;

import history.store.HistoryDao;

import tasks.DispatchRunnable;

import util.ExceptionLogTask;
import util.ReportingCore;

public final class Crashlytics {
    public final ReportingCore controller;

    public Crashlytics(ReportingCore core) {
        this.controller = core;
    }

    /**
     * Fails with NullPointerException when the registry has no instance of this class.
     */
    public static Crashlytics getInstance() {
        Crashlytics instance = (Crashlytics) ComponentRegistry.getDefault().get(Crashlytics.class);
        if (instance != null) {
            return instance;
        }
        throw new NullPointerException("FirebaseCrashlytics component is not present.");
    }

    /**
     * Reads the calling thread and time before queueing, so the task reports when and where the
     * call was made, not when the worker runs it.
     */
    public final void recordException(Exception exc) {
        com.google.firebase.crashlytics.internal.common.a_2 crashController = this.controller.crashController;
        Thread currentThread = Thread.currentThread();
        crashController.getClass();
        long currentTimeMillis = System.currentTimeMillis();
        ExceptionLogTask logTask = new ExceptionLogTask(crashController, currentTimeMillis, exc, currentThread);
        HistoryDao worker = crashController.e;
        worker.getClass();
        worker.submit(new DispatchRunnable(logTask, 5));
    }
}
