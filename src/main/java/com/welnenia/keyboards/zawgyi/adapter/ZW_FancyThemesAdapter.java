package com.welnenia.keyboards.zawgyi.adapter;

import android.content.Context;

import java.util.ArrayList;

/**
 * Theme samples by drawable name; the theme whose background is the stored one is framed.
 */
public class ZW_FancyThemesAdapter extends ZW_KeysAdapter {
    private final ArrayList<String> backgrounds;

    public ZW_FancyThemesAdapter(Context context, ArrayList<String> samples, ArrayList<String> backgrounds) {
        super(context, samples);
        this.backgrounds = backgrounds;
    }

    @Override
    protected boolean isChosen(int position) {
        return backgrounds.get(position).equals(sessionManager.getBackgroundColor());
    }
}
