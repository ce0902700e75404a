// A small working replacement for QuadFlask colorpicker's ColorPickerClickListener.
package com.flask.colorpicker.builder;

import android.content.DialogInterface;

/**
 * The picker dialog's positive button: gets the chosen colour (allColors holds just that one).
 */
public interface ColorPickerClickListener {

    void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
