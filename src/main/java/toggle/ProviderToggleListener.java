/*
 * Listens to the provider toggle group and, when a button becomes checked, tells the upgrade
 * fragment which provider's plans to show.
 */
package toggle;

import com.google.android.material.button.MaterialButtonToggleGroup;

import almetix.haze.commons.billing.PackageProvider;
import almetix.haze.commons.ui.UpgradeFragment;

/**
 * Shows the plans of the provider whose toggle button is checked (PayHere or Google Play).
 */
public final class ProviderToggleListener implements MaterialButtonToggleGroup.OnButtonCheckedListener {
    public final UpgradeFragment fragment;
    public final int kind;

    public ProviderToggleListener(UpgradeFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onButtonChecked(MaterialButtonToggleGroup group, int checkedId, boolean isChecked) {
        // The group also reports the button that was unchecked; ignoring that call keeps a switch
        // to one selectProvider call.
        if (!isChecked) return;
        // Any checked id other than the pay-here button's selects GOOGLE_PLAY.
        fragment.selectProvider(checkedId == fragment.binding.payHereButton.getId()
                ? PackageProvider.PAY_HERE : PackageProvider.GOOGLE_PLAY);
    }
}
