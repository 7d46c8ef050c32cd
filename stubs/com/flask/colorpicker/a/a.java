// Stand-in for the colour picker's OK listener (the library is not served).
package com.flask.colorpicker.a;

import android.content.DialogInterface;

public interface a {
    void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
