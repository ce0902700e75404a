// A small working replacement for QuadFlask colorpicker's OnColorSelectedListener.
package com.flask.colorpicker;

/**
 * Told each time the user taps a colour in the picker.
 */
public interface OnColorSelectedListener {

    void onColorSelected(int selectedColor);
}
