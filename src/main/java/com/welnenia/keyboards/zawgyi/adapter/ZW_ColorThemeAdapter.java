/*
 * Builds one rounded colour swatch per colour string; each string is parsed with Color.parseColor.
 * The parent list's id decides which stored colour counts as chosen, so the same adapter type
 * serves both the text colour list and the background list. The chosen swatch gets a tick and a
 * thicker border in the contrast colour, and the other swatches get a thin grey border.
 */
package com.welnenia.keyboards.zawgyi.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welnenia.keyboards.zawgyi.R;
import com.welnenia.keyboards.zawgyi.utils.SessionManager;

import java.util.ArrayList;

/**
 * Colour swatches. In a text colour list (id hlv_text_colors) the stored key text colour is ticked,
 * in any other list the stored background colour.
 */
public class ZW_ColorThemeAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<String> colors;
    private final SessionManager sessionManager;

    public ZW_ColorThemeAdapter(Context context, ArrayList<String> colors) {
        this.context = context;
        this.colors = colors;
        sessionManager = new SessionManager(context);
    }

    @Override
    public int getCount() {
        return colors.size();
    }

    @Override
    public Object getItem(int position) {
        return colors.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        float density = context.getResources().getDisplayMetrics().density;
        // An entry that parseColor cannot read throws IllegalArgumentException here, before any
        // view is built.
        int color = Color.parseColor(colors.get(position));
        String chosen = parent.getId() == R.id.hlv_text_colors
                ? sessionManager.getNormalKeyTextColor() : sessionManager.getBackgroundColor();
        // The comparison is on the strings, ignoring case. So "#ffffff" matches "#FFFFFF", but
        // "#FFFFFFFF" does not match "#FFFFFF" even though both give the same colour.
        boolean isChosen = colors.get(position).equalsIgnoreCase(chosen);
        // Dark text on light swatches, white text on dark ones.
        int contrast = Color.red(color) + Color.green(color) + Color.blue(color) > 384 ? Color.BLACK : Color.WHITE;

        GradientDrawable swatch = new GradientDrawable();
        swatch.setColor(color);
        swatch.setCornerRadius(8 * density);
        // The border is 3 dp when chosen and 1 dp otherwise, which is 6 px or 2 px at density 2.
        swatch.setStroke((int) ((isChosen ? 3 : 1) * density), isChosen ? contrast : Color.GRAY);

        TextView view = new TextView(context);
        // The fixed 56 by 48 dp size keeps the swatches the same size whether or not they show the
        // tick.
        view.setLayoutParams(new ViewGroup.LayoutParams((int) (56 * density), (int) (48 * density)));
        view.setGravity(Gravity.CENTER);
        view.setTextSize(22);
        view.setTextColor(contrast);
        view.setText(isChosen ? "\u2713" : "");
        view.setBackground(swatch);
        return view;
    }
}
