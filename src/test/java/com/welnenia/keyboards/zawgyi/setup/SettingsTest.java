/*
 * Checks the Settings screen under Robolectric. Each toggle row writes its SessionManager flag and
 * swaps its tick icon, and the keyboard row follows whether this keyboard is the default input
 * method. Other rows open their screens, and the Rate row opens a store link or falls back to a
 * web page. The default is written with the setup tests' helper before the screen opens, because
 * the screen reads it on start and again when it gains window focus.
 */
package com.welnenia.keyboards.zawgyi.setup;

import static com.welnenia.keyboards.zawgyi.setup.SetupFlowTest.THIS_KEYBOARD;
import static com.welnenia.keyboards.zawgyi.setup.SetupFlowTest.idle;
import static com.welnenia.keyboards.zawgyi.setup.SetupFlowTest.next;
import static com.welnenia.keyboards.zawgyi.setup.SetupFlowTest.setDefaultKeyboard;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.welnenia.keyboards.zawgyi.R;
import com.welnenia.keyboards.zawgyi.activities.*;
import com.welnenia.keyboards.zawgyi.utils.SessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.Predicate;

/** The Settings screen and the Rate intent. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private final SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());

    private ActivityController<ZW_RF_SettingActivity> open() {
        return Robolectric.buildActivity(ZW_RF_SettingActivity.class).setup();
    }

    /**
     * Resource id the icon's drawable was made from, which tells zw_tick from zw_tickbg.
     */
    private static int icon(ZW_RF_SettingActivity s, int id) {
        return shadowOf(((ImageView) s.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void eachToggleFlipsStoreAndIcon() {
        setDefaultKeyboard(THIS_KEYBOARD);
        ZW_RF_SettingActivity s = open().get();
        // rows pairs each clickable row with its icon, and stored holds the matching getter in the
        // same order.
        int[][] rows = {{R.id.rl_auto_capitalize, R.id.checkbox_auto_capitalize}, {R.id.rl_suggestions, R.id.checkbox_suggestions},
                {R.id.rl_popup, R.id.checkbox_popup}, {R.id.rl_sound, R.id.checkbox_sound}, {R.id.rl_vibrate, R.id.checkbox_vibrate}};
        java.util.List<Predicate<SessionManager>> stored = java.util.Arrays.asList(SessionManager::isAutoCapitalize,
                SessionManager::isSuggestionEnabled, SessionManager::getPopup, SessionManager::getSound, SessionManager::getVibration);
        for (int i = 0; i < rows.length; i++) {
            // Each row is checked three times with two clicks between, so it is seen in both
            // states and ends as it began; for auto capitalise that is tick, then tickbg after one
            // click, then tick again.
            for (int n = 0; n < 3; n++) {
                boolean on = stored.get(i).test(session);
                assertEquals(on ? R.drawable.zw_tick : R.drawable.zw_tickbg, icon(s, rows[i][1]));
                if (n < 2) {
                    s.findViewById(rows[i][0]).performClick();
                    assertEquals(!on, stored.get(i).test(session));
                }
            }
        }
    }

    @Test
    public void keyboardRowShowsStateAndHandHintAndOtherRowsNavigate() {
        setDefaultKeyboard(THIS_KEYBOARD);
        ActivityController<ZW_RF_SettingActivity> c = open();
        ZW_RF_SettingActivity s = c.get();
        // The screen rechecks the default keyboard on focus; idle lets that check and its view
        // updates run.
        c.windowFocusChanged(true);
        idle(150);
        assertEquals("Disable Keyboard", ((TextView) s.findViewById(R.id.tv_keyboard)).getText().toString());
        assertTrue(((Switch) s.findViewById(R.id.sw_switch)).isChecked());
        assertEquals(View.GONE, s.findViewById(R.id.rl_hand).getVisibility());

        setDefaultKeyboard("com.other.keyboard/.Ime");
        c.windowFocusChanged(true);
        idle(500);
        assertEquals("Enable Keyboard", ((TextView) s.findViewById(R.id.tv_keyboard)).getText().toString());
        assertFalse(((Switch) s.findViewById(R.id.sw_switch)).isChecked());
        assertEquals(View.VISIBLE, s.findViewById(R.id.rl_hand).getVisibility());
        int shown = shadowOf(s.findViewById(R.id.btn_hand).getBackground()).getCreatedFromResId();
        idle(500);
        int then = shadowOf(s.findViewById(R.id.btn_hand).getBackground()).getCreatedFromResId();
        // Adding the two ids accepts either order: one sample must be hand_up and the other
        // hand_down, so the image swaps within 500 ms.
        assertEquals(R.drawable.hand_up + R.drawable.hand_down, shown + then);

        s.findViewById(R.id.rl_keyboard).performClick();
        int[] ids = {R.id.iv_policy, R.id.rl_themes, R.id.rl_background};
        Class<?>[] screens = {ZW_RF_PrivacyActivity.class, ZW_RF_ThemesActivity.class, ZW_RF_CustomizeKeyboardActivity.class};
        for (int i = 0; i < ids.length; i++) {
            s.findViewById(ids[i]).performClick();
            assertEquals(screens[i], next(s));
        }
        s.findViewById(R.id.iv_back).performClick();
        assertTrue(s.isFinishing());
        // After destroy the image must not change through 1.5 s, three times the swap period seen
        // above, so no swap runs once the screen is gone.
        c.pause().stop().destroy();
        int gone = shadowOf(s.findViewById(R.id.btn_hand).getBackground()).getCreatedFromResId();
        idle(1500);
        assertEquals(gone, shadowOf(s.findViewById(R.id.btn_hand).getBackground()).getCreatedFromResId());
    }

    @Test
    public void notDefaultKeyboardSendsToStartUp() {
        session.setFirstRun(false);
        setDefaultKeyboard("com.other.keyboard/.Ime");
        ZW_RF_SettingActivity s = open().get();
        assertEquals(ZW_RF_StartUpActivity.class, next(s));
        assertTrue(s.isFinishing());
        // First run is set back to true, so the setup path runs again.
        assertTrue(session.isFirstRun());
    }

    @Test
    public void rateOpensStoreAppOrElseWebPage() {
        setDefaultKeyboard(THIS_KEYBOARD);
        ZW_RF_SettingActivity s = open().get();
        s.findViewById(R.id.rl_ad).performClick();
        // By default Robolectric starts any intent, so the first click's store URI is recorded as
        // started.
        assertEquals("market://details?id=com.myanmar.keyboards.myanmar",
                shadowOf(s).getNextStartedActivity().getData().toString());

        Uri web = Uri.parse("https://play.google.com/store/apps/details?id=com.myanmar.keyboards.myanmar");
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), browser);
        // checkActivities(true) makes starting an intent that nothing resolves throw; only the web
        // intent has a resolver, so the store intent fails and the screen falls back to the web
        // page.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        s.findViewById(R.id.rl_ad).performClick();
        assertEquals(web, shadowOf(s).getNextStartedActivity().getData());
    }
}
