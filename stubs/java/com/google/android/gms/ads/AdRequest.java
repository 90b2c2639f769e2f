// Stand-in for Google Mobile Ads' AdRequest (an ad service that is not served here): only the
// members that the app calls.
package com.google.android.gms.ads;

import android.content.Context;

public class AdRequest {

    private static boolean testDevice;

    /** Only a test calls this, to have this device taken as a test device. */
    public static void setTestDevice(boolean isTestDevice) {
        testDevice = isTestDevice;
    }

    /** Whether this device is a test device: "no" unless a test said otherwise. */
    public boolean isTestDevice(Context context) {
        return testDevice;
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
