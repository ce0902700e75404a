/*
 * Settings screen for the keyboard. It shows and toggles the stored keyboard preferences, opens
 * the system input-method picker, and links to the theme, customization and privacy screens.
 * onCreate binds the views, paints every tick icon from the saved values through init, sends each
 * row's click to the single onClick switch, starts a repeating hand animation on the shared
 * handler, and loads a native banner ad unless ads are removed. On each resume the user is sent
 * back to the startup screen if this app is not the default input method, while focus changes
 * update the label, switch and hand hint. onDestroy stops the handler's callbacks and destroys the
 * ad.
 */
package com.welnenia.keyboards.zawgyi.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.welnenia.keyboards.zawgyi.R;
import com.welnenia.keyboards.zawgyi.utils.Helper;
import com.welnenia.keyboards.zawgyi.utils.SessionManager;

import java.util.ArrayList;
import java.util.List;

public class ZW_RF_SettingActivity extends AppCompatActivity implements View.OnClickListener {

    private final String TAG = ZW_RF_SettingActivity.class.getSimpleName();
    private Button btn_hand;
    ImageView iv_back, iv_policy, checkBoxAutoCapitalize, checkBoxSound, checkBoxVibrate, checkBoxPopup, checkbox_suggestions;
    /**
     * Read once in onCreate, so a change to the stored value is not seen until the activity is
     * created again.
     */
    Boolean removeAds;
    RelativeLayout rl_auto_capitalize, rl_suggestions, rl_key_affect, rl_popup, rl_sound, rl_vibrate;
    SessionManager sessionManager;
    PackageManager pm;
    private Switch sw_switch;
    private TextView tv_keyboard;
    private RelativeLayout rl_native_ad, rl_hand;
    /**
     * Kept so onAdLoaded can match callbacks to the current ad and onDestroy can release it; it
     * stays null when ads are removed.
     */
    private NativeBannerAd nativeBannerAd;
    /**
     * Created with the activity and shared by the hand animation; onDestroy clears everything
     * posted to it.
     */
    private final Handler handler = new Handler();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        sessionManager = new SessionManager(this);
        pm = getPackageManager();
        removeAds = sessionManager.getRemoveAds();

        iv_back = findViewById(R.id.iv_back);
        iv_policy = findViewById(R.id.iv_policy);
        RelativeLayout rl_keyboard = findViewById(R.id.rl_keyboard);
        rl_hand = findViewById(R.id.rl_hand);
        sw_switch = findViewById(R.id.sw_switch);
        btn_hand = findViewById(R.id.btn_hand);
        tv_keyboard = findViewById(R.id.tv_keyboard);
        rl_native_ad = findViewById(R.id.rl_native_ad);
        checkBoxAutoCapitalize = findViewById(R.id.checkbox_auto_capitalize);
        checkbox_suggestions = findViewById(R.id.checkbox_suggestions);
        checkBoxPopup = findViewById(R.id.checkbox_popup);
        checkBoxSound = findViewById(R.id.checkbox_sound);
        checkBoxVibrate = findViewById(R.id.checkbox_vibrate);
        rl_auto_capitalize = findViewById(R.id.rl_auto_capitalize);
        rl_suggestions = findViewById(R.id.rl_suggestions);
        rl_vibrate = findViewById(R.id.rl_vibrate);
        rl_popup = findViewById(R.id.rl_popup);
        rl_sound = findViewById(R.id.rl_sound);
        RelativeLayout rl_themes = findViewById(R.id.rl_themes);
        RelativeLayout rl_background = findViewById(R.id.rl_background);
        RelativeLayout rl_ad = findViewById(R.id.rl_ad);

        // Must run after the five checkbox views above are bound, because it sets their images.
        init();

        iv_back.setOnClickListener(this);
        iv_policy.setOnClickListener(this);
        rl_keyboard.setOnClickListener(this);
        rl_auto_capitalize.setOnClickListener(this);
        rl_suggestions.setOnClickListener(this);
        rl_vibrate.setOnClickListener(this);
        rl_popup.setOnClickListener(this);
        rl_sound.setOnClickListener(this);
        rl_themes.setOnClickListener(this);
        rl_background.setOnClickListener(this);
        rl_ad.setOnClickListener(this);

        // Toggle the hand image between up and down every 500 ms
        // A one-element array lets the anonymous Runnable change the value, since captured locals
        // must be effectively final.
        final int[] counter = {1};
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The counter alternates between 1 and 2, so the frames go hand_up, hand_down,
                // hand_up, and so on.
                if (counter[0] == 1) {
                    btn_hand.setBackground(getResources().getDrawable(R.drawable.hand_up));
                    counter[0] = 2;
                } else {
                    btn_hand.setBackground(getResources().getDrawable(R.drawable.hand_down));
                    counter[0] = 1;
                }

                // Reposting from inside run() makes the swap repeat every 500 ms, whether or not
                // rl_hand is visible, until onDestroy removes it.
                handler.postDelayed(this, 500);
            }
        }, 500);

        // Starts hidden; onWindowFocusChanged later shows it only when another input method is the
        // default.
        rl_hand.setVisibility(View.GONE);

        // With ads removed, no ad is created and nativeBannerAd stays null, which onDestroy checks
        // before destroying it.
        if (!removeAds)
            refreshAd();
    }

    @Override
    public void onClick(View view) {
        // A single switch serves every view registered in onCreate; a click on any other id does
        // nothing.
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;

            case R.id.iv_policy:
                startActivity(new Intent(this, ZW_RF_PrivacyActivity.class));
                break;

            case R.id.rl_keyboard:
                showInputMethodPicker();
                break;

            case R.id.rl_auto_capitalize:
                // Each toggle case reads the stored flag, saves the opposite value and sets the
                // matching icon: zw_tick for on, zw_tickbg for off. init uses the same mapping, so
                // the two must change together.
                if (sessionManager.isAutoCapitalize()) {
                    sessionManager.setAutoCapitalize(false);
                    checkBoxAutoCapitalize.setImageResource(R.drawable.zw_tickbg);
                } else {
                    sessionManager.setAutoCapitalize(true);
                    checkBoxAutoCapitalize.setImageResource(R.drawable.zw_tick);
                }
                break;

            case R.id.rl_suggestions:
                if (sessionManager.isSuggestionEnabled()) {
                    sessionManager.setSuggestion(false);
                    checkbox_suggestions.setImageResource(R.drawable.zw_tickbg);
                } else {
                    sessionManager.setSuggestion(true);
                    checkbox_suggestions.setImageResource(R.drawable.zw_tick);
                }
                break;

            case R.id.rl_popup:
                if (sessionManager.getPopup()) {
                    sessionManager.setPopup(false);
                    checkBoxPopup.setImageResource(R.drawable.zw_tickbg);
                } else {
                    sessionManager.setPopup(true);
                    checkBoxPopup.setImageResource(R.drawable.zw_tick);
                }
                break;

            case R.id.rl_sound:
                if (sessionManager.getSound()) {
                    sessionManager.setSound(false);
                    checkBoxSound.setImageResource(R.drawable.zw_tickbg);
                } else {
                    sessionManager.setSound(true);
                    checkBoxSound.setImageResource(R.drawable.zw_tick);
                }
                break;

            case R.id.rl_vibrate:
                if (sessionManager.getVibration()) {
                    sessionManager.setVibration(false);
                    checkBoxVibrate.setImageResource(R.drawable.zw_tickbg);
                } else {
                    sessionManager.setVibration(true);
                    checkBoxVibrate.setImageResource(R.drawable.zw_tick);
                }
                break;

            case R.id.rl_ad:
                Helper.rate(this, "com.myanmar.keyboards.myanmar");
                break;

            case R.id.rl_themes:
                startActivity(new Intent(this, ZW_RF_ThemesActivity.class));
                break;

            case R.id.rl_background:
                startActivity(new Intent(this, ZW_RF_CustomizeKeyboardActivity.class));
                break;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Uses a new Handler rather than the handler field, so this 100 ms delayed check is not
        // among the callbacks that onDestroy removes.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // Runs on both gaining and losing focus. When this keyboard is the default, the
                // label reads "Disable Keyboard", the switch is on and the hand hint is hidden;
                // otherwise all three are reversed.
                if (isDefaultInputMethod()) {
                    tv_keyboard.setText("Disable Keyboard");
                    rl_hand.setVisibility(View.GONE);
                    sw_switch.setChecked(true);
                } else {
                    tv_keyboard.setText("Enable Keyboard");
                    rl_hand.setVisibility(View.VISIBLE);
                    sw_switch.setChecked(false);
                }
            }
        }, 100);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // On every resume, if another input method is the default, the first-run flag is set back
        // to true and the startup screen replaces this one.
        if (!isDefaultInputMethod()) {
            sessionManager.setFirstRun(true);
            Intent intent = new Intent(this, ZW_RF_StartUpActivity.class);
            startActivity(intent);
            finish();
        }
    }

    private void showInputMethodPicker() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // getSystemService can return null, and in that case no picker is shown.
        if (imm != null) {
            imm.showInputMethodPicker();
        }
    }

    /**
     * Reads the secure setting that holds the default input method as a flattened component name,
     * "<package>/<service class>", and tests whether it contains this app's package name. For
     * example, an id that begins with this package and a slash matches. Because the test is
     * containment, not equality, any id that contains the package name also matches.
     */
    public boolean isDefaultInputMethod() {
        String id = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.DEFAULT_INPUT_METHOD);
        return id.contains(getPackageName());
    }

    /**
     * Paints each of the five tick icons from its stored flag: zw_tick when the flag is on,
     * zw_tickbg when it is off.
     */
    private void init() {

        if (sessionManager.isAutoCapitalize()) {
            checkBoxAutoCapitalize.setImageResource(R.drawable.zw_tick);
        } else {
            checkBoxAutoCapitalize.setImageResource(R.drawable.zw_tickbg);
        }
        if (sessionManager.isSuggestionEnabled()) {
            checkbox_suggestions.setImageResource(R.drawable.zw_tick);
        } else {
            checkbox_suggestions.setImageResource(R.drawable.zw_tickbg);
        }

        if (sessionManager.getPopup()) {
            checkBoxPopup.setImageResource(R.drawable.zw_tick);
        } else {
            checkBoxPopup.setImageResource(R.drawable.zw_tickbg);
        }
        if (sessionManager.getSound()) {
            checkBoxSound.setImageResource(R.drawable.zw_tick);
        } else {
            checkBoxSound.setImageResource(R.drawable.zw_tickbg);
        }
        if (sessionManager.getVibration()) {
            checkBoxVibrate.setImageResource(R.drawable.zw_tick);
        } else {
            checkBoxVibrate.setImageResource(R.drawable.zw_tickbg);
        }
    }

    /**
     * Initializes the ad SDK, creates the banner from the placement id in the string resource and
     * starts an asynchronous load. On error the ad container is emptied; on success the loading
     * text is hidden and inflateAd fills the container.
     */
    private void refreshAd() {
        AudienceNetworkAds.initialize(this);
        this.nativeBannerAd = new NativeBannerAd(this, getString(R.string.native_banner_Settings));
        final TextView tv_loading = findViewById(R.id.tv_loading);
        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                rl_native_ad.removeAllViews();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ignores a callback for any ad other than the one held now, so an older load
                // cannot inflate views.
                if (ZW_RF_SettingActivity.this.nativeBannerAd == null || ZW_RF_SettingActivity.this.nativeBannerAd != ad) {
                    return;
                }
                tv_loading.setVisibility(View.GONE);
                inflateAd(ZW_RF_SettingActivity.this.nativeBannerAd);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        };

        this.nativeBannerAd.loadAd(
                this.nativeBannerAd.buildLoadAdConfig()
                        .withAdListener(nativeAdListener)
                        .build());

    }

    private void inflateAd(NativeBannerAd nativeBannerAd) {
        // Drops earlier view registrations on this ad before the new views are registered below.
        nativeBannerAd.unregisterView();
        NativeAdLayout adView = findViewById(R.id.native_banner_ad_container);
        LayoutInflater inflater = LayoutInflater.from(this);

        // attachToRoot is false, so the unit is sized by the container's layout params but added
        // by the explicit addView on the next line.
        LinearLayout adContainer = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_unit, adView, false);
        adView.addView(adContainer);
        RelativeLayout adChoicesContainer = adContainer.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeBannerAd, adView);
        // Clears the choices container so that only the one AdOptionsView sits in it, at index 0.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        TextView nativeAdTitle = adContainer.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = adContainer.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = adContainer.findViewById(R.id.native_ad_sponsored_label);
        MediaView nativeIconView = adContainer.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = adContainer.findViewById(R.id.native_ad_call_to_action);

        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // Only the title and the call-to-action button are clickable; the icon view is passed
        // separately as the ad's icon.
        nativeBannerAd.registerViewForInteraction(adContainer, nativeIconView, clickableViews);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // A null token removes every pending callback and message, which stops the self-reposting
        // hand animation.
        handler.removeCallbacksAndMessages(null);
        // Null when ads were removed, because refreshAd never ran.
        if (nativeBannerAd != null)
            nativeBannerAd.destroy();
        super.onDestroy();
    }
}
