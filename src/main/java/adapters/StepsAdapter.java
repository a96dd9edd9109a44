/*
 * Shows each SimplifyStep in steps as one item_step row. onCreateViewHolder inflates a row,
 * StepHolder looks up its four text views once, and onBindViewHolder fills them by position. The
 * caller sets the public fields, and the adapter never changes steps, so edits to that list show
 * only after a RecyclerView notify call.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import almetix.haze.rensator.R;
import app.simplify.SimplifyStep;

/**
 * The Steps screen's list: one row per step with its number, the law applied, the expression
 * after it and the "before = after" description. The first row is the expression as entered.
 */
public final class StepsAdapter extends RecyclerView.Adapter<StepsAdapter.StepHolder> {
    /** The expression the steps start from. */
    public String expression = "";
    /** A step to mark, or null. */
    public Object highlight;
    /**
     * Raw list whose rows appear in list order, and getItemCount is its size.
     */
    public ArrayList steps = new ArrayList();
    public RecyclerView recyclerView;
    /** The row view last bound at each position. */
    public View[] itemViews = new View[0];

    public static final class StepHolder extends RecyclerView.ViewHolder {
        public final TextView number;
        public final TextView law;
        public final TextView expression;
        public final TextView description;

        public StepHolder(View view) {
            super(view);
            number = view.findViewById(R.id.step_number);
            law = view.findViewById(R.id.step_law);
            expression = view.findViewById(R.id.step_expression);
            description = view.findViewById(R.id.step_description);
        }
    }

    @Override
    public StepHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StepHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_step, parent, false));
    }

    @Override
    public void onBindViewHolder(StepHolder holder, int position) {
        // Each element is cast per row, so every element must be a SimplifyStep or binding throws
        // ClassCastException.
        SimplifyStep step = (SimplifyStep) steps.get(position);
        // Numbers are 1-based: position 0 shows 1, position 4 shows 5.
        holder.number.setText(String.valueOf(position + 1));
        holder.law.setText(step.type.getDescription(holder.itemView.getContext()));
        holder.expression.setText(step.expression);
        String description = step.description;
        holder.description.setText(description);
        // A null or empty description hides the view so no blank line is left below the row.
        holder.description.setVisibility(description == null || description.isEmpty() ? View.GONE : View.VISIBLE);
        // Compared by identity, so only the very object held in highlight is selected, not an
        // equal copy, and a null highlight selects nothing.
        holder.itemView.setSelected(highlight != null && highlight == step);
        // The array is never grown here: positions at or past its length are not recorded, and
        // with the default empty array nothing is.
        if (position < itemViews.length) {
            itemViews[position] = holder.itemView;
        }
    }

    @Override
    public int getItemCount() {
        return steps.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so a row's id changes when steps are inserted or removed before
        // it.
        return position;
    }
}
