/*
 * Holds the simulator's tool panel views in shared, loosely typed fields whose meaning depends on
 * which constructor or factory filled them. bind builds an empty holder of kind 0, then stores the
 * given view and its panel children. It writes most panels into both a named field and a generic
 * slot, so either name reaches them. getRoot picks the root by layoutKind: persistence for kind 0,
 * firstLayout for any other value.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;


import almetix.haze.rensator.R;

/**
 * Fields are typed loosely because each constructor stores different kinds of views in them, so
 * their meaning depends on layoutKind.
 */
public final class MultiLayoutHolder implements ViewBinding {
    // Tells which constructor filled the fields; 0 means the root is a LinearLayout.
    public final int layoutKind;
    /**
     * For kind 0 this must hold a LinearLayout, because getRoot casts it to one.
     */
    public Object persistence;
    public View firstButton;
    public View secondButton;
    public Object localStore;
    public View firstLayout;
    public Object syncEngine;
    public View secondLayout;
    public View thirdLayout;

    // The simulator's tool panels (the include of fm_csim_display, bound by bind): baseLayout =
    // frameContainer (run panel), firstLayout = constraintOne (LED panel, with paletteLayout),
    // secondLayout = contentView (gate panel), thirdLayout = constraintTwo (node panel).
    public ConstraintLayout baseLayout;
    public LinearLayout paletteLayout;
    public ConstraintLayout frameContainer;
    public ConstraintLayout constraintOne;
    public LinearLayout contentView;
    public ConstraintLayout constraintTwo;

    @NonNull
    public static MultiLayoutHolder bind(@NonNull View view) {
        // Kind 0 makes getRoot cast persistence, so the view passed in must be a LinearLayout for
        // getRoot to succeed.
        MultiLayoutHolder holder = new MultiLayoutHolder(0);
        holder.persistence = view;
        holder.baseLayout = view.findViewById(R.id.csim_base_layout);
        // frameContainer and baseLayout now refer to the same view. Reassigning one later does not
        // update the other, and the same holds for each pair set below.
        holder.frameContainer = holder.baseLayout;
        holder.constraintOne = view.findViewById(R.id.csim_led_layout);
        holder.firstLayout = holder.constraintOne;
        holder.paletteLayout = view.findViewById(R.id.csim_palette_layout);
        holder.contentView = view.findViewById(R.id.csim_gate_layout);
        holder.secondLayout = holder.contentView;
        holder.constraintTwo = view.findViewById(R.id.csim_node_layout);
        holder.thirdLayout = holder.constraintTwo;
        // Stored as plain View, from csim_kmap_button and csim_simplify_button.
        holder.firstButton = view.findViewById(R.id.csim_kmap_button);
        holder.secondButton = view.findViewById(R.id.csim_simplify_button);
        return holder;
    }

    /**
     * Leaves every field except layoutKind null; the caller fills them, as bind does.
     */
    public MultiLayoutHolder(int layoutKind) {
        this.layoutKind = layoutKind;
    }

    /**
     * Kind 0: persistence receives the LinearLayout that getRoot returns.
     */
    public MultiLayoutHolder(LinearLayout persistence, Button firstButton, Button secondButton, LinearLayout localStore, ConstraintLayout firstLayout, LinearLayout syncEngine, ConstraintLayout secondLayout, ConstraintLayout thirdLayout) {
        this.layoutKind = 0;
        this.persistence = persistence;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.localStore = localStore;
        this.firstLayout = firstLayout;
        this.syncEngine = syncEngine;
        this.secondLayout = secondLayout;
        this.thirdLayout = thirdLayout;
    }

    /**
     * Sets kind 2, so getRoot returns firstLayout cast to ConstraintLayout. In this kind
     * persistence is a plain View, and TextViews fill slots that kind 0 uses for buttons and
     * layouts.
     */
    public MultiLayoutHolder(ConstraintLayout firstLayout, Button firstButton, View persistence, TextView localStore, TextView syncEngine, TextView secondButton, TextView secondLayout, TextView thirdLayout) {
        this.layoutKind = 2;
        this.firstLayout = firstLayout;
        this.firstButton = firstButton;
        this.persistence = persistence;
        this.localStore = localStore;
        this.syncEngine = syncEngine;
        this.secondButton = secondButton;
        this.secondLayout = secondLayout;
        this.thirdLayout = thirdLayout;
    }

    @NonNull
    @Override
    public View getRoot() {
        // Only 0 has its own case; 2 and any other value fall through to firstLayout.
        switch (this.layoutKind) {
            case 0:
                return (LinearLayout)this.persistence;
            default:
                return (ConstraintLayout)this.firstLayout;
        }
    }
}
