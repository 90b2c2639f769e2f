// Stand-in for Google Mobile Ads' AdListener (an ad service that is not served here): only the
// members that the app calls.
package com.google.android.gms.ads;

public class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
