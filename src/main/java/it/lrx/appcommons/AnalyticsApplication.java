/*
 * Application start-up that checks the analytics resource for the "$CONFIGURE$" marker, asks a
 * freshly built ad request whether this device is a test device, and only on a configured,
 * non-test device creates the Firebase Analytics instance. The instance and the test-device answer
 * are kept in static fields.
 */
package it.lrx.appcommons;

import android.app.Application;
import android.content.ComponentCallbacks;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.firebase.analytics.FirebaseAnalytics;

public class AnalyticsApplication extends Application {


    static FirebaseAnalytics firebaseAnalytics;
    static boolean isTestDevice = false;

    @Override
    public void onCreate() {
        super.onCreate();


        String currentTrackingId = getString(ResourceIds.analytics);
        // While the marker is still present, both statics keep their defaults (null and false) and
        // no ad request is built.
        if ("$CONFIGURE$".equals(currentTrackingId)) {
            Toast.makeText(this, getString(ResourceIds.configureAnalytics), Toast.LENGTH_LONG).show();
        } else {
               AdRequest adRequest = InterstitialAdHelper.buildAdRequest(this);
               // Kept statically so the answer outlives onCreate; a test device gets a toast and
               // no Firebase instance.
               isTestDevice = adRequest.isTestDevice(this);
               if (!isTestDevice) {

                   firebaseAnalytics = FirebaseAnalytics.getInstance(this);
                   firebaseAnalytics.getFirebaseInstanceId();


                } else {
                    Toast.makeText(this, getString(ResourceIds.testDevice), Toast.LENGTH_LONG).show();
                }
            }
    }

    @Override
    public void registerComponentCallbacks(ComponentCallbacks callback) {
        super.registerComponentCallbacks(callback);
    }
}
