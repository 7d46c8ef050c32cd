package com.example.intex_pc.galleryapp.imageproc.actions;

import android.graphics.Bitmap;

/**
 * Blurs a mutable bitmap in place: a box blur of the given radius in pixels, run across and then
 * down. A radius of 0 leaves the bitmap as it is.
 */
public class Blur {
    private final int radius;

    public Blur(int radius) {
        this.radius = radius;
    }

    public void adjustBitmap(Bitmap bitmap) {
        if (radius < 1) {
            return;
        }
        int width = bitmap.getWidth(), height = bitmap.getHeight();
        // The first pass writes into turned transposed, and the second transposes back into
        // pixels.
        int[] pixels = new int[width * height];
        int[] turned = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        blurRows(pixels, turned, width, height);
        // Swapping width and height makes this pass blur the columns.
        blurRows(turned, pixels, height, width);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    }

    /** Blurs each row of in (height rows of width pixels) and writes it as a column of out. */
    private void blurRows(int[] in, int[] out, int width, int height) {
        // Each output is the average of 2r+1 pixels: radius 2 averages 5.
        int window = 2 * radius + 1;
        for (int y = 0; y < height; y++) {
            int row = y * width;
            long[] sums = new long[4];
            // Edges repeat the border pixel: at x = 0 with radius 2, the first pixel counts three
            // times.
            for (int i = -radius; i <= radius; i++) {
                add(sums, in[row + clamp(i, width)], 1);
            }
            for (int x = 0; x < width; x++) {
                // Each channel's division truncates. Alpha is taken with >>> in add, so it stays
                // within 0 to 255.
                out[x * height + y] = (int) (sums[0] / window) << 24 | (int) (sums[1] / window) << 16
                        | (int) (sums[2] / window) << 8 | (int) (sums[3] / window);
                // Slides the window: adds the pixel entering at x + r + 1 and drops the one
                // leaving at x - r.
                add(sums, in[row + clamp(x + radius + 1, width)], 1);
                add(sums, in[row + clamp(x - radius, width)], -1);
            }
        }
    }

    private static void add(long[] sums, int pixel, int sign) {
        sums[0] += sign * (pixel >>> 24);
        sums[1] += sign * ((pixel >> 16) & 0xff);
        sums[2] += sign * ((pixel >> 8) & 0xff);
        sums[3] += sign * (pixel & 0xff);
    }

    private static int clamp(int index, int size) {
        return Math.max(0, Math.min(size - 1, index));
    }
}
