/*
 * Receives the outcome of a save: its path and uri, or the exception.
 */
package com.example.intex_pc.galleryapp;

import android.net.Uri;

public interface SaveDoneListener {
    void onSaveDone(String path, Uri uri);

    void onSavingException(Exception e);
}
