// Stand-in for BubbleShowCase (com.elconfidencial.bubbleshowcase), which no registry serves.
package com.elconfidencial.bubbleshowcase;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

/** Collects one bubble's texts, colours, target and listener; show() puts it on screen. */
public class BubbleShowCaseBuilder {
    final Activity activity;
    String title;
    String description;
    View targetView;
    BubbleShowCase.ArrowPosition arrowPosition;
    int backgroundColor = Color.parseColor("#3F51B5");
    int textColor = Color.WHITE;
    BubbleShowCaseListener listener;

    public BubbleShowCaseBuilder(Activity activity) {
        this.activity = activity;
    }

    public BubbleShowCaseBuilder title(String title) {
        this.title = title;
        return this;
    }

    public BubbleShowCaseBuilder description(String description) {
        this.description = description;
        return this;
    }

    public BubbleShowCaseBuilder targetView(View targetView) {
        this.targetView = targetView;
        return this;
    }

    public BubbleShowCaseBuilder arrowPosition(BubbleShowCase.ArrowPosition arrowPosition) {
        this.arrowPosition = arrowPosition;
        return this;
    }

    public BubbleShowCaseBuilder backgroundColor(int color) {
        this.backgroundColor = color;
        return this;
    }

    public BubbleShowCaseBuilder textColor(int color) {
        this.textColor = color;
        return this;
    }

    public BubbleShowCaseBuilder listener(BubbleShowCaseListener listener) {
        this.listener = listener;
        return this;
    }

    public BubbleShowCase show() {
        BubbleShowCase bubble = new BubbleShowCase(this);
        bubble.show();
        return bubble;
    }
}
