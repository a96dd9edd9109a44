/*
 * Static slot for the shared ReflectedMethods, plus an all-null EMPTY instance.
 */
package reflect;

public abstract class ReflectionCache {
   public static ReflectedMethods cache;

   public static final ReflectedMethods EMPTY = new ReflectedMethods(null, null, null);
}
