/*
 * Handles check events from the ObraVio input toggle group, working on the expression stored in
 * the fragment's view model. The common toggle rewrites the expression to ASCII operators, adds
 * parentheses, and renders it through a LoadTask whose callback is bound to the fragment and its
 * binding. The NAND and NOR toggles dispatch their stored FeatureRank only when LearnBinding
 * reports a package id, and otherwise show the info dialog. Unchecks and a null expression do
 * nothing.
 */
package app.obravio.ui;

import almetix.haze.rensator.R;
import com.google.android.material.button.MaterialButtonToggleGroup;

import app.compat.CallbackAdapter;
import app.diagram.LoadTask;
import app.expression.BooleanExpressionKt;
import premium.LearnBinding;
import almetix.haze.rensator.ui.obravio.ObraVioFragment;
import almetix.haze.rensator.ui.obravio.ObraVioResultListener;
import premium.FeatureRank;

public final class ObraVioToggleListener implements MaterialButtonToggleGroup.OnButtonCheckedListener {
  public final ObraVioFragment fragment;

  public final FeatureRank orNdAction;

  public final FeatureRank orNrAction;

  public ObraVioToggleListener(
      final ObraVioFragment fragment,
      final FeatureRank orNdAction,
      final FeatureRank orNrAction
  ) {
    this.fragment = fragment;
    this.orNdAction = orNdAction;
    this.orNrAction = orNrAction;
  }

  @Override
  public final void onButtonChecked(final MaterialButtonToggleGroup group, final int checkedId, final boolean isChecked) {
    final var orND = orNdAction;
    final var orNR = orNrAction;

    if (isChecked && fragment.getViewModel().expression != null) {
      // ASCII conversion runs before parenthesizing, and the result is built for every checked id
      // even though only the common branch uses it.
      final var e = BooleanExpressionKt.addParentheses(BooleanExpressionKt.toAsciiOperators(fragment.getViewModel().expression));
      if (checkedId == R.id.toggle_common_input) {
        final var view = fragment.binding;
        final var resultCallback = new ObraVioResultListener(this.fragment, view);
        new LoadTask(resultCallback, fragment.getCanvasParams()).execute(e);
      } else if (checkedId == R.id.toggle_nand_input) {
        if (!LearnBinding.getInstance().hasPackageId()) {
          final var context = fragment.getContext();
          LearnBinding.getInstance().showInfoDialog(context);
          // Returning here stops the handler, so no FeatureRank is dispatched without a package
          // id.
          return;
        }
        CallbackAdapter.getInstance().dispatchUpdate(orND);
      } else if (checkedId == R.id.toggle_nor_input) {
        if (!LearnBinding.getInstance().hasPackageId()) {
          final var context = fragment.getContext();
          LearnBinding.getInstance().showInfoDialog(context);
          return;
        }
        CallbackAdapter.getInstance().dispatchUpdate(orNR);
      }
    }
  }
}
