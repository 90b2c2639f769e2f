// Stand-in for Firebase Analytics (not served here): one instance per process, with the app
// instance id that getFirebaseInstanceId reports.
package com.google.firebase.analytics;

import android.content.Context;

import java.util.UUID;

public class FirebaseAnalytics {

    private static FirebaseAnalytics instance;

    private final String instanceId = UUID.randomUUID().toString();

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public String getFirebaseInstanceId() {
        return instanceId;
    }
}
