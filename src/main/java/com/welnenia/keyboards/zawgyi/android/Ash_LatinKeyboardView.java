package com.welnenia.keyboards.zawgyi.android;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

import com.welnenia.keyboards.zawgyi.utils.SessionManager;

/**
 * A KeyboardView that draws every key itself from the stored theme. Each key kind (sticky, space,
 * modifier: shift, delete, enter and the switch keys, normal) has its background drawable (by
 * name) or, where no drawable has that name, its colour, a pressed variant of both and its text
 * colours. The key opacity (0 to 255) and the stored font apply to every key. The settings are
 * read at each draw, so invalidateAllKeys() shows a change.
 */
public class Ash_LatinKeyboardView extends KeyboardView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect rect = new Rect();
    private String fontPath;
    private Typeface typeface;

    public Ash_LatinKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The stored keyboard background shows through between the keys.
        setBackgroundColor(Color.TRANSPARENT);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public void onDraw(Canvas canvas) {
        Keyboard keyboard = getKeyboard();
        if (keyboard == null) {
            return;
        }
        SessionManager sessionManager = new SessionManager(getContext());
        int opacity = sessionManager.getForgroundOpecity();
        paint.setTypeface(getFont(sessionManager.getFont()));
        for (Keyboard.Key key : keyboard.getKeys()) {
            String[] look = getLook(sessionManager, key);
            int state = key.pressed || key.on ? 1 : 0;
            int left = getPaddingLeft() + key.x;
            int top = getPaddingTop() + key.y;
            rect.set(left + 2, top + 2, left + key.width - 2, top + key.height - 2);
            int id = getResources().getIdentifier(look[state], "drawable", getContext().getPackageName());
            if (id != 0) {
                Drawable background = getContext().getDrawable(id).mutate();
                background.setBounds(rect);
                background.setAlpha(opacity);
                background.draw(canvas);
            } else {
                paint.setColor(Color.parseColor(look[2 + state]));
                paint.setAlpha(opacity);
                canvas.drawRect(rect, paint);
            }
            if (key.label != null) {
                String label = key.label.toString();
                if (keyboard.isShifted() && label.length() == 1) {
                    label = label.toUpperCase();
                }
                paint.setColor(Color.parseColor(look[4 + state]));
                paint.setTextSize(key.height * (label.length() > 1 ? 0.3f : 0.45f));
                canvas.drawText(label, rect.centerX(), rect.centerY() - (paint.ascent() + paint.descent()) / 2, paint);
            }
        }
    }

    /** Background, pressed background, colour, pressed colour, text colour, pressed text colour. */
    private static String[] getLook(SessionManager s, Keyboard.Key key) {
        int code = key.codes[0];
        if (key.sticky) {
            return new String[]{s.getStickyKeyBg(), s.getStickyKeyPressedBg(), s.getStickyKeyBgColor(),
                    s.getStickyKeyPressedBgColor(), s.getStickyKeyTextColor(), s.getStickyKeyPressedTextColor()};
        } else if (code == 32) {
            return new String[]{s.getSpaceKeyBg(), s.getSpaceKeyPressedBg(), s.getSpaceKeyBgColor(),
                    s.getSpaceKeyPressedBgColor(), s.getSpaceKeyTextColor(), s.getSpaceKeyPressedTextColor()};
        } else if (code < 0 || code == 10) {
            return new String[]{s.getModifierKeyBg(), s.getModifierKeyPressedBg(), s.getModifierKeyBgColor(),
                    s.getModifierKeyPressedBgColor(), s.getModifierKeyTextColor(), s.getModifierKeyPressedTextColor()};
        }
        return new String[]{s.getNormalKeyBg(), s.getNormalKeyPressedBg(), s.getNormalKeyBgColor(),
                s.getNormalKeyPressedBgColor(), s.getNormalKeyTextColor(), s.getNormalKeyPressedTextColor()};
    }

    /** The font at that asset path, or the default typeface when there is no such asset. */
    private Typeface getFont(String path) {
        if (!path.equals(fontPath)) {
            fontPath = path;
            try {
                typeface = Typeface.createFromAsset(getContext().getAssets(), path);
            } catch (RuntimeException e) {
                typeface = Typeface.DEFAULT;
            }
        }
        return typeface;
    }
}
