// Stand-in for the blur library (its name is obfuscated): c(bitmap) takes the picture, a(level)
// blurs a copy of it by that radius through the app's own Blur, and a() gives that copy.
package com.a.a;

import android.graphics.Bitmap;

import com.example.intex_pc.galleryapp.imageproc.actions.Blur;

public class c {
    private final Bitmap source;
    private Bitmap blurred;

    public c(Bitmap bitmap) {
        source = bitmap;
    }

    public void a(int level) {
        blurred = source.copy(Bitmap.Config.ARGB_8888, true);
        new Blur(level).adjustBitmap(blurred);
    }

    public Bitmap a() {
        return blurred;
    }
}
