// Stand-in for BubbleShowCase (com.elconfidencial.bubbleshowcase), which no registry serves.
package com.elconfidencial.bubbleshowcase;

/** Taps on a shown bubble, its target, or the dimmed background around it. */
public interface BubbleShowCaseListener {
    void onTargetClick(BubbleShowCase bubbleShowCase);

    void onCloseActionImageClick(BubbleShowCase bubbleShowCase);

    void onBackgroundDimClick(BubbleShowCase bubbleShowCase);

    void onBubbleClick(BubbleShowCase bubbleShowCase);
}
