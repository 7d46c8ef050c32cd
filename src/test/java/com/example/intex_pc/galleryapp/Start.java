/*
 * Runs MainActivity through Robolectric's setup() lifecycle, then screenshot draws the window's
 * decor view into an ARGB_8888 bitmap and saves it as a PNG.
 */
package com.example.intex_pc.galleryapp;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.FileOutputStream;
import java.io.IOException;

/** Starts the app as Android would and writes its home screen to target/start.png. */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws IOException {
        screenshot(Robolectric.buildActivity(MainActivity.class).setup().get(), "start");
    }

    /** Writes what the activity's window shows to target/NAME.png. */
    static void screenshot(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the laid-out size of the decor view, so the activity must already be
        // laid out; a zero width or height makes createBitmap throw.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        // FileOutputStream creates no folders, so the target folder must already exist.
        try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
