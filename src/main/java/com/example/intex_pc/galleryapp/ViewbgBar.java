package com.example.intex_pc.galleryapp;

/** An older background bar; the editor only keeps a listener type for it. */
public class ViewbgBar {
    /**
     * The class holds nothing but this callback type.
     */
    public interface OnBgChangedListener {
        void resourceChanged(WBRes res, String description);

        void moreOnClick();

        void backOnClick();
    }
}
