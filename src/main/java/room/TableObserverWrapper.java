/*
 * Pairs an observer with the ids and names of its tables, held as parallel arrays of equal length.
 * It turns a set of invalidated table ids into the matching names, and calls the observer only
 * when at least one of its own tables is among them.
 */
package room;

import java.util.Collection;
import java.util.Collections;
import java.util.Set;

import kotlin.collections.EmptySet;
import kotlin.collections.builders.SetBuilder;

import collect.SetBuilders;
import U6.Intrinsics;

public final class TableObserverWrapper {
   public final int[] tableIds;
   public final String[] tableNames;
   public final InvalidationObserver observer;
   public final Set tableSet;

   public TableObserverWrapper(InvalidationObserver observer, int[] tableIds, String[] tableNames) {
      this.observer = observer;
      this.tableIds = tableIds;
      this.tableNames = tableNames;
      Set names;
      // Precomputed for the single-table path, so notifyObserver can reuse one set instead of
      // building a new one on each call.
      if(tableNames.length == 0) {
         names = EmptySet.INSTANCE;
      } else {
         names = Collections.singleton(tableNames[0]);
         Intrinsics.checkNotNullExpressionValue(names, "singleton(...)");
      }

      this.tableSet = names;
      // Mismatched lengths throw IllegalStateException, since notifyObserver looks up names by the
      // position of each id.
      if(this.tableIds.length != this.tableNames.length) {
         throw new IllegalStateException("Check failed.");
      }
   }

   public final void notifyObserver(Set invalidatedTablesIds) {
      Intrinsics.checkNotNullParameter(invalidatedTablesIds, "invalidatedTablesIds");
      int[] ids = this.tableIds;
      int count = ids.length;
      Set invalidated;
      if(count != 0) {
         if(count != 1) {
            SetBuilder builder = new SetBuilder();
            count = ids.length;
            int nameIndex = 0;

            // Example: ids [3, 5], names ["a", "b"] and invalidated ids {5, 9} give {"b"}; id 9 is
            // not one of this observer's tables and is ignored.
            for(int position = 0; position < count; ++position) {
               int tableId = ids[position];
               int next = nameIndex + 1;
               if(invalidatedTablesIds.contains(Integer.valueOf(tableId))) {
                  builder.add(this.tableNames[nameIndex]);
               }

               nameIndex = next;
            }

            invalidated = SetBuilders.build(builder);
         } else if(invalidatedTablesIds.contains(Integer.valueOf(ids[0]))) {
            invalidated = this.tableSet;
         } else {
            invalidated = EmptySet.INSTANCE;
         }
      } else {
         invalidated = EmptySet.INSTANCE;
      }

      if(!((Collection)invalidated).isEmpty()) {
         this.observer.onTablesInvalidated(invalidated);
      }

   }
}
