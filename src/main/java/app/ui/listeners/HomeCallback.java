package app.ui.listeners;

import almetix.haze.rensator.R;
import almetix.haze.rensator.ui.home.HomeFragment;

import navhelper.NavigationHelper;

import runtime.Intrinsics;

import callbacks.NavCallback;

import premium.Dismissible;

public final class HomeCallback
    implements NavCallback, Dismissible
{
    public final HomeFragment fragment;
    public final int actionId;

    public HomeCallback(HomeFragment fragment, int actionId) {
        this.fragment = fragment;
        this.actionId = actionId;
    }

    /**
     * Dismissing opens settings.
     */
    @Override
    public void dismiss() {
        HomeFragment host = fragment;
        Intrinsics.checkNotNullParameter(host, "this$0");
        NavigationHelper.findNavController(host).m(R.id.settingsFragment, null, null);
    }

    @Override
    public void onItemSelected(int position) {
        // Both branches append the position, so actionId does not change behaviour here. Duplicate
        // positions are added if the collection allows them.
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
