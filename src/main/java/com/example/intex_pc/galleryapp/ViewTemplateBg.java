package com.example.intex_pc.galleryapp;

/** A template background bar; the editor only holds one and disposes of it. */
public class ViewTemplateBg {
    /**
     * Does nothing, so it can be called any number of times.
     */
    public void dispose() {
    }
}
