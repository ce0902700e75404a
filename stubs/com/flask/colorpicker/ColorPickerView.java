// A small working replacement for QuadFlask colorpicker's ColorPickerView: a grid of colour swatches instead of a wheel.
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

/**
 * Shows `density` swatches of evenly spread hues; tapping one selects it (marked with a tick) and
 * tells the listener. Its id is android.R.id.list.
 */
public class ColorPickerView extends GridView {

    /** Kept for the builder's wheelType(); every type shows the same swatches. */
    public enum WHEEL_TYPE {
        FLOWER
    }

    private final int[] colors;
    private int selectedColor;

    public ColorPickerView(Context context, int density, int initialColor,
                           final OnColorSelectedListener listener) {
        super(context);
        setId(android.R.id.list);
        setNumColumns(6);
        colors = new int[density];
        for (int i = 0; i < density; i++) {
            colors[i] = Color.HSVToColor(new float[]{360f * i / density, 1f, 1f});
        }
        selectedColor = initialColor;
        final int size = (int) (48 * context.getResources().getDisplayMetrics().density);
        final BaseAdapter adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return colors.length;
            }

            @Override
            public Object getItem(int position) {
                return colors[position];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView swatch = new TextView(parent.getContext());
                swatch.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, size));
                swatch.setGravity(Gravity.CENTER);
                swatch.setBackgroundColor(colors[position]);
                swatch.setTextColor(Color.luminance(colors[position]) > 0.4f ? Color.BLACK : Color.WHITE);
                swatch.setText(colors[position] == selectedColor ? "\u2713" : "");
                return swatch;
            }
        };
        setAdapter(adapter);
        setOnItemClickListener((parent, view, position, id) -> {
            selectedColor = colors[position];
            adapter.notifyDataSetChanged();
            if (listener != null) {
                listener.onColorSelected(selectedColor);
            }
        });
    }

    public int getSelectedColor() {
        return selectedColor;
    }
}
