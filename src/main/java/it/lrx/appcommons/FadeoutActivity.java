/*
 * Shows an animation-free screen that waits one second on the main thread and then either finishes
 * at once with RESULT_CANCELED or asks in a dialog whether to exit, returning the choice through
 * the activity result. A back press before the delay ends closes the screen. Once the delay has
 * fired, its own back handling is ignored. The delayed task and onBackPressed both lock on the
 * activity instance and each checks the flag the other sets, so only one of them acts.
 */
package it.lrx.appcommons;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

public class FadeoutActivity extends AppCompatActivity {

    /**
     * Set when back was honoured; the delayed task then returns without doing anything. Guarded by
     * the activity's monitor.
     */
    private boolean backPressed;
    /**
     * Set the moment the delayed task runs; from then on onBackPressed returns early.
     */
    private boolean delayElapsed;
    private Handler handler;

    /**
     * Starts the screen for a result under requestCode, passing noDialog as the "nodialog" extra
     * that onCreate reads back.
     */
    public static void launch(final int requestCode, final boolean noDialog, final Activity activity) {
        final Intent intent = new Intent(activity, FadeoutActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra("nodialog", noDialog);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onBackPressed() {
        // Back is only honoured until the delayed exit prompt has started
        synchronized ( FadeoutActivity.this ) {
            if (delayElapsed) {
                return;
            }
            backPressed = true;
            // The default finish leaves the result at RESULT_CANCELED, the same code the
            // dialog-free path sets.
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bound to the main looper so the runnable runs on the UI thread, where the dialog must be
        // built.
        handler = new Handler(Looper.getMainLooper());
        final boolean noDialog = getIntent().getBooleanExtra("nodialog", false);
        Runnable run = new Runnable() {

            @Override
            public void run() {
                synchronized ( FadeoutActivity.this ) {
                    delayElapsed = true;
                    if (backPressed) {
                        return;
                    }
                    if(noDialog) {
                        setResult(RESULT_CANCELED);
                        finish();
                        return;
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(FadeoutActivity.this);
                    builder.setTitle(getString(ResourceIds.dialog_exit));
                    builder.setMessage(getString(ResourceIds.dialog_exit_sure))
                            .setOnCancelListener(new DialogInterface.OnCancelListener() {

                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    setResult(RESULT_CANCELED);
                                    finish();
                                }
                            }).setNegativeButton(getString(ResourceIds.dialog_exit_no), new DialogInterface.OnClickListener() {
                        // The negative button answers RESULT_OK, while the positive button and
                        // cancelling the dialog answer RESULT_CANCELED; the launcher tells them
                        // apart only by that code.
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            setResult(RESULT_OK);
                            finish();
                        }
                    }).setPositiveButton(getString(ResourceIds.dialog_exit_yes), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            setResult(RESULT_CANCELED);
                            finish();
                        }
                    });
                    builder.show();
                }
            }
        };
        // One-second delay; it is cancelled in onDestroy.
        handler.postDelayed(run,1000);
    }

    @Override
    protected void onDestroy() {
        // A screen destroyed within the second (rotated, say) must not show the prompt; the new
        // instance posts its own.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
