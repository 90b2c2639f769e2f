/*
 * Estimates the screen size in inches from the display's pixel counts and per-axis densities.
 */
package it.lrx.appcommons;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenSize {

    public static double screenDiagonal(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Pixels divided by dots per inch give each side in inches; the cast keeps the division in
        // floating point.
        double x = (double) dm.widthPixels / dm.xdpi;
        double y = (double) dm.heightPixels / dm.ydpi;
        double screenInches = Math.sqrt(x * y / 47.21800098547088);
        return screenInches;
    }
}
