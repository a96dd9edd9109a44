/*
 * Immutable settings for one BubbleShowCase bubble: its texts, an optional target view, whether it
 * is clickable, an optional callback to run after it, and an optional arrow position. Equality,
 * hashing and toString cover all six fields.
 */
package history.store;

import android.view.View;

import com.elconfidencial.bubbleshowcase.BubbleShowCase;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;


public final class ShowcaseBubble {

    public final String title;

    public final String description;

    public final View view;

    public final boolean clickable;

    public final Function0 after;

    public final BubbleShowCase.ArrowPosition arrowPosition;

    // Set bits in flags replace the matching arguments with their defaults.
    public ShowcaseBubble(String title, String description, View view, Function0 after, BubbleShowCase.ArrowPosition arrowPosition, int flags) {
        // Flag 4 clears view, flag 8 makes clickable false, flag 16 clears after, and flag 32
        // clears arrowPosition. Flags 12, for example, gives no view and a bubble that is not
        // clickable. title and description are always kept.
        view = (flags & 4) != 0 ? null : view;
        // There is no clickable parameter; the value is true unless flag 8 is set.
        boolean clickable = (flags & 8) == 0;
        after = (flags & 16) != 0 ? null : after;
        arrowPosition = (flags & 32) != 0 ? null : arrowPosition;

        this.title = title;
        this.description = description;
        this.view = view;
        this.clickable = clickable;
        this.after = after;
        this.arrowPosition = arrowPosition;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ShowcaseBubble bubble)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.title, bubble.title)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.description, bubble.description)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.view, bubble.view)) {
            return false;
        }
        if (this.clickable != bubble.clickable) {
            return false;
        }
        if (!Intrinsics.areEqual(this.after, bubble.after)) {
            return false;
        }
        return this.arrowPosition == bubble.arrowPosition;
    }

    @Override
    public final int hashCode() {
        // title and description are dereferenced without a null check, while a null view, after or
        // arrowPosition adds 0.
        int hashCode = this.title.hashCode();
        int combined = (hashCode * 31 + this.description.hashCode()) * 31;
        View view = this.view;
        int withView = combined + (view == null ? 0 : view.hashCode());
        // clickable adds 1231 or 1237, the same values Boolean.hashCode uses.
        int result = ((withView * 31) + (this.clickable ? 1231 : 1237)) * 31;
        Function0 after = this.after;
        int withAfter = (result + (after == null ? 0 : after.hashCode())) * 31;
        BubbleShowCase.ArrowPosition arrowPosition = this.arrowPosition;
        return withAfter + (arrowPosition != null ? arrowPosition.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "Bubble(title=" + this.title + ", description=" + this.description + ", view=" + this.view + ", clickable=" + this.clickable + ", after=" + this.after + ", arrowPosition=" + this.arrowPosition + ")";
    }
}
