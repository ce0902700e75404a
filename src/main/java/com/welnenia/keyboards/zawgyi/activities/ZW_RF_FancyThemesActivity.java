/*
 * Lets the user restyle the keyboard with preset fancy themes, one text color for all keys and a
 * foreground opacity slider, and previews each change on a keyboard view that does not type. Every
 * choice is written into SessionManager, and the preview keys are then redrawn. The activity
 * itself only sets the backdrop image and the bar colors. Theme data comes from parallel
 * string-array resources that share one index per theme, so a tap at position i reads entry i from
 * each array. A native banner ad and an interstitial ad are requested at start; if the
 * interstitial is ready, it is shown on back and the activity finishes once it is dismissed.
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
import com.welnenia.keyboards.zawgyi.adapter.ZW_FancyThemesAdapter;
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
 * Acts as the click listener for the back, privacy and three tab buttons, and as the change
 * listener for the opacity slider; onCreate registers this instance for all of them.
 */
public class ZW_RF_FancyThemesActivity extends AppCompatActivity
        implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Log tag from the class's simple name, used by the interstitial callbacks.
     */
    private final String TAG = ZW_RF_FancyThemesActivity.class.getSimpleName();
    /**
     * Holds every theme setting this screen reads or writes; init and both list click handlers
     * depend on it, so it is created first in onCreate.
     */
    SessionManager sessionManager;
    Ad adfacebook;

    ImageView iv_back, iv_policy;
    /**
     * Tab buttons; each click shows one panel and hides the other two.
     */
    private LinearLayout ll_background, ll_opacity, ll_key_color;
    /**
     * One list shows fancy theme previews and the other shows text color swatches; no tab shows
     * both.
     */
    private HorizontalListView hlv_backgrounds, hlv_text_colors;
    /**
     * iv_bg, iv_opacity and iv_color mark the selected tab, and each tab shows exactly one of
     * them; iv_background is the backdrop behind the preview keyboard.
     */
    private ImageView iv_bg, iv_opacity, iv_color, iv_background;
    /**
     * Panel holding the opacity slider, visible only on the opacity tab.
     */
    private RelativeLayout rl_opecity;
    private SeekBar seekBar1;
    /**
     * Shows the slider progress followed by " %", updated only from onProgressChanged.
     */
    private TextView tv_opacity_value;
    /**
     * Preview keyboard; its keys are invalidated after each setting change so they redraw.
     */
    public Ash_LatinKeyboardView latinKeyboardView;
    /**
     * Color strings for the swatch list; a tapped entry becomes the text color of every key kind.
     */
    private ArrayList<String> colorThemeBackground;
    /**
     * Parallel arrays, one entry per fancy theme, each loaded from a string-array resource of the
     * same name; the theme click handler calls get(i) on all but the samples list, so each needs
     * an entry for every position the list shows, or get(i) throws IndexOutOfBoundsException.
     */
    private ArrayList<String> fancy_theme_samples, fancy_theme_background, fancy_theme_banner_background,
            fancy_theme_keyNormalBg, fancy_theme_keyNormalPressedBg, fancy_theme_keyNormalBgColor,
            fancy_theme_keyNormalPressedBgColor, fancy_theme_keyNormalTextColor, fancy_theme_keyNormalPressedTextColor,
            fancy_theme_keyStickyBg, fancy_theme_keyStickyPressedBg, fancy_theme_keyStickyBgColor,
            fancy_theme_keyStickyPressedBgColor, fancy_theme_keyStickyTextColor, fancy_theme_keyStickyPressedTextColor,
            fancy_theme_keyModifierBg, fancy_theme_keyModifierPressedBg, fancy_theme_keyModifierBgColor,
            fancy_theme_keyModifierPressedBgColor, fancy_theme_keyModifierTextColor, fancy_theme_keyModifierPressedTextColor,
            fancy_theme_keySpaceBg, fancy_theme_keySpacePressedBg, fancy_theme_keySpaceBgColor,
            fancy_theme_keySpacePressedBgColor, fancy_theme_keySpaceTextColor, fancy_theme_keySpacePressedTextColor;

    /**
     * The top bar, button strip and bottom bar are tinted with the stored banner color in init and
     * after each theme pick.
     */
    private View top_bar;
    private RelativeLayout rl_buttons;
    private View bottom_bar;

    // for ad
    private RelativeLayout rl_native_ad;
    /**
     * Current native banner; onAdLoaded compares the callback's ad against this field to ignore
     * any other ad.
     */
    private NativeBannerAd nativeBannerAd;
    /**
     * Created in initInterstitial; onBackPressed and onDestroy both use it, so it must exist
     * before either runs.
     */
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fancy_themes);

        // Created before init and before the click handlers, which all go through it.
        sessionManager = new SessionManager(ZW_RF_FancyThemesActivity.this);

        // Copied into an ArrayList so the adapter and the swatch handler can index it by list
        // position.
        colorThemeBackground = new ArrayList<String>(Arrays.asList(getResources()
                .getStringArray(R.array.colorThemeBackground)));

        // Preview entries for the theme list; the adapter receives them together with the
        // background names.
        fancy_theme_samples = new ArrayList<>(Arrays.asList(getResources()
                .getStringArray(R.array.fancy_theme_samples)));
        // Drawable names; the theme handler stores the chosen name as the background color and
        // resolves it to a resource id with getIdentifier.
        fancy_theme_background = new ArrayList<>(Arrays.asList(getResources()
                .getStringArray(R.array.fancy_theme_background)));
        // Banner colors, later read back through Color.parseColor, so each must be a string that
        // method accepts, such as #RRGGBB or #AARRGGBB.
        fancy_theme_banner_background = new ArrayList<>(Arrays.asList(getResources()
                .getStringArray(R.array.fancy_theme_banner_background)));

        // Key styles for four key kinds: normal, sticky, modifier and space each get six arrays
        // (background, pressed background, background color, pressed background color, text color
        // and pressed text color), 24 arrays in all.
        fancy_theme_keyNormalBg = new ArrayList<>(Arrays.asList(getResources()
                .getStringArray(R.array.fancy_theme_keyNormalBg)));
        fancy_theme_keyNormalPressedBg = new ArrayList<>(Arrays.asList(getResources()
                .getStringArray(R.array.fancy_theme_keyNormalPressedBg)));
        fancy_theme_keyNormalBgColor = new ArrayList<>(Arrays.asList(getResources()
                .getStringArray(R.array.fancy_theme_keyNormalBgColor)));
        fancy_theme_keyNormalPressedBgColor = new ArrayList<>(Arrays.asList(getResources()
                .getStringArray(R.array.fancy_theme_keyNormalPressedBgColor)));
        fancy_theme_keyNormalTextColor = new ArrayList<>(Arrays.asList(getResources()
                .getStringArray(R.array.fancy_theme_keyNormalTextColor)));
        fancy_theme_keyNormalPressedTextColor = new ArrayList<>(Arrays.asList(getResources()
                .getStringArray(R.array.fancy_theme_keyNormalPressedTextColor)));
        fancy_theme_keyStickyBg = new ArrayList<>(Arrays.asList(getResources()
                .getStringArray(R.array.fancy_theme_keyStickyBg)));
        fancy_theme_keyStickyPressedBg = new ArrayList<>(Arrays.asList(getResources()
                .getStringArray(R.array.fancy_theme_keyStickyPressedBg)));
        fancy_theme_keyStickyBgColor = new ArrayList<>(Arrays.asList(getResources()
                .getStringArray(R.array.fancy_theme_keyStickyBgColor)));
        fancy_theme_keyStickyPressedBgColor = new ArrayList<>(Arrays.asList(getResources()
                .getStringArray(R.array.fancy_theme_keyStickyPressedBgColor)));
        fancy_theme_keyStickyTextColor = new ArrayList<>(Arrays.asList(getResources()
                .getStringArray(R.array.fancy_theme_keyStickyTextColor)));
        fancy_theme_keyStickyPressedTextColor = new ArrayList<>(Arrays.asList(getResources()
                .getStringArray(R.array.fancy_theme_keyStickyPressedTextColor)));
        fancy_theme_keyModifierBg = new ArrayList<>(Arrays.asList(getResources()
                .getStringArray(R.array.fancy_theme_keyModifierBg)));
        fancy_theme_keyModifierPressedBg = new ArrayList<>(Arrays.asList(getResources()
                .getStringArray(R.array.fancy_theme_keyModifierPressedBg)));
        fancy_theme_keyModifierBgColor = new ArrayList<>(Arrays.asList(getResources()
                .getStringArray(R.array.fancy_theme_keyModifierBgColor)));
        fancy_theme_keyModifierPressedBgColor = new ArrayList<>(Arrays.asList(getResources()
                .getStringArray(R.array.fancy_theme_keyModifierPressedBgColor)));
        fancy_theme_keyModifierTextColor = new ArrayList<>(Arrays.asList(getResources()
                .getStringArray(R.array.fancy_theme_keyModifierTextColor)));
        fancy_theme_keyModifierPressedTextColor = new ArrayList<>(Arrays.asList(getResources()
                .getStringArray(R.array.fancy_theme_keyModifierPressedTextColor)));
        fancy_theme_keySpaceBg = new ArrayList<>(Arrays.asList(getResources()
                .getStringArray(R.array.fancy_theme_keySpaceBg)));
        fancy_theme_keySpacePressedBg = new ArrayList<>(Arrays.asList(getResources()
                .getStringArray(R.array.fancy_theme_keySpacePressedBg)));
        fancy_theme_keySpaceBgColor = new ArrayList<>(Arrays.asList(getResources()
                .getStringArray(R.array.fancy_theme_keySpaceBgColor)));
        fancy_theme_keySpacePressedBgColor = new ArrayList<>(Arrays.asList(getResources()
                .getStringArray(R.array.fancy_theme_keySpacePressedBgColor)));
        fancy_theme_keySpaceTextColor = new ArrayList<>(Arrays.asList(getResources()
                .getStringArray(R.array.fancy_theme_keySpaceTextColor)));
        fancy_theme_keySpacePressedTextColor = new ArrayList<>(Arrays.asList(getResources()
                .getStringArray(R.array.fancy_theme_keySpacePressedTextColor)));

        iv_back = findViewById(R.id.iv_back);
        iv_policy = findViewById(R.id.iv_policy);
        ll_background = findViewById(R.id.ll_background);
        ll_opacity = findViewById(R.id.ll_opacity);
        ll_key_color = findViewById(R.id.ll_key_color);
        hlv_backgrounds = findViewById(R.id.hlv_backgrounds);
        rl_opecity = findViewById(R.id.rl_opecity);
        hlv_text_colors = findViewById(R.id.hlv_text_colors);
        iv_bg = findViewById(R.id.iv_bg);
        iv_opacity = findViewById(R.id.iv_opacity);
        iv_color = findViewById(R.id.iv_color);
        seekBar1 = findViewById(R.id.seekBar1);
        tv_opacity_value = findViewById(R.id.tv_opacity_value);
        // Preview keyboard view; it receives a keyboard and a listener that ignores keys further
        // down.
        latinKeyboardView = findViewById(R.id.keyboard);
        iv_background = findViewById(R.id.iv_background);
        top_bar = findViewById(R.id.top_bar);
        rl_buttons = findViewById(R.id.rl_buttons);
        bottom_bar = findViewById(R.id.bottom_bar);

        // for ad
        rl_native_ad = findViewById(R.id.rl_native_ad);

        // Captured by the theme click lambda, which refreshes it after storing a theme.
        final ZW_FancyThemesAdapter fancyThemesAdapter = new ZW_FancyThemesAdapter(ZW_RF_FancyThemesActivity.this, fancy_theme_samples, fancy_theme_background);
        hlv_backgrounds.setAdapter(fancyThemesAdapter);

        // Captured by the swatch click lambda, which refreshes it after storing a color.
        ZW_ColorThemeAdapter colorThemeAdapter = new ZW_ColorThemeAdapter(ZW_RF_FancyThemesActivity.this, colorThemeBackground);
        hlv_text_colors.setAdapter(colorThemeAdapter);

        // Key preview popups are off, so taps on the sample keyboard show no enlarged key.
        latinKeyboardView.setPreviewEnabled(false);
        // Built from the qwerty layout XML plus an integer resource id that is passed through to
        // Ash_LatinKeyboard.
        Ash_LatinKeyboard keyboard = new Ash_LatinKeyboard(ZW_RF_FancyThemesActivity.this, R.xml.qwerty, R.integer.keyboard_normal);
        latinKeyboardView.setKeyboard(keyboard);
        // Every callback is empty, so presses on the preview produce no input; the keyboard serves
        // only to show the current style.
        latinKeyboardView.setOnKeyboardActionListener(new KeyboardView.OnKeyboardActionListener() {
            @Override public void onKey(int primaryCode, int[] keyCodes) { }
            @Override public void onPress(int arg0) {}
            @Override public void onRelease(int primaryCode) {}
            @Override public void onText(CharSequence text) {}
            @Override public void swipeDown() {}
            @Override public void swipeLeft() {}
            @Override public void swipeRight() {}
            @Override public void swipeUp() {}
        });

        // Applying a theme stores fancy_background as the type, resets both opacities to 250,
        // moves the slider to match, and then stores entry i of 26 parallel arrays. For example,
        // tapping the third theme (i = 2) stores fancy_theme_background.get(2) as the background,
        // fancy_theme_banner_background.get(2) as the banner, and so on for the 24 key values.
        hlv_backgrounds.setOnItemClickListener((adapterView, view, i, l) -> {
            sessionManager.setBackgroundType("fancy_background");
            sessionManager.setBackgroundOpecity(250);
            sessionManager.setForgroundOpecity(250);
            // If the progress changes, setProgress fires onProgressChanged, which writes the
            // slider value back through setForgroundOpecity and updates the percent label.
            seekBar1.setProgress(sessionManager.getForgroundOpecity());
            // For a fancy theme, the stored background color is a drawable name, not a color; init
            // reads it back as a drawable name for this type.
            sessionManager.setBackgroundColor(fancy_theme_background.get(i));
            sessionManager.setBannerColor(fancy_theme_banner_background.get(i));
            sessionManager.setNormalKeyBg(fancy_theme_keyNormalBg.get(i));
            sessionManager.setNormalKeyPressedBg(fancy_theme_keyNormalPressedBg.get(i));
            sessionManager.setNormalKeyBgColor(fancy_theme_keyNormalBgColor.get(i));
            sessionManager.setNormalKeyPressedBgColor(fancy_theme_keyNormalPressedBgColor.get(i));
            sessionManager.setNormalKeyTextColor(fancy_theme_keyNormalTextColor.get(i));
            sessionManager.setNormalKeyPressedTextColor(fancy_theme_keyNormalPressedTextColor.get(i));
            sessionManager.setStickyKeyBg(fancy_theme_keyStickyBg.get(i));
            sessionManager.setStickyKeyPressedBg(fancy_theme_keyStickyPressedBg.get(i));
            sessionManager.setStickyKeyBgColor(fancy_theme_keyStickyBgColor.get(i));
            sessionManager.setStickyKeyPressedBgColor(fancy_theme_keyStickyPressedBgColor.get(i));
            sessionManager.setStickyKeyTextColor(fancy_theme_keyStickyTextColor.get(i));
            sessionManager.setStickyKeyPressedTextColor(fancy_theme_keyStickyPressedTextColor.get(i));
            sessionManager.setModifierKeyBg(fancy_theme_keyModifierBg.get(i));
            sessionManager.setModifierKeyPressedBg(fancy_theme_keyModifierPressedBg.get(i));
            sessionManager.setModifierKeyBgColor(fancy_theme_keyModifierBgColor.get(i));
            sessionManager.setModifierKeyPressedBgColor(fancy_theme_keyModifierPressedBgColor.get(i));
            sessionManager.setModifierKeyTextColor(fancy_theme_keyModifierTextColor.get(i));
            sessionManager.setModifierKeyPressedTextColor(fancy_theme_keyModifierPressedTextColor.get(i));
            sessionManager.setSpaceKeyBg(fancy_theme_keySpaceBg.get(i));
            sessionManager.setSpaceKeyPressedBg(fancy_theme_keySpacePressedBg.get(i));
            sessionManager.setSpaceKeyBgColor(fancy_theme_keySpaceBgColor.get(i));
            sessionManager.setSpaceKeyPressedBgColor(fancy_theme_keySpacePressedBgColor.get(i));
            sessionManager.setSpaceKeyTextColor(fancy_theme_keySpaceTextColor.get(i));
            sessionManager.setSpaceKeyPressedTextColor(fancy_theme_keySpacePressedTextColor.get(i));

            fancyThemesAdapter.notifyDataSetChanged();

            // Drops any bitmap left from a custom background before the theme drawable is set.
            iv_background.setImageBitmap(null);
            // getIdentifier returns 0 when no drawable has that name, and setImageResource(0) then
            // leaves the backdrop without an image.
            int identifier = ZW_RF_FancyThemesActivity.this.getResources().getIdentifier(fancy_theme_background.get(i), "drawable", ZW_RF_FancyThemesActivity.this.getPackageName());
            iv_background.setImageResource(identifier);

            // All three bars take the banner color just stored; Color.parseColor throws
            // IllegalArgumentException if the string cannot be parsed.
            top_bar.setBackgroundColor(Color.parseColor(sessionManager.getBannerColor()));
            rl_buttons.setBackgroundColor(Color.parseColor(sessionManager.getBannerColor()));
            bottom_bar.setBackgroundColor(Color.parseColor(sessionManager.getBannerColor()));

            // Redraws every preview key after the key styles have been stored.
            latinKeyboardView.invalidateAllKeys();
            fancyThemesAdapter.notifyDataSetChanged();
        });

        // A swatch tap sets the text and pressed text colors of all four key kinds to one value,
        // eight settings in all; key backgrounds, backdrop and background type are left unchanged.
        hlv_text_colors.setOnItemClickListener((adapterView, view, i, l) -> {
            sessionManager.setNormalKeyTextColor(colorThemeBackground.get(i));
            sessionManager.setNormalKeyPressedTextColor(colorThemeBackground.get(i));
            sessionManager.setModifierKeyTextColor(colorThemeBackground.get(i));
            sessionManager.setModifierKeyPressedTextColor(colorThemeBackground.get(i));
            sessionManager.setStickyKeyTextColor(colorThemeBackground.get(i));
            sessionManager.setStickyKeyPressedTextColor(colorThemeBackground.get(i));
            sessionManager.setSpaceKeyTextColor(colorThemeBackground.get(i));
            sessionManager.setSpaceKeyPressedTextColor(colorThemeBackground.get(i));

            colorThemeAdapter.notifyDataSetChanged();
            // Redraws the preview keys after the eight text colors have been stored.
            latinKeyboardView.invalidateAllKeys();
        });
        //set click listeners
        iv_back.setOnClickListener(this);
        // Every click goes to onClick, which branches on the view id.
        iv_policy.setOnClickListener(this);
        ll_background.setOnClickListener(this);
        ll_opacity.setOnClickListener(this);
        ll_key_color.setOnClickListener(this);
        // Registered before init runs, so the setProgress call in init can already fire
        // onProgressChanged and fill in the percent label.
        seekBar1.setOnSeekBarChangeListener(this);

        // Runs after all views, adapters and listeners are bound, because it sets visibility,
        // moves the slider and paints the backdrop.
        init();
        // Requests the native banner, which appears in the ad container once it loads.
        refreshAd(); //call method to load native ad
        // Starts loading the interstitial so onBackPressed may have an ad to show.
        initInterstitial(); //call method to load Interstitial ad
    }

    /**
     * Opens the screen on the backgrounds tab and then restores the backdrop according to the
     * stored background type.
     */
    public void init() {
        iv_bg.setVisibility(View.VISIBLE);
        iv_opacity.setVisibility(View.GONE);
        iv_color.setVisibility(View.GONE);
        hlv_backgrounds.setVisibility(View.VISIBLE);
        rl_opecity.setVisibility(View.GONE);
        hlv_text_colors.setVisibility(View.GONE);

        // Restores the slider from the stored foreground opacity; the listener is already set, so
        // the label can update at the same time.
        seekBar1.setProgress(sessionManager.getForgroundOpecity());

        // Four background types are handled; any other value leaves the backdrop as laid out,
        // though the bars are still tinted below.
        if (sessionManager.getBackgroundType() == "color_background" || sessionManager.getBackgroundType().equals("color_background")) {
            // For the color type, the stored background color is a color string: the image is
            // cleared and the backdrop is painted with that color.
            iv_background.setImageResource(0);
            iv_background.setBackgroundColor(Color.parseColor(sessionManager.getBackgroundColor()));
            rl_buttons.setBackgroundColor(Color.parseColor(sessionManager.getBannerColor()));
        } else if (sessionManager.getBackgroundType() == "fancy_background" || sessionManager.getBackgroundType().equals("fancy_background")) {
            iv_background.setImageBitmap(null);
            rl_buttons.setBackgroundColor(Color.parseColor(sessionManager.getBannerColor()));

            iv_background.setImageResource(getResources().getIdentifier(sessionManager.getBackgroundColor(), "drawable", getPackageName()));
        } else if (sessionManager.getBackgroundType() == "image_background" || sessionManager.getBackgroundType().equals("image_background")) {
            iv_background.setImageBitmap(null);
            rl_buttons.setBackgroundColor(Color.parseColor(sessionManager.getBannerColor()));

            iv_background.setImageResource(getResources().getIdentifier(sessionManager.getBackgroundColor(), "drawable", getPackageName()));
        } else if (sessionManager.getBackgroundType() == "custom_background" || sessionManager.getBackgroundType().equals("custom_background")) {
            Bitmap myBitmap = null;
            try {
                myBitmap = Ash_SoftKeyboard.modifyOrientation(MediaStore.Images.Media.getBitmap(getContentResolver(),
                        Uri.fromFile(new File(sessionManager.getBackgroundColor()))),
                        Uri.fromFile(new File(sessionManager.getBackgroundColor())).getPath());
                iv_background.setImageBitmap(null);
                // A fully transparent color is set first so that getBackground returns a drawable
                // whose alpha can then be set; drawable alpha runs from 0 to 255.
                iv_background.setBackgroundColor(Color.parseColor("#00ffffff"));
                iv_background.getBackground().setAlpha(sessionManager.getBackgroundOpecity());
                rl_buttons.setBackgroundColor(Color.parseColor(sessionManager.getBannerColor()));
                iv_background.setImageBitmap(myBitmap);
                iv_background.setAlpha(sessionManager.getBackgroundOpecity());
            } catch (IOException e) {
                // On an IOException, the trace is printed and the backdrop is left as it was.
                e.printStackTrace();
            }
        }

        // The bars are tinted in every case, even when the type matches none of the branches.
        top_bar.setBackgroundColor(Color.parseColor(sessionManager.getBannerColor()));
        rl_buttons.setBackgroundColor(Color.parseColor(sessionManager.getBannerColor()));
        bottom_bar.setBackgroundColor(Color.parseColor(sessionManager.getBannerColor()));
    }

    @Override
    public void onClick(View view) {
        // Each tab case makes one indicator and one panel visible and hides the other two of each.
        switch (view.getId()) {

            // Goes through onBackPressed so that a loaded interstitial can be shown before
            // leaving.
            case R.id.iv_back:
                onBackPressed();
                break;

            // Opens the privacy screen on top of this one; this screen stays on the back stack.
            case R.id.iv_policy:
                startActivity(new Intent(ZW_RF_FancyThemesActivity.this, ZW_RF_PrivacyActivity.class));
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

            // The opacity tab shows the slider panel; the slider itself writes its value on every
            // change.
            case R.id.ll_opacity:
                iv_bg.setVisibility(View.GONE);
                iv_opacity.setVisibility(View.VISIBLE);
                iv_color.setVisibility(View.GONE);
                hlv_backgrounds.setVisibility(View.GONE);
                rl_opecity.setVisibility(View.VISIBLE);
                hlv_text_colors.setVisibility(View.GONE);
                break;
        }
    }

    // for ad method
    @Override
    public void onBackPressed() {
        // With an ad ready, it is shown and the activity finishes later in
        // onInterstitialDismissed; otherwise the activity finishes at once.
        if (mInterstitialAd.isAdLoaded()) {
            mInterstitialAd.show();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Both ads are released before the superclass is destroyed; this relies on refreshAd and
        // initInterstitial having run in onCreate.
        nativeBannerAd.destroy();
        mInterstitialAd.destroy();
        super.onDestroy();
    }

    /**
     * Creates the interstitial from a placement id string resource and starts loading it with a
     * listener that logs each event.
     */
    private void initInterstitial() {
        mInterstitialAd = new InterstitialAd(this, getString(R.string.interstitial_fancy_theme));

        // Create listeners for the Interstitial Ad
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
                // Finishing here completes the back navigation that showed the ad.
                finish();
            }

            // A load failure is only logged; with no ad loaded, onBackPressed takes the direct
            // finish path.
            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.e(TAG, "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                Log.d(TAG, "Interstitial ad is loaded and ready to be displayed!");
                // Keeps a reference to the ad reported as loaded.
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

        // load the ad
        mInterstitialAd.loadAd(
                mInterstitialAd.buildLoadAdConfig()
                        .withAdListener(interstitialAdListener)
                        .build());
    }
    /**
     * Initializes the ads SDK, creates a native banner for its placement id and requests it;
     * onAdLoaded hands the ad to inflateAd.
     */
    private void refreshAd() {
        AudienceNetworkAds.initialize(this);

        // Instantiate a NativeBannerAd object.
        nativeBannerAd = new NativeBannerAd(this, getString(R.string.native_banner_fancy_theme));
        // Loading label that is hidden once the current ad arrives.
        TextView tv_loading = findViewById(R.id.tv_loading);

        NativeAdListener nativeAdListener = new NativeAdListener() {

            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
            }

            // On failure, all children of the native ad container are removed.
            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
                rl_native_ad.removeAllViews();
            }

            // Only the ad held in nativeBannerAd is shown; a callback for any other ad object
            // returns early.
            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed
                // Ignore ads that don't belong to the current request
                if (nativeBannerAd == null || nativeBannerAd != ad) {
                    return;
                }

                // Hidden only after the ad has been checked as the current one.
                tv_loading.setVisibility(View.GONE);

                // Inflate Native Banner Ad into Container
                inflateAd(nativeBannerAd);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
            }
        };

        // Request an ad
        nativeBannerAd.loadAd(
                nativeBannerAd.buildLoadAdConfig()
                        .withAdListener(nativeAdListener)
                        .build());
    }
    /**
     * Clears the ad's previous view registration, inflates the ad layout into the container, adds
     * the options view, fills in the text, and registers the title and button for clicks.
     */
    private void inflateAd(NativeBannerAd nativeBannerAd) {
        // Unregister last ad
        nativeBannerAd.unregisterView();

        // Add the Ad view into the ad container.
        NativeAdLayout nativeAdLayout = findViewById(R.id.native_banner_ad_container);
        // The ad layout is inflated with attachToRoot false, so it gets the container's layout
        // params but is attached only by the addView below.
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflate the Ad view.
        LinearLayout adView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_unit, nativeAdLayout, false);
        nativeAdLayout.addView(adView);

        // Add the AdOptionsView
        RelativeLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeBannerAd, nativeAdLayout);
        // The choices container is emptied first so that only one options view is inside it.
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
        // INVISIBLE rather than GONE, so the button keeps its space when the ad has no call to
        // action.
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // You can use the following to specify the clickable areas.
        List<View> clickableViews = new ArrayList<>();
        // Only the title and the call-to-action button are registered as clickable; the icon is
        // passed separately as the media view.
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // Register the Title and CTA button to listen for clicks.
        nativeBannerAd.registerViewForInteraction(
                adView,
                nativeAdIconView,
                clickableViews);

    }


    /**
     * Runs for both user drags and setProgress calls, because fromUser is not checked. For
     * progress 40, the label shows "40 %" and 40 is stored as the foreground opacity, after which
     * the preview keys and the view are redrawn.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only seekBar1 is handled; any other seek bar id is ignored.
        switch (seekBar.getId()) {
            case R.id.seekBar1:
                tv_opacity_value.setText(progress + " %");
                latinKeyboardView.invalidateAllKeys();
                sessionManager.setForgroundOpecity(progress);
                latinKeyboardView.invalidate();
                break;
        }
    }

    /**
     * Left empty because the value is stored on every progress change rather than at the start or
     * end of a drag.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
