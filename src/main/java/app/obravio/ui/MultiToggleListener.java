/*
 * Routes a Material toggle-group check event to one of three screens, chosen by the int kind fixed
 * at construction, and casts the four generic Object fields to what that screen uses only when an
 * event arrives. Kind 0 draws the current simplified expression through a LoadTask, or dispatches
 * one of two FeatureRank values once LearnBinding reports a package id. Kind 1 re-reads the
 * history filter and refreshes the history dialog. Every other kind switches the smart input page
 * and sets the input layout's prefix and suffix.
 */
package app.obravio.ui;

import almetix.haze.rensator.R;

import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.textfield.TextInputLayout;

import app.compat.CallbackAdapter;
import app.diagram.LoadTask;
import premium.LearnBinding;
import app.ui.binding.InputScreenBinding;
import almetix.haze.rensator.main.MainActivity;
import almetix.haze.rensator.ui.obravio.ObraVioFragment;
import almetix.haze.rensator.ui.history.HistoryDialogFragment;
import almetix.haze.rensator.ui.views.SmartInputV2View;
import almetix.haze.rensator.util.HistoryType;
import premium.FeatureRank;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * Toggle-group listener shared by several screens. {@code kind} selects the
 * screen; the other fields hold the objects that screen needs.
 */
public final class MultiToggleListener implements MaterialButtonToggleGroup.OnButtonCheckedListener {

	/**
	 * Value 0 and value 1 pick their own branches; any other value, negative ones included, falls
	 * to the default branch.
	 */
	public final int    kind;
	public final Object owner;
	public final Object primary;
	public final Object secondary;
	public final Object tertiary;

	/**
	 * Nothing is checked here, so objects that do not match the kind only fail with a cast error
	 * on the first button event.
	 */
	public MultiToggleListener(final Object owner, final Object primary, final Object secondary, final Object tertiary, final int kind) {
		this.kind      = kind;
		this.owner     = owner;
		this.primary   = primary;
		this.secondary = secondary;
		this.tertiary  = tertiary;
	}

	@Override
	public final void onButtonChecked(final MaterialButtonToggleGroup group, final int checkedId, final boolean isChecked) {
		// Field types per kind. Kind 0 takes ObraVioFragment, two FeatureRanks and
		// InputScreenBinding. Kind 1 takes HistoryDialogFragment, the "all" label, HistoryType[]
		// and the localized labels. Any other kind takes MainActivity, TextInputLayout, prefix and
		// suffix. Mismatched objects throw ClassCastException.
		switch (kind) {
			case 0: {
				final var fragment = (ObraVioFragment) owner;
				final var crND = (FeatureRank) primary;
				final var crNR = (FeatureRank) secondary;
				final var binding = (InputScreenBinding) tertiary;
				final var expression = fragment.getViewModel().getCurrentSimplifiedExp().getValue();
				// Unchecks are ignored, and a null simplified expression means nothing is drawn or
				// dispatched.
				if (isChecked && expression != null) {
					if (checkedId == R.id.toggle_common) {
						final var canvasParams = fragment.getCanvasParams();
						final var resultCallback = new ObraVioCallbacks(fragment);
						new LoadTask(resultCallback, canvasParams).execute(expression);
					} else if (checkedId == R.id.toggle_nand) {
						// Without a package id the NAND toggle only shows the info dialog and
						// dispatches nothing; the NOR branch below follows the same rule.
						if (!LearnBinding.getInstance().hasPackageId()) {
							final var context = fragment.getContext();
							LearnBinding.getInstance().showInfoDialog(context);
						} else {
							CallbackAdapter.getInstance().dispatchUpdate(crND);
						}
					} else if (checkedId == R.id.toggle_nor) {
						if (!LearnBinding.getInstance().hasPackageId()) {
							final var context = fragment.getContext();
							LearnBinding.getInstance().showInfoDialog(context);
						} else {
							CallbackAdapter.getInstance().dispatchUpdate(crNR);
						}
					}
				}
				return;
			}
			case 1: {
				final var dialog = (HistoryDialogFragment) owner;
				final var allText = (String) primary;
				final var historyList = (HistoryType[]) secondary;
				final var localizedHistoryList = (List) tertiary;
				// This branch runs on check and uncheck events alike, because it reads the current
				// field text and group state instead of checkedId.
				final var selected = dialog.binding.typeField.getText().toString();
				// The "all" entry has no history type.
				final HistoryType type = Intrinsics.areEqual(selected, allText) ? null : historyList[localizedHistoryList.indexOf(selected)];
				final var checkedButtonId = group.getCheckedButtonId();
				// Passes true only when the group's checked button is the dialog's toggleButton;
				// with no button checked the id matches none, so false is passed.
				dialog.updateHistory(checkedButtonId == dialog.binding.toggleButton.getId(), type);
				return;
			}
			default: {
				final var activity = (MainActivity) owner;
				final var inputLayout = (TextInputLayout) primary;
				final var prefix = (String) secondary;
				final var suffix = (String) tertiary;
				final var view = activity.smartInputV2;
				// BOOLEAN and LOGIC reuse the caller's prefix and suffix, while TERMS puts in a
				// fixed "Σ = (" ... ")" wrapper; other ids and unchecks leave the page unchanged.
				if (isChecked) {
					switch (checkedId) {
						case R.id.toggle_input_boolean:
							view.showPage(SmartInputV2View.PageType.BOOLEAN);
							inputLayout.setPrefixText(prefix);
							inputLayout.setSuffixText(suffix);
							break;
						case R.id.toggle_input_logic:
							view.showPage(SmartInputV2View.PageType.LOGIC);
							inputLayout.setPrefixText(prefix);
							inputLayout.setSuffixText(suffix);
							break;
						case R.id.toggle_input_terms:
							view.showPage(SmartInputV2View.PageType.TERMS);
							inputLayout.setPrefixText("\u03a3 = (");
							inputLayout.setSuffixText(")");
							break;
						default:
							break;
					}
				}
				return;
			}
		}
	}
}
