/*
 * Helpers for creating a database builder and naming table-modification triggers.
 */
package room;

import android.content.Context;
import kotlin.text.StringsKt;
import U6.Intrinsics;

public abstract class RoomUtils {
   /**
    * isBlank also rejects names made only of whitespace, such as " ".
    */
   public static final DatabaseBuilder databaseBuilder(Context context, Class databaseClass, String name) {
      Intrinsics.checkNotNullParameter(context, "context");
      if(StringsKt.isBlank(name)) {
         throw new IllegalArgumentException("Cannot build a database with null or empty name. If you are trying to create an in memory database, use Room.inMemoryDatabaseBuilder");
      } else {
         return new DatabaseBuilder(context, databaseClass, name);
      }
   }

   /**
    * Example: ("user", "INSERT") gives `room_table_modification_trigger_user_INSERT`, with the
    * backticks quoting it as one SQL identifier.
    */
   public static String triggerName(String tableName, String triggerType) {
      Intrinsics.checkNotNullParameter(tableName, "tableName");
      Intrinsics.checkNotNullParameter(triggerType, "triggerType");
      return "`room_table_modification_trigger_" + tableName + "_" + triggerType + "`";
   }
}
