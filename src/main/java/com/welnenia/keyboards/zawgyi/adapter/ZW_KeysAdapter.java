/*
 * Shows each name as an ImageView whose image is the drawable of that name in this app's package.
 * An item is framed when isChosen says so. Subclasses change only isChosen, which compares against
 * a different stored setting, while the count, item and view logic stay shared. getItem returns
 * the name itself.
 */
package com.welnenia.keyboards.zawgyi.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.welnenia.keyboards.zawgyi.utils.SessionManager;

import java.util.ArrayList;

/**
 * Drawables given by name, one per item; the stored normal key background is framed.
 */
public class ZW_KeysAdapter extends BaseAdapter {
    protected final Context context;
    protected final ArrayList<String> names;
    protected final SessionManager sessionManager;

    public ZW_KeysAdapter(Context context, ArrayList<String> names) {
        this.context = context;
        this.names = names;
        sessionManager = new SessionManager(context);
    }

    /**
     * Subclasses override this to compare against another stored value. The position indexes names
     * and any parallel list a subclass keeps.
     */
    protected boolean isChosen(int position) {
        return names.get(position).equals(sessionManager.getNormalKeyBg());
    }

    @Override
    public int getCount() {
        return names.size();
    }

    @Override
    public Object getItem(int position) {
        return names.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        float density = context.getResources().getDisplayMetrics().density;
        ImageView view = new ImageView(context);
        // The view is 64 by 56 dp. FIT_XY stretches the drawable into the area inside the 6 dp
        // padding without keeping its aspect ratio.
        view.setLayoutParams(new ViewGroup.LayoutParams((int) (64 * density), (int) (56 * density)));
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        view.setPadding((int) (6 * density), (int) (6 * density), (int) (6 * density), (int) (6 * density));
        // getIdentifier returns 0 when no drawable has that name.
        view.setImageResource(context.getResources().getIdentifier(names.get(position), "drawable", context.getPackageName()));
        // Unchosen items get no background at all, so only the chosen one shows the 3 dp stroke
        // around its padding.
        if (isChosen(position)) {
            GradientDrawable frame = new GradientDrawable();
            frame.setStroke((int) (3 * density), Color.parseColor("#FFFF9800"));
            view.setBackground(frame);
        }
        return view;
    }
}
