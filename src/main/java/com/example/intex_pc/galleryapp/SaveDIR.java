package com.example.intex_pc.galleryapp;

/** Where SaveToSD writes: PICTURESAPPDIR is the app's folder under the public Pictures directory. */
public enum SaveDIR {
    /**
     * The only value, so every save goes to the same folder.
     */
    PICTURESAPPDIR
}
