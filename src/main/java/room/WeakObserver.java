/*
 * Wraps an observer through a weak reference, so registration does not keep it alive. While the
 * delegate exists, invalidations are forwarded to it. Once it has been collected, the next
 * invalidation unregisters this wrapper and lowers the tracker's table counts.
 */
package room;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Set;

import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelper;

import U6.Intrinsics;

public final class WeakObserver extends InvalidationObserver {
   public final WeakReference delegateRef;
   public final InvalidationMonitor tracker;

   public WeakObserver(InvalidationMonitor tracker, ObserverDelegate delegate) {
      super(delegate.tableNames);
      Intrinsics.checkNotNullParameter(tracker, "tracker");
      Intrinsics.checkNotNullParameter(delegate, "delegate");
      this.tracker = tracker;
      this.delegateRef = new WeakReference(delegate);
   }

   @Override
   public final void onTablesInvalidated(Set tables) {
      Intrinsics.checkNotNullParameter(tables, "tables");
      InvalidationObserver delegate = (InvalidationObserver)this.delegateRef.get();
      if(delegate == null) {
         InvalidationMonitor tracker = this.tracker;
         TableObserverWrapper wrapper;
         // Removing under the map's lock means only one caller gets the wrapper back, so the
         // counts are lowered once.
         synchronized(tracker.observerMap) {
            wrapper = (TableObserverWrapper)tracker.observerMap.remove(this);
         }

         if(wrapper != null) {
            BuyFlowParams tableCounts = tracker.observedTables;
            int[] ids = wrapper.tableIds;
            // Triggers are resynced only when some table's count fell to zero and the database is
            // still open; a copy of the ids is passed.
            if(tableCounts.decrementTables(Arrays.copyOf(ids, ids.length))) {
               RoomDatabase database = tracker.database;
               if(database.isOpen()) {
                  tracker.syncTriggers(((FrameworkSQLiteOpenHelper)database.getOpenHelper()).getWritableDatabase());
               }
            }
         }

      } else {
         delegate.onTablesInvalidated(tables);
      }
   }
}
