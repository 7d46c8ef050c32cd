package com.example.intex_pc.galleryapp;

import android.graphics.Bitmap;

/** What a piece of the collage shows: its picture, and whether a border is drawn round it. */
public class Sticker {
    private Bitmap bitmap;
    /**
     * False until it is set, so a new sticker is drawn without a border.
     */
    private boolean isShowBorder;

    public Sticker(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public boolean isShowBorder() {
        return isShowBorder;
    }

    public void setIsShowBorder(boolean isShowBorder) {
        this.isShowBorder = isShowBorder;
    }
}
