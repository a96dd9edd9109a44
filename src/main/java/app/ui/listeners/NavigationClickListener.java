/*
 * Click listener for the home screen's navigation links. actionId 0 opens the settings
 * destination, 1 opens an external web page through an ACTION_VIEW intent, and any other id opens
 * the about dialog destination. Each branch checks the fragment for null before using it.
 */
package app.ui.listeners;

import androidx.navigation.fragment.NavHostFragment;

import kotlin.jvm.internal.Intrinsics;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import almetix.haze.rensator.R;
import almetix.haze.rensator.ui.home.HomeFragment;

public final class NavigationClickListener implements View.OnClickListener {
    public final HomeFragment fragment;
    public final int actionId;

    public NavigationClickListener(HomeFragment fragment, int actionId) {
        this.fragment = fragment;
        this.actionId = actionId;
    }

    @Override
    public void onClick(View view) {
        switch (actionId) {
            case 0: {
                HomeFragment host = fragment;
                Intrinsics.checkNotNullParameter(host, "this$0");
                NavHostFragment.findNavController(host).navigate(R.id.settingsFragment, null, null);
                break;
            }
            case 1: {
                androidx.fragment.app.Fragment host = fragment;
                Intrinsics.checkNotNullParameter(host, "this$0");
                // The intent carries only an action and a URI, so the system picks which installed
                // app handles it. If no app can, startActivity throws ActivityNotFoundException.
                Intent intent = new Intent(
                        "android.intent.action.VIEW",
                        Uri.parse("https://homepage.example")
                );

                host.startActivity(intent);
                break;
            }
            default: {
                HomeFragment host = fragment;
                Intrinsics.checkNotNullParameter(host, "this$0");
                NavHostFragment.findNavController(host).navigate(R.id.aboutDialog, null, null);
                break;
            }
        }
    }
}
