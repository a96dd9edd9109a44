/*
 * Interface for frames that can return the frame of their caller.
 */
package reflect;

public interface CallerFrame {
   CallerFrame getCallerFrame();
}
