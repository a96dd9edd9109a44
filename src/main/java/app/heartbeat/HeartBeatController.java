/*
 * Decides whether a heartbeat should be recorded and, if so, hands the work to a background
 * executor. sendHeartBeats skips when there are no pending entries. On API 24 and later it also
 * skips when StorageUtil.isUserUnlocked reports false. Otherwise it submits a HeartBeatTask in
 * recording mode, which locks on this controller and writes the current user agent and time to the
 * database.
 */
package app.heartbeat;

import compat.StorageUtil;

import android.content.Context;
import android.os.Build;

import com.google.android.gms.tasks.Tasks;

import core.HeartBeatStorage;
import provider.InfoProvider;

import java.util.Set;
import java.util.concurrent.Executor;

public final class HeartBeatController implements HeartBeatSource, HeartBeatUploader {
    public final Context context;
    public final Executor executor;
    public final InfoProvider infoProvider;
    public final Set pendingEntries;
    public final HeartBeatStorage database;


    public HeartBeatController(Context context, String storageKey, Set pendingEntries, InfoProvider infoProvider, Executor executor) {
        database = new HeartBeatStorage(context, storageKey, 1);
        this.pendingEntries = pendingEntries;
        this.executor = executor;
        this.infoProvider = infoProvider;
        this.context = context;
    }


    public final void sendHeartBeats() {
        int heartbeatsSize = this.pendingEntries.size();
        if (heartbeatsSize <= 0) {
            Tasks.forResult(null);
            return;
        }
        Context context2 = context;
        boolean isUserUnlocked = true;
        if (Build.VERSION.SDK_INT >= 24) {
            isUserUnlocked = StorageUtil.isUserUnlocked(context2);
        }
        if (!isUserUnlocked) {
            Tasks.forResult(null);
            return;
        }
        HeartBeatTask heartBeatTask = new HeartBeatTask(this, 1);
        Tasks.call(executor, heartBeatTask);
    }

}
