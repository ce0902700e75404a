/*
 * Shows a completion screen with a playing animation and a continue button that leads to
 * ZW_RF_PermissionsActivity, optionally through a Facebook Audience Network interstitial. onCreate
 * wires the button, then initInterstitial creates the ad and starts loading it. A click shows the
 * ad if it has loaded; otherwise it navigates straight away. When a shown ad is dismissed, the
 * listener does the same navigation and finishes this screen, and onDestroy releases the ad.
 */
package com.welnenia.keyboards.zawgyi.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.welnenia.keyboards.zawgyi.R;
import com.welnenia.keyboards.zawgyi.utils.SessionManager;

public class ZW_RF_DoneActivity extends AppCompatActivity {
    private final String TAG = ZW_RF_DoneActivity.class.getSimpleName();
    SessionManager sessionManager;
    LottieAnimationView done;
    RelativeLayout rl_continue;
   private InterstitialAd mInterstitialAd;
   Ad adfacebook;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_done);
        sessionManager = new SessionManager(this);

        done =findViewById(R.id.lav_done);
        rl_continue =findViewById(R.id.rl_continue);
        done.playAnimation();
        // The listener is attached before initInterstitial runs, but clicks are only delivered
        // after onCreate returns, and mInterstitialAd is assigned by then.
        rl_continue.setOnClickListener(view -> {
            // With a loaded ad, navigation waits for onInterstitialDismissed; while loading or
            // after a failure, the user moves on immediately.
            if (mInterstitialAd.isAdLoaded()) {
                mInterstitialAd.show();
            }
            else{
                startActivity(new Intent(ZW_RF_DoneActivity.this, ZW_RF_PermissionsActivity.class));
                finish();
            }
        });
        initInterstitial();
    }
    private void initInterstitial() {
        mInterstitialAd = new InterstitialAd(this, getString(R.string.interstitial_done));
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                Log.e(TAG, "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                Log.e(TAG, "Interstitial ad dismissed.");
                // Same navigation as the click fallback, so both routes end on the permissions
                // screen with this activity finished.
                startActivity(new Intent(ZW_RF_DoneActivity.this, ZW_RF_PermissionsActivity.class));
                finish();
            }
            @Override
            public void onError(Ad ad, AdError adError) {
                // A failed load is only logged; the continue button then takes the
                // direct-navigation branch while isAdLoaded reports false.
                Log.e(TAG, "Interstitial ad failed to load: " + adError.getErrorMessage());
            }
            @Override
            public void onAdLoaded(Ad ad) {
                Log.d(TAG, "Interstitial ad is loaded and ready to be displayed!");
                adfacebook=ad;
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
        // Destroys the ad before super.onDestroy so the ad tied to this activity is released with
        // it.
        mInterstitialAd.destroy();
        super.onDestroy();
    }

}
