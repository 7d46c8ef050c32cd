package com.example.intex_pc.galleryapp;

import java.util.ArrayList;
import java.util.List;

/** A list of resources that a bar offers. */
public class ResManager {
    protected final List<WBRes> resList = new ArrayList<>();

    public int getCount() {
        return resList.size();
    }

    public WBRes getRes(int index) {
        // index runs from 0 to getCount() - 1; anything else throws IndexOutOfBoundsException.
        return resList.get(index);
    }
}
