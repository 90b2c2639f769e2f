/*
 * Opens the app from the package's launcher intent. SplashActivity must finish and start
 * MainActivity, which is then built from that same intent; GameTest shares launch. The two tests
 * check the main screen's text size, fonts, high score, start button and banner, and the toast
 * shown when no interstitial unit is set.
 */
package it.lrx.memorynuke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import it.lrx.appcommons.ScreenSize;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Jobs 1 and 3: the launcher opens MainActivity, which shows the main screen. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    static MainActivity launch() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        assertTrue(splash.isFinishing());
        // Read from the splash's started-activity queue, so MainActivity gets exactly the intent
        // the splash built.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    private static TextView text(Activity activity, int id) {
        return activity.findViewById(id);
    }

    @Test
    public void launcherOpensTheMainScreen() {
        MainActivity activity = launch();
        float scale = (float) ScreenSize.screenDiagonal(activity);
        TextView score = text(activity, R.id.textViewScore);
        // The expected size is 40 sp scaled by the screen-diagonal factor; for example,
        // scaledDensity 2 and a factor of 1.5 give 40 * 2 * 1.5 = 120 px, within 0.01.
        assertEquals(40 * activity.getResources().getDisplayMetrics().scaledDensity * scale, score.getTextSize(), 0.01);
        // assertSame: the views must use the very Typeface instances that MainApplication loaded
        // at start-up.
        assertSame(MainApplication.labelFont, score.getTypeface());
        assertSame(MainApplication.nukeFont, text(activity, R.id.textViewNuke).getTypeface());
        // With no stored high score, the screen shows 1,000.
        assertEquals("HI-SCORE 1,000", text(activity, R.id.textViewHIScore).getText().toString());
        TextView start = text(activity, R.id.buttonStart);
        assertEquals("TAP TO START", start.getText().toString());
        assertEquals(View.VISIBLE, start.getVisibility());
        assertNotNull(((AdView) activity.findViewById(R.id.adView)).getRequest());
        assertTrue(ShadowToast.showedToast("No ads: set interstitial_ad_unit_id to show them"));
    }

    @Test
    public void storedHighScoreIsShownGrouped() {
        Context context = RuntimeEnvironment.getApplication();
        // The activity reads the key HIGHSCORE from the preferences file MainActivity, and 1234 is
        // shown with a grouping comma as 1,234.
        context.getSharedPreferences("MainActivity", Context.MODE_PRIVATE).edit().putInt("HIGHSCORE", 1234).commit();
        assertEquals("HI-SCORE 1,234", text(launch(), R.id.textViewHIScore).getText().toString());
    }
}
