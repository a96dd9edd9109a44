/*
 * Click listener that changes home-screen visibility. actionId 0 shows the input type toggles, and
 * any other id hides the simplified answer.
 */
package app.ui.listeners;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;

import app.ui.binding.HomeBinding;

public final class InputToggleListener implements View.OnClickListener {
    public final HomeBinding binding;
    public final int actionId;

    public InputToggleListener(HomeBinding binding, int actionId) {
        this.binding = binding;
        this.actionId = actionId;
    }

    @Override
    public void onClick(View view) {
        switch (actionId) {
            case 0: {
                HomeBinding views = binding;
                // Throws if the binding is null, and the next check throws if the view field is
                // null, both before visibility changes.
                Intrinsics.checkNotNullParameter(views, "$this_with");
                View inputTypeToggles = views.inputTypeToggles;
                Intrinsics.checkNotNullExpressionValue(inputTypeToggles, "inputTypeToggles");
                inputTypeToggles.setVisibility(View.VISIBLE);
                break;
            }
            default: {
                HomeBinding views = binding;
                Intrinsics.checkNotNullParameter(views, "$this_with");
                View simplifiedAnswer = views.simplifiedAnswer;
                Intrinsics.checkNotNullExpressionValue(simplifiedAnswer, "simplifiedAnswer");
                // GONE, unlike INVISIBLE, also removes the view from layout, so neighbouring views
                // take its space.
                simplifiedAnswer.setVisibility(View.GONE);
                break;
            }
        }
    }
}
