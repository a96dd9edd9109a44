/*
 * Runnable used in two stages to retry provider selection on UpgradeFragment. Kind 0 sleeps on the
 * current thread and then posts a kind 1 task to the activity's UI thread, which calls
 * selectProvider with the same provider.
 */
package app.billing;

import almetix.haze.commons.billing.PackageProvider;
import almetix.haze.commons.ui.UpgradeFragment;

public final class UpgradeTask implements Runnable {
    public final int kind;
    public final UpgradeFragment fragment;
    public final PackageProvider provider;

    public UpgradeTask(UpgradeFragment upgradeFragment, PackageProvider packageProvider, int i) {
        this.kind = i;
        this.fragment = upgradeFragment;
        this.provider = packageProvider;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                PackageProvider packageProvider = this.provider;
                UpgradeFragment upgradeFragment = this.fragment;
                upgradeFragment.getClass();
                try {
                    // waits a little longer on every attempt before retrying on the UI thread
                    Thread.sleep(++UpgradeFragment.loadAttempts * 300L);
                    upgradeFragment.requireActivity().runOnUiThread(new UpgradeTask(upgradeFragment, packageProvider, 1));
                } catch (Throwable th) {
                    th.printStackTrace();
                }
                return;
            default:
                this.fragment.selectProvider(this.provider);
                return;
        }
    }
}
