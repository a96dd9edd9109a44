/*
 * Immutable holder of three reflected Method references, any of which may be null.
 */
package reflect;

import java.lang.reflect.Method;

public final class ReflectedMethods {
   public final Method callerMethod;
   public final Method contextMethod;
   public final Method stackMethod;

   public ReflectedMethods(Method callerMethod, Method contextMethod, Method stackMethod) {
      this.callerMethod = callerMethod;
      this.contextMethod = contextMethod;
      this.stackMethod = stackMethod;
   }
}
