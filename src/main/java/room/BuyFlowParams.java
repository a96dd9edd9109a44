/*
 * One mutable object that serves several unrelated roles chosen by kind. Each constructor stores
 * different values in the shared data, cache, owner and dirty slots, and each method reads them
 * with the casts its role expects. Kind 0 counts observers per table and reports which tables
 * started or stopped being observed. Kind 2 builds a name{key=value} string from a linked list,
 * kind 5 schedules garbage collection, and kind 6 caches one preference string. Methods cast the
 * slots without checking kind, so each must only be used on objects built for its role.
 */
package room;

import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;

import com.facebook.login.widget.LoginButton;
import com.google.android.gms.common.internal.Preconditions;
import com.google.firebase.firestore.util.AsyncQueue;

import app.heartbeat.BoundedKeyMap;
import app.web.shared.WrapperAdapter;
import broadcast.LocalBroadcastManager;
import config.ConfigSource;
import crash.MetadataStore;
import events.EventTarget;
import fbinternal.TokenBroadcastReceiver;
import fbinternal.Validate;
import fbsdk.FacebookSdk;
import firestore.gc.GcDelegate;
import firestore.local.GarbageCollector;
import firestore.local.LocalStore;
import firestore.local.Scheduler;
import firestore.util.WatchStream;
import helpers.UnconditionalEntry;
import prefs.PreferenceStore;
import U6.Intrinsics;
import tasks.DispatchRunnable;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicMarkableReference;
import java.util.concurrent.atomic.AtomicReference;

public final class BuyFlowParams implements Scheduler {
   public static final int DEFAULT_KIND = 0;
   public int kind;
   public Object cache;
   public Object data;
   public Object owner;
   public boolean dirty;

   /**
    * Kind 0: data holds one observer count per table, cache the observed state last reported, and
    * owner the change codes; all start at zero or false.
    */
   public BuyFlowParams(int size) {
      this.kind = 0;
      this.data = new long[size];
      this.cache = new boolean[size];
      this.owner = new int[size];
   }

   public BuyFlowParams(Context context, String name, ChooserItemBuilder callback, boolean flag) {
      super();
      this.kind = 1;
      Intrinsics.checkNotNullParameter(context, "context");
      Intrinsics.checkNotNullParameter(callback, "callback");
      this.data = context;
      this.cache = name;
      this.owner = callback;
      this.dirty = flag;
   }

   /**
    * Registers the token receiver through the int-and-byte constructor, then stores the button.
    */
   public BuyFlowParams(LoginButton button) {
      this(3, (byte)0);
      this.kind = 3;
      this.owner = button;
   }

   /**
    * Kind 5: dirty false makes start use the initial delay.
    */
   public BuyFlowParams(GarbageCollector collector, WatchStream queue, LocalStore localStore) {
      this.kind = 5;
      this.owner = collector;
      this.dirty = false;
      this.data = queue;
      this.cache = localStore;
   }

   public BuyFlowParams(ConfigSource source, WrapperAdapter adapter, EventTarget target, boolean flag) {
      this.kind = 4;
      this.data = source;
      this.cache = adapter;
      this.owner = target;
      this.dirty = flag;
   }

   /**
    * Kind 6: checkNotEmpty rejects a null or empty key before it is stored; the value itself is
    * read lazily by getStoredString.
    */
   public BuyFlowParams(PreferenceStore store, String key) {
      this.kind = 6;
      this.owner = store;
      Preconditions.checkNotEmpty(key);
      this.data = key;
   }

   /**
    * Kind 2: cache keeps the empty head entry and owner the tail, so appends go to the end while
    * printing starts after the head. dirty false means null values are printed.
    */
   public BuyFlowParams(String className) {
      WatchStream head = new WatchStream(19, false);
      this.kind = 2;
      this.owner = head;
      this.cache = head;
      this.dirty = false;
      this.data = className;
   }

   /**
    * Kind 7: the internal flag picks a BoundedKeyMap sized 8192 instead of 1024, and the markable
    * reference starts unmarked.
    */
   public BuyFlowParams(MetadataStore metadata, boolean internal) {
      this.kind = 7;
      this.owner = metadata;
      this.cache = new AtomicReference((Object)null);
      this.dirty = internal;
      BoundedKeyMap keys;
      if(internal) {
         keys = new BoundedKeyMap(8192);
      } else {
         keys = new BoundedKeyMap(1024);
      }

      this.data = new AtomicMarkableReference(keys, false);
   }

   /**
    * Every kind except 8 needs the SDK initialised and registers the receiver for the
    * access-token-changed action. dirty is false on a fresh object, so registration happens, and
    * it is then set to record that it did.
    */
   public BuyFlowParams(int kind, byte marker) {
      this.kind = kind;
      switch(this.kind) {
      case 8:
         break;
      default:
         Validate.sdkInitialized();
         TokenBroadcastReceiver receiver = new TokenBroadcastReceiver(this, 1);
         this.data = receiver;
         LocalBroadcastManager manager = LocalBroadcastManager.getInstance(FacebookSdk.getApplicationContext());
         Intrinsics.checkNotNullExpressionValue(manager, "getInstance(FacebookSdk.getApplicationContext())");
         this.cache = manager;
         if(!this.dirty) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.facebook.sdk.ACTION_CURRENT_ACCESS_TOKEN_CHANGED");
            manager.registerReceiver(receiver, filter);
            this.dirty = true;
            return;
         }
      }

   }

   /**
    * Links a new entry after the current tail and makes it the new tail.
    */
   public void appendEntry(Object value, String name) {
      WatchStream entry = new WatchStream(19, false);
      ((WatchStream)this.owner).next = entry;
      this.owner = entry;
      entry.value = value;
      entry.name = name;
   }

   public void putLong(String name, long value) {
      this.appendString(name, String.valueOf(value));
   }

   public void putBoolean(String name, boolean value) {
      this.appendString(name, String.valueOf(value));
   }

   public void appendString(String name, String value) {
      // An UnconditionalEntry is printed even when its value is null and nulls are omitted.
      WatchStream entry = new UnconditionalEntry(19, false);
      ((WatchStream)this.owner).next = entry;
      this.owner = entry;
      entry.value = value;
      entry.name = name;
   }

   /**
    * Returns null when no count crossed zero since the last snapshot. Example: counts [2, 0] with
    * last states [false, true] give [1, 2], and the states become [true, false]. The clone keeps
    * callers from writing into owner.
    */
   public int[] snapshotChanges() {
      synchronized(this) {
         if(this.dirty) {
            long[] counts = (long[])this.data;
            int index = 0;

            for(long count : counts) {
               int next = index + 1;
               boolean active = count > 0L;
               boolean[] states = (boolean[])this.cache;
               // 1 marks a table that became observed, 2 one that stopped being observed
               if(active != states[index]) {
                  ((int[])this.owner)[index] = active ? 1 : 2;
               } else {
                  ((int[])this.owner)[index] = 0;
               }

               states[index] = active;
               index = next;
            }

            this.dirty = false;
            return (int[])((int[])this.owner).clone();
         }
      }

      return null;
   }

   /**
    * Post-increment means only a step from 0 to 1 reports a change; a repeated id counts twice but
    * flags once. An id outside the array throws ArrayIndexOutOfBoundsException.
    */
   public boolean incrementTables(int... tableIds) {
      Intrinsics.checkNotNullParameter(tableIds, "tableIds");
      boolean changed;
      synchronized(this) {
         changed = false;
         for(int tableId : tableIds) {
            if(((long[])this.data)[tableId]++ == 0L) {
               changed = true;
               this.dirty = true;
            }
         }
      }

      return changed;
   }

   /**
    * Reports true when any count falls from 1 to 0, which also marks the object dirty for the next
    * snapshot.
    */
   public boolean decrementTables(int... tableIds) {
      Intrinsics.checkNotNullParameter(tableIds, "tableIds");
      boolean changed;
      synchronized(this) {
         changed = false;
         for(int tableId : tableIds) {
            if(((long[])this.data)[tableId]-- == 1L) {
               changed = true;
               this.dirty = true;
            }
         }
      }

      return changed;
   }

   /**
    * dirty acts as a loaded flag: the preference is read once, giving null when the key is absent,
    * and later calls return the cached value.
    */
   public String getStoredString() {
      if(!this.dirty) {
         this.dirty = true;
         this.cache = ((PreferenceStore)this.owner).getPreferences().getString((String)this.data, (String)null);
      }

      return (String)this.cache;
   }

   /**
    * Writes the value to the preferences with apply and also keeps it in the in-memory cache.
    */
   public void setStoredString(String value) {
      SharedPreferences.Editor editor = ((PreferenceStore)this.owner).getPreferences().edit();
      editor.putString((String)this.data, value);
      editor.apply();
      this.cache = value;
   }

   @Override
   public void start() {
      GcDelegate delegate = ((GarbageCollector)this.owner).delegate;
      long delay;
      // dirty selects the regular delay instead of the initial one.
      if(this.dirty) {
         delay = GarbageCollector.REGULAR_DELAY_MS;
      } else {
         delay = GarbageCollector.INITIAL_DELAY_MS;
      }

      AsyncQueue.TimerId timerId = AsyncQueue.TimerId.GARBAGE_COLLECTION;
      DispatchRunnable task = new DispatchRunnable(this, 24);
      ((WatchStream)this.data).enqueueAfterDelay(timerId, delay, task);
   }

   @Override
   public String toString() {
      switch(this.kind) {
      case 0:
      case 1:
      default:
         return super.toString();
      case 2:
         boolean omitNulls = this.dirty;
         StringBuilder builder = new StringBuilder(32);
         builder.append((String)this.data);
         builder.append('{');
         WatchStream entry = (WatchStream)((WatchStream)this.cache).next;

         String separator;
         String text;
         // separator is empty before the first printed entry, giving output such as Name{a=1,
         // b=2}; an entry without a name prints only its value.
         for(separator = ""; entry != null; entry = (WatchStream)entry.next) {
            Object value = entry.value;
            // An entry is skipped only when nulls are omitted, its value is null and it came from
            // appendEntry.
            if(entry instanceof UnconditionalEntry || value != null || !omitNulls) {
               builder.append(separator);
               text = (String)entry.name;
               if(text != null) {
                  builder.append(text);
                  builder.append('=');
               }

               // deepToString on a one-element wrapper handles primitive and object arrays alike.
               // The outer brackets are cut off, so int[]{1, 2} prints as [1, 2].
               if(value != null && value.getClass().isArray()) {
                  text = Arrays.deepToString(new Object[]{value});
                  builder.append(text, 1, text.length() - 1);
               } else {
                  builder.append(value);
               }

               separator = ", ";
            }
         }

         return builder.append('}').toString();
      }
   }
}
