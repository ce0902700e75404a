/*
 * Runs the keyboard input method service under Robolectric against a real EditText and checks the
 * text it commits and the views it builds. open makes a fresh service, creates its input view,
 * starts input on the field's own connection and then starts the input view. key hands one code to
 * onKey as both the primary code and the only entry of the codes array, and type does that for
 * each char of a string. Settings go into SessionManager before open, and a test that changes one
 * reopens on a new field.
 */
package com.welnenia.keyboards.zawgyi.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.inputmethodservice.Keyboard;
import android.media.ExifInterface;
import android.os.Bundle;
import android.os.Looper;
import android.os.Vibrator;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnenia.keyboards.zawgyi.R;
import com.welnenia.keyboards.zawgyi.android.Ash_LatinKeyboard;
import com.welnenia.keyboards.zawgyi.android.Ash_LatinKeyboardView;
import com.welnenia.keyboards.zawgyi.android.Ash_SoftKeyboard;
import com.welnenia.keyboards.zawgyi.database.DatabaseManager;
import com.welnenia.keyboards.zawgyi.utils.SessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSpeechRecognizer;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** The keyboard service opened on a real text field, its keys pressed through the view's listener. */
@RunWith(RobolectricTestRunner.class)
public class Ash_SoftKeyboardTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final SessionManager sessionManager = new SessionManager(app);
    /**
     * Replaced by each open, so the helpers always act on the latest service, view and field.
     */
    private Ash_SoftKeyboard ime;
    private View input;
    private EditText field;

    private void open(EditText editText) {
        field = editText;
        ime = Robolectric.buildService(Ash_SoftKeyboard.class).create().get();
        input = ime.onCreateInputView();
        EditorInfo info = new EditorInfo();
        ime.onCreateInputMethodInterface().startInput(field.onCreateInputConnection(info), info);
        ime.onStartInputView(info, false);
    }

    private void type(String text) {
        for (char c : text.toCharArray()) {
            key(c);
        }
    }

    private void key(int code) {
        ime.onKey(code, new int[]{code});
    }

    private Ash_LatinKeyboardView keyboardView() {
        return input.findViewById(R.id.keyboard);
    }

    /**
     * Reads the strip's children in shown order, each taken as a TextView.
     */
    private List<String> suggestions() {
        LinearLayout strip = input.findViewById(R.id.kb_suggestions);
        List<String> words = new ArrayList<>();
        for (int i = 0; i < strip.getChildCount(); i++) {
            words.add(((TextView) strip.getChildAt(i)).getText().toString());
        }
        return words;
    }

    @Test
    public void typesWithShiftDeleteAndAutoCapitalize() {
        open(new EditText(app));
        type("hello world. next");
        assertEquals("Hello world. Next", field.getText().toString());

        sessionManager.setAutoCapitalize(false);
        open(new EditText(app));
        type("hello world. next");
        // Delete drops the last t, then shift capitalises only the next letter: "nex" + "T" + "t"
        // gives "nexTt".
        key(Keyboard.KEYCODE_DELETE);
        key(Keyboard.KEYCODE_SHIFT);
        type("tt");
        assertEquals("hello world. nexTt", field.getText().toString());
    }

    @Test
    public void languageKeySwitchesToZawgyiAndSymbols() {
        open(new EditText(app));
        key(Ash_SoftKeyboard.KEYCODE_LANGUAGE);
        // Keys are taken by position from whichever layout is current, so the expected text
        // follows the key order of the layout files: three keys after the language key, key 0
        // after the first mode change, key 10 after the second.
        for (int i = 0; i < 3; i++) {
            key(keyboardView().getKeyboard().getKeys().get(i).codes[0]);
        }
        key(Keyboard.KEYCODE_MODE_CHANGE);
        key(keyboardView().getKeyboard().getKeys().get(0).codes[0]);
        key(Keyboard.KEYCODE_MODE_CHANGE);
        key(keyboardView().getKeyboard().getKeys().get(10).codes[0]);
        assertEquals("\u1006\u1010\u1014" + "1\u1031", field.getText().toString());
    }

    @Test
    public void enterPerformsTheEditorActionOrAddsALine() {
        EditText search = new EditText(app);
        search.setSingleLine();
        search.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        int[] action = {0};
        search.setOnEditorActionListener((v, actionId, event) -> {
            action[0] = actionId;
            return true;
        });
        open(search);
        // On a single-line field with a search action, enter runs that action instead of adding
        // text; on a plain field it adds a newline.
        key('\n');
        assertEquals(EditorInfo.IME_ACTION_SEARCH, action[0]);

        open(new EditText(app));
        type("a\nb");
        assertEquals("A\nb", field.getText().toString());
    }

    @Test
    public void suggestionsComeByFrequencyAndReplaceTheWord() throws Exception {
        sessionManager.setAutoCapitalize(false);
        open(new EditText(app));
        // Words finished by a space are counted: help twice, hello once, so for the unfinished he
        // the strip ranks help before hello.
        type("help help hello he");
        assertEquals(List.of("help", "hello"), suggestions());
        ((LinearLayout) input.findViewById(R.id.kb_suggestions)).getChildAt(0).performClick();
        // The tap replaced the unfinished he with the whole word.
        assertEquals("help help hello help", field.getText().toString());

        type(" ");
        // Removing help from the english words leaves hello as the only match for he.
        new DatabaseManager(app).delete("help", "english");
        type("he");
        assertEquals(List.of("hello"), suggestions());
        sessionManager.setSuggestion(false);
        type("l");
        assertEquals(List.of(), suggestions());

        DatabaseManager words = new DatabaseManager(app);
        // Reads DatabaseManager's private cursor after each query; by the end of the third query
        // both earlier cursors must be closed, so the check expects each query to close the one
        // before it.
        Field last = DatabaseManager.class.getDeclaredField("cursor");
        last.setAccessible(true);
        words.getAllRow("he", "english");
        Cursor suggested = (Cursor) last.get(words);
        words.getWordFrequency("hello", "english");
        Cursor counted = (Cursor) last.get(words);
        words.getAllRow("he", "english");
        assertTrue(suggested.isClosed() && counted.isClosed());
    }

    @Test
    public void zawgyiSuggestionsComeInWordOrder() {
        open(new EditText(app));
        key(Ash_SoftKeyboard.KEYCODE_LANGUAGE);
        type("\u1015\u1005 \u1015\u1005 \u1015\u1000 \u1015");
        // The word typed once is listed before the word typed twice, so this list is not ranked by
        // count as the english one is.
        assertEquals(List.of("\u1015\u1000", "\u1015\u1005"), suggestions());
    }

    @Test
    public void openingAppliesStoredThemeAndSettings() {
        sessionManager.setBannerColor("#FF112233");
        sessionManager.setBackgroundColor("#FF445566");
        sessionManager.setBackgroundOpecity(51);
        sessionManager.setPopup(false);
        sessionManager.setVibration(true);
        open(new EditText(app));
        assertEquals(0xFF112233, ((ColorDrawable) input.findViewById(R.id.kb_bar).getBackground()).getColor());
        ImageView background = input.findViewById(R.id.kb_background);
        assertEquals(0xFF445566, ((ColorDrawable) background.getBackground()).getColor());
        assertEquals(0.2f, background.getAlpha(), 0.01f);
        assertFalse(keyboardView().isPreviewEnabled());
        key('a');
        assertEquals(30, shadowOf((Vibrator) app.getSystemService(Application.VIBRATOR_SERVICE)).getMilliseconds());
    }

    @Test
    public void micKeyCommitsTheBestSpeechResult() {
        sessionManager.setSpeechToText(true);
        open(new EditText(app));
        boolean hasMic = false;
        // Scans every key of the layout built with speech to text on for the mic code.
        for (Keyboard.Key k : keyboardView().getKeyboard().getKeys()) {
            hasMic |= k.codes[0] == Ash_SoftKeyboard.KEYCODE_MIC;
        }
        assertEquals(true, hasMic);
        key(Ash_SoftKeyboard.KEYCODE_MIC);
        // Runs the work posted by the mic key before the latest recogniser is fetched from the
        // shadow.
        shadowOf(Looper.getMainLooper()).idle();
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(List.of("good morning", "good mourning")));
        // Two results are delivered and only the first, the best match, is committed.
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(results);
        assertEquals("good morning", field.getText().toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void modifyOrientationTurnsByTheExifTag() throws Exception {
        Bitmap photo = Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        photo.setPixel(0, 0, Color.RED);
        photo.setPixel(0, 1, Color.RED);
        File file = new File(app.getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // A newly written JPEG has no rotation tag, and then the very same bitmap object comes
        // back.
        assertSame(photo, Ash_SoftKeyboard.modifyOrientation(photo, file.getPath()));
        ExifInterface exif = new ExifInterface(file.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        // The 90 degree turn is clockwise: (x, y) goes to (height - 1 - y, x), so the 4 by 2
        // picture becomes 2 wide and 4 high, its red left column (0,0),(0,1) becomes the top row
        // (1,0),(0,0), and the bottom row stays blue.
        Bitmap turned = Ash_SoftKeyboard.modifyOrientation(photo, file.getPath());
        assertEquals(2, turned.getWidth());
        assertEquals(Color.RED, turned.getPixel(1, 0));
        assertEquals(Color.BLUE, turned.getPixel(1, 3));
    }

    /**
     * Draws the laid-out view into a bitmap of the same size so single pixels can be read; the
     * tests that call it run in native graphics mode to get real pixels.
     */
    private static Bitmap draw(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void keysAreDrawnByKindFromTheStoredTheme() {
        sessionManager.setNormalKeyBg("no_such_drawable");
        sessionManager.setNormalKeyPressedBg("no_such_drawable");
        sessionManager.setNormalKeyBgColor("#FFFF0000");
        sessionManager.setNormalKeyPressedBgColor("#FF00FF00");
        sessionManager.setFont("fonts/no_such_font.ttf");
        Ash_LatinKeyboardView view = new Ash_LatinKeyboardView(app, null);
        view.setKeyboard(new Ash_LatinKeyboard(app, R.xml.qwerty, R.integer.keyboard_normal));
        // A height spec of 0 is UNSPECIFIED, so the keyboard sets its own height.
        view.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), 0);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        List<Keyboard.Key> keys = view.getKeyboard().getKeys();
        Keyboard.Key q = keys.get(0);
        Keyboard.Key w = keys.get(1);
        // The third key from the end is taken as the space key of this layout.
        Keyboard.Key space = keys.get(keys.size() - 3);
        // Pressing w makes it draw with the pressed colour while q stays idle.
        w.onPressed();
        Bitmap bitmap = draw(view);
        assertEquals(Color.RED, bitmap.getPixel(q.x + 5, q.y + 5));
        assertEquals(Color.GREEN, bitmap.getPixel(w.x + 5, w.y + 5));
        // Only normal keys were overridden, so the space key shows its stored default colour.
        assertEquals(0xFF455A64, bitmap.getPixel(space.x + 5, space.y + 5));

        sessionManager.setForgroundOpecity(0);
        // Every key is marked for redraw so the next draw uses the new foreground opacity.
        view.invalidateAllKeys();
        assertEquals(0, Color.alpha(draw(view).getPixel(q.x + 5, q.y + 5)));
    }
}
