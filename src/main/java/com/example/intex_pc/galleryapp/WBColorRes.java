/*
 * Pairs a display name with an ARGB colour int, the colour fixed at construction.
 */
package com.example.intex_pc.galleryapp;

/** A plain colour background. */
public class WBColorRes extends WBRes {
    private final int colorValue;

    public WBColorRes(String name, int colorValue) {
        setName(name);
        this.colorValue = colorValue;
    }

    public int getColorValue() {
        return colorValue;
    }
}
