/*
 * Receives the outcome of loading a payment-method document, plus a dismiss notification, on
 * behalf of UpgradeFragment. On a successful result it copies the METHOD_PAYHERE and METHOD_GPLAY
 * booleans into the fragment's suspension flags. It then works out which provider button is
 * checked and asks the fragment to show a suspension warning for it. onDismiss refreshes the
 * fragment's user, and showMessage forwards straight to the fragment.
 */
package app.billing;

import almetix.haze.commons.billing.PackageProvider;
import almetix.haze.commons.ui.OnMessageListener.MessageType;
import almetix.haze.commons.ui.UpgradeFragment;

import com.google.firebase.firestore.DocumentSnapshot;

public final class UpgradeResultListener implements DismissListener {
    public final int kind;
    public final UpgradeFragment fragment;

    public UpgradeResultListener(UpgradeFragment fragment, int kind) {
        super();
        this.kind = kind;
        this.fragment = fragment;
    }

    public void onPaymentResult(boolean success, DocumentSnapshot snapshot) {
        UpgradeFragment upgradeFragment = this.fragment;
        upgradeFragment.getClass();
        // An unsuccessful result changes nothing, leaving both suspension flags at their previous
        // values.
        if (success) {
            try {
                // each flag is only read when the document actually has that field
                int absent = 0;
                int present = 0;
                if (snapshot.contains("METHOD_PAYHERE")) {
                    present = 1;
                }

                if (present != 0) {
                    Boolean payHereSuspended = snapshot.getBoolean("METHOD_PAYHERE");
                    if (payHereSuspended != null) {
                        upgradeFragment.payHereSuspended = payHereSuspended;
                    }
                }

                // present is reset to absent (0) so the Google Play check starts fresh.
                present = absent;
                if (snapshot.contains("METHOD_GPLAY")) {
                    present = 1;
                }

                if (present != 0) {
                    Boolean googlePlaySuspended = snapshot.getBoolean("METHOD_GPLAY");
                    if (googlePlaySuspended != null) {
                        upgradeFragment.googlePlaySuspended = googlePlaySuspended;
                    }
                }

                // Google Play is the fallback: only when K's checked id equals the PayHere
                // button's id is PAY_HERE used, and an exception while reading the ids also leaves
                // GOOGLE_PLAY.
                PackageProvider provider = PackageProvider.GOOGLE_PLAY;

                try {
                    int checkedId = upgradeFragment.binding.K.getCheckedButtonId();
                    present = upgradeFragment.binding.payHereButton.getId();
                    if (checkedId == present) {
                        provider = PackageProvider.PAY_HERE;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                upgradeFragment.showSuspensionWarning(provider);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    public void showMessage(String title, String message, MessageType type) {
        this.fragment.showMessage(title, message, type);
    }

    @Override
    public void onDismiss() {
        this.fragment.refreshUser();
    }
}
