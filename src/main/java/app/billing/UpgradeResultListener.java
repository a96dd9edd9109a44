package app.billing;

import almetix.haze.commons.billing.PackageProvider;
import almetix.haze.commons.ui.OnMessageListener.MessageType;
import almetix.haze.commons.ui.UpgradeFragment;

import b5.e_2;
import b5.h_2;

/**
 * Receives payment-method status for the upgrade screen and refreshes the user when a dialog
 * closes.
 */
public final class UpgradeResultListener implements DismissListener {
    public final int kind;
    public final UpgradeFragment fragment;

    public UpgradeResultListener(UpgradeFragment fragment, int kind) {
        super();
        this.kind = kind;
        this.fragment = fragment;
    }

    /**
     * Nothing happens when success is false, so snapshot may be null only in that case.
     */
    public void onPaymentResult(boolean success, e_2 snapshot) {
        UpgradeFragment upgradeFragment = this.fragment;
        upgradeFragment.getClass();
        if (success) {
            try {
                // each flag is only read when the document actually has that field
                h_2 fieldPath = h_2.a("METHOD_PAYHERE");
                int absent = 0;
                int present = 0;
                com.google.firebase.firestore.model.a_2 document = snapshot.c;
                if (document != null && document.e.g(fieldPath.a) != null) {
                    present = 1;
                }

                // A flag missing from the document leaves the fragment's current value unchanged,
                // as does a null field value.
                if (present != 0) {
                    Boolean payHereSuspended = snapshot.b("METHOD_PAYHERE");
                    if (payHereSuspended != null) {
                        upgradeFragment.payHereSuspended = payHereSuspended;
                    }
                }

                fieldPath = h_2.a("METHOD_GPLAY");
                // present is reset before checking the second field so the first field's result
                // cannot leak into it.
                present = absent;
                if (document != null) {
                    if (document.e.g(fieldPath.a) != null) {
                        present = 1;
                    } else {
                        present = 0;
                    }
                }

                if (present != 0) {
                    Boolean googlePlaySuspended = snapshot.b("METHOD_GPLAY");
                    if (googlePlaySuspended != null) {
                        upgradeFragment.googlePlaySuspended = googlePlaySuspended;
                    }
                }

                // Defaults to Google Play when the toggle cannot be read or PayHere is not
                // checked.
                PackageProvider provider = PackageProvider.GOOGLE_PLAY;

                try {
                    int checkedId = upgradeFragment.binding.providerToggleGroup.getCheckedButtonId();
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
