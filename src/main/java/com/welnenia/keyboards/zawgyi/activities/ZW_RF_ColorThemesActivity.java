/*
 * Lets the user restyle a preview keyboard and saves each choice to SessionManager. Tapping a
 * swatch in the backgrounds list copies one whole theme from parallel string-array resources: the
 * background, the bar color, and the background, fill and text colors for normal, modifier, sticky
 * and space keys. Tapping a swatch in the text-colors list sets only the key text colors, and the
 * seek bar stores a foreground opacity. onCreate loads the arrays, wires the views and listeners,
 * then calls init() to draw the preview from the stored values and starts a native banner ad and
 * an interstitial ad. Back navigation shows the interstitial if it has loaded and finishes once it
 * is dismissed.
 */
package com.welnenia.keyboards.zawgyi.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.inputmethodservice.KeyboardView;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welnenia.keyboards.zawgyi.utils.HorizontalListView;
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
import com.welnenia.keyboards.zawgyi.adapter.ZW_ColorThemeAdapter;
import com.welnenia.keyboards.zawgyi.android.Ash_LatinKeyboard;
import com.welnenia.keyboards.zawgyi.android.Ash_LatinKeyboardView;
import com.welnenia.keyboards.zawgyi.android.Ash_SoftKeyboard;
import com.welnenia.keyboards.zawgyi.utils.SessionManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The activity is its own click listener and seek-bar listener. onClick serves the back and policy
 * icons and the three tab rows, and the seek-bar callbacks serve seekBar1.
 */
public class ZW_RF_ColorThemesActivity extends AppCompatActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

	/**
	 * Used as the log tag in the interstitial callbacks.
	 */
	private final String TAG = ZW_RF_ColorThemesActivity.class.getSimpleName();
	private int count = 0,adCount = 1;
	/**
	 * Set to 1 just before onBackPressed shows the interstitial.
	 */
	private int adFlag;
    /**
     * Both lists share one adapter over colorThemeBackground, so a click position in either list
     * indexes the same swatch list.
     */
    private HorizontalListView hlv_backgrounds,hlv_text_colors;
    /**
     * iv_background is the preview backdrop behind the keyboard. iv_bg, iv_opacity and iv_color
     * are tab indicators, and each tab shows exactly one of them.
     */
    private ImageView iv_background,iv_bg,iv_opacity,iv_color;
    /**
     * rl_opecity holds the opacity seek-bar panel. The native ad's onError empties rl_native_ad.
     */
    private RelativeLayout rl_buttons,rl_opecity,rl_native_ad;
    public Ash_LatinKeyboardView latinKeyboardView;
    private View top_bar,bottom_bar;
    private SeekBar seekBar1;
    ImageView iv_back,iv_policy;
    private TextView tv_opacity_value;
    SessionManager sessionManager;

	/**
	 * Both ads are created in onCreate and destroyed in onDestroy. onBackPressed dereferences
	 * mInterstitialAd without a null check, so it relies on onCreate having run.
	 */
	private NativeBannerAd nativeBannerAd;
	private InterstitialAd mInterstitialAd;
	/**
	 * Holds the interstitial passed to onAdLoaded.
	 */
	Ad adfacebook;

    /**
     * All of these lists are parallel: one index across every list is one complete theme. The
     * background click handler reads the clicked position from each list, so every array needs at
     * least as many entries as colorThemeBackground, or get() throws IndexOutOfBoundsException.
     */
    private ArrayList<String> colorThemeBackground,colorBannerBackground;
    private ArrayList<String> keyNormalBg,keyNormalPressedBg;
    private ArrayList<String> keyNormalTextColor,keyNormalTextPressedColor;
    private ArrayList<String> keyNormalBgColor,keyNormalPressedBgColor;
    private ArrayList<String> keySpaceBg,keySpacePressedBg;
    private ArrayList<String> keySpaceTextColor,keySpaceTextPressedColor;
    private ArrayList<String> keySpaceBgColor,keySpacePressedBgColor;
    private ArrayList<String> keyModifierBg,keyModifierPressedBg;
    private ArrayList<String> keyModifierTextColor,keyModifierTextPressedColor;
    private ArrayList<String> keyModifierBgColor,keyModifierPressedBgColor;
    private ArrayList<String> keyStickyBg,keyStickyPressedBg;
    private ArrayList<String> keyStickyTextColor,keyStickyTextPressedColor;
    private ArrayList<String> keyStickyBgColor,keyStickyPressedBgColor;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_color_themes);

        sessionManager = new SessionManager(ZW_RF_ColorThemesActivity.this);

        // Arrays.asList returns a fixed-size view, so each array is copied into a resizable
        // ArrayList.
        colorThemeBackground = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.colorThemeBackground)));
        colorBannerBackground = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.colorBannerBackground)));

        keyNormalBg = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.keyNormalBg)));
        keyNormalPressedBg = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.keyNormalPressedBg)));

        keyNormalBgColor = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.keyNormalBgColor)));
        keyNormalPressedBgColor = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.keyNormalPressedBgColor)));

        keyNormalTextColor = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.keyNormalTextColor)));
        keyNormalTextPressedColor = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.keyNormalTextPressedColor)));

        keyModifierBg = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.keyModifierBg)));
        keyModifierPressedBg = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.keyModifierPressedBg)));

        keyModifierBgColor = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.keyModifierBgColor)));
        keyModifierPressedBgColor = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.keyModifierPressedBgColor)));

        keyModifierTextColor = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.keyModifierTextColor)));
        keyModifierTextPressedColor = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.keyModifierTextPressedColor)));

        keyStickyBg = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.keyStickyBg)));
        keyStickyPressedBg = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.keyStickyPressedBg)));

        keyStickyBgColor = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.keyStickyBgColor)));
        keyStickyPressedBgColor = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.keyStickyPressedBgColor)));

        keyStickyTextColor = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.keyStickyTextColor)));
        keyStickyTextPressedColor = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.keyStickyTextPressedColor)));

        keySpaceBg = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.keySpaceBg)));
        keySpacePressedBg = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.keySpacePressedBg)));

        keySpaceBgColor = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.keySpaceBgColor)));
        keySpacePressedBgColor = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.keySpacePressedBgColor)));

        keySpaceTextColor = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.keySpaceTextColor)));
        keySpaceTextPressedColor = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.keySpaceTextPressedColor)));

        iv_back = findViewById(R.id.iv_back);
        iv_policy = findViewById(R.id.iv_policy);
        rl_native_ad = findViewById(R.id.rl_native_ad);

        LinearLayout ll_background = findViewById(R.id.ll_background);
        LinearLayout ll_opacity = findViewById(R.id.ll_opacity);
        LinearLayout ll_key_color = findViewById(R.id.ll_key_color);
        hlv_backgrounds = findViewById(R.id.hlv_backgrounds);
        rl_opecity = findViewById(R.id.rl_opecity);
        hlv_text_colors = findViewById(R.id.hlv_text_colors);
        iv_bg = findViewById(R.id.iv_bg);
        iv_opacity = findViewById(R.id.iv_opacity);
        iv_color = findViewById(R.id.iv_color);
        seekBar1 = findViewById(R.id.seekBar1);
        tv_opacity_value = findViewById(R.id.tv_opacity_value);

        latinKeyboardView = findViewById(R.id.keyboard);
        iv_background = findViewById(R.id.iv_background);
        top_bar = findViewById(R.id.top_bar);
        rl_buttons = findViewById(R.id.rl_buttons);
        bottom_bar = findViewById(R.id.bottom_bar);

        // A single adapter instance backs both horizontal lists, so one notifyDataSetChanged call
        // rebinds both.
        ZW_ColorThemeAdapter colorThemeAdapter = new ZW_ColorThemeAdapter(ZW_RF_ColorThemesActivity.this, colorThemeBackground);
        hlv_backgrounds.setAdapter(colorThemeAdapter);
        hlv_text_colors.setAdapter(colorThemeAdapter);

        // Key-press popups are turned off, and the preview is built from the qwerty layout XML
        // with the normal keyboard mode integer.
        latinKeyboardView.setPreviewEnabled(false);
        Ash_LatinKeyboard latinKeyboard = new Ash_LatinKeyboard(ZW_RF_ColorThemesActivity.this, R.xml.qwerty, R.integer.keyboard_normal);
        latinKeyboardView.setKeyboard(latinKeyboard);

        // Every callback is empty, so touching keys on the preview produces no input. The preview
        // only shows the theme.
        latinKeyboardView.setOnKeyboardActionListener(new KeyboardView.OnKeyboardActionListener() {

            @Override
            public void onText(CharSequence text) {
            }

            @Override
            public void swipeUp() {
            }

            @Override
            public void swipeRight() {
            }

            @Override
            public void swipeLeft() {
            }

            @Override
            public void swipeDown() {
            }

            @Override
            public void onRelease(int primaryCode) {
            }

            @Override
            public void onPress(int primaryCode) {
            }

            @Override
            public void onKey(int keyCode, int[] keyCodes) {
            }
        });

        // Applies a full theme. For example, tapping position 2 stores the third entry of every
        // parallel array. It also forces the background type to "color_background" and the
        // background opacity to 200, then repaints the preview directly instead of going through
        // init().
        hlv_backgrounds.setOnItemClickListener((parent, view, position, id1) -> {

            sessionManager.setBackgroundType("color_background");
            sessionManager.setBackgroundOpecity(200);
            sessionManager.setBackgroundColor(colorThemeBackground.get(position));
            sessionManager.setBannerColor(colorBannerBackground.get(position));

            sessionManager.setNormalKeyBg(keyNormalBg.get(position));
            sessionManager.setNormalKeyPressedBg(keyNormalPressedBg.get(position));

            sessionManager.setNormalKeyBgColor(keyNormalBgColor.get(position));
            sessionManager.setNormalKeyPressedBgColor(keyNormalPressedBgColor.get(position));

            sessionManager.setNormalKeyTextColor(keyNormalTextColor.get(position));
            sessionManager.setNormalKeyPressedTextColor(keyNormalTextPressedColor.get(position));

            sessionManager.setModifierKeyBg(keyModifierBg.get(position));
            sessionManager.setModifierKeyPressedBg(keyModifierPressedBg.get(position));

            sessionManager.setModifierKeyBgColor(keyModifierBgColor.get(position));
            sessionManager.setModifierKeyPressedBgColor(keyModifierPressedBgColor.get(position));

            sessionManager.setModifierKeyTextColor(keyModifierTextColor.get(position));
            sessionManager.setModifierKeyPressedTextColor(keyModifierTextPressedColor.get(position));

            sessionManager.setStickyKeyBg(keyStickyBg.get(position));
            sessionManager.setStickyKeyPressedBg(keyStickyPressedBg.get(position));

            sessionManager.setStickyKeyBgColor(keyStickyBgColor.get(position));
            sessionManager.setStickyKeyPressedBgColor(keyStickyPressedBgColor.get(position));

            sessionManager.setStickyKeyTextColor(keyStickyTextColor.get(position));
            sessionManager.setStickyKeyPressedTextColor(keyStickyTextPressedColor.get(position));

            sessionManager.setSpaceKeyBg(keySpaceBg.get(position));
            sessionManager.setSpaceKeyPressedBg(keySpacePressedBg.get(position));

            sessionManager.setSpaceKeyBgColor(keySpaceBgColor.get(position));
            sessionManager.setSpaceKeyPressedBgColor(keySpacePressedBgColor.get(position));

            sessionManager.setSpaceKeyTextColor(keySpaceTextColor.get(position));
            sessionManager.setSpaceKeyPressedTextColor(keySpaceTextPressedColor.get(position));

            // Rebinds both swatch lists, because they share this adapter.
            colorThemeAdapter.notifyDataSetChanged();

            // Clears any image left over from a drawable or custom background, so the new color
            // shows through the ImageView.
            iv_background.setImageBitmap(null);
            // Color.parseColor throws IllegalArgumentException for strings it cannot parse. Array
            // entries must therefore be in a form it accepts, such as #RRGGBB or #AARRGGBB.
            iv_background.setBackgroundColor(Color.parseColor(sessionManager.getBackgroundColor()));

            // The banner color paints the top bar, the tab row and the bottom bar alike.
            top_bar.setBackgroundColor(Color.parseColor(sessionManager.getBannerColor()));
            rl_buttons.setBackgroundColor(Color.parseColor(sessionManager.getBannerColor()));
            bottom_bar.setBackgroundColor(Color.parseColor(sessionManager.getBannerColor()));

            // Requests a redraw of every key so the new key colors take effect on the preview.
            latinKeyboardView.invalidateAllKeys();
        });

        // Reuses the background swatch strings as text colors. The same value goes to normal and
        // pressed text for all four key groups, and the background settings are left unchanged.
        hlv_text_colors.setOnItemClickListener((parent, view, position, id) -> {

            sessionManager.setNormalKeyTextColor(colorThemeBackground.get(position));
            sessionManager.setNormalKeyPressedTextColor(colorThemeBackground.get(position));
            sessionManager.setModifierKeyTextColor(colorThemeBackground.get(position));
            sessionManager.setModifierKeyPressedTextColor(colorThemeBackground.get(position));
            sessionManager.setStickyKeyTextColor(colorThemeBackground.get(position));
            sessionManager.setStickyKeyPressedTextColor(colorThemeBackground.get(position));
            sessionManager.setSpaceKeyTextColor(colorThemeBackground.get(position));
            sessionManager.setSpaceKeyPressedTextColor(colorThemeBackground.get(position));

            // The keys are invalidated after the stores, so they redraw with the new text colors.
            colorThemeAdapter.notifyDataSetChanged();

            latinKeyboardView.invalidateAllKeys();
        });

        // All five views route to onClick, which tells them apart by id.
        iv_back.setOnClickListener(this);
        iv_policy.setOnClickListener(this);
        ll_background.setOnClickListener(this);
        ll_opacity.setOnClickListener(this);
        ll_key_color.setOnClickListener(this);
        seekBar1.setOnSeekBarChangeListener(this);

		// Must run after the views are found and sessionManager exists. It also runs after
		// seekBar1's listener is registered, so setProgress in init() can call onProgressChanged.
		init();

        // Ads start last, so the theme preview is set up first whether or not an ad loads.
        refreshAd();
        initInterstitial();
	}

	@Override
	public void onClick(View v) {
		// Each tab case shows one indicator and one panel and hides the other two, so only one
		// editor panel is visible at a time.
		switch (v.getId()){
            case R.id.iv_back:
                onBackPressed();
                break;

            case R.id.iv_policy:
                startActivity(new Intent(this,ZW_RF_PrivacyActivity.class));
                break;

            case R.id.ll_background:
                iv_bg.setVisibility(View.VISIBLE);
                iv_opacity.setVisibility(View.GONE);
                iv_color.setVisibility(View.GONE);
                hlv_backgrounds.setVisibility(View.VISIBLE);
                rl_opecity.setVisibility(View.GONE);
                hlv_text_colors.setVisibility(View.GONE);
                break;

            case R.id.ll_key_color:
                iv_bg.setVisibility(View.GONE);
                iv_opacity.setVisibility(View.GONE);
                iv_color.setVisibility(View.VISIBLE);
                hlv_backgrounds.setVisibility(View.GONE);
                rl_opecity.setVisibility(View.GONE);
                hlv_text_colors.setVisibility(View.VISIBLE);
                break;

            case R.id.ll_opacity:
                iv_bg.setVisibility(View.GONE);
                iv_opacity.setVisibility(View.VISIBLE);
                iv_color.setVisibility(View.GONE);
                hlv_backgrounds.setVisibility(View.GONE);
                rl_opecity.setVisibility(View.VISIBLE);
                hlv_text_colors.setVisibility(View.GONE);
                break;

			default:
				break;
		}
	}

    /**
     * Finishing is deferred when an ad is ready: onInterstitialDismissed calls finish(). If the ad
     * failed or is still loading, isAdLoaded() is false and the activity finishes at once.
     * super.onBackPressed is never called.
     */
    @Override
    public void onBackPressed() {
        if (mInterstitialAd.isAdLoaded()){
            adFlag = 1;
            mInterstitialAd.show();
        }else {
            finish();
        }
    }

    /**
     * Both ads are released before the activity is torn down. Both were created in onCreate, so
     * neither is null here.
     */
    @Override
    protected void onDestroy() {
        nativeBannerAd.destroy();
        mInterstitialAd.destroy();
        super.onDestroy();
    }

    /**
     * Resets the UI to the background tab and rebuilds the preview from stored settings.
     * setProgress calls onProgressChanged when the stored value differs from the bar's current
     * value, which writes the same value back and updates the label.
     */
    public void init()
    {
        iv_bg.setVisibility(View.VISIBLE);
        iv_opacity.setVisibility(View.GONE);
        iv_color.setVisibility(View.GONE);
        hlv_backgrounds.setVisibility(View.VISIBLE);
        rl_opecity.setVisibility(View.GONE);
        hlv_text_colors.setVisibility(View.GONE);

        seekBar1.setProgress(sessionManager.getForgroundOpecity());

        // The == test short-circuits only when the exact String instance is returned. Otherwise
        // equals() decides the branch.
        if (sessionManager.getBackgroundType() == "color_background" || sessionManager.getBackgroundType().equals("color_background")){
            iv_background.setImageResource(0);
            iv_background.setBackgroundColor(Color.parseColor(sessionManager.getBackgroundColor()));
            rl_buttons.setBackgroundColor(Color.parseColor(sessionManager.getBannerColor()));
        } else if (sessionManager.getBackgroundType() == "fancy_background" || sessionManager.getBackgroundType().equals("fancy_background")){
            iv_background.setImageBitmap(null);
            rl_buttons.setBackgroundColor(Color.parseColor(sessionManager.getBannerColor()));
            iv_background.setImageResource(getResources().getIdentifier(sessionManager.getBackgroundColor(), "drawable", getPackageName()));
        } else if (sessionManager.getBackgroundType() == "image_background" || sessionManager.getBackgroundType().equals("image_background")){
            iv_background.setImageBitmap(null);
            rl_buttons.setBackgroundColor(Color.parseColor(sessionManager.getBannerColor()));
            iv_background.setImageResource(getResources().getIdentifier(sessionManager.getBackgroundColor(), "drawable", getPackageName()));
        }else if (sessionManager.getBackgroundType() == "custom_background" || sessionManager.getBackgroundType().equals("custom_background")){
            try {
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.fromFile(new File(sessionManager.getBackgroundColor())));
                bitmap = Ash_SoftKeyboard.modifyOrientation(bitmap, Uri.fromFile(new File(sessionManager.getBackgroundColor())).getPath());
                iv_background.setImageBitmap(null);
                // The fully transparent background color gives the ImageView a background
                // drawable, so getBackground() can have the stored opacity applied to it.
                iv_background.setBackgroundColor(Color.parseColor("#00ffffff"));
                iv_background.getBackground().setAlpha(sessionManager.getBackgroundOpecity());
                rl_buttons.setBackgroundColor(Color.parseColor(sessionManager.getBannerColor()));
                iv_background.setImageBitmap(bitmap);
                // The int overload of ImageView.setAlpha sets the image alpha on a 0–255 scale. On
                // that scale, the 200 stored by the background click handler is partly
                // transparent.
                iv_background.setAlpha(sessionManager.getBackgroundOpecity());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // These run for every background type, including a stored type that matches none of the
        // branches, so the bars always use the banner color.
        top_bar.setBackgroundColor(Color.parseColor(sessionManager.getBannerColor()));
        rl_buttons.setBackgroundColor(Color.parseColor(sessionManager.getBannerColor()));
        bottom_bar.setBackgroundColor(Color.parseColor(sessionManager.getBannerColor()));
    }

    /**
     * Creates the interstitial from the string-resource placement id and starts an asynchronous
     * load. The listener decides what happens on back navigation.
     */
    private void initInterstitial() {
        mInterstitialAd = new InterstitialAd(this, getString(R.string.interstitial_color_theme));
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
                Log.e(TAG, "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                Log.e(TAG, "Interstitial ad dismissed.");
                // Completes the back navigation that onBackPressed put off while the ad was
                // showing.
                finish();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // A load failure is only logged. isAdLoaded() then stays false, so back presses
                // finish directly.
                Log.e(TAG, "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                Log.d(TAG, "Interstitial ad is loaded and ready to be displayed!");
                // Stores the loaded ad in adfacebook.
                adfacebook = ad;

            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                Log.d(TAG, "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                Log.d(TAG, "Interstitial ad impression logged!");
            }
        };
        // The listener is attached through the load config, so all callbacks for this load go to
        // interstitialAdListener.
        mInterstitialAd.loadAd(mInterstitialAd.buildLoadAdConfig().withAdListener(interstitialAdListener).build());
    }

	/**
	 * Initializes the Audience Network SDK, creates the native banner, and loads it. On success
	 * the loading label is hidden and the ad is inflated, and on failure the ad container is
	 * emptied.
	 */
	private void refreshAd() {

		AudienceNetworkAds.initialize(this);

		nativeBannerAd = new NativeBannerAd(this, getString(R.string.native_banner_color_theme));

		final TextView tv_loading = findViewById(R.id.tv_loading);

		NativeAdListener nativeAdListener = new NativeAdListener() {
			@Override
			public void onMediaDownloaded(Ad ad) {

			}

			@Override
			public void onError(Ad ad, AdError adError) {
				// Removes every child of rl_native_ad.
				rl_native_ad.removeAllViews();
			}

			@Override
			public void onAdLoaded(Ad ad) {
				// Ignore ads other than the current one
				if (nativeBannerAd == null || nativeBannerAd != ad) {
					// If the ad does not match, tv_loading stays visible and nothing is inflated.
					return;
				}

				// The loading label is hidden only after the ad identity check passes.
				tv_loading.setVisibility(View.GONE);
				// Passes the field, which was just confirmed to be the loaded ad.
				inflateAd(nativeBannerAd);
			}

			@Override
			public void onAdClicked(Ad ad) {
			}

			@Override
			public void onLoggingImpression(Ad ad) {
			}
		};

		nativeBannerAd.loadAd(nativeBannerAd.buildLoadAdConfig().withAdListener(nativeAdListener).build());
	}

	/**
	 * The parameter shadows the field of the same name. Unregistering first detaches any views
	 * previously registered to this ad before the new view is registered.
	 */
	private void inflateAd(NativeBannerAd nativeBannerAd) {
		// Unregister last ad
		nativeBannerAd.unregisterView();

		// Add the Ad view into the ad container.
		NativeAdLayout nativeAdLayout = findViewById(R.id.native_banner_ad_container);
		// Inflates with attachToRoot false and then adds the view explicitly, so adView is the
		// inflated LinearLayout itself rather than its parent.
		LayoutInflater inflater = LayoutInflater.from(ZW_RF_ColorThemesActivity.this);
		// Inflate the Ad view.
		LinearLayout adView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_unit, nativeAdLayout, false);
		nativeAdLayout.addView(adView);

		// Add the AdOptionsView
		RelativeLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
		// Clearing the container before inserting at index 0 leaves exactly one options view in
		// it.
		AdOptionsView adOptionsView = new AdOptionsView(ZW_RF_ColorThemesActivity.this, nativeBannerAd, nativeAdLayout);
		adChoicesContainer.removeAllViews();
		adChoicesContainer.addView(adOptionsView, 0);

		// Create native UI using the ad metadata.
		TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
		TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
		TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
		MediaView nativeAdIconView = adView.findViewById(R.id.native_icon_view);
		Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

		// Set the Text.
		nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
		// INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
		// call to action.
		nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
		nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
		nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
		sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());


		// Register the Title and CTA button to listen for clicks.
		List<View> clickableViews = new ArrayList<>();
		clickableViews.add(nativeAdTitle);
		clickableViews.add(nativeAdCallToAction);
		// The icon MediaView is passed as the ad's icon view, and only the title and the
		// call-to-action button receive clicks.
		nativeBannerAd.registerViewForInteraction(adView, nativeAdIconView, clickableViews);
	}

    /**
     * Only seekBar1 is handled. The label shows the raw progress with a percent sign, for example
     * progress 80 shows "80 %".
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (seekBar.getId() == R.id.seekBar1) {

            tv_opacity_value.setText(progress + " %");

            // Invalidation only schedules a redraw, so the value stored two lines below is already
            // saved when the keys are drawn on the next frame.
            latinKeyboardView.invalidateAllKeys();

            // The new opacity is saved on every progress change, including the programmatic
            // setProgress in init().
            sessionManager.setForgroundOpecity(progress);
            // Redraws the whole keyboard view, not just the key areas.
            latinKeyboardView.invalidate();
        }
    }

    /**
     * Only progress changes matter, so the start-of-drag callback does nothing.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    /**
     * The value is already stored on each progress change, so the end-of-drag callback does
     * nothing.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
