/*
 * Base for observers of table changes: it keeps the names of the tables it watches, and subclasses
 * receive the set of invalidated tables.
 */
package room;

import kotlin.jvm.internal.Intrinsics;

import java.util.Set;

public abstract class InvalidationObserver {
   public final String[] tableNames;

   public InvalidationObserver(String[] tables) {
      Intrinsics.checkNotNullParameter(tables, "tables");
      this.tableNames = tables;
   }

   public abstract void onTablesInvalidated(Set tables);
}
