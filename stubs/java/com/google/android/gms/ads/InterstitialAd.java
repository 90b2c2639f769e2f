// Stand-in for Google Mobile Ads' InterstitialAd (an ad service that is not served here): only the
// members that the app calls. Loading with a unit id makes it ready; showing it reports it closed
// at once, as no ad can be shown here.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    private String unitId;
    private boolean loaded;
    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String unitId) {
        this.unitId = unitId;
    }

    public void loadAd(AdRequest request) {
        // Ready at once; the real load is asynchronous.
        loaded = unitId != null;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
        if (listener != null) {
            listener.onAdClosed();
        }
    }
}
