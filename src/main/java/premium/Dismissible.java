/*
 * Callback run when the feature hint dialog's positive button is pressed.
 */
package premium;

public interface Dismissible {
    void dismiss();
}
