/*
 * Stores the application object in a static field when the app starts, so static helpers can reach
 * system services. It also keeps one bitmap in a static slot that is set from outside.
 */
package com.example.intex_pc.galleryapp;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;

public class StylePhotoCollageApplication extends Application {
    private static Context context;
    private static Bitmap swapBitmap;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }

    /** True when the device gives each app less than 64 MB of heap. */
    public static boolean isLowMemoryDevice() {
        // Before onCreate has run there is no context, and the device counts as not low on memory.
        if (context == null) {
            return false;
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // getMemoryClass is in megabytes: 48 gives true, 64 gives false.
        return manager.getMemoryClass() < 64;
    }

    public static void setSwapBitmap(Bitmap bitmap) {
        swapBitmap = bitmap;
    }
}
