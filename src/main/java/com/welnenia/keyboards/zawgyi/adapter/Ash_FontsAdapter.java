/*
 * Supplies one row view per font for a horizontal font list: each view is a new TextView showing
 * the name at a position, drawn in the typeface at that same position. The item handed out for a
 * position is the asset path at that index. The three arrays are read by the same index, so they
 * must be the same length and in the same order, and the count comes from names alone.
 */
package com.welnenia.keyboards.zawgyi.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welnenia.keyboards.zawgyi.utils.SessionManager;

/**
 * Font names, each written in its own font; the font whose asset path is stored is ticked and
 * highlighted.
 */
public class Ash_FontsAdapter extends BaseAdapter {
    private final Context context;
    private final String[] paths, names;
    private final Typeface[] fonts;
    private final SessionManager sessionManager;

    public Ash_FontsAdapter(Context context, String[] paths, String[] names, Typeface[] fonts) {
        this.context = context;
        this.paths = paths;
        this.names = names;
        this.fonts = fonts;
        // The stored font is asked for in every getView call rather than kept here.
        sessionManager = new SessionManager(context);
    }

    @Override
    public int getCount() {
        return names.length;
    }

    @Override
    public Object getItem(int position) {
        return paths[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Converts 12 dp to pixels. At density 2.0 the side padding is 24 px, and at 1.5 it is 18
        // px; the cast truncates any fraction.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        // This is an exact, case-sensitive match on the path. When no path equals the stored one,
        // no row is ticked.
        boolean isChosen = paths[position].equals(sessionManager.getFont());
        // convertView is never reused, so a fresh TextView is built for every call.
        TextView view = new TextView(context);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        view.setGravity(Gravity.CENTER);
        view.setPadding(padding, 0, padding, 0);
        view.setTextSize(18);
        view.setTypeface(fonts[position]);
        view.setText(isChosen ? "\u2713 " + names[position] : names[position]);
        view.setTextColor(isChosen ? Color.WHITE : Color.BLACK);
        view.setBackgroundColor(isChosen ? Color.parseColor("#FF1565C0") : Color.TRANSPARENT);
        return view;
    }
}
