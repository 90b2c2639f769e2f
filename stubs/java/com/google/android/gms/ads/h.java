// Stand-in for Google Mobile Ads' interstitial ad (an ad service that is not served here): only
// the members that the app calls, under the names that it calls them. Loading with a unit id makes
// it ready; showing it reports it closed at once, as no ad can be shown here.
package com.google.android.gms.ads;

import android.content.Context;

public class h {

    private String unitId;
    private boolean loaded;
    private AdListener listener;

    public h(Context context) {
    }

    /** Sets the ad unit id. */
    public void a(String unitId) {
        this.unitId = unitId;
    }

    /** Loads an ad for the request. */
    public void a(AdRequest request) {
        loaded = unitId != null;
    }

    /** Sets the listener. */
    public void a(AdListener listener) {
        this.listener = listener;
    }

    /** Whether an ad is loaded. */
    public boolean b() {
        return loaded;
    }

    /** Shows the loaded ad. */
    public void c() {
        loaded = false;
        if (listener != null) {
            listener.a();
        }
    }
}
