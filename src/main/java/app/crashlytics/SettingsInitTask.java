/*
 * Callable that does nothing when disabled. When enabled, it builds a settings job from the
 * reporting core and callback and hands it to the core's work executor, which completes a task
 * source with the result. The call returns null as soon as the job is scheduled and never waits
 * for it to finish.
 */
package app.crashlytics;

import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

import forward.ForwardingRunnable;
import jobs.CoreJob;
import util.ReportingCore;
import util.ReportingExecutors;

public final class SettingsInitTask implements Callable {
    public final boolean enabled;
    public final ReportingCore settings;
    public final com.google.firebase.crashlytics.internal.settings.a_2 settingsCallback;

    public SettingsInitTask(boolean enabled, ReportingCore settings, com.google.firebase.crashlytics.internal.settings.a_2 settingsCallback) {
        this.enabled = enabled;
        this.settings = settings;
        this.settingsCallback = settingsCallback;
    }

    @Override
    public final Object call() {
        // With enabled false, no job is created and nothing is scheduled.
        if (this.enabled) {
            ReportingCore core = this.settings;
            com.google.firebase.crashlytics.internal.settings.a_2 callback = this.settingsCallback;
            CoreJob job = new CoreJob(8, core, callback);
            ExecutorService executorService = ReportingExecutors.sharedExecutor;
            TaskCompletionSource taskCompletionSource = new TaskCompletionSource();
            Executor executor = core.workExecutor;
            // Runs the job on the core's executor and completes the task source with its result
            executor.execute(new ForwardingRunnable(job, executor, taskCompletionSource, 8));
            // The returned task is not kept, so this call never blocks; only the task source sees
            // the job's outcome.
            taskCompletionSource.getTask();
        }
        // Returns null in both branches, so callers cannot read the job's result through this
        // Callable.
        return null;
    }
}
