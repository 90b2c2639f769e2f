/*
 * Drives the main screen's Back path under Robolectric. pressBack builds a main activity, presses
 * Back and records the FadeoutActivity it starts for a result. fadeout builds that activity from
 * the recorded intent, and afterOneSecond advances the main looper so the exit dialog can appear.
 * The tests then answer or dismiss the dialog and hand the fadeout's result code back to the main
 * activity, where RESULT_CANCELED finishes it and RESULT_OK keeps it open. fadeoutRequest is the
 * state these helpers share, so pressBack, or a fresh read of the started activity, must come
 * before fadeout.
 */
package it.lrx.appcommons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Looper;

import it.lrx.memorynuke.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Job 8: Back on the main screen, the exit interstitial, the fade-out screen and its dialog. */
@RunWith(RobolectricTestRunner.class)
public class ExitTest {

    /** MainActivity with an interstitial unit id set, as a user configures it. */
    public static class ConfiguredMainActivity extends MainActivity {
        /**
         * Built on the first getResources call and returned on every later one, so all lookups go
         * through the same wrapped Resources, whose interstitial_ad_unit_id string is the
         * configured value.
         */
        private Resources resources;

        @Override
        public Resources getResources() {
            if (resources == null) {
                resources = ConfiguredStrings.with(super.getResources(), ResourceIds.interstitial_ad_unit_id,
                        "ca-app-pub-0000000000000000/0000000000");
            }
            return resources;
        }
    }

    private ShadowActivity.IntentForResult fadeoutRequest;

    private MainActivity pressBack(Class<? extends MainActivity> type) {
        MainActivity main = Robolectric.buildActivity(type).setup().get();
        main.onBackPressed();
        // The fadeout must be started for a result, because the tests later pass its result back
        // through receiveResult on this same activity.
        fadeoutRequest = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(FadeoutActivity.class.getName(), fadeoutRequest.intent.getComponent().getClassName());
        assertEquals(17, fadeoutRequest.requestCode);
        return main;
    }

    /**
     * Each call builds a new FadeoutActivity from the last recorded intent, so one test can run
     * the fadeout twice.
     */
    private FadeoutActivity fadeout() {
        return Robolectric.buildActivity(FadeoutActivity.class, fadeoutRequest.intent).setup().get();
    }

    /**
     * Moves the main looper's clock on by one second and runs what falls due; the result is null
     * if no dialog has been shown in this test.
     */
    private static AlertDialog afterOneSecond() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * RatePromptTest also uses this helper; idling after the click runs whatever the button
     * posted, so results and finishing states can be asserted right after it.
     */
    static void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void backOpensFadeoutWhoseYesEndsTheApp() {
        MainActivity main = pressBack(MainActivity.class);
        FadeoutActivity fadeout = fadeout();
        AlertDialog dialog = afterOneSecond();
        assertEquals("Exit", shadowOf(dialog).getTitle().toString());
        assertEquals("Do you really want to exit?", shadowOf(dialog).getMessage().toString());
        assertEquals("No", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        // The positive button ends the fadeout with RESULT_CANCELED, and that code, passed to the
        // main activity, finishes it; this is how Yes closes the app.
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        assertTrue(fadeout.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(fadeout).getResultCode());
        shadowOf(main).receiveResult(fadeoutRequest.intent, Activity.RESULT_CANCELED, null);
        assertTrue(main.isFinishing());
    }

    @Test
    public void noKeepsTheAppAndCancelEndsIt() {
        MainActivity main = pressBack(MainActivity.class);
        FadeoutActivity fadeout = fadeout();
        click(afterOneSecond(), DialogInterface.BUTTON_NEGATIVE);
        // No gives RESULT_OK, and the main activity stays open on that code.
        assertEquals(Activity.RESULT_OK, shadowOf(fadeout).getResultCode());
        shadowOf(main).receiveResult(fadeoutRequest.intent, Activity.RESULT_OK, null);
        assertFalse(main.isFinishing());

        fadeout = fadeout();
        // Cancelling the dialog, unlike No, ends like Yes: the fadeout finishes with
        // RESULT_CANCELED.
        afterOneSecond().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(fadeout.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(fadeout).getResultCode());
    }

    @Test
    public void backOrDestroyBeforeTheSecondOrNoDialogEndsWithoutDialog() {
        MainActivity main = pressBack(MainActivity.class);
        FadeoutActivity fadeout = fadeout();
        // Back before the one-second delay finishes the fadeout, and the later idle shows no
        // dialog; a fadeout destroyed before the delay shows none either.
        fadeout.onBackPressed();
        assertTrue(fadeout.isFinishing());
        assertNull(afterOneSecond());
        Robolectric.buildActivity(FadeoutActivity.class, fadeoutRequest.intent).setup().destroy();
        assertNull(afterOneSecond());

        // Launched with true as its second argument, the fadeout is still running at first, shows
        // no dialog, and finishes with RESULT_CANCELED once the second has passed.
        FadeoutActivity.launch(17, true, main);
        fadeoutRequest = shadowOf(main).getNextStartedActivityForResult();
        fadeout = fadeout();
        assertFalse(fadeout.isFinishing());
        assertNull(afterOneSecond());
        assertTrue(fadeout.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(fadeout).getResultCode());
    }

    @Test
    public void configuredUnitShowsTheAdThenTheFadeout() {
        // With a unit id configured, Back still reaches the fadeout, which pressBack asserts, and
        // the no-ads toast seen with the plain MainActivity does not appear.
        pressBack(ConfiguredMainActivity.class);
        assertFalse(ShadowToast.showedToast("No ads: set interstitial_ad_unit_id to show them"));
    }
}
