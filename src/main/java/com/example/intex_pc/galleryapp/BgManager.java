package com.example.intex_pc.galleryapp;

import android.content.Context;
import android.graphics.Color;

import java.io.IOException;

/**
 * The backgrounds the editor offers: plain colours, then gradients, then the images in the
 * assets' bg folder (tiled and stretched by turns).
 */
public class BgManager extends ResManager {
    static final String BG_FOLDER = "bg";

    /** The caller passes 2 and null; neither changes the list. */
    public BgManager(Context context, int type, Object extra) {
        // The order fixes the positions onBgChanged reports: colours at 0 to 7, gradients at 8 to
        // 11, then the images from 12 on.
        int[] colors = {Color.WHITE, Color.BLACK, 0xFFE53935, 0xFFFB8C00, 0xFFFDD835, 0xFF43A047,
                0xFF1E88E5, 0xFF8E24AA};
        for (int i = 0; i < colors.length; i++) {
            resList.add(new WBColorRes("color_" + i, colors[i]));
        }
        int[][] gradients = {{0xFFFF8A80, 0xFF82B1FF}, {0xFFFFFF8D, 0xFFFF9E80}, {0xFFB9F6CA, 0xFF18FFFF},
                {0xFFEA80FC, 0xFF8C9EFF}};
        for (int i = 0; i < gradients.length; i++) {
            resList.add(new GradientRes("gradient_" + i, gradients[i][0], gradients[i][1]));
        }
        try {
            String[] images = context.getAssets().list(BG_FOLDER);
            for (int i = 0; i < images.length; i++) {
                BgRes res = new BgRes();
                res.setName(images[i]);
                res.setContext(context);
                // A path inside the assets, which is how ASSERT images are found.
                res.setImageFileName(BG_FOLDER + "/" + images[i]);
                res.setImageType(WBRes.LocationType.ASSERT);
                // Images alternate by their place in the folder listing: even ones are tiled, odd
                // ones stretched.
                res.setScaleType(i % 2 == 0 ? WBImageRes.FitType.TITLE : WBImageRes.FitType.SCALE);
                resList.add(res);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
