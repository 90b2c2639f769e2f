// Stand-in for Google Mobile Ads' AdView (an ad service that is not served here): a plain view
// that keeps the request it loads and its lifecycle state, with only the members that the app
// calls, and getters for tests. No ad can be had here, so each load reports "no fill" to the
// listener.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    private AdListener listener;
    private AdRequest request;
    private boolean paused, destroyed;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        this.request = request;
        // Reported inside loadAd; the real AdView calls back later.
        if (listener != null) {
            listener.onAdFailedToLoad(3);
        }
    }

    public void destroy() {
        destroyed = true;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public AdRequest getRequest() {
        return request;
    }

    public boolean isPaused() {
        return paused;
    }

    public boolean isDestroyed() {
        return destroyed;
    }
}
