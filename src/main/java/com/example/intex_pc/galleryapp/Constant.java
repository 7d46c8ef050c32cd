package com.example.intex_pc.galleryapp;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * The state the screens share: the home screen's mode flags, the saved picture for the share
 * screen, and the label editor's last font and colour.
 */
public class Constant {
    /**
     * Process-wide statics: nothing here resets them, and a new process starts from these
     * defaults.
     */
    public static boolean isFrame = false;
    public static boolean isSingle = false;
    public static String path;
    public static Bitmap finalImage;
    public static int styleposition = 0;
    public static int color = Color.WHITE;
}
