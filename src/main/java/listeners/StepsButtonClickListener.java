/*
 * The redo flow runs in two steps. onClick rebuilds the check state from the indexes in
 * fragment.prev and shows a multi-choice dialog. OK passes that state to redo, which turns it into
 * the ignored laws, stores the chosen indexes back in prev, and computes and shows the steps
 * again.
 */
package listeners;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;

import almetix.haze.rensator.R;
import almetix.haze.rensator.core.simplify.steps.SimplifyCore;
import almetix.haze.rensator.ui.simplify.StepsFragment;
import bindings.StepsBinding;

/**
 * The Steps screen's redo button: asks which laws to skip (redundancy, consensus, reverse De
 * Morgan) and shows the steps again without them. The last choice is kept on the fragment.
 */
public final class StepsButtonClickListener implements View.OnClickListener {
    /**
     * Index i here matches the i-th dialog label in onClick and the indexes kept in fragment.prev,
     * so all three must stay in the same order.
     */
    private static final SimplifyCore.Law[] LAWS = {SimplifyCore.Law.REDUNDANCY, SimplifyCore.Law.CONSENSUS, SimplifyCore.Law.REV_DeMORGAN};

    public final StepsFragment fragment;
    public final StepsBinding binding;
    public final String expression;

    public StepsButtonClickListener(StepsFragment fragment, StepsBinding binding, String expression) {
        this.fragment = fragment;
        this.binding = binding;
        this.expression = expression;
    }

    @Override
    public void onClick(View view) {
        String[] names = {
                fragment.getString(R.string.rule_redundancy_or),
                fragment.getString(R.string.rule_consensus_or),
                fragment.getString(R.string.rule_distributive_not_rev)
        };
        boolean[] checked = new boolean[LAWS.length];
        for (Integer index : fragment.prev) {
            if (index != null && index >= 0 && index < checked.length) {
                checked[index] = true;
            }
        }
        // The item listener writes into the same checked array that OK hands to redo; Cancel drops
        // those edits, and prev, left unchanged, rebuilds the old state next time.
        new AlertDialog.Builder(fragment.requireContext())
                .setTitle(R.string.steps_ignore_laws)
                .setMultiChoiceItems(names, checked, (dialog, which, isChecked) -> checked[which] = isChecked)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> redo(checked))
                .show();
    }

    /** Shows the steps again with the checked laws skipped. */
    public void redo(boolean[] checked) {
        // Checking the first and third items gives ignored [REDUNDANCY, REV_DeMORGAN] and prev [0,
        // 2]; with nothing checked, the steps are computed with no law skipped.
        ArrayList<SimplifyCore.Law> ignored = new ArrayList<>();
        ArrayList<Integer> indexes = new ArrayList<>();
        for (int i = 0; i < checked.length; i++) {
            if (checked[i]) {
                ignored.add(LAWS[i]);
                indexes.add(i);
            }
        }
        fragment.prev = indexes.toArray(new Integer[0]);
        SimplifyCore.Law[] laws = ignored.toArray(new SimplifyCore.Law[0]);
        fragment.displaySteps(expression, StepsFragment.computeSteps(expression, laws), ignored);
    }
}
