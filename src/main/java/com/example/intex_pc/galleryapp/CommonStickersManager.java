/*
 * Holds one assets folder name. setContext must come before init, which rebuilds the list from
 * that folder's listing, and getRes then finds a resource by name.
 */
package com.example.intex_pc.galleryapp;

import android.content.Context;

import java.io.IOException;

/** One sticker set: the images in its assets folder, each named by its file name. */
public class CommonStickersManager extends ResManager {
    private final String folder;
    private Context context;

    public CommonStickersManager(String folder) {
        this.folder = folder;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void init() {
        // Clearing first stops a repeated init from adding duplicates.
        resList.clear();
        try {
            for (String name : context.getAssets().list(folder)) {
                resList.add(new WBImageRes(context, folder + "/" + name, WBRes.LocationType.ASSERT,
                        WBImageRes.FitType.SCALE));
            }
        } catch (IOException e) {
            // On failure the list stays as far as it got, possibly empty.
            e.printStackTrace();
        }
    }

    public WBRes getRes(String name) {
        for (WBRes res : resList) {
            // Returns the first match, or null when no name matches.
            if (res.getName().equals(name)) {
                return res;
            }
        }
        return null;
    }
}
