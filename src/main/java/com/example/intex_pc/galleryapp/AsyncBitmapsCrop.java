/*
 * Runs a photo-loading job off the main thread and returns the decoded bitmaps in the same order
 * as the uris. The static AsyncBitmapCropExecute builds the task and starts it. onBitmapCropStart
 * runs first on the main thread. doInBackground then reads each uri through readBitmap, which
 * decodes each photo in two passes. A null bitmap, an IOException or a SecurityException makes
 * doInBackground return null, and onPostExecute turns that null into the failure callback.
 */
package com.example.intex_pc.galleryapp;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the picked photos in the background, each down-sampled so that its longer side is at most
 * the crop size, and reports to its listener on the main thread.
 */
public class AsyncBitmapsCrop extends AsyncTask<Void, Void, List<Bitmap>> {
    public interface OnBitmapCropListener {
        void onBitmapCropStart();

        void onBitmapCropSuccess(List<Bitmap> bitmaps);

        void onBitmapCriopFaile();
    }

    private final ContentResolver resolver;
    private final List<Uri> uris;
    private final int cropSize;
    private final OnBitmapCropListener listener;

    private AsyncBitmapsCrop(Context context, List<Uri> uris, int cropSize, OnBitmapCropListener listener) {
        resolver = context.getContentResolver();
        this.uris = uris;
        this.cropSize = cropSize;
        this.listener = listener;
    }

    public static void AsyncBitmapCropExecute(Context context, List<Uri> uris, int cropSize,
            OnBitmapCropListener listener) {
        new AsyncBitmapsCrop(context, uris, cropSize, listener).execute();
    }

    @Override
    protected void onPreExecute() {
        listener.onBitmapCropStart();
    }

    @Override
    protected List<Bitmap> doInBackground(Void... params) {
        List<Bitmap> bitmaps = new ArrayList<>();
        try {
            for (Uri uri : uris) {
                Bitmap bitmap = readBitmap(uri);
                if (bitmap == null) {
                    // One unreadable photo fails the whole batch, and the bitmaps already decoded
                    // are dropped.
                    return null;
                }
                bitmaps.add(bitmap);
            }
        } catch (IOException | SecurityException e) {
            e.printStackTrace();
            return null;
        }
        return bitmaps;
    }

    private Bitmap readBitmap(Uri uri) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the image size and allocates no pixels.
        options.inJustDecodeBounds = true;
        // Each pass opens its own stream because the first decode consumes the stream it reads.
        try (InputStream in = resolver.openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        int longer = Math.max(options.outWidth, options.outHeight);
        // The size stays zero or below when the stream could not be read as an image.
        if (longer <= 0) {
            return null;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // Doubles the sample size while the halved result would still reach cropSize. For example,
        // with a longer side of 4000 and cropSize 1000, 2000 passes, 1000 passes, and 500 stops,
        // so inSampleSize ends at 4.
        while (longer / (options.inSampleSize * 2) >= cropSize) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap;
        try (InputStream in = resolver.openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        }
        // A bitmap that sampling already brought to cropSize or below is returned unscaled.
        if (bitmap == null || Math.max(bitmap.getWidth(), bitmap.getHeight()) <= cropSize) {
            return bitmap;
        }
        // For example, 1500x1000 with cropSize 1000 gives scale 0.667 and 1000x667; Math.max keeps
        // each side at least 1 pixel.
        float scale = cropSize / (float) Math.max(bitmap.getWidth(), bitmap.getHeight());
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }

    @Override
    protected void onPostExecute(List<Bitmap> bitmaps) {
        if (bitmaps == null) {
            listener.onBitmapCriopFaile();
        } else {
            listener.onBitmapCropSuccess(bitmaps);
        }
    }
}
