package com.example.intex_pc.galleryapp;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The filter selector's place in the editor's layout; the editor only looks it up. */
public class LibCollageViewSelectorFilterFreeee extends FrameLayout {
    /**
     * The constructor that layout inflation calls.
     */
    public LibCollageViewSelectorFilterFreeee(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
