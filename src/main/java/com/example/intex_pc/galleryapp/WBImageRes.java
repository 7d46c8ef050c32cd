/*
 * Describes where an image resource's file lives and how the image should fit, and loads it on
 * request. getImageBitmap decodes the file on the calling thread, then calls exactly one of the
 * listener's two methods.
 */
package com.example.intex_pc.galleryapp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * An image resource: a file in the app's assets (ASSERT) or a file on the device (CACHE), shown
 * tiled (TITLE) or stretched (SCALE).
 */
public class WBImageRes extends WBRes {
    public enum FitType {
        TITLE, SCALE
    }

    public interface OnResImageLoadListener {
        void onImageLoadFinish(Bitmap bitmap);

        void onImageLoadFaile();
    }

    private Context context;
    private String imageFileName;
    /**
     * The no-argument constructor leaves these defaults: an asset file and a stretched fit.
     */
    private LocationType imageType = LocationType.ASSERT;
    private FitType fitType = FitType.SCALE;

    public WBImageRes() {
    }

    public WBImageRes(Context context, String imageFileName, LocationType imageType, FitType fitType) {
        this.context = context;
        this.imageFileName = imageFileName;
        this.imageType = imageType;
        this.fitType = fitType;
        // The name is the part after the last slash: sticker/heart/heart_2.png gives heart_2.png,
        // and a name without a slash is kept whole because lastIndexOf returns -1.
        setName(imageFileName.substring(imageFileName.lastIndexOf('/') + 1));
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public String getImageFileName() {
        return imageFileName;
    }

    public void setImageFileName(String imageFileName) {
        this.imageFileName = imageFileName;
    }

    public LocationType getImageType() {
        return imageType;
    }

    public void setImageType(LocationType imageType) {
        this.imageType = imageType;
    }

    public FitType getFitType() {
        return fitType;
    }

    public void setScaleType(FitType fitType) {
        this.fitType = fitType;
    }

    /** Loads the image and hands it to the listener, or tells it that the image can't be read. */
    public void getImageBitmap(Context context, OnResImageLoadListener listener) {
        Bitmap bitmap = null;
        // An asset is opened through the passed context, or through the stored one when null is
        // passed; a CACHE image's name is used as a file path. The stream is closed when the block
        // ends.
        try (InputStream in = imageType == LocationType.ASSERT
                ? (context != null ? context : this.context).getAssets().open(imageFileName)
                : new FileInputStream(imageFileName)) {
            // decodeStream returns null rather than throwing for data it can't decode, which ends
            // in the failure callback just like a read error.
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The listener is called synchronously, before this method returns, and must not be null.
        if (bitmap != null) {
            listener.onImageLoadFinish(bitmap);
        } else {
            listener.onImageLoadFaile();
        }
    }
}
