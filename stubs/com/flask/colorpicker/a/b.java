// Stand-in for the colour picker's dialog builder (the library is not served). The calls whose
// meaning the app does not show (b(int), a(boolean), c(int)) are accepted and do nothing more.
package com.flask.colorpicker.a;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.flask.colorpicker.c_2;
import com.flask.colorpicker.d;

public class b {
    private final Context context;
    private String title, okText, cancelText;
    private int initialColor;
    private d selectedListener;
    private a okListener;
    private DialogInterface.OnClickListener cancelListener;

    private b(Context context) {
        this.context = context;
    }

    public static b a(Context context) {
        return new b(context);
    }

    public b a(String title) {
        this.title = title;
        return this;
    }

    public b a(int initialColor) {
        this.initialColor = initialColor;
        return this;
    }

    /**
     * Ignores the wheel type, so the dialog always shows the swatch grid, where the library draws
     * a colour wheel of the chosen type.
     */
    public b a(c_2.a wheelType) {
        return this;
    }

    public b b(int density) {
        return this;
    }

    public b a(d listener) {
        selectedListener = listener;
        return this;
    }

    public b a(String text, a listener) {
        okText = text;
        okListener = listener;
        return this;
    }

    public b a(String text, DialogInterface.OnClickListener listener) {
        cancelText = text;
        cancelListener = listener;
        return this;
    }

    public b a(boolean flag) {
        return this;
    }

    public b c(int color) {
        return this;
    }

    public AlertDialog d() {
        final c_2 picker = new c_2(context, initialColor);
        picker.setOnColorSelectedListener(selectedListener);
        return new AlertDialog.Builder(context).setTitle(title).setView(picker)
                .setPositiveButton(okText, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (okListener != null) {
                            okListener.onClick(dialog, picker.getSelectedColor(),
                                    new Integer[]{picker.getSelectedColor()});
                        }
                    }
                }).setNegativeButton(cancelText, cancelListener).create();
    }
}
