/*
 * Counts MainActivity launches by building a fresh activity for each one, and reads the rate
 * dialog as the latest one shown. The launch count and the user's answer persist between launches
 * within a test, which the following launches reveal.
 */
package it.lrx.appcommons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import it.lrx.memorynuke.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 9: MainActivity's launches bring the rate prompt from the fifth on. */
@RunWith(RobolectricTestRunner.class)
public class RatePromptTest {

    private MainActivity main;

    private AlertDialog launch() {
        // Cleared first, so a null result means this launch showed no dialog, rather than picking
        // up a dialog from an earlier launch.
        ShadowAlertDialog.reset();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void promptFromTheFifthLaunchUntilNever() {
        for (int i = 1; i <= 4; i++) {
            assertNull(launch());
        }
        AlertDialog dialog = launch();
        assertEquals("Rate Memory Nuke", shadowOf(dialog).getTitle().toString());
        assertEquals("If you enjoy Memory Nuke, please take a moment to rate it. Thanks for your support!",
                shadowOf(dialog).getMessage().toString());
        // Neutral leaves the prompt on, since the next launch must return a dialog for the click
        // to work; Negative then stops it for good.
        ExitTest.click(dialog, DialogInterface.BUTTON_NEUTRAL);
        ExitTest.click(launch(), DialogInterface.BUTTON_NEGATIVE);
        assertNull(launch());
    }

    @Test
    public void rateNowOpensTheStoreAndStopsThePrompt() {
        for (int i = 1; i <= 4; i++) {
            launch();
        }
        // Positive both opens the store page for the app's package and stops the prompt on later
        // launches.
        ExitTest.click(launch(), DialogInterface.BUTTON_POSITIVE);
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=it.lrx.memorynuke", store.getDataString());
        assertNull(launch());
    }
}
