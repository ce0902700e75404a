/*
 * Builds three layouts fresh at each start of input; the zawgyi flag picks which of the two
 * language layouts is shown. A key press first gives the enabled sound and vibration feedback,
 * then changes the text through the current InputConnection. After that, the shift state and
 * suggestions are worked out again from the text before the cursor. A word is learned when enter
 * or a non-word character ends it, and this happens before the separator is committed, so the
 * database sees the bare word.
 */
package com.welnenia.keyboards.zawgyi.android;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.media.AudioManager;
import android.media.ExifInterface;
import android.os.Bundle;
import android.os.Vibrator;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnenia.keyboards.zawgyi.R;
import com.welnenia.keyboards.zawgyi.database.DatabaseManager;
import com.welnenia.keyboards.zawgyi.utils.SessionManager;

import java.io.IOException;
import java.util.ArrayList;

/**
 * The input method service. Its input view (R.layout.kb_input_view) holds the suggestion bar in
 * the banner colour over the keyboard view (R.id.keyboard), which is drawn over the stored
 * background. Keys go to onKey: English, Zawgyi and symbol layouts, shift, delete, space, enter
 * (the editor's action, or a new line), the language and symbols switches and, while speech to
 * text is on, a mic key. The stored popup, sound, vibration, auto-capitalize and suggestion
 * settings apply; finished words are learned in the word database of the current language.
 */
public class Ash_SoftKeyboard extends InputMethodService implements KeyboardView.OnKeyboardActionListener {

    /**
     * These are negative, so the key view's getLook draws these keys with the modifier style.
     */
    public static final int KEYCODE_LANGUAGE = -101;
    public static final int KEYCODE_MIC = -102;

    private SessionManager sessionManager;
    private DatabaseManager databaseManager;
    private View barView;
    private ImageView backgroundView;
    private LinearLayout suggestionsView;
    private Ash_LatinKeyboardView keyboardView;
    private Ash_LatinKeyboard englishKeyboard;
    private Ash_LatinKeyboard zawgyiKeyboard;
    private Ash_LatinKeyboard symbolsKeyboard;
    /**
     * False means English. The flag is not reset in onStartInputView, so the language last chosen
     * comes back when the keyboard reopens.
     */
    private boolean zawgyi;
    private SpeechRecognizer speechRecognizer;

    @Override
    public void onCreate() {
        super.onCreate();
        sessionManager = new SessionManager(this);
        // Opened once here and closed in onDestroy; every learn and suggestion lookup in between
        // uses this manager.
        databaseManager = new DatabaseManager(this);
    }

    @Override
    public void onDestroy() {
        // The recognizer exists only after the first mic press.
        if (speechRecognizer != null) {
            speechRecognizer.destroy();
        }
        databaseManager.close();
        super.onDestroy();
    }

    @Override
    public View onCreateInputView() {
        // Inflated with no parent, because the service attaches the returned view itself.
        View view = getLayoutInflater().inflate(R.layout.kb_input_view, null);
        barView = view.findViewById(R.id.kb_bar);
        backgroundView = view.findViewById(R.id.kb_background);
        suggestionsView = view.findViewById(R.id.kb_suggestions);
        keyboardView = view.findViewById(R.id.keyboard);
        keyboardView.setOnKeyboardActionListener(this);
        return view;
    }

    /** Reads the settings and the theme each time the keyboard opens. */
    @Override
    public void onStartInputView(EditorInfo info, boolean restarting) {
        super.onStartInputView(info, restarting);
        // The mode resource selects which rows of each XML are kept. A change to the speech
        // setting therefore shows at the next start of input.
        int mode = sessionManager.isSpeechToText() ? R.integer.kb_keyboard_voice : R.integer.keyboard_normal;
        englishKeyboard = new Ash_LatinKeyboard(this, R.xml.qwerty, mode);
        zawgyiKeyboard = new Ash_LatinKeyboard(this, R.xml.kb_zawgyi, mode);
        symbolsKeyboard = new Ash_LatinKeyboard(this, R.xml.kb_symbols, mode);
        // The layouts were just rebuilt, so a symbols layout shown before is replaced by the
        // current language layout.
        keyboardView.setKeyboard(zawgyi ? zawgyiKeyboard : englishKeyboard);
        keyboardView.setPreviewEnabled(sessionManager.getPopup());

        barView.setBackgroundColor(Color.parseColor(sessionManager.getBannerColor()));
        String type = sessionManager.getBackgroundType();
        String background = sessionManager.getBackgroundColor();
        // Both the image and the colour are cleared first, so a previous theme of another type
        // does not show under the new one.
        backgroundView.setImageDrawable(null);
        backgroundView.setBackgroundColor(Color.TRANSPARENT);
        if (type.equals("color_background")) {
            backgroundView.setBackgroundColor(Color.parseColor(background));
        } else if (type.equals("custom_background")) {
            // The stored value is the saved image file.
            try {
                // The EXIF orientation is read from the same path so a sideways photo shows
                // upright. If that read throws IOException, the background stays empty.
                backgroundView.setImageBitmap(modifyOrientation(BitmapFactory.decodeFile(background), background));
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            // image_background and fancy_background store a drawable name.
            backgroundView.setImageResource(getResources().getIdentifier(background, "drawable", getPackageName()));
        }
        // The stored opacity runs from 0 to 255; for example, 128 becomes an alpha of about 0.5.
        backgroundView.setAlpha(sessionManager.getBackgroundOpecity() / 255f);
        // Forces the key view to redraw with the theme just read.
        keyboardView.invalidateAllKeys();
        updateShift();
        updateSuggestions();
    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        InputConnection ic = getCurrentInputConnection();
        // Feedback comes before the key is handled, so shift and mic also give it even though they
        // return early.
        if (sessionManager.getSound()) {
            ((AudioManager) getSystemService(AUDIO_SERVICE)).playSoundEffect(AudioManager.FX_KEYPRESS_STANDARD);
        }
        if (sessionManager.getVibration()) {
            ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(30);
        }
        switch (primaryCode) {
            case Keyboard.KEYCODE_SHIFT:
                keyboardView.setShifted(!keyboardView.isShifted());
                // Returning here skips updateShift, which would otherwise reset the manual shift
                // from the text before the cursor.
                return;
            case Keyboard.KEYCODE_DELETE:
                ic.deleteSurroundingText(1, 0);
                break;
            case Keyboard.KEYCODE_MODE_CHANGE:
                // Toggles between symbols and the current language layout.
                keyboardView.setKeyboard(keyboardView.getKeyboard() == symbolsKeyboard ? getLanguageKeyboard() : symbolsKeyboard);
                break;
            case KEYCODE_LANGUAGE:
                zawgyi = !zawgyi;
                keyboardView.setKeyboard(getLanguageKeyboard());
                break;
            case KEYCODE_MIC:
                startVoiceInput();
                // Returning skips the shift and suggestion update; the result listener does both
                // when text arrives.
                return;
            case '\n':
                // The word before the cursor is learned before the text changes.
                learnWord();
                // sendDefaultEditorAction returns false when the editor has no action such as send
                // or search, and a newline is committed instead.
                if (!sendDefaultEditorAction(true)) {
                    ic.commitText("\n", 1);
                }
                break;
            default:
                // Any other code is taken as one char. A word char means the word is still
                // growing, so learning waits.
                char c = (char) primaryCode;
                if (!isWordChar(c)) {
                    learnWord();
                }
                // Upper-casing only affects chars that have a case; Myanmar letters pass through
                // unchanged.
                ic.commitText(String.valueOf(keyboardView.isShifted() ? Character.toUpperCase(c) : c), 1);
        }
        // Shift follows the new text after each change. With auto-capitalize on, typing "H" after
        // ". " leaves " H" before the cursor, so shift turns off again.
        updateShift();
        updateSuggestions();
    }

    @Override
    public void onText(CharSequence text) {
        getCurrentInputConnection().commitText(text, 1);
    }

    @Override
    public void onPress(int primaryCode) {
    }

    @Override
    public void onRelease(int primaryCode) {
    }

    @Override
    public void swipeLeft() {
    }

    @Override
    public void swipeRight() {
    }

    @Override
    public void swipeDown() {
    }

    @Override
    public void swipeUp() {
    }

    private Ash_LatinKeyboard getLanguageKeyboard() {
        return zawgyi ? zawgyiKeyboard : englishKeyboard;
    }

    private String getLanguage() {
        return zawgyi ? "zawgyi" : "english";
    }

    /** Shifted at the start of a sentence (start of the field or after ". ") while auto-capitalize is on. */
    private void updateShift() {
        // Only the last two chars are read. After "Hi. " they are ". ", so the keyboard shifts.
        // After "Hi.  " with two spaces they are two spaces, so it does not. An empty field gives
        // "" and shifts.
        String before = getCurrentInputConnection().getTextBeforeCursor(2, 0).toString();
        keyboardView.setShifted(sessionManager.isAutoCapitalize() && (before.isEmpty() || before.equals(". ")));
    }

    /** Letters and the vowel signs and marks that Myanmar words are made of. */
    private static boolean isWordChar(char c) {
        int type = Character.getType(c);
        return Character.isLetter(c) || type == Character.NON_SPACING_MARK || type == Character.COMBINING_SPACING_MARK;
    }

    /** The word right before the cursor. */
    private String getCurrentWord() {
        // Looks back at most 50 chars, so a longer run of word chars is cut to its last 50.
        CharSequence before = getCurrentInputConnection().getTextBeforeCursor(50, 0);
        int start = before.length();
        // Walks back while the chars are word chars. For "hello wor" it stops at the space and
        // returns "wor"; right after a space it returns "".
        while (start > 0 && isWordChar(before.charAt(start - 1))) {
            start--;
        }
        return before.subSequence(start, before.length()).toString();
    }

    /** Stores the word just finished, or counts it once more. */
    private void learnWord() {
        String word = getCurrentWord();
        if (word.isEmpty() || !sessionManager.isSuggestionEnabled()) {
            return;
        }
        // A frequency of 0 is taken to mean the word is not stored yet; otherwise the old count is
        // passed to updateRecord.
        int freq = databaseManager.getWordFrequency(word, getLanguage());
        if (freq == 0) {
            databaseManager.insertNewRecord(word, getLanguage());
        } else {
            databaseManager.updateRecord(word, freq, getLanguage());
        }
    }

    /** Fills the suggestion bar with the stored words that start with the word being typed. */
    private void updateSuggestions() {
        // The bar is cleared first, so an empty word or disabled suggestions leave it empty.
        suggestionsView.removeAllViews();
        String word = getCurrentWord();
        if (word.isEmpty() || !sessionManager.isSuggestionEnabled()) {
            return;
        }
        for (String suggestion : databaseManager.getAllRow(word, getLanguage())) {
            TextView view = new TextView(this);
            view.setText(suggestion);
            view.setTextColor(Color.parseColor(sessionManager.getNormalKeyTextColor()));
            view.setGravity(Gravity.CENTER_VERTICAL);
            view.setPadding(24, 0, 24, 0);
            view.setOnClickListener(v -> {
                // The picked word replaces the word being typed.
                InputConnection ic = getCurrentInputConnection();
                // The length is measured at tap time, so exactly the word now before the cursor is
                // removed.
                ic.deleteSurroundingText(getCurrentWord().length(), 0);
                ic.commitText(suggestion, 1);
                suggestionsView.removeAllViews();
            });
            suggestionsView.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /** Listens with the platform speech recognizer and commits its best result. */
    private void startVoiceInput() {
        // The recognizer is created once, on the first mic press, and reused afterwards; it is
        // destroyed in onDestroy.
        if (speechRecognizer == null) {
            speechRecognizer = SpeechRecognizer.createSpeechRecognizer(this);
            speechRecognizer.setRecognitionListener(new RecognitionListener() {
                @Override
                public void onResults(Bundle results) {
                    ArrayList<String> texts = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
                    if (texts != null && !texts.isEmpty()) {
                        // Only the first result, the recognizer's most likely one, is committed.
                        // Errors and empty results leave the text unchanged.
                        getCurrentInputConnection().commitText(texts.get(0), 1);
                        updateShift();
                        updateSuggestions();
                    }
                }

                @Override
                public void onReadyForSpeech(Bundle params) {
                }

                @Override
                public void onBeginningOfSpeech() {
                }

                @Override
                public void onRmsChanged(float rmsdB) {
                }

                @Override
                public void onBufferReceived(byte[] buffer) {
                }

                @Override
                public void onEndOfSpeech() {
                }

                @Override
                public void onError(int error) {
                }

                @Override
                public void onPartialResults(Bundle partialResults) {
                }

                @Override
                public void onEvent(int eventType, Bundle params) {
                }
            });
        }
        // No language extra is given, so the recognizer uses its default language.
        speechRecognizer.startListening(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM));
    }

    /** The bitmap turned or flipped upright by the EXIF orientation of the file at path. */
    public static Bitmap modifyOrientation(Bitmap bitmap, String path) throws IOException {
        Matrix matrix = new Matrix();
        // A missing tag reads as ORIENTATION_NORMAL, and the bitmap is then returned unchanged.
        switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                matrix.postRotate(90);
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                matrix.postRotate(180);
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                matrix.postRotate(270);
                break;
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                matrix.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                matrix.postScale(1, -1);
                break;
            case ExifInterface.ORIENTATION_TRANSPOSE:
                // Transpose is a 90 degree turn followed by a horizontal mirror; transverse does
                // the same after a 270 degree turn.
                matrix.postRotate(90);
                matrix.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_TRANSVERSE:
                matrix.postRotate(270);
                matrix.postScale(-1, 1);
                break;
            default:
                return bitmap;
        }
        // The true flag filters the transformed bitmap. The new bitmap takes the size the matrix
        // gives, so a 90 degree turn of 400x300 yields 300x400.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
