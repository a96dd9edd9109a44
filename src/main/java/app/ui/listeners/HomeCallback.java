/*
 * Implements two callbacks for HomeFragment. Dismissing navigates the fragment's nav controller to
 * the settings destination, and each ready item position is added to the fragment's
 * selectedPositions.
 */
package app.ui.listeners;

import almetix.haze.rensator.R;
import almetix.haze.rensator.ui.home.HomeFragment;

import androidx.navigation.fragment.NavHostFragment;

import kotlin.jvm.internal.Intrinsics;

import app.ads.NavCallback;

import premium.Dismissible;

public final class HomeCallback
    implements NavCallback, Dismissible
{
    public final HomeFragment fragment;
    /**
     * Read only by onItemReady; dismiss ignores it.
     */
    public final int actionId;

    public HomeCallback(HomeFragment fragment, int actionId) {
        this.fragment = fragment;
        this.actionId = actionId;
    }

    @Override
    public void dismiss() {
        HomeFragment host = fragment;
        // Throws if the fragment is null, before any navigation is attempted.
        Intrinsics.checkNotNullParameter(host, "this$0");
        NavHostFragment.findNavController(host).navigate(R.id.settingsFragment, null, null);
    }

    @Override
    public void onItemReady(int position) {
        // Every actionId, 0 or otherwise, adds the position to selectedPositions in the same way.
        switch(actionId) {
            case 0: {
                HomeFragment host = fragment;
                Intrinsics.checkNotNullParameter(host, "this$0");
                host.selectedPositions.add(position);
                break;
            }
            default: {
                HomeFragment host = fragment;
                Intrinsics.checkNotNullParameter(host, "this$0");
                host.selectedPositions.add(position);
                break;
            }
        }
    }
}
