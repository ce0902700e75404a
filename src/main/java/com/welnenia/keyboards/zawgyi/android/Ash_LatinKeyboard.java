package com.welnenia.keyboards.zawgyi.android;

import android.content.Context;
import android.inputmethodservice.Keyboard;

/**
 * One keyboard layout read from a keyboard XML. Rows that name a keyboardMode are kept only for
 * that mode: R.integer.keyboard_normal, or R.integer.kb_keyboard_voice with the mic key.
 */
public class Ash_LatinKeyboard extends Keyboard {

    public Ash_LatinKeyboard(Context context, int xmlLayoutResId, int modeId) {
        super(context, xmlLayoutResId, modeId);
    }
}
