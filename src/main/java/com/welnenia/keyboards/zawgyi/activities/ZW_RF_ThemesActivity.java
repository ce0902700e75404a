/*
 * Themes menu screen: each tile opens a theme activity (colour, image, fancy or custom), the
 * policy icon opens the privacy screen, and the ad tile calls Helper.rate with a fixed package id.
 * On creation it initializes the Audience Network SDK, loads a native banner ad into the layout
 * and preloads an interstitial. Leaving through back, by the system button or the back icon, shows
 * the interstitial if it has loaded, and dismissing it finishes the activity. Otherwise back
 * finishes at once. Both ads are destroyed in onDestroy.
 */
package com.welnenia.keyboards.zawgyi.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.welnenia.keyboards.zawgyi.R;
import com.welnenia.keyboards.zawgyi.utils.Helper;
import com.welnenia.keyboards.zawgyi.utils.SessionManager;

import java.util.ArrayList;
import java.util.List;

public class ZW_RF_ThemesActivity extends AppCompatActivity implements View.OnClickListener {
    private final String TAG = ZW_RF_ThemesActivity.class.getSimpleName();
    SessionManager sessionManager;
    RelativeLayout rl_color, rl_images, rl_fancy, rl_custom, rl_ad;
    ImageView iv_back, iv_policy;

    private NativeBannerAd nativeBannerAd;   //Native Banner Ad

    /**
     * Set by the interstitial listener when its ad loads.
     */
    Ad adfacebook;
    private InterstitialAd mInterstitialAd;    //Interstitial Facebook Ad
    private RelativeLayout rl_native_ad;
    int adFlag = 0;

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_themes);
        sessionManager = new SessionManager(this);
        iv_back = findViewById(R.id.iv_back);
        iv_policy = findViewById(R.id.iv_policy);
        rl_color = findViewById(R.id.rl_color);
        rl_images = findViewById(R.id.rl_images);
        rl_fancy = findViewById(R.id.rl_fancy);
        rl_custom = findViewById(R.id.rl_custom);
        rl_ad = findViewById(R.id.rl_ad);
        rl_native_ad = findViewById(R.id.rl_native_ad);
        iv_back.setOnClickListener(this);
        iv_policy.setOnClickListener(this);
        rl_color.setOnClickListener(this);
        rl_images.setOnClickListener(this);
        rl_fancy.setOnClickListener(this);
        rl_custom.setOnClickListener(this);
        rl_ad.setOnClickListener(this);

        // refreshAd initializes the ads SDK first, so it runs before initInterstitial creates and
        // loads the interstitial.
        refreshAd();

        initInterstitial();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // The back icon goes through onBackPressed so the interstitial logic applies to it
                // too.
                onBackPressed();
                break;
            case R.id.iv_policy:
                startActivity(new Intent(this, ZW_RF_PrivacyActivity.class));
                break;
            case R.id.rl_ad:
                // Passes a fixed package id string rather than this app's own package name.
                Helper.rate(this,"com.myanmar.keyboards.myanmar");
                break;
            case R.id.rl_color:
                startActivity(new Intent(this, ZW_RF_ColorThemesActivity.class));
                break;
            case R.id.rl_images:
                startActivity(new Intent(this, ZW_RF_ImageThemesActivity.class));
                break;
            case R.id.rl_fancy:
                startActivity(new Intent(this, ZW_RF_FancyThemesActivity.class));
                break;
            case R.id.rl_custom:
                startActivity(new Intent(this, ZW_RF_CustomizeKeyboardActivity.class));
                break;


        }
    }

    private void refreshAd() {
        AudienceNetworkAds.initialize(this);
        // The placement id comes from a string resource specific to this screen.
        nativeBannerAd = new NativeBannerAd(this, getString(R.string.native_banner_themes));

        TextView tv_loading = findViewById(R.id.tv_loading);

        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // On a load error the native ad area is emptied; tv_loading is only hidden on
                // success, so it is not touched here.
                rl_native_ad.removeAllViews();
            }

            @Override
            public void onAdLoaded(Ad ad) {

                // Ignores callbacks for any ad other than the current nativeBannerAd instance.
                if (nativeBannerAd == null || nativeBannerAd != ad) {
                    return;
                }
                tv_loading.setVisibility(View.GONE);
                inflateAd(nativeBannerAd);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onMediaDownloaded(Ad ad) {

            }
        };

        nativeBannerAd.loadAd(nativeBannerAd.buildLoadAdConfig().withAdListener(nativeAdListener).build());
    }

    private void inflateAd(NativeBannerAd nativeBannerAd) {
        // Drops any earlier view registration before the ad is bound to new views.
        nativeBannerAd.unregisterView();
        NativeAdLayout adView = findViewById(R.id.native_banner_ad_container);
        LayoutInflater inflater = LayoutInflater.from(this);
        // The unit is inflated without attaching and then added explicitly, so each call appends
        // one more unit to the container.
        LinearLayout adViewLayout = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_unit, adView, false);
        adView.addView(adViewLayout);

        RelativeLayout adChoicesContainer = adViewLayout.findViewById(R.id.ad_choices_container);
        // The options view is built for this ad and container, then put at index 0 of the freshly
        // cleared choices container.
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeBannerAd, adView);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        TextView nativeAdTitle = adViewLayout.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = adViewLayout.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = adViewLayout.findViewById(R.id.native_ad_sponsored_label);
        MediaView nativeAdIconView = adViewLayout.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = adViewLayout.findViewById(R.id.native_ad_call_to_action);

        // Setting the Text
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // You can use the following to specify the clickable areas.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        nativeBannerAd.registerViewForInteraction(
                adViewLayout,
                nativeAdIconView,
                clickableViews);

    }

    private void initInterstitial() {
        mInterstitialAd = new InterstitialAd(this, getString(R.string.interstitial_themes));

        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                Log.e(TAG, "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                Log.e(TAG, "Interstitial ad dismissed.");
                // Finishing here completes the back navigation that onBackPressed handed to the
                // interstitial.
                finish();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // A failed load leaves isAdLoaded false, so back just finishes the activity.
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
        mInterstitialAd.loadAd(mInterstitialAd.buildLoadAdConfig().withAdListener(interstitialAdListener).build());
    }


    @Override
    public void onBackPressed() {
        // With a loaded interstitial, showing it delays leaving until its dismiss callback
        // finishes the activity; otherwise the activity finishes now.
        if (mInterstitialAd.isAdLoaded()) {
            mInterstitialAd.show();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Both ad objects are destroyed before super.onDestroy runs.
        nativeBannerAd.destroy();
        mInterstitialAd.destroy();
        super.onDestroy();
    }
}
