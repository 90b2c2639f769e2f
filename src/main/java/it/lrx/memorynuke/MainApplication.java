/*
 * Loads the two custom fonts once when the application is created, into statics that MainActivity
 * reads when it styles its labels.
 */
package it.lrx.memorynuke;

import android.graphics.Typeface;

import it.lrx.appcommons.AnalyticsApplication;

public class MainApplication extends AnalyticsApplication {

    public static Typeface labelFont, nukeFont;

    @Override
    public void onCreate() {
        super.onCreate();
        labelFont = Typeface.createFromAsset(getAssets(), "fonts/Furore.otf");
        nukeFont = Typeface.createFromAsset(getAssets(), "fonts/Capture_it.ttf");

    }


}
