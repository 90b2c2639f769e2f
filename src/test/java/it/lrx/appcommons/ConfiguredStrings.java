package it.lrx.appcommons;

import android.content.res.Resources;

/**
 * Test helper: the app's resources with one string set, as a user configures it before a build.
 */
final class ConfiguredStrings {

    /**
     * Only getString(int) answers with value for id; other lookups, such as getText, still read
     * the shipped resource.
     */
    static Resources with(Resources base, int id, String value) {
        return new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
            @Override
            public String getString(int resId) {
                return resId == id ? value : super.getString(resId);
            }
        };
    }
}
