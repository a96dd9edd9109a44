/*
 * Single callback fired on dismissal; UpgradeResultListener implements it to refresh the user.
 */
package app.billing;

public interface DismissListener {
    void onDismiss();
}
