// Replacement for the QuadFlask colour picker (com.flask.colorpicker), which no registry serves here: a colour wheel dialog.
package com.flask.colorpicker.builder;

import android.content.DialogInterface;

public interface ColorPickerClickListener {
    void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
