/*
 * Splash screen that tries to show a full-screen interstitial ad before handing over to the home
 * screen. onCreate starts loading the ad through initInterstitial, then schedules one check after
 * TIME_OUT ms on the handler. If the ad has loaded, it is shown; otherwise the home screen starts
 * at once. When a shown ad is dismissed, its listener starts the home screen and finishes the
 * splash, so both paths end in the same place.
 */
package com.welnenia.keyboards.zawgyi.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.welnenia.keyboards.zawgyi.R;
import com.welnenia.keyboards.zawgyi.utils.SessionManager;

public class ZW_RF_SplashActivity extends AppCompatActivity {

    private final String TAG = ZW_RF_SplashActivity.class.getSimpleName();
    Ad adfacebook;
    private InterstitialAd mInterstitialAd;
    private static int TIME_OUT = 3000;
    private final Handler handler = new Handler();
    private SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        sessionManager = new SessionManager(this);

        // Must come before the delayed check is posted, because that check reads mInterstitialAd.
        initInterstitial();

        // The ad has 3000 ms to load. If it is not loaded by then it is skipped, and because
        // show() is called only here, a later load is never displayed. Leaving the splash first
        // cancels it (onDestroy).
        handler.postDelayed(() -> {
            if (mInterstitialAd.isAdLoaded())
                mInterstitialAd.show();
            else {
                startActivity(new Intent(this, ZW_RF_HomeActivity.class));
                finish();
            }

        }, TIME_OUT);
    }

    private void initInterstitial() {

        // The placement id comes from a string resource.
        mInterstitialAd = new InterstitialAd(this, getString(R.string.interstitial_splash));
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                Log.e(TAG, "Interstitial ad displayed.");
            }

            // Once show() has been called, this dismissal callback is the only way on to the home
            // screen.
            @Override
            public void onInterstitialDismissed(Ad ad) {
                Log.e(TAG, "Interstitial ad dismissed.");
                Intent intent = new Intent(ZW_RF_SplashActivity.this, ZW_RF_HomeActivity.class);
                startActivity(intent);
                finish();
            }

            // A failed load is only logged; the timed check in onCreate then finds no loaded ad
            // and goes straight to the home screen.
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e(TAG, "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.d(TAG, "Interstitial ad is loaded and ready to be displayed!");
                adfacebook = ad;
            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.d(TAG, "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.d(TAG, "Interstitial ad impression logged!");
            }
        };

        mInterstitialAd.loadAd(
                mInterstitialAd.buildLoadAdConfig()
                        .withAdListener(interstitialAdListener)
                        .build());

    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        // Non-null here, because initInterstitial assigns it during onCreate.
        mInterstitialAd.destroy();
        super.onDestroy();
    }
}
