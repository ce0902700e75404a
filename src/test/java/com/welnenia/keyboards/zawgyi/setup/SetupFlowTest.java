/*
 * Walks the setup screens under Robolectric: splash, home, start-up, done and permissions. Each
 * test checks which activity a screen starts next and what it writes to SessionManager. The static
 * helpers are shared with the other setup tests: setDefaultKeyboard writes the secure default
 * input method setting that the screens read, and idle moves the main looper's clock forward. next
 * pops the next started intent and names its class, and texts collects the text shown under a
 * view.
 */
package com.welnenia.keyboards.zawgyi.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.airbnb.lottie.LottieCompositionFactory;
import com.welnenia.keyboards.zawgyi.R;
import com.welnenia.keyboards.zawgyi.activities.*;
import com.welnenia.keyboards.zawgyi.utils.SessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

/** Splash, Home, StartUp, Done and Permissions. */
@RunWith(RobolectricTestRunner.class)
public class SetupFlowTest {

    /**
     * Component id of this keyboard service in package/.class form, the format of the default
     * input method setting; any other value counts as another keyboard.
     */
    static final String THIS_KEYBOARD = "com.welnenia.keyboards.zawgyi/.android.Ash_SoftKeyboard";
    private final Application app = RuntimeEnvironment.getApplication();

    static void setDefaultKeyboard(String id) {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.DEFAULT_INPUT_METHOD, id);
    }

    /**
     * Runs main looper tasks that fall due within the given milliseconds, so delayed posts fire as
     * the fake clock moves.
     */
    static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /**
     * Null means nothing was started, Void.class an intent with no component such as the system
     * permission request, and otherwise the class the intent names; each call removes the intent
     * it reads.
     */
    static Class<?> next(Activity a) {
        android.content.Intent i = shadowOf(a).getNextStartedActivity();
        return i == null ? null : (i.getComponent() == null ? Void.class : classOf(i));
    }

    private static Class<?> classOf(android.content.Intent i) {
        try {
            return Class.forName(i.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            // An unknown class fails the test instead of returning null, which stays reserved for
            // nothing started.
            throw new AssertionError(e);
        }
    }

    /**
     * Depth-first walk that adds each TextView's text with a newline, buttons included as
     * TextViews; other views add only their children's text.
     */
    static String texts(View v) {
        if (v instanceof TextView) return ((TextView) v).getText() + "\n";
        StringBuilder b = new StringBuilder();
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
        return b.toString();
    }

    @Test
    public void splashGoesHomeAfterThreeSecondsWhenNoAdLoaded() {
        Activity splash = Robolectric.buildActivity(ZW_RF_SplashActivity.class).setup().get();
        // Nothing at 2.9 s and home by 3.1 s brackets a delay of about three seconds.
        idle(2900);
        assertNull(next(splash));
        idle(200);
        assertEquals(ZW_RF_HomeActivity.class, next(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void homeSendsFirstRunToStartUpOtherwiseOpensEachScreen() {
        Activity first = Robolectric.buildActivity(ZW_RF_HomeActivity.class).setup().get();
        // First run defaults to true, so home hands over to start-up and finishes at once.
        assertEquals(ZW_RF_StartUpActivity.class, next(first));
        assertTrue(first.isFinishing());

        new SessionManager(app).setFirstRun(false);
        Activity home = Robolectric.buildActivity(ZW_RF_HomeActivity.class).setup().get();
        assertNull(next(home));
        int[] ids = {R.id.btn_themes, R.id.btn_fonts, R.id.btn_settings, R.id.btn_voice_demo, R.id.btn_about, R.id.btn_privacy};
        Class<?>[] screens = {ZW_RF_ThemesActivity.class, ZW_RF_FontsActivity.class, ZW_RF_SettingActivity.class,
                ZW_RF_VoiceTypingDemoActivity.class, ZW_RF_AboutApp.class, ZW_RF_PrivacyActivity.class};
        for (int i = 0; i < ids.length; i++) {
            home.findViewById(ids[i]).performClick();
            assertEquals(screens[i], next(home));
        }
        // Every button opens a screen on top, so home itself stays open.
        assertFalse(home.isFinishing());
    }

    @Test
    public void startUpEnablesSelectsAndLeavesOnceThisKeyboardIsDefault() {
        setDefaultKeyboard("com.other.keyboard/.Ime");
        ActivityController<ZW_RF_StartUpActivity> c = Robolectric.buildActivity(ZW_RF_StartUpActivity.class).setup();
        Activity startUp = c.get();
        // While another keyboard is the default, the enable button starts activated.
        assertTrue(startUp.findViewById(R.id.btn_enable).isActivated());

        startUp.findViewById(R.id.btn_enable).performClick();
        // Enable asks first in a dialog; its OK button opens the system input method settings.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, shadowOf(startUp).getNextStartedActivity().getAction());
        startUp.findViewById(R.id.tv_policy).performClick();
        assertEquals(ZW_RF_PrivacyActivity.class, next(startUp));
        startUp.findViewById(R.id.btn_select).performClick();

        c.windowFocusChanged(true);
        idle(150);
        // Focus while another keyboard is still the default starts nothing and leaves first run
        // on.
        assertNull(next(startUp));
        assertTrue(new SessionManager(app).isFirstRun());

        setDefaultKeyboard(THIS_KEYBOARD);
        c.windowFocusChanged(true);
        idle(150);
        // Once this keyboard is the default, the next focus opens Done, finishes start-up and
        // clears first run.
        assertEquals(ZW_RF_DoneActivity.class, next(startUp));
        assertTrue(startUp.isFinishing());
        assertFalse(new SessionManager(app).isFirstRun());
        c.windowFocusChanged(false); // Done covers it: no second Done
        idle(150);
        assertNull(next(startUp));
    }

    @Test
    public void doneShowsAnimationAndContinueOpensPermissions() {
        // Loads the Lottie animation synchronously to show the raw resource parses before the
        // screen plays it.
        assertNotNull(LottieCompositionFactory.fromRawResSync(app, R.raw.setup_done).getValue());
        Activity done = Robolectric.buildActivity(ZW_RF_DoneActivity.class).setup().get();
        done.findViewById(R.id.rl_continue).performClick();
        assertEquals(ZW_RF_PermissionsActivity.class, next(done));
        assertTrue(done.isFinishing());
    }

    @Test
    public void permissionsAlreadyGrantedGoHomeWithSpeechOn() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        Activity p = Robolectric.buildActivity(ZW_RF_PermissionsActivity.class).setup().get();
        // With all three permissions already granted, continue goes straight home, turning speech
        // to text on and first run off.
        p.findViewById(R.id.btn_continue).performClick();
        assertEquals(ZW_RF_HomeActivity.class, next(p));
        assertTrue(new SessionManager(app).isSpeechToText());
        assertFalse(new SessionManager(app).isFirstRun());
    }

    @Test
    public void permissionsDeniedShowSnackbarAndRationaleThenGrantGoesHome() {
        Activity p = Robolectric.buildActivity(ZW_RF_PermissionsActivity.class).setup().get();
        p.findViewById(R.id.btn_continue).performClick();
        String[] asked = shadowOf(p).getLastRequestedPermission().requestedPermissions;
        assertEquals(3, asked.length);
        assertEquals(Void.class, next(p)); // the system's permission request

        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        // -1 and 0 are PERMISSION_DENIED and PERMISSION_GRANTED, so only the second asked
        // permission is granted. With a rationale due for write storage, the screen shows a
        // snackbar and an alert instead of moving on.
        p.onRequestPermissionsResult(200, asked, new int[]{-1, 0, -1});
        idle(10);
        assertTrue(texts(p.getWindow().getDecorView()).contains("Permission Denied"));
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(next(p));
        assertFalse(new SessionManager(app).isSpeechToText());

        // A second result with all three granted goes home and turns speech to text on.
        p.onRequestPermissionsResult(200, asked, new int[]{0, 0, 0});
        assertEquals(ZW_RF_HomeActivity.class, next(p));
        assertTrue(new SessionManager(app).isSpeechToText());
    }
}
