/*
 * Lets the user restyle the keyboard by choosing a whole image theme, a key text color, a key
 * background or the key and background opacity, and shows the result on a preview keyboard that
 * does not type. onCreate loads many parallel string arrays and fills three horizontal lists. It
 * wires their item clicks to write the chosen values into sessionManager, then redraw the preview
 * and the colored bars. init rebuilds the screen from what sessionManager already holds, choosing
 * how to draw the background from the stored background type. Three tab views switch the visible
 * editing panel, and the two seek bars write opacities back as they move. Leaving shows a loaded
 * interstitial ad first and finishes when the ad is dismissed.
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
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welnenia.keyboards.zawgyi.utils.HorizontalListView;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.welnenia.keyboards.zawgyi.R;
import com.welnenia.keyboards.zawgyi.adapter.ZW_ColorThemeAdapter;
import com.welnenia.keyboards.zawgyi.adapter.ZW_FancyThemesAdapter;
import com.welnenia.keyboards.zawgyi.adapter.ZW_KeysAdapter;
import com.welnenia.keyboards.zawgyi.android.Ash_LatinKeyboard;
import com.welnenia.keyboards.zawgyi.android.Ash_LatinKeyboardView;
import com.welnenia.keyboards.zawgyi.android.Ash_SoftKeyboard;
import com.welnenia.keyboards.zawgyi.utils.SessionManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The activity is its own click listener for the back and policy icons and the three tabs, and its
 * own change listener for both seek bars, so onClick and onProgressChanged dispatch by view id.
 */
public class ZW_RF_ImageThemesActivity extends AppCompatActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    ImageView iv_back, iv_policy;
    /**
     * Preview keyboard only; its key listener below ignores all input, so it is redrawn after each
     * setting change and never types.
     */
    public Ash_LatinKeyboardView latinKeyboardView;
    private View top_bar, bottom_bar;
    private LinearLayout ll_background, ll_opacity, ll_key_color;
    private ImageView iv_bg, iv_opacity, iv_color, iv_background;
    private HorizontalListView hlv_backgrounds, hlv_keys, hlv_text_colors;
    private RelativeLayout rl_key_opecity, rl_bg_opecity, rl_buttons;
    /**
     * Parallel lists read from string-array resources: for any theme position i, entry i of each
     * image_theme_* list belongs to the same theme, and the backgrounds click handler reads them
     * all at that same i.
     */
    private ArrayList<String> image_theme_samples, image_theme_background, custom_keys, colorThemeBackground,
            image_theme_banner_background, image_theme_keyNormalBg, image_theme_keyNormalPressedBg, image_theme_keyNormalTextColor,
            image_theme_keySpaceBg, image_theme_keySpacePressedBg, image_theme_keyModifierBg, image_theme_keyModifierPressedBg,
            image_theme_keyStickyTextColor, image_theme_keyModifierBgColor, image_theme_keyNormalBgColor,
            image_theme_keyModifierTextColor, image_theme_keyModifierPressedBgColor, image_theme_keyNormalPressedTextColor,
            image_theme_keyStickyBgColor, image_theme_keySpacePressedBgColor, image_theme_keyNormalPressedBgColor, image_theme_keyStickyPressedBgColor,
            image_theme_keyModifierPressedTextColor, image_theme_keySpaceTextColor, image_theme_keyStickyBg, image_theme_keyStickyPressedBg,
            image_theme_keyStickyPressedTextColor, image_theme_keySpacePressedTextColor, image_theme_keySpaceBgColor;
    /**
     * seekBar1 drives the key (foreground) opacity and its label tv_key_opacity_value; seekBar2
     * drives the background opacity, its label and the alpha of iv_background.
     */
    private SeekBar seekBar1, seekBar2;
    private TextView tv_key_opacity_value, tv_bg_opacity_value;
    SessionManager sessionManager;

    /**
     * Set in onAdLoaded to the ad that finished loading.
     */
    Ad adfacebook;
    /**
     * Created and loaded in initInterstitial; onBackPressed and onDestroy both call into it, so it
     * must exist before either can run.
     */
    private InterstitialAd mInterstitialAd;
    private final String TAG = ZW_RF_ImageThemesActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_themes);
        sessionManager = new SessionManager(ZW_RF_ImageThemesActivity.this);


        // Each resource array is copied into a new ArrayList so the lists are plain, resizable
        // copies of the resource contents.
        custom_keys = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.custom_keys)));
        colorThemeBackground = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.colorThemeBackground)));

        // image_theme_samples feeds the backgrounds row together with image_theme_background; the
        // click handler then reads every other image_theme_* list at the clicked position. Each
        // list needs at least as many entries as the row shows, or get(i) throws
        // IndexOutOfBoundsException.
        image_theme_samples = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.image_theme_samples)));
        image_theme_background = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.image_theme_background)));
        image_theme_banner_background = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.image_theme_banner_background)));
        image_theme_keyNormalBg = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.image_theme_keyNormalBg)));

        image_theme_keyNormalPressedBg = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.image_theme_keyNormalPressedBg)));
        image_theme_keyNormalBgColor = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.image_theme_keyNormalBgColor)));
        image_theme_keyNormalPressedBgColor = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.image_theme_keyNormalPressedBgColor)));
        image_theme_keyNormalTextColor = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.image_theme_keyNormalTextColor)));
        image_theme_keyNormalPressedTextColor = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.image_theme_keyNormalPressedTextColor)));

        image_theme_keyStickyBg = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.image_theme_keyStickyBg)));
        image_theme_keyStickyPressedBg = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.image_theme_keyStickyPressedBg)));
        image_theme_keyStickyBgColor = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.image_theme_keyStickyBgColor)));
        image_theme_keyStickyPressedBgColor = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.image_theme_keyStickyPressedBgColor)));
        image_theme_keyStickyTextColor = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.image_theme_keyStickyTextColor)));
        image_theme_keyStickyPressedTextColor = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.image_theme_keyStickyPressedTextColor)));

        image_theme_keyModifierBg = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.image_theme_keyModifierBg)));
        image_theme_keyModifierPressedBg = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.image_theme_keyModifierPressedBg)));
        image_theme_keyModifierBgColor = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.image_theme_keyModifierBgColor)));
        image_theme_keyModifierPressedBgColor = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.image_theme_keyModifierPressedBgColor)));
        image_theme_keyModifierTextColor = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.image_theme_keyModifierTextColor)));
        image_theme_keyModifierPressedTextColor = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.image_theme_keyModifierPressedTextColor)));

        image_theme_keySpaceBg = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.image_theme_keySpaceBg)));
        image_theme_keySpacePressedBg = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.image_theme_keySpacePressedBg)));
        image_theme_keySpaceBgColor = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.image_theme_keySpaceBgColor)));
        image_theme_keySpacePressedBgColor = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.image_theme_keySpacePressedBgColor)));
        image_theme_keySpaceTextColor = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.image_theme_keySpaceTextColor)));
        image_theme_keySpacePressedTextColor = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.image_theme_keySpacePressedTextColor)));

        iv_back = findViewById(R.id.iv_back);
        iv_policy = findViewById(R.id.iv_policy);

        ll_background = findViewById(R.id.ll_background);
        ll_opacity = findViewById(R.id.ll_opacity);
        ll_key_color = findViewById(R.id.ll_key_color);

        hlv_backgrounds = findViewById(R.id.hlv_backgrounds);
        rl_key_opecity = findViewById(R.id.rl_key_opecity);
        rl_bg_opecity = findViewById(R.id.rl_bg_opecity);
        hlv_text_colors = findViewById(R.id.hlv_text_colors);
        hlv_keys = findViewById(R.id.hlv_keys);

        iv_bg = findViewById(R.id.iv_bg);
        iv_opacity = findViewById(R.id.iv_opacity);
        iv_color = findViewById(R.id.iv_color);

        seekBar1 = findViewById(R.id.seekBar1);
        seekBar2 = findViewById(R.id.seekBar2);

        tv_key_opacity_value = findViewById(R.id.tv_key_opacity_value);
        tv_bg_opacity_value = findViewById(R.id.tv_bg_opacity_value);

        latinKeyboardView = findViewById(R.id.keyboard);
        iv_background = findViewById(R.id.iv_background);
        top_bar = findViewById(R.id.top_bar);
        rl_buttons = findViewById(R.id.rl_buttons);
        bottom_bar = findViewById(R.id.bottom_bar);

        // The adapters are final locals so the click lambdas below can capture them and call
        // notifyDataSetChanged after a pick.
        final ZW_FancyThemesAdapter adapter = new ZW_FancyThemesAdapter(this, image_theme_samples, image_theme_background);
        hlv_backgrounds.setAdapter(adapter);


        final ZW_ColorThemeAdapter colorThemeAdapter = new ZW_ColorThemeAdapter(ZW_RF_ImageThemesActivity.this, colorThemeBackground);
        hlv_text_colors.setAdapter(colorThemeAdapter);


        final ZW_KeysAdapter keysAdapter = new ZW_KeysAdapter(ZW_RF_ImageThemesActivity.this, custom_keys);
        hlv_keys.setAdapter(keysAdapter);


        // Key preview popups are turned off, so touching a preview key shows no enlarged key
        // bubble.
        latinKeyboardView.setPreviewEnabled(false);
        latinKeyboardView.setKeyboard(new Ash_LatinKeyboard(this, R.xml.qwerty, R.integer.keyboard_normal));
        // Every callback is empty, so presses, text and swipes on the preview have no effect; the
        // view only shows the current look.
        latinKeyboardView.setOnKeyboardActionListener(new KeyboardView.OnKeyboardActionListener() {


            @Override
            public void onKey(int primaryCode, int[] keyCodes) {

            }

            @Override
            public void onPress(int primaryCode) {

            }

            @Override
            public void onRelease(int primaryCode) {

            }

            @Override
            public void onText(CharSequence text) {

            }

            @Override
            public void swipeDown() {

            }

            @Override
            public void swipeLeft() {

            }

            @Override
            public void swipeRight() {

            }

            @Override
            public void swipeUp() {

            }
        });


        // Applies one complete image theme: background, banner and all key settings come from
        // the same index i.
        hlv_backgrounds.setOnItemClickListener((adapterView, view, i, l) -> {

            // Marks the stored background as an image, so a later init takes the drawable-name
            // branch for the value stored at the next steps.
            sessionManager.setBackgroundType("image_background");
            // Both opacities are reset on each theme pick, and the sliders follow. They are later
            // passed to setAlpha, which takes 0 to 255, so 250 draws at about 98% (250 / 255).
            sessionManager.setBackgroundOpecity(250);
            sessionManager.setForgroundOpecity(250);
            seekBar1.setProgress(sessionManager.getForgroundOpecity());
            seekBar2.setProgress(sessionManager.getBackgroundOpecity());

            // For this background type the stored value is a drawable resource name, not a color;
            // init later resolves it with getIdentifier.
            sessionManager.setBackgroundColor(image_theme_background.get(i));
            sessionManager.setBannerColor(image_theme_banner_background.get(i));
            sessionManager.setNormalKeyBg(image_theme_keyNormalBg.get(i));
            sessionManager.setNormalKeyPressedBg(image_theme_keyNormalPressedBg.get(i));
            sessionManager.setStickyKeyBg(image_theme_keyStickyBg.get(i));
            sessionManager.setStickyKeyPressedBg(image_theme_keyStickyPressedBg.get(i));
            sessionManager.setModifierKeyBg(image_theme_keyModifierBg.get(i));
            sessionManager.setModifierKeyPressedBg(image_theme_keyModifierPressedBg.get(i));
            sessionManager.setSpaceKeyBg(image_theme_keySpaceBg.get(i));
            sessionManager.setSpaceKeyPressedBg(image_theme_keySpacePressedBg.get(i));
            sessionManager.setNormalKeyBgColor(image_theme_keyNormalBgColor.get(i));
            sessionManager.setNormalKeyPressedBgColor(image_theme_keyNormalPressedBgColor.get(i));
            sessionManager.setNormalKeyTextColor(image_theme_keyNormalTextColor.get(i));
            sessionManager.setNormalKeyPressedTextColor(image_theme_keyNormalPressedTextColor.get(i));
            sessionManager.setStickyKeyBgColor(image_theme_keyStickyBgColor.get(i));
            sessionManager.setStickyKeyPressedBgColor(image_theme_keyStickyPressedBgColor.get(i));
            sessionManager.setStickyKeyTextColor(image_theme_keyStickyTextColor.get(i));
            sessionManager.setStickyKeyPressedTextColor(image_theme_keyStickyPressedTextColor.get(i));
            sessionManager.setModifierKeyBgColor(image_theme_keyModifierBgColor.get(i));
            sessionManager.setModifierKeyPressedBgColor(image_theme_keyModifierPressedBgColor.get(i));
            sessionManager.setModifierKeyTextColor(image_theme_keyModifierTextColor.get(i));
            sessionManager.setModifierKeyPressedTextColor(image_theme_keyModifierPressedTextColor.get(i));
            sessionManager.setSpaceKeyBgColor(image_theme_keySpaceBgColor.get(i));
            sessionManager.setSpaceKeyPressedBgColor(image_theme_keySpacePressedBgColor.get(i));
            sessionManager.setSpaceKeyTextColor(image_theme_keySpaceTextColor.get(i));
            sessionManager.setSpaceKeyPressedTextColor(image_theme_keySpacePressedTextColor.get(i));

            // Rebinds the theme row after the stored settings change.
            adapter.notifyDataSetChanged();
            // Drops any bitmap left from a custom background before the theme's drawable resource
            // is loaded into the same view.
            iv_background.setImageBitmap(null);

            // getIdentifier turns the stored name into a drawable id; it returns 0 when no
            // drawable has that name.
            iv_background.setImageResource(getResources().getIdentifier(image_theme_background.get(i), "drawable", getPackageName()));
            // The banner value goes through Color.parseColor, so each banner entry must be a color
            // string that method accepts, or it throws IllegalArgumentException.
            top_bar.setBackgroundColor(Color.parseColor(sessionManager.getBannerColor()));
            rl_buttons.setBackgroundColor(Color.parseColor(sessionManager.getBannerColor()));
            bottom_bar.setBackgroundColor(Color.parseColor(sessionManager.getBannerColor()));
            latinKeyboardView.invalidateAllKeys();
            adapter.notifyDataSetChanged();
        });

        // A text color pick writes one value into all eight text color slots, normal and pressed
        // for normal, modifier, sticky and space keys. For example, position 2 sets every slot to
        // colorThemeBackground entry 2, while key backgrounds and opacities stay as they were.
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
            latinKeyboardView.invalidateAllKeys();
        });


        // A key style pick writes the same custom_keys entry into all eight key background slots,
        // pressed and unpressed, and resets only the key opacity; the background opacity,
        // background image and key colors are left untouched.
        hlv_keys.setOnItemClickListener((adapterView, view, i, l) -> {
            Log.d("Clickesss", "" + i);
            sessionManager.setForgroundOpecity(250);
            // Moving the bar here also runs onProgressChanged for seekBar1 when the value changes,
            // which updates the key opacity label.
            seekBar1.setProgress(sessionManager.getForgroundOpecity());
            sessionManager.setNormalKeyBg(custom_keys.get(i));
            sessionManager.setNormalKeyPressedBg(custom_keys.get(i));
            sessionManager.setStickyKeyBg(custom_keys.get(i));
            sessionManager.setStickyKeyPressedBg(custom_keys.get(i));
            sessionManager.setModifierKeyBg(custom_keys.get(i));
            sessionManager.setModifierKeyPressedBg(custom_keys.get(i));
            sessionManager.setSpaceKeyBg(custom_keys.get(i));
            sessionManager.setSpaceKeyPressedBg(custom_keys.get(i));


            keysAdapter.notifyDataSetChanged();
            latinKeyboardView.invalidateAllKeys();
        });

        // All five views share onClick, which tells them apart by id.
        iv_back.setOnClickListener(this);
        iv_policy.setOnClickListener(this);
        ll_background.setOnClickListener(this);
        ll_opacity.setOnClickListener(this);
        ll_key_color.setOnClickListener(this);

        // Registered before init runs, so the setProgress calls in init also pass through
        // onProgressChanged whenever they change a bar's value.
        seekBar1.setOnSeekBarChangeListener(this);
        seekBar2.setOnSeekBarChangeListener(this);

        // init restores the UI from stored settings after all lists and listeners are in place.
        init();
        // Starts loading the ad now, so it may be ready by the time the user leaves.
        initInterstitial();

    }

    /**
     * Resets the panel to the backgrounds tab and redraws labels, sliders, background and bars
     * from sessionManager. It relies on every view field already being found in onCreate.
     */
    public void init() {
        iv_bg.setVisibility(View.VISIBLE);
        iv_opacity.setVisibility(View.GONE);
        iv_color.setVisibility(View.GONE);

        // Labels show the raw stored value followed by " %", so a stored 250 reads as "250 %".
        tv_key_opacity_value.setText(sessionManager.getForgroundOpecity() + " %");
        tv_bg_opacity_value.setText(sessionManager.getBackgroundOpecity() + " %");
        seekBar1.setProgress(sessionManager.getForgroundOpecity());
        seekBar2.setProgress(sessionManager.getBackgroundOpecity());

        hlv_backgrounds.setVisibility(View.VISIBLE);
        rl_key_opecity.setVisibility(View.GONE);
        rl_bg_opecity.setVisibility(View.GONE);
        hlv_text_colors.setVisibility(View.GONE);


        // Chooses how to show the background from the stored type. The fancy and image types are
        // handled the same way, since both store a drawable name. If the stored type matches none
        // of the four, the image view keeps what the layout gave it, but the bars below are still
        // colored.
        if (sessionManager.getBackgroundType() == "color_background" || sessionManager.getBackgroundType().equals("color_background")) {

            // Resource id 0 clears the image, so only the solid color set on the next line shows.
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
            // For a custom background the stored value is a file path
            Uri backgroundUri = Uri.fromFile(new File(sessionManager.getBackgroundColor()));
            // Decoding the file can fail with IOException; the catch below then only prints the
            // stack trace and leaves the image view as it was.
            Bitmap bitmap_bg = null;
            try {
                bitmap_bg = MediaStore.Images.Media.getBitmap(getContentResolver(), backgroundUri);
                // Passes the decoded bitmap and the file path to
                // Ash_SoftKeyboard.modifyOrientation and keeps the bitmap it returns.
                bitmap_bg = Ash_SoftKeyboard.modifyOrientation(bitmap_bg, Uri.fromFile(new File(sessionManager.getBackgroundColor())).getPath());
                iv_background.setImageBitmap(null);
                // A fully transparent color gives the view a background drawable, so
                // getBackground() on the next line is a ColorDrawable whose alpha can be set.
                iv_background.setBackgroundColor(Color.parseColor("#00ffffff"));
                iv_background.getBackground().setAlpha(sessionManager.getBackgroundOpecity());
                rl_buttons.setBackgroundColor(Color.parseColor(sessionManager.getBannerColor()));

                iv_background.setImageBitmap(bitmap_bg);
                // The stored background opacity also sets the alpha of the picture, matching what
                // seekBar2 does when moved.
                iv_background.setAlpha(sessionManager.getBackgroundOpecity());
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

        // Runs for every background type, so the three bars always take the stored banner color,
        // even when a custom image failed to load.
        top_bar.setBackgroundColor(Color.parseColor(sessionManager.getBannerColor()));
        rl_buttons.setBackgroundColor(Color.parseColor(sessionManager.getBannerColor()));
        bottom_bar.setBackgroundColor(Color.parseColor(sessionManager.getBannerColor()));


    }

    @Override
    public void onClick(View view) {
        // Each of the three tabs shows its own highlight icon and panel and hides the others; the
        // back and policy icons navigate instead.
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.iv_policy:
                startActivity(new Intent(ZW_RF_ImageThemesActivity.this, ZW_RF_PrivacyActivity.class));
                break;
            // Backgrounds tab: shows the theme row and hides both opacity rows and the text color
            // row.
            case R.id.ll_background:

                iv_bg.setVisibility(View.VISIBLE);
                iv_opacity.setVisibility(View.GONE);
                iv_color.setVisibility(View.GONE);

                hlv_backgrounds.setVisibility(View.VISIBLE);
                rl_key_opecity.setVisibility(View.GONE);
                rl_bg_opecity.setVisibility(View.GONE);
                hlv_text_colors.setVisibility(View.GONE);

                break;

            // Key color tab: shows only the text color row.
            case R.id.ll_key_color:

                iv_bg.setVisibility(View.GONE);
                iv_opacity.setVisibility(View.GONE);
                iv_color.setVisibility(View.VISIBLE);

                hlv_backgrounds.setVisibility(View.GONE);
                rl_key_opecity.setVisibility(View.GONE);
                rl_bg_opecity.setVisibility(View.GONE);
                hlv_text_colors.setVisibility(View.VISIBLE);

                break;
            // Opacity tab: shows both opacity rows together and hides the two lists.
            case R.id.ll_opacity:

                iv_bg.setVisibility(View.GONE);
                iv_opacity.setVisibility(View.VISIBLE);
                iv_color.setVisibility(View.GONE);

                hlv_backgrounds.setVisibility(View.GONE);
                rl_key_opecity.setVisibility(View.VISIBLE);
                rl_bg_opecity.setVisibility(View.VISIBLE);
                hlv_text_colors.setVisibility(View.GONE);


                break;
        }

    }

    /**
     * Builds the interstitial from the ad unit id string resource and starts an asynchronous load.
     * The listener only logs, except that a finished load records the ad and a dismissal closes
     * this screen.
     */
    private void initInterstitial() {

        this.mInterstitialAd = new InterstitialAd(this, getString(R.string.interstitial_image_theme));

        // Set listeners for the Interstitial Ad
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
                Log.e(TAG, "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                Log.e(TAG, "Interstitial ad dismissed.");
                // Leaving is postponed while the ad shows: onBackPressed shows it instead of
                // finishing, and the screen closes here once the user dismisses it.
                finish();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.e(TAG, "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                Log.d(TAG, "Interstitial ad is loaded and ready to be displayed!");
                adfacebook=ad;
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

        // The listener is attached through the load config, so every callback above comes from
        // this single load request.
        mInterstitialAd.loadAd(
                mInterstitialAd.buildLoadAdConfig()
                        .withAdListener(interstitialAdListener)
                        .build());
    }

    /**
     * Also reached from the back icon through onClick. If the ad has not loaded yet, or loading
     * failed, the screen closes at once; otherwise it closes when the ad is dismissed.
     */
    @Override
    public void onBackPressed() {
        if (mInterstitialAd.isAdLoaded()) {
            mInterstitialAd.show();
        }else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the ad before the activity is torn down by super.onDestroy.
        mInterstitialAd.destroy();
        super.onDestroy();
    }

    /**
     * Also runs for programmatic setProgress calls, where fromUser is false; those are handled the
     * same way, so they store and show the value just set.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (seekBar.getId()) {
            case R.id.seekBar1:
                tv_key_opacity_value.setText(progress + " %");
                // invalidateAllKeys and invalidate only schedule a redraw, which happens after
                // this method returns, so the drawing sees the opacity stored on the following
                // line.
                latinKeyboardView.invalidateAllKeys();
                sessionManager.setForgroundOpecity(progress);
                latinKeyboardView.invalidate();
                break;
            case R.id.seekBar2:
                // The bar's progress is this same value, so the label matches the stored value.
                tv_bg_opacity_value.setText(seekBar2.getProgress() + " %");
                latinKeyboardView.invalidateAllKeys();
                sessionManager.setBackgroundOpecity(progress);
                // The same 0 to 255 value stored as background opacity is applied directly as the
                // alpha of the background image.
                iv_background.setAlpha(progress);
                latinKeyboardView.invalidate();
                break;
        }
    }

    /**
     * Seek bar changes are applied on every progress step in onProgressChanged, so the start and
     * stop of a drag need no handling.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
