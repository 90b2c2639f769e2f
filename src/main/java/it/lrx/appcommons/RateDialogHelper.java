/*
 * Counts launches in the calling activity's private preferences and, from the fifth counted launch
 * on, shows a dialog asking the user to rate the app in the store. The count is kept under
 * rate_launch_count and the stop flag under rate_dont_show_again. Choosing rate now or never sets
 * the flag, which ends both counting and prompting on later calls. The dialog receives the same
 * editor that countLaunchAndPrompt commits.
 */
package it.lrx.appcommons;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.Uri;

public class RateDialogHelper {

    /**
     * Fills the $APP_NAME$ placeholder in both title and message with the string behind
     * appNameResourceId.
     */
    private static void showRateDialog(int appNameResourceId, final Context context, final Editor prefsEditor) {
        final String appPackageName = context.getPackageName();
        final String appName = context.getString(appNameResourceId);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(context.getString(ResourceIds.ifyoulike).replace("$APP_NAME$", appName))
                .setTitle(context.getString(ResourceIds.rateit).replace("$APP_NAME$", appName))
                .setIcon(context.getApplicationInfo().icon)
                .setPositiveButton(context.getString(ResourceIds.ratenow), new OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, int which) {
                        // The flag is committed before the store is opened, so prompting stops
                        // even when no store app can handle the intent.
                        prefsEditor.putBoolean("rate_dont_show_again", true);
                        prefsEditor.commit();
                        try {
                            context.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=" + appPackageName)));
                        } catch (ActivityNotFoundException e) {
                            // No store app on this device: the dialog just closes.
                        }
                        dialog.dismiss();
                    }
                })
                .setNeutralButton(context.getString(ResourceIds.ratelater), new OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, int which) {
                        // Only dismisses; the count keeps rising, so the dialog returns on every
                        // later call.
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(context.getString(ResourceIds.ratenever), new OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, int which) {
                        if (prefsEditor != null) {
                            prefsEditor.putBoolean("rate_dont_show_again", true);
                            prefsEditor.commit();
                        }
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    public static void countLaunchAndPrompt(final Activity activity, final int appNameResourceId) {
        // getPreferences is per activity class, so each calling activity keeps its own count and
        // flag.
        final SharedPreferences prefs = activity.getPreferences(Context.MODE_PRIVATE);
        if (prefs.getBoolean("rate_dont_show_again", false)) {
            return;
        }
        final SharedPreferences.Editor editor = prefs.edit();
        // Example: the first call stores 1; the fifth reads 4, stores 5 and shows the dialog;
        // every call after that shows it again until the flag is set.
        long launch_count = prefs.getLong("rate_launch_count", 0L) + 1;
        editor.putLong("rate_launch_count", launch_count);
        if (launch_count >= 5L) {
            showRateDialog(appNameResourceId, activity, editor);
        }
        // Runs right after show() returns, since the dialog does not block; a later button click
        // commits again through the same editor.
        editor.commit();
    }
}
