/*
 * Keeps the app's settings in one private SharedPreferences file behind typed getters and setters.
 * Each setter passes a literal key to a private put helper, which writes it through one shared
 * editor and applies it. Each getter reads the same key and returns a fixed default until that key
 * is first written. Any instance built from a Context of the app opens the same named file, so the
 * screens, the keyboard service and the tests share values without handing an instance around.
 */
package com.welnenia.keyboards.zawgyi.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Every stored setting of the app: first run, the keyboard options, the theme (background type,
 * background colour, drawable name or file path, banner colour, opacities 0 to 255, font) and the
 * key settings of each key kind. The defaults let every screen open on a fresh install.
 */
public class SessionManager {

    /**
     * A different name would open an empty store, and every getter would fall back to its default.
     */
    private static final String PREF_NAME = "zawgyi_keyboard_prefs";

    private final SharedPreferences pref;
    /**
     * Made once in the constructor; since each put applies straight away, no edit is left waiting
     * in it for a later call.
     */
    private final SharedPreferences.Editor editor;

    public SessionManager(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        editor = pref.edit();
    }

    /**
     * With apply the value is visible to getters at once while the disk write runs in the
     * background, and no result reports whether that write worked.
     */
    private void putBoolean(String key, boolean value) {
        editor.putBoolean(key, value).apply();
    }

    private void putString(String key, String value) {
        editor.putString(key, value).apply();
    }

    private void putInt(String key, int value) {
        editor.putInt(key, value).apply();
    }

    /**
     * The setup tests show it cleared once this keyboard becomes the default, and set back to true
     * when Settings finds another keyboard is the default.
     */
    public void setFirstRun(boolean value) {
        putBoolean("FirstRun", value);
    }

    /**
     * Defaults to true, so on a fresh install the home screen sends the user to start-up first.
     */
    public boolean isFirstRun() {
        return pref.getBoolean("FirstRun", true);
    }

    /**
     * Turned on by the permissions screen once all three asked permissions are granted; with it
     * on, the keyboard test finds a mic key in the layout.
     */
    public void setSpeechToText(boolean value) {
        putBoolean("SpeechToText", value);
    }

    public boolean isSpeechToText() {
        return pref.getBoolean("SpeechToText", false);
    }

    public void setAutoCapitalize(boolean value) {
        putBoolean("AutoCapitalize", value);
    }

    /**
     * Defaults to true: the keyboard test types "hello world. next" and gets "Hello world. Next".
     */
    public boolean isAutoCapitalize() {
        return pref.getBoolean("AutoCapitalize", true);
    }

    public void setSuggestion(boolean value) {
        putBoolean("Suggestion", value);
    }

    /**
     * Read from the key Suggestion, the one setSuggestion writes; with it off the suggestion strip
     * stays empty.
     */
    public boolean isSuggestionEnabled() {
        return pref.getBoolean("Suggestion", true);
    }

    public void setPopup(boolean value) {
        putBoolean("Popup", value);
    }

    /**
     * With it false the keyboard view turns off its key preview.
     */
    public boolean getPopup() {
        return pref.getBoolean("Popup", true);
    }

    public void setSound(boolean value) {
        putBoolean("Sound", value);
    }

    public boolean getSound() {
        return pref.getBoolean("Sound", false);
    }

    public void setVibration(boolean value) {
        putBoolean("Vibration", value);
    }

    /**
     * With it true, the keyboard test expects a 30 ms vibration on a key press.
     */
    public boolean getVibration() {
        return pref.getBoolean("Vibration", false);
    }

    /** Nothing in the app sells or sets the removal of ads. */
    public boolean getRemoveAds() {
        return pref.getBoolean("RemoveAds", false);
    }

    public void setBackgroundType(String value) {
        putString("BackgroundType", value);
    }

    /**
     * Under this default the opened keyboard fills its background view with the stored background
     * colour.
     */
    public String getBackgroundType() {
        return pref.getString("BackgroundType", "color_background");
    }

    public void setBackgroundColor(String value) {
        putString("BackgroundColor", value);
    }

    public String getBackgroundColor() {
        return pref.getString("BackgroundColor", "#FF263238");
    }

    public void setBannerColor(String value) {
        putString("BannerColor", value);
    }

    public String getBannerColor() {
        return pref.getString("BannerColor", "#FF37474F");
    }

    /**
     * Read as a share of 255: the keyboard test stores 51 and finds the background view's alpha at
     * 0.2, since 51 / 255 = 0.2.
     */
    public void setBackgroundOpecity(int value) {
        putInt("BackgroundOpecity", value);
    }

    public int getBackgroundOpecity() {
        return pref.getInt("BackgroundOpecity", 255);
    }

    /**
     * Applies to the drawn keys: at 0 the keyboard test finds a key pixel with alpha 0.
     */
    public void setForgroundOpecity(int value) {
        putInt("ForgroundOpecity", value);
    }

    public int getForgroundOpecity() {
        return pref.getInt("ForgroundOpecity", 255);
    }

    public void setFont(String value) {
        putString("Font", value);
    }

    public String getFont() {
        return pref.getString("Font", "fonts/default.ttf");
    }

    /**
     * Normal, modifier, sticky and space keys each have the same six settings: a drawable name and
     * a colour for the idle and pressed background, plus an idle and a pressed text colour. All
     * four kinds share the same defaults, so they look alike until one is changed.
     */
    public void setNormalKeyBg(String value) {
        putString("NormalKeyBg", value);
    }

    /**
     * A drawable name rather than a resource id; with a name that matches nothing, the keyboard
     * test still expects the key filled with its stored colour.
     */
    public String getNormalKeyBg() {
        return pref.getString("NormalKeyBg", "key_bg");
    }

    public void setNormalKeyPressedBg(String value) {
        putString("NormalKeyPressedBg", value);
    }

    public String getNormalKeyPressedBg() {
        return pref.getString("NormalKeyPressedBg", "key_pressed_bg");
    }

    public void setNormalKeyBgColor(String value) {
        putString("NormalKeyBgColor", value);
    }

    /**
     * Colours are strings in the #AARRGGBB form of these defaults; the keyboard test stores
     * #FFFF0000 here and reads Color.RED back from a drawn normal key.
     */
    public String getNormalKeyBgColor() {
        return pref.getString("NormalKeyBgColor", "#FF455A64");
    }

    public void setNormalKeyPressedBgColor(String value) {
        putString("NormalKeyPressedBgColor", value);
    }

    public String getNormalKeyPressedBgColor() {
        return pref.getString("NormalKeyPressedBgColor", "#FF78909C");
    }

    public void setNormalKeyTextColor(String value) {
        putString("NormalKeyTextColor", value);
    }

    public String getNormalKeyTextColor() {
        return pref.getString("NormalKeyTextColor", "#FFFFFFFF");
    }

    public void setNormalKeyPressedTextColor(String value) {
        putString("NormalKeyPressedTextColor", value);
    }

    public String getNormalKeyPressedTextColor() {
        return pref.getString("NormalKeyPressedTextColor", "#FFFFEB3B");
    }

    public void setModifierKeyBg(String value) {
        putString("ModifierKeyBg", value);
    }

    public String getModifierKeyBg() {
        return pref.getString("ModifierKeyBg", "key_bg");
    }

    public void setModifierKeyPressedBg(String value) {
        putString("ModifierKeyPressedBg", value);
    }

    public String getModifierKeyPressedBg() {
        return pref.getString("ModifierKeyPressedBg", "key_pressed_bg");
    }

    public void setModifierKeyBgColor(String value) {
        putString("ModifierKeyBgColor", value);
    }

    public String getModifierKeyBgColor() {
        return pref.getString("ModifierKeyBgColor", "#FF455A64");
    }

    public void setModifierKeyPressedBgColor(String value) {
        putString("ModifierKeyPressedBgColor", value);
    }

    public String getModifierKeyPressedBgColor() {
        return pref.getString("ModifierKeyPressedBgColor", "#FF78909C");
    }

    public void setModifierKeyTextColor(String value) {
        putString("ModifierKeyTextColor", value);
    }

    public String getModifierKeyTextColor() {
        return pref.getString("ModifierKeyTextColor", "#FFFFFFFF");
    }

    public void setModifierKeyPressedTextColor(String value) {
        putString("ModifierKeyPressedTextColor", value);
    }

    public String getModifierKeyPressedTextColor() {
        return pref.getString("ModifierKeyPressedTextColor", "#FFFFEB3B");
    }

    public void setStickyKeyBg(String value) {
        putString("StickyKeyBg", value);
    }

    public String getStickyKeyBg() {
        return pref.getString("StickyKeyBg", "key_bg");
    }

    public void setStickyKeyPressedBg(String value) {
        putString("StickyKeyPressedBg", value);
    }

    public String getStickyKeyPressedBg() {
        return pref.getString("StickyKeyPressedBg", "key_pressed_bg");
    }

    public void setStickyKeyBgColor(String value) {
        putString("StickyKeyBgColor", value);
    }

    public String getStickyKeyBgColor() {
        return pref.getString("StickyKeyBgColor", "#FF455A64");
    }

    public void setStickyKeyPressedBgColor(String value) {
        putString("StickyKeyPressedBgColor", value);
    }

    public String getStickyKeyPressedBgColor() {
        return pref.getString("StickyKeyPressedBgColor", "#FF78909C");
    }

    public void setStickyKeyTextColor(String value) {
        putString("StickyKeyTextColor", value);
    }

    public String getStickyKeyTextColor() {
        return pref.getString("StickyKeyTextColor", "#FFFFFFFF");
    }

    public void setStickyKeyPressedTextColor(String value) {
        putString("StickyKeyPressedTextColor", value);
    }

    public String getStickyKeyPressedTextColor() {
        return pref.getString("StickyKeyPressedTextColor", "#FFFFEB3B");
    }

    public void setSpaceKeyBg(String value) {
        putString("SpaceKeyBg", value);
    }

    public String getSpaceKeyBg() {
        return pref.getString("SpaceKeyBg", "key_bg");
    }

    public void setSpaceKeyPressedBg(String value) {
        putString("SpaceKeyPressedBg", value);
    }

    public String getSpaceKeyPressedBg() {
        return pref.getString("SpaceKeyPressedBg", "key_pressed_bg");
    }

    public void setSpaceKeyBgColor(String value) {
        putString("SpaceKeyBgColor", value);
    }

    /**
     * The keyboard test overrides only the normal-key colours and still finds the space key drawn
     * in this default, so each kind reads its own keys.
     */
    public String getSpaceKeyBgColor() {
        return pref.getString("SpaceKeyBgColor", "#FF455A64");
    }

    public void setSpaceKeyPressedBgColor(String value) {
        putString("SpaceKeyPressedBgColor", value);
    }

    public String getSpaceKeyPressedBgColor() {
        return pref.getString("SpaceKeyPressedBgColor", "#FF78909C");
    }

    public void setSpaceKeyTextColor(String value) {
        putString("SpaceKeyTextColor", value);
    }

    public String getSpaceKeyTextColor() {
        return pref.getString("SpaceKeyTextColor", "#FFFFFFFF");
    }

    public void setSpaceKeyPressedTextColor(String value) {
        putString("SpaceKeyPressedTextColor", value);
    }

    public String getSpaceKeyPressedTextColor() {
        return pref.getString("SpaceKeyPressedTextColor", "#FFFFEB3B");
    }
}
