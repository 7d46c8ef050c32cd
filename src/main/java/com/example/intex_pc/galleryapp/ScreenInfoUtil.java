/*
 * Turns density-independent sizes into pixels and reports the screen's size in pixels and its
 * height in dp, each read from the context's current display metrics.
 */
package com.example.intex_pc.galleryapp;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenInfoUtil {
    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel for positive sizes: 3 dp at
        // density 1.5 is 4.5, plus 0.5 gives 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int screenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int screenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int screenHeightDp(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The cast truncates: 1280 pixels at density 3 gives 426.67, returned as 426.
        return (int) (metrics.heightPixels / metrics.density);
    }
}
