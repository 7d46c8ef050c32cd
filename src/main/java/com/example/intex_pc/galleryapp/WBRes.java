package com.example.intex_pc.galleryapp;

/** A named resource the editor's bars offer: a colour, a gradient or an image. */
public class WBRes {
    public enum LocationType {
        ASSERT, CACHE
    }

    /**
     * Null until setName is called.
     */
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
