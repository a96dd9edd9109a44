/*
 * Activity that inflates its layout, binds a view flipper and a caption text view, and shows a
 * text page indicator under the flipper. onCreate must set binding before buildIndicator runs,
 * because buildIndicator counts the flipper's children through it. A click anywhere on the root
 * view is handled by an IndexedClickListener built around this activity.
 */
package almetix.haze.rensator.ui.startup;

import almetix.haze.rensator.R;
import kotlin.jvm.internal.Intrinsics;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import firestore.util.WatchStream;

import androidx.viewbinding.ViewBindings;

import compat.Api34Impl;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import kotlin.text.StringsKt;

import listeners.IndexedClickListener;


public final class Welcome extends AppCompatActivity {

    /**
     * Page index the indicator marks when the activity first opens.
     */
    public static final int START_INDEX = 0;

    /**
     * Set in onCreate once both required views are found; it stays null if inflation fails.
     */
    public WatchStream binding;

    // One marker per flipper page, the current page shown as a dot.
    public final String buildIndicator(int current) {

        WatchStream bS = binding;

        if (bS == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }

        // The marker count follows the flipper's children, so adding a page to the layout extends
        // the indicator with no other change.
        int totalCount = ((ViewFlipper) bS.content).getChildCount();

        String str = "";

        for (int i = 0; i < totalCount; i++) {

            String temp;

            // For 3 pages and current 1, the loop builds "- ● - ", which the trim below turns into
            // "- ● -". An out-of-range current gives only dashes, and 0 pages gives an empty
            // string.
            if (i == current) {
                temp = "\u25cf ";
            } else {
                temp = "- ";
            }

            str = str.concat(temp);
        }

        // Trim removes the trailing space that the last marker leaves.
        return StringsKt.trim((CharSequence) str).toString();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The API 34 adjustments run only on Android 14 and above.
        if (Build.VERSION.SDK_INT >= 34) {
            Api34Impl.apply(this);
        }

        View view = getLayoutInflater().inflate(R.layout.activity_welcome, null, false);

        // missingId is changed before each lookup, so the exception below names the first view
        // that could not be found.
        int missingId = R.id.flipper;
        ViewFlipper viewFlipper = (ViewFlipper) ViewBindings.findChildViewById(view, R.id.flipper);

        if (viewFlipper != null) {
            missingId = R.id.text_message;
            TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.text_message);

            if (textView != null) {

                FrameLayout root = (FrameLayout) view;
                // Binding is assigned before setContentView and before buildIndicator, which reads
                // it.
                this.binding = new WatchStream(root, viewFlipper, textView, 16, false);

                setContentView(root);

                ActionBar supportActionBar = getSupportActionBar();
                if (supportActionBar != null) {
                    supportActionBar.setDisplayHomeAsUpEnabled(true);
                }

                WatchStream bS = binding;
                if (bS == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }

                ((TextView) bS.caption).setText(buildIndicator(START_INDEX));

                // Binding was assigned above, so this check is not expected to fire.
                WatchStream bS2 = binding;
                if (bS2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }

                IndexedClickListener listener = new IndexedClickListener(this, 11);
                ((FrameLayout) bS2.root).setOnClickListener(listener);

                return;
            }
        }

        // Reached only when a lookup returned null; the thrown message includes the missing view's
        // resource name.
        String name = view.getResources().getResourceName(missingId);

        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }
}
