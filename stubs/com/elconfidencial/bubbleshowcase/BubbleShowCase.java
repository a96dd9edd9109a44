// Stand-in for BubbleShowCase (com.elconfidencial.bubbleshowcase), which no registry serves.
package com.elconfidencial.bubbleshowcase;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A coach-mark: the screen is dimmed and a bubble with a title and a description is shown next to
 * its target view (or in the middle when there is none). Taps go to the builder's listener.
 */
public class BubbleShowCase extends FrameLayout {
    public enum ArrowPosition { LEFT, RIGHT, TOP, BOTTOM }

    private final BubbleShowCaseBuilder builder;
    private final LinearLayout bubble;
    public final TextView titleView;
    public final TextView descriptionView;

    BubbleShowCase(BubbleShowCaseBuilder builder) {
        super(builder.activity);
        this.builder = builder;
        setBackgroundColor(Color.argb(150, 0, 0, 0));
        setClickable(true);
        setOnClickListener(v -> {
            if (this.builder.listener == null) {
                return;
            }
            // A tap on the target's place counts as a target click.
            Rect target = targetRect();
            if (target != null && target.contains(lastX, lastY)) {
                this.builder.listener.onTargetClick(this);
            } else {
                this.builder.listener.onBackgroundDimClick(this);
            }
        });

        // Unlike the library's bubble, this one draws no arrow, image or close icon, so
        // onCloseActionImageClick is never called.
        bubble = new LinearLayout(builder.activity);
        bubble.setOrientation(LinearLayout.VERTICAL);
        int pad = dp(16);
        bubble.setPadding(pad, pad, pad, pad);
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(builder.backgroundColor);
        shape.setCornerRadius(dp(8));
        bubble.setBackground(shape);
        bubble.setClickable(true);
        bubble.setOnClickListener(v -> {
            if (this.builder.listener != null) {
                this.builder.listener.onBubbleClick(this);
            }
        });

        titleView = new TextView(builder.activity);
        titleView.setTextColor(builder.textColor);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setText(builder.title);
        bubble.addView(titleView);

        descriptionView = new TextView(builder.activity);
        descriptionView.setTextColor(builder.textColor);
        descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        descriptionView.setText(builder.description);
        bubble.addView(descriptionView);

        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        int margin = dp(16);
        params.setMargins(margin, margin, margin, margin);
        addView(bubble, params);
    }

    private int lastX;
    private int lastY;

    @Override
    public boolean dispatchTouchEvent(android.view.MotionEvent event) {
        lastX = (int) event.getX();
        lastY = (int) event.getY();
        return super.dispatchTouchEvent(event);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /** The target's bounds in this overlay's coordinates, or null without a shown target. */
    private Rect targetRect() {
        View target = builder.targetView;
        if (target == null || !target.isShown()) {
            return null;
        }
        int[] targetAt = new int[2];
        int[] selfAt = new int[2];
        target.getLocationInWindow(targetAt);
        getLocationInWindow(selfAt);
        int left = targetAt[0] - selfAt[0];
        int top = targetAt[1] - selfAt[1];
        return new Rect(left, top, left + target.getWidth(), top + target.getHeight());
    }

    void show() {
        Activity activity = builder.activity;
        ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();
        root.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        placeBubble(right - left, bottom - top);
    }

    /** Puts the bubble beside its target, on the side the arrow position names. */
    private void placeBubble(int width, int height) {
        int bw = bubble.getMeasuredWidth();
        int bh = bubble.getMeasuredHeight();
        int margin = dp(16);
        Rect target = targetRect();
        int x;
        int y;
        if (target == null) {
            x = (width - bw) / 2;
            y = (height - bh) / 2;
        } else {
            ArrowPosition position = builder.arrowPosition;
            if (position == null) {
                position = target.centerY() < height / 2 ? ArrowPosition.TOP : ArrowPosition.BOTTOM;
            }
            switch (position) {
                case LEFT:
                    x = target.right + margin;
                    y = target.centerY() - bh / 2;
                    break;
                case RIGHT:
                    x = target.left - margin - bw;
                    y = target.centerY() - bh / 2;
                    break;
                case BOTTOM:
                    x = target.centerX() - bw / 2;
                    y = target.top - margin - bh;
                    break;
                default:
                    x = target.centerX() - bw / 2;
                    y = target.bottom + margin;
                    break;
            }
        }
        x = Math.max(margin, Math.min(x, width - bw - margin));
        y = Math.max(margin, Math.min(y, height - bh - margin));
        bubble.layout(x, y, x + bw, y + bh);
    }

    /** Removes the bubble and its dimmed background from the screen. */
    public void dismiss() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
    }
}
