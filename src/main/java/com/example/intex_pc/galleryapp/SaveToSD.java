package com.example.intex_pc.galleryapp;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class SaveToSD {
    /**
     * Writes the picture as a new file in the app's folder under the public Pictures directory,
     * then calls onSaveDone with its path and uri, or onSavingException when it can't.
     */
    public static void saveImage(Context context, Bitmap bitmap, SaveDIR dir, Bitmap.CompressFormat format,
            SaveDoneListener listener) {
        try {
            // The folder is named after the app_name string.
            File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                    context.getString(R.string.app_name));
            // isDirectory is checked first because mkdirs returns false for a folder that already
            // exists.
            if (!folder.isDirectory() && !folder.mkdirs()) {
                throw new IOException("Can't make the folder " + folder);
            }
            // Any format other than JPEG or PNG gets the .webp extension.
            String extension = format == Bitmap.CompressFormat.JPEG ? ".jpg"
                    : format == Bitmap.CompressFormat.PNG ? ".png" : ".webp";
            // Used only to get a new unique name, Collage_ plus generated digits, so no earlier
            // save is overwritten.
            File file = File.createTempFile("Collage_", extension, folder);
            try (OutputStream out = new FileOutputStream(file)) {
                // Quality 95 applies to JPEG and WEBP; PNG ignores it.
                if (!bitmap.compress(format, 95, out)) {
                    throw new IOException("Can't write " + file);
                }
            }
            listener.onSaveDone(file.getAbsolutePath(), Uri.fromFile(file));
        } catch (IOException e) {
            listener.onSavingException(e);
        }
    }
}
