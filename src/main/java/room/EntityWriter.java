/*
 * Base for inserting one entity: insert borrows the shared statement, lets the subclass bind the
 * value, executes the insert and then releases the statement.
 */
package room;

import androidx.room.SharedSQLiteStatement;
import sqlitedb.SupportSQLiteStatement;

public abstract class EntityWriter extends SharedSQLiteStatement {
   public abstract void bind(SupportSQLiteStatement statement, Object value);

   public EntityWriter(RoomDatabase database) {
      super(database);
   }

   /**
    * The finally returns the statement even when binding or the insert throws.
    */
   public final void insert(Object value) {
      SupportSQLiteStatement statement = this.acquire();

      try {
         this.bind(statement, value);
         statement.executeInsert();
      } finally {
         this.release(statement);
      }

   }
}
