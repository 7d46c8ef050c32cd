package com.example.intex_pc.galleryapp;

import android.graphics.drawable.GradientDrawable;

/** A gradient background from one colour at the top to another at the bottom. */
public class GradientRes extends WBRes {
    private final int[] colors;

    public GradientRes(String name, int startColor, int endColor) {
        setName(name);
        // Index 0 is drawn at the top and index 1 at the bottom.
        colors = new int[]{startColor, endColor};
    }

    public GradientDrawable getGradientDrawable() {
        return new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
    }
}
