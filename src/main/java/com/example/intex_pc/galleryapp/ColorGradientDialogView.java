/*
 * Shows a preview strip above one hue slider per colour. The view edits its own copy of the
 * colours: each slider rewrites its colour's hue and repaints the strip. getGradientDrawable
 * builds a fresh drawable from the current colours, so a caller reading it after the sliders move
 * gets the edited gradient.
 */
package com.example.intex_pc.galleryapp;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/** The gradient dialog's view: the gradient of its two colours, with a hue slider for each. */
public class ColorGradientDialogView extends LinearLayout {
    private final int[] colors;
    private final View preview;

    public ColorGradientDialogView(Context context, int[] colors) {
        super(context);
        // The copy keeps the caller's array unchanged while the sliders move.
        this.colors = colors.clone();
        setOrientation(VERTICAL);
        int padding = ScreenInfoUtil.dip2px(context, 16);
        setPadding(padding, padding, padding, padding);
        preview = new View(context);
        addView(preview, new LayoutParams(LayoutParams.MATCH_PARENT, ScreenInfoUtil.dip2px(context, 120)));
        for (int i = 0; i < colors.length; i++) {
            final int index = i;
            float[] hsv = new float[3];
            Color.colorToHSV(colors[i], hsv);
            SeekBar hue = new SeekBar(context);
            hue.setMax(360);
            // colorToHSV gives hue in degrees from 0 to 360, matching setMax; the cast drops the
            // fraction.
            hue.setProgress((int) hsv[0]);
            hue.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    float[] hsv = new float[3];
                    // Starts from the current colour, so its saturation and value carry over
                    // between moves.
                    Color.colorToHSV(ColorGradientDialogView.this.colors[index], hsv);
                    hsv[0] = progress;
                    // Saturation is raised to at least 0.5, so a white or grey colour, whose
                    // saturation is 0, actually changes when its hue moves.
                    hsv[1] = Math.max(hsv[1], 0.5f);
                    ColorGradientDialogView.this.colors[index] = Color.HSVToColor(hsv);
                    updateGradient();
                }

                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            addView(hue, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        // Paints the strip once before any slider is touched.
        updateGradient();
    }

    public GradientDrawable getGradientDrawable() {
        // Each drawable gets its own array, apart from the one the sliders keep changing.
        return new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors.clone());
    }

    public void updateGradient() {
        preview.setBackground(getGradientDrawable());
    }
}
