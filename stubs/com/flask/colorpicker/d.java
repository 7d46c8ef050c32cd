// Stand-in for the colour picker's selection listener (the library is not served).
package com.flask.colorpicker;

public interface d {
    void onColorSelected(int selectedColor);
}
