package com.example.intex_pc.galleryapp;

import android.view.KeyEvent;

/** A view that may take the back key before the editor does. */
public interface OnKeyDownViewAction {
    /**
     * Returns true when the view has used the key, so the editor should not act on it.
     */
    boolean onMyKeyDown(int keyCode, KeyEvent event);
}
