/*
 * Click handler for two dialogs, chosen by the constructor used. The form listener reads topic,
 * email, note and rating from the dialog view, adds a timestamp and app version, and submits them
 * as a map. After a 5-star rating, and only while "onceRated" is unset, it shows a prompt whose
 * button is a rate listener. That rate listener opens the app's store page and sets "onceRated",
 * so the prompt does not appear again.
 */
package app.feedback;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Toast;

import almetix.haze.rensator.R;

import java.util.HashMap;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public final class FeedbackDialogListener implements DialogInterface.OnClickListener {
    public final Context context;
    /**
     * Holds a View for kind 0 and SharedPreferences for kind 1; the casts in onClick depend on
     * this pairing.
     */
    public final Object target;
    // 0: submit the feedback form, 1: open the Play Store page to rate
    public final int kind;

    public FeedbackDialogListener(View v, Context context) {
        this.kind = 0;
        this.target = v;
        this.context = context;
    }

    public FeedbackDialogListener(Context context, SharedPreferences settings) {
        this.kind = 1;
        this.context = context;
        this.target = settings;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0:
                View v = (View) target;
                Context context = this.context;
                try {
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("topic", ((EditText) v.findViewById(R.id.topic)).getText().toString());
                    map.put("email", ((EditText) v.findViewById(R.id.email)).getText().toString());
                    map.put("note", ((EditText) v.findViewById(R.id.note)).getText().toString());
                    map.put("rating", ((RatingBar) v.findViewById(R.id.ratingBar)).getRating());
                    map.put("timestamp", System.currentTimeMillis());
                    // If the version lookup fails, the map is sent without "app_version" and the
                    // submission still goes ahead.
                    try {
                        map.put("app_version", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    almetix.haze.rensator.ext.FeedbackDialog.submit(context, map);

                    try {
                        // Mode 0 is private mode; the rate listener created below writes
                        // "onceRated" to this same file.
                        final SharedPreferences settings = context.getSharedPreferences("FeedbackPref", 0);
                        // The check is exact, so 4.5 stars gets no prompt and only a full 5.0
                        // does.
                        if (((RatingBar) v.findViewById(R.id.ratingBar)).getRating() == 5f && !settings.getBoolean("onceRated", false)) {
                            MaterialAlertDialogBuilder rateDialog = new MaterialAlertDialogBuilder(context);
                            rateDialog.setTitle("Don't forget to rate at Play Store !");
                            rateDialog.setMessage("Just rate 5 stars to help others to find this app is useful");
                            rateDialog.setPositiveButton("Sure !", new FeedbackDialogListener(context, settings));
                            rateDialog.create().show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, "Submit failed !", Toast.LENGTH_LONG).show();
                }
                return;
            // Any kind other than 0 takes this branch, which in practice means kind 1.
            default:
                Context context2 = this.context;
                Uri uri = Uri.parse("http://play.google.com/store/apps/details?id=" + context2.getPackageName());
                context2.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                // The flag is written only after startActivity returns, and apply stores it
                // asynchronously.
                SharedPreferences.Editor edit = ((SharedPreferences)target).edit();
                edit.putBoolean("onceRated", true);
                edit.apply();
        }
    }
}
