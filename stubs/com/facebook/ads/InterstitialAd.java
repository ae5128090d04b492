// Stand-in for the ad network's SDK (not rebuilt): no ad server is reached. loadAd answers on the
// main thread, onAdLoaded when the device has a connected network, else onError; show() reports
// the ad displayed, then dismissed. destroy() drops the listener, so a pending answer is dropped.
package com.facebook.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
    private final Context context;
    private LoadAdConfig config;
    private boolean loaded;

    /**
     * The placementId is ignored here, whereas the real SDK uses it to choose which ad to request.
     */
    public InterstitialAd(Context context, String placementId) {
        this.context = context;
    }

    public LoadAdConfig buildLoadAdConfig() {
        return new LoadAdConfig();
    }

    public void loadAd(LoadAdConfig config) {
        this.config = config;
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        final boolean connected = network != null && network.isConnected();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (InterstitialAd.this.config == null) {
                    return;
                }
                loaded = connected;
                if (connected) {
                    InterstitialAd.this.config.listener.onAdLoaded(InterstitialAd.this);
                } else {
                    InterstitialAd.this.config.listener.onError(InterstitialAd.this, new AdError("No network connection"));
                }
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    /**
     * Always false in this stub; the real SDK reports true once a loaded ad has expired.
     */
    public boolean isAdInvalidated() {
        return false;
    }

    public boolean show() {
        config.listener.onInterstitialDisplayed(this);
        loaded = false;
        config.listener.onInterstitialDismissed(this);
        return true;
    }

    public void destroy() {
        config = null;
        loaded = false;
    }

    public static class LoadAdConfig {
        private InterstitialAdListener listener;

        public LoadAdConfig withAdListener(InterstitialAdListener listener) {
            this.listener = listener;
            return this;
        }

        public LoadAdConfig build() {
            return this;
        }
    }
}
