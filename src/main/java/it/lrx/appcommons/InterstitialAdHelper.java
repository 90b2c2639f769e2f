package it.lrx.appcommons;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Loads one interstitial when it is built and shows it before the fade-out screen when it is
 * ready.
 */
public class InterstitialAdHelper {

    private Activity activity;
    private InterstitialAd interstitial;

    public InterstitialAdHelper(Activity activity) {
        this.activity = activity;
        setUpAd();
    }

    /**
     * The context is not used; every call builds the same default request.
     */
    public static AdRequest buildAdRequest(Context context) {
        return new AdRequest.Builder().build();
    }

    void setUpAd() {
        // Create the interstitial.
        interstitial = new InterstitialAd(activity);
        String unitId = activity.getString(ResourceIds.interstitial_ad_unit_id);
        // The resource still holding "$CONFIGURE$" means no unit id is set. A toast is shown and
        // nothing is loaded, so isLoaded() stays false and showAd goes straight to the fade-out
        // screen.
        if ("$CONFIGURE$".equals(unitId)) {
            Toast.makeText(activity, activity.getString(ResourceIds.configureAdunit), Toast.LENGTH_LONG).show();
        } else {
            interstitial.setAdUnitId(unitId);

            // Create ad request.
            AdRequest adRequest = buildAdRequest(activity);

            // Begin loading your interstitial.
            interstitial.loadAd(adRequest);
        }
    }


    public void showAd(final int requestCode, final boolean noDialog) {
        // Show the ad if it's ready
        if (interstitial.isLoaded()) {
            // The fade-out screen is launched from this callback after the ad, not alongside it,
            // so the exit prompt appears only after the ad.
            interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    FadeoutActivity.launch(requestCode, noDialog, activity);
                }
            });
            interstitial.show();
        } else {
            // When the ad is not ready, the fade-out screen opens at once so exiting never waits
            // for an ad.
            FadeoutActivity.launch(requestCode, noDialog, activity);
        }
    }
}
