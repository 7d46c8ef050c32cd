package com.example.intex_pc.galleryapp;

import android.content.Context;
import android.view.View;

/** A shadow colour bar; the editor only holds one and removes it. */
public class ViewShadowBar extends View {
    /**
     * A plain View that draws nothing of its own.
     */
    public ViewShadowBar(Context context) {
        super(context);
    }
}
