// Stand-in for the ad network SDK's interstitial: no network, no real ad. loadAd() reports the ad
// loaded a fixed time later on the main looper; show() reports a blank ad that is closed at once.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
    static final long LOAD_MILLIS = 2000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /**
     * Always succeeds after LOAD_MILLIS and never calls onError, while the SDK's load can fail and
     * report onError.
     */
    public void loadAd() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                listener.onAdLoaded(InterstitialAd.this);
            }
        }, LOAD_MILLIS);
    }

    // Drops a pending load and the listener.
    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public void show() {
        if (loaded) {
            loaded = false;
            listener.onInterstitialDisplayed(this);
            listener.onInterstitialDismissed(this);
        }
    }
}
