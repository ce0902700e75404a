/*
 * Robolectric tests that drive the keyboard theme screens and check both what they store through
 * SessionManager and what their previews show. Each test builds real activities, picks items by
 * clicking HorizontalListView items or dispatching touches, then reads the stored values back. The
 * helpers find resources by name and turn array names into SessionManager getter names by
 * reflection, so the arrays and getters must keep matching names. pickThemeTextAndOpacity is the
 * flow shared by the colour, fancy and image screens. The last two tests check that the theme
 * arrays run in parallel and that picks on one screen keep another screen's background.
 */
package com.welnenia.keyboards.zawgyi.themes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.welnenia.keyboards.zawgyi.R;
import com.welnenia.keyboards.zawgyi.activities.ZW_RF_ColorThemesActivity;
import com.welnenia.keyboards.zawgyi.activities.ZW_RF_CustomizeKeyboardActivity;
import com.welnenia.keyboards.zawgyi.activities.ZW_RF_FancyThemesActivity;
import com.welnenia.keyboards.zawgyi.activities.ZW_RF_FontsActivity;
import com.welnenia.keyboards.zawgyi.activities.ZW_RF_ImageThemesActivity;
import com.welnenia.keyboards.zawgyi.activities.ZW_RF_PrivacyActivity;
import com.welnenia.keyboards.zawgyi.activities.ZW_RF_ThemesActivity;
import com.welnenia.keyboards.zawgyi.utils.HorizontalListView;
import com.welnenia.keyboards.zawgyi.utils.SessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/** The theme screens and the theme arrays they read. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThemeScreensTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Every assertion reads values back through this one SessionManager on the test application,
     * so it has to see what the activities wrote.
     */
    private final SessionManager session = new SessionManager(app);

    private String[] array(String name) {
        // getIdentifier returns 0 for an unknown name, and getStringArray(0) then throws
        // Resources.NotFoundException, which fails the test.
        return app.getResources().getStringArray(app.getResources().getIdentifier(name, "array", app.getPackageName()));
    }

    private int drawable(String name) {
        // Returns 0 when no drawable has that name; the array test counts on this to reject
        // entries that name no drawable.
        return app.getResources().getIdentifier(name, "drawable", app.getPackageName());
    }

    /** The arrays of one theme family: "" for the colour themes, else fancy_theme_ or image_theme_. */
    private static List<String> family(String prefix) {
        List<String> names = new ArrayList<>();
        for (Field f : R.array.class.getFields()) {
            String n = f.getName();
            // The empty prefix keeps every array whose name starts with key or color, which
            // includes colorThemeBackground. Other prefixes keep their own arrays except the
            // ...samples one, so fancy_theme_samples is left out. getFields gives no fixed order,
            // so callers must not rely on which name comes first.
            if (prefix.isEmpty() ? n.startsWith("key") || n.startsWith("color") : n.startsWith(prefix) && !n.endsWith("samples")) {
                names.add(n);
            }
        }
        return names;
    }

    /** What SessionManager holds for an array, e.g. keyNormalTextPressedColor: getNormalKeyPressedTextColor(). */
    private String stored(String array) throws Exception {
        // Drops everything up to and including "theme_": fancy_theme_keyNormalBg becomes
        // keyNormalBg. Colour-theme names such as keyNormalTextPressedColor contain no "theme_"
        // and stay as they are.
        String n = array.replaceAll(".*theme_", "");
        // "ackground" and "anner" match whether the first letter is upper or lower case. For
        // example, image_theme_background becomes background and is read from getBackgroundColor.
        if (n.endsWith("ackground")) {
            return n.contains("anner") ? session.getBannerColor() : session.getBackgroundColor();
        }
        // Example: keyNormalTextPressedColor becomes getNormalKeyTextPressedColor, then
        // getNormalKeyPressedTextColor. A name that matches neither rule makes getMethod throw
        // NoSuchMethodException.
        String getter = n.replaceAll("key(Normal|Modifier|Sticky|Space)(.*)", "get$1Key$2").replace("TextPressed", "PressedText");
        return (String) SessionManager.class.getMethod(getter).invoke(session);
    }

    /** Every SessionManager getter whose name matches the pattern holds that value. */
    private void assertAll(String getters, String value) throws Exception {
        int count = 0;
        // getMethods includes inherited public methods. Any method whose name matches is invoked
        // with no arguments, so each one must be a no-argument getter.
        for (Method m : SessionManager.class.getMethods()) {
            if (m.getName().matches(getters)) {
                assertEquals(m.getName(), value, m.invoke(session));
                count++;
            }
        }
        // Exactly eight getters must match. Adding or renaming a getter that fits the pattern
        // fails the test even when the values agree.
        assertEquals(8, count);
    }

    private static void click(Activity a, int list, int position) {
        HorizontalListView hlv = a.findViewById(list);
        // The item view comes from the adapter, not from the laid-out children, so the item does
        // not have to be on screen. The position is passed as both position and id.
        hlv.performItemClick(hlv.getAdapter().getView(position, null, hlv), position, position);
    }

    /** Whether the list shows the item as the stored choice. */
    private static boolean marked(Activity a, int list, int position) {
        HorizontalListView hlv = a.findViewById(list);
        View item = hlv.getAdapter().getView(position, null, hlv);
        // Text items count as marked when they start with a tick. Other items count as marked when
        // they have any background. A fresh view is built each time, so the result follows the
        // adapter's current state.
        return item instanceof TextView ? ((TextView) item).getText().toString().startsWith("\u2713") : item.getBackground() != null;
    }

    private static int pixel(Drawable d) {
        // Throws ClassCastException unless the drawable is a BitmapDrawable. Comparing the
        // top-left pixel is how the tests tell whether two separately decoded drawables show the
        // same image.
        return ((BitmapDrawable) d).getBitmap().getPixel(0, 0);
    }

    /** Picks theme 1, a key text colour and the key opacity; checks what is stored and shown. */
    private Activity pickThemeTextAndOpacity(Class<? extends Activity> screen, String prefix, String type) throws Exception {
        Activity a = Robolectric.buildActivity(screen).setup().get();
        // Picks theme 1. Every array of the family must then have its entry 1 stored, and the
        // background type must match the screen.
        click(a, R.id.hlv_backgrounds, 1);
        assertEquals(type, session.getBackgroundType());
        for (String name : family(prefix)) {
            assertEquals(name, array(name)[1], stored(name));
        }
        assertTrue(marked(a, R.id.hlv_backgrounds, 1) && !marked(a, R.id.hlv_backgrounds, 0));
        // The top bar shows the stored banner colour, parsed from the same string the session
        // holds.
        assertEquals(Color.parseColor(session.getBannerColor()), ((ColorDrawable) a.findViewById(R.id.top_bar).getBackground()).getColor());

        // The text-colour list reads colorThemeBackground, so picking item 2 must set all eight
        // text colour getters to that array's entry 2.
        click(a, R.id.hlv_text_colors, 2);
        assertAll("get\\w+KeyPressedTextColor|get\\w+KeyTextColor", array("colorThemeBackground")[2]);
        assertTrue(marked(a, R.id.hlv_text_colors, 2) && !marked(a, R.id.hlv_text_colors, 1));
        // A text colour pick must not change the background type set just before.
        assertEquals(type, session.getBackgroundType());

        ((SeekBar) a.findViewById(R.id.seekBar1)).setProgress(120);
        // A SeekBar progress of 120 is stored as the foreground opacity unchanged, using the
        // getter's spelling.
        assertEquals(120, session.getForgroundOpecity());
        return a;
    }

    @Test
    public void colorThemes() throws Exception {
        Activity a = pickThemeTextAndOpacity(ZW_RF_ColorThemesActivity.class, "", "color_background");
        ImageView background = a.findViewById(R.id.iv_background);
        // The colour preview is a ColorDrawable background, not an image, holding entry 1 of
        // colorThemeBackground.
        assertEquals(Color.parseColor(array("colorThemeBackground")[1]), ((ColorDrawable) background.getBackground()).getColor());
    }

    @Test
    public void fancyThemes() throws Exception {
        Activity a = pickThemeTextAndOpacity(ZW_RF_FancyThemesActivity.class, "fancy_theme_", "fancy_background");
        ImageView background = a.findViewById(R.id.iv_background);
        // Fancy themes show a drawable named by fancy_theme_background, compared by pixel because
        // the two drawables are different instances.
        assertEquals(pixel(app.getDrawable(drawable(array("fancy_theme_background")[1]))), pixel(background.getDrawable()));
    }

    @Test
    public void imageThemes() throws Exception {
        Activity a = pickThemeTextAndOpacity(ZW_RF_ImageThemesActivity.class, "image_theme_", "image_background");
        ImageView background = a.findViewById(R.id.iv_background);
        assertEquals(pixel(app.getDrawable(drawable(array("image_theme_background")[1]))), pixel(background.getDrawable()));

        ((SeekBar) a.findViewById(R.id.seekBar2)).setProgress(90);
        assertEquals(90, session.getBackgroundOpecity());
        assertEquals(90, background.getImageAlpha());

        // Key style 3 sets all eight key background getters to the name at custom_keys[3] and
        // leaves the image background type as it is.
        click(a, R.id.hlv_keys, 3);
        assertAll("get\\w+KeyPressedBg|get\\w+KeyBg", array("custom_keys")[3]);
        assertTrue(marked(a, R.id.hlv_keys, 3) && !marked(a, R.id.hlv_keys, 0));
        assertEquals("image_background", session.getBackgroundType());
    }

    private static void touch(View v, int action, float x) {
        // Builds an event at x and half the view's height, with downTime 0 and no meta state.
        // Sending it to the list runs the list's own gesture handling, not performItemClick.
        v.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, v.getHeight() / 2f, 0));
    }

    @Test
    public void fontsTapStoresTheAssetPathAndDragScrolls() {
        Activity a = Robolectric.buildActivity(ZW_RF_FontsActivity.class).setup().get();
        HorizontalListView list = a.findViewById(R.id.keysListView);
        // Before any tap, the first font is the one marked.
        assertTrue(((TextView) list.getChildAt(0)).getText().toString().startsWith("\u2713"));

        View item = list.getChildAt(2);
        // A down and up 5 px inside item 2's left edge is a tap and stores that item's asset path.
        touch(list, MotionEvent.ACTION_DOWN, item.getLeft() + 5);
        touch(list, MotionEvent.ACTION_UP, item.getLeft() + 5);
        assertEquals("fonts/pricedown.ttf", session.getFont());
        // The mark is checked only after the main looper has run queued work.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((TextView) list.getChildAt(2)).getText().toString().startsWith("\u2713"));
        assertFalse(((TextView) list.getChildAt(0)).getText().toString().startsWith("\u2713"));

        // Dragging from x 200 to 100 scrolls the list left by about 100 px. Child 0's left then
        // goes negative, and because a drag is not a tap the stored font stays the same.
        touch(list, MotionEvent.ACTION_DOWN, 200);
        touch(list, MotionEvent.ACTION_MOVE, 100);
        touch(list, MotionEvent.ACTION_UP, 100);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(list.getChildAt(0).getLeft() < 0);
        assertEquals("fonts/pricedown.ttf", session.getFont());
    }

    @Test
    public void themesMenuOpensEachScreen() {
        Activity a = Robolectric.buildActivity(ZW_RF_ThemesActivity.class).setup().get();
        // rows and screens are parallel arrays: each row must start the activity at the same
        // index.
        int[] rows = {R.id.rl_color, R.id.rl_images, R.id.rl_fancy, R.id.rl_custom, R.id.iv_policy};
        Class<?>[] screens = {ZW_RF_ColorThemesActivity.class, ZW_RF_ImageThemesActivity.class,
                ZW_RF_FancyThemesActivity.class, ZW_RF_CustomizeKeyboardActivity.class, ZW_RF_PrivacyActivity.class};
        for (int i = 0; i < rows.length; i++) {
            a.findViewById(rows[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each check sees only the
            // activity its own click just started.
            assertEquals(screens[i].getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }
        a.findViewById(R.id.rl_ad).performClick();
        // The ad row starts an intent whose data string ends with the id query shown here.
        assertTrue(shadowOf(a).getNextStartedActivity().getDataString().endsWith("id=com.myanmar.keyboards.myanmar"));
        a.findViewById(R.id.iv_back).performClick();
        assertTrue(a.isFinishing());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void customizeColourPickerKeysThenGalleryCrop() throws Exception {
        Activity a = Robolectric.buildActivity(ZW_RF_CustomizeKeyboardActivity.class).setup().get();
        a.findViewById(R.id.ll_bg_color).performClick();
        // The colour picker is the latest dialog shown. Its custom view is a GridView of swatches.
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        GridView swatches = (GridView) shadowOf(picker).getView();
        // Selects swatch 4 with no item view, then confirms with the positive button. The looper
        // is idled so posted work runs before the checks.
        swatches.performItemClick(null, 4, 4);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // The expected colour comes from the adapter, so the check does not depend on how many
        // swatches there are or how their hues are spread.
        int colour = (int) swatches.getAdapter().getItem(4);
        assertEquals("color_background", session.getBackgroundType());
        assertEquals(colour, Color.parseColor(session.getBackgroundColor()));
        assertEquals(colour, ((ColorDrawable) ((ImageView) a.findViewById(R.id.iv_background)).getBackground()).getColor());

        // Key text colours and key styles leave the background as it is.
        click(a, R.id.hlv_text_colors, 1);
        assertAll("get\\w+KeyPressedTextColor|get\\w+KeyTextColor", array("colorThemeBackground")[1]);
        click(a, R.id.hlv_keys, 2);
        assertAll("get\\w+KeyPressedBg|get\\w+KeyBg", array("custom_keys")[2]);
        assertEquals("color_background", session.getBackgroundType());
        assertEquals(colour, Color.parseColor(session.getBackgroundColor()));

        // Writes a 90×60 solid red PNG to the cache so the gallery result has a real file to
        // decode.
        File png = new File(app.getCacheDir(), "picked.png");
        Bitmap red = Bitmap.createBitmap(90, 60, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(png)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Storage permissions are granted first so the gallery click goes on to start an activity.
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        a.findViewById(R.id.ll_gallery).performClick();
        // Feeds RESULT_OK with the file's URI back as the result of the activity the gallery click
        // started.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        idle();
        Dialog crop = ShadowDialog.getLatestDialog();
        // Pressing OK in the crop dialog saves the picture. getBackgroundColor then holds a file
        // path, not a colour string.
        crop.findViewById(R.id.tv_ok).performClick();
        assertEquals("custom_background", session.getBackgroundType());
        Bitmap saved = BitmapFactory.decodeStream(new FileInputStream(session.getBackgroundColor()));
        // The saved image is 600×200, whatever the 90×60 source size.
        assertEquals(600, saved.getWidth());
        assertEquals(200, saved.getHeight());
        int pixel = saved.getPixel(300, 100);
        // Checks the centre pixel against a range rather than exact red, leaving room for scaling
        // and compression.
        assertTrue(Color.red(pixel) > 240 && Color.green(pixel) < 15);
        assertFalse(crop.isShowing());

        // The saved file is shown behind the other screens' previews.
        Activity color = Robolectric.buildActivity(ZW_RF_ColorThemesActivity.class).setup().get();
        // A newly built colour screen shows the saved file as a BitmapDrawable.
        assertTrue(((ImageView) color.findViewById(R.id.iv_background)).getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void themeFamiliesAreParallelAndEachEntryIsWhatItsTypeNeeds() {
        for (String prefix : new String[]{"", "fancy_theme_", "image_theme_"}) {
            List<String> names = family(prefix);
            // Adds each family's list array, colorThemeBackground or prefix + samples, so it too
            // must have one entry per theme.
            names.add(prefix.isEmpty() ? "colorThemeBackground" : prefix + "samples");
            // getFields has no fixed order, but every array must match this length, so the first
            // name is as good as any. Each family must have at least three themes.
            int themes = array(names.get(0)).length;
            assertTrue(themes >= 3);
            for (String name : names) {
                assertEquals(name, themes, array(name).length);
                for (String entry : array(name)) {
                    // Entries of Bg, samples and theme_background arrays must name drawables.
                    if (name.endsWith("Bg") || name.endsWith("samples") || name.endsWith("theme_background")) {
                        assertTrue(name + " " + entry, drawable(entry) != 0);
                    } else {
                        // All other entries must be colours: Color.parseColor throws
                        // IllegalArgumentException on an unknown string, and that fails the test.
                        Color.parseColor(entry);
                    }
                }
            }
        }
        // custom_keys is in no family, so its entries are checked as drawable names on their own.
        for (String key : array("custom_keys")) {
            assertTrue(key, drawable(key) != 0);
        }
    }

    @Test
    public void keyPicksKeepTheStoredBackgroundOfAnotherScreen() {
        // Stores fancy theme 0. Text and key picks on the colour and image screens must leave it
        // stored.
        click(Robolectric.buildActivity(ZW_RF_FancyThemesActivity.class).setup().get(), R.id.hlv_backgrounds, 0);
        click(Robolectric.buildActivity(ZW_RF_ColorThemesActivity.class).setup().get(), R.id.hlv_text_colors, 1);
        Activity image = Robolectric.buildActivity(ZW_RF_ImageThemesActivity.class).setup().get();
        click(image, R.id.hlv_text_colors, 1);
        click(image, R.id.hlv_keys, 1);
        assertEquals("fancy_background", session.getBackgroundType());
        Activity color = Robolectric.buildActivity(ZW_RF_ColorThemesActivity.class).setup().get();
        // A new colour screen previews the stored fancy image, not a colour.
        assertEquals(pixel(app.getDrawable(drawable(array("fancy_theme_background")[0]))),
                pixel(((ImageView) color.findViewById(R.id.iv_background)).getDrawable()));

        // After a colour background is picked, a text pick on the fancy screen must keep the
        // colour type.
        click(color, R.id.hlv_backgrounds, 0);
        click(Robolectric.buildActivity(ZW_RF_FancyThemesActivity.class).setup().get(), R.id.hlv_text_colors, 1);
        assertEquals("color_background", session.getBackgroundType());
    }
}
