package com.example.intex_pc.galleryapp;

/** A frame: an image drawn over the whole collage. */
public class FrameBorderRes extends WBImageRes {
    public FrameBorderRes(String imageFileName) {
        // No context here; FreeView passes its own when it loads the image.
        super(null, imageFileName, LocationType.ASSERT, FitType.SCALE);
    }
}
