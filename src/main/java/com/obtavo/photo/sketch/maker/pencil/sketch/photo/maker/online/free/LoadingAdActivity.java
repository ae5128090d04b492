/*
 * Shows a loading screen while a Facebook Audience Network interstitial loads, then opens
 * MainActivity and closes itself. Loading starts in onCreate with the listener attached. The ad is
 * shown as soon as it loads, and either its dismissal or a load error leads to MainActivity.
 */
package com.obtavo.photo.sketch.maker.pencil.sketch.photo.maker.online.free;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

public class LoadingAdActivity extends AppCompatActivity {
    public InterstitialAd interstitialAd;
    public InterstitialAdListener interstitialAdListener;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading_ad);
        // The placement ID comes from the fb_inters string resource; the listener is built before
        // loadAd, which receives it through the load config.
        interstitialAd = new InterstitialAd(this, getString(R.string.fb_inters));
        interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Closing the ad is the normal exit; finishing keeps this loading screen out of
                // the back stack.
                startActivity(new Intent(LoadingAdActivity.this, MainActivity.class));
                finish();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // A failed load takes the same route, so the user reaches MainActivity without an
                // ad.
                startActivity(new Intent(LoadingAdActivity.this, MainActivity.class));
                finish();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Show only an ad that exists, has finished loading and is not invalidated.
                if (interstitialAd == null || !interstitialAd.isAdLoaded() || interstitialAd.isAdInvalidated()) {
                    return;
                }
                interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        };

        if (interstitialAd != null) {
            interstitialAd.loadAd(
                    interstitialAd.buildLoadAdConfig()
                            .withAdListener(interstitialAdListener)
                            .build()
            );
        }
    }

    @Override
    protected void onDestroy() {
        // Release the ad's resources together with the activity.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroy();
    }
}
