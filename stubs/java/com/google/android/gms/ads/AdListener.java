// Stand-in for Google Mobile Ads' AdListener (an ad service that is not served here): only the
// members that the app calls, under the names that it calls them.
package com.google.android.gms.ads;

public class AdListener {

    /** The ad was closed. */
    public void a() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
