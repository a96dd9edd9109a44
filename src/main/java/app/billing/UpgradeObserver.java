/*
 * Feeds LiveData updates into UpgradeFragment, with kind choosing how each value is read. Kind 0
 * receives the list of plans and switches between the empty view and the plans layout. Kind 1
 * receives PackageData and forwards its premium flag together with it. Any other kind receives a
 * pair of payment-method flags that decide which provider buttons and whether the plans layout are
 * shown.
 */
package app.billing;

import androidx.lifecycle.Observer;

import almetix.haze.commons.ui.UpgradeFragment;

import databinding.UpgradeBinding;

import almetix.haze.commons.premium.PackageData;

import java.util.ArrayList;

public final class UpgradeObserver implements Observer {
    public final int kind;
    public final UpgradeFragment fragment;

    public UpgradeObserver(UpgradeFragment upgradeFragment, int i) {
        this.kind = i;
        this.fragment = upgradeFragment;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        switch (this.kind) {
            case 0:
                // Null and empty lists both count as no plans; in that case plansLayout's
                // visibility is left unchanged.
                ArrayList arrayList = (ArrayList) obj;
                UpgradeFragment upgradeFragment = this.fragment;
                upgradeFragment.plans = arrayList;
                if (arrayList == null || arrayList.size() == 0) {
                    upgradeFragment.binding.emptyView.setVisibility(0);
                    upgradeFragment.binding.z.setVisibility(8);
                    return;
                }
                upgradeFragment.binding.emptyView.setVisibility(8);
                upgradeFragment.binding.plansLayout.setVisibility(0);
                upgradeFragment.binding.z.setVisibility(8);
                upgradeFragment.selectProvider(upgradeFragment.selectedProvider);
                return;
            case 1:
                PackageData packageData = (PackageData) obj;
                UpgradeFragment upgradeFragment2 = this.fragment;
                upgradeFragment2.getClass();
                upgradeFragment2.updateSubscription(packageData.isPremium(), packageData);
                return;
            default:
                boolean[] flags = (boolean[]) obj;
                UpgradeFragment upgradeFragment3 = this.fragment;
                upgradeFragment3.getClass();
                // The array must hold at least two entries: index 0 is the Google Play flag, index
                // 1 the PayHere flag.
                boolean googlePlayEnabled = flags[0];
                boolean payHereEnabled = flags[1];
                upgradeFragment3.binding.payHereButton.setVisibility(payHereEnabled ? 0 : 8);
                upgradeFragment3.binding.googlePlayButton.setVisibility(googlePlayEnabled ? 0 : 8);
                // Google Play is checked in K only when it is the sole enabled method. Example:
                // {true, false} hides PayHere, shows Google Play, checks it and shows plansLayout;
                // {false, false} hides both buttons and plansLayout.
                if (!payHereEnabled && googlePlayEnabled) {
                    UpgradeBinding upgradeBinding = upgradeFragment3.binding;
                    upgradeBinding.K.check(upgradeBinding.googlePlayButton.getId());
                }
                if (googlePlayEnabled || payHereEnabled) {
                    upgradeFragment3.binding.plansLayout.setVisibility(0);
                    return;
                }
                upgradeFragment3.binding.plansLayout.setVisibility(8);
                return;
        }
    }
}
