package com.example.intex_pc.galleryapp;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;

/**
 * A piece of the collage, a photo or a sticker, at its place: the matrix takes the picture,
 * centred on the origin, to its place, angle and size in the collage.
 */
public class StickerRenderable {
    private final Sticker sticker;
    private final Uri uri;
    private final boolean photo;
    /**
     * Package-private so that StickerCanvasView can drag a piece by post-translating this matrix.
     */
    final Matrix matrix = new Matrix();

    public StickerRenderable(Sticker sticker, Uri uri, boolean photo) {
        this.sticker = sticker;
        this.uri = uri;
        this.photo = photo;
    }

    public Sticker getSticker() {
        return sticker;
    }

    public Uri getUri() {
        return uri;
    }

    public boolean isPhoto() {
        return photo;
    }

    boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        // If the matrix can't be inverted, for example at zero scale, inverse stays the identity
        // and the test runs in screen space.
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        Bitmap bitmap = sticker.getBitmap();
        // The point is tested against the bitmap's box centred on the origin: a 200x100 bitmap
        // accepts points within 100 across and 50 down.
        return Math.abs(point[0]) <= bitmap.getWidth() / 2f && Math.abs(point[1]) <= bitmap.getHeight() / 2f;
    }

    /** Draws the shadow (when asked), the picture, its border and the selection mark. */
    void draw(Canvas canvas, Paint paint, boolean shadow, boolean selected) {
        Bitmap bitmap = sticker.getBitmap();
        float left = -bitmap.getWidth() / 2f, top = -bitmap.getHeight() / 2f;
        // Lines scale with the picture: an 800x600 bitmap gets 20 px lines, measured in bitmap
        // space before the matrix.
        float line = Math.max(bitmap.getWidth(), bitmap.getHeight()) / 40f;
        canvas.save();
        canvas.concat(matrix);
        paint.setStyle(Paint.Style.FILL);
        if (shadow) {
            paint.setColor(0x80000000);
            // The shadow is the picture's box shifted one line width right and down. It is drawn
            // first so the picture covers most of it.
            canvas.drawRect(left + line, top + line, -left + line, -top + line, paint);
        }
        canvas.drawBitmap(bitmap, left, top, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(line);
        if (sticker.isShowBorder()) {
            paint.setColor(Color.WHITE);
            canvas.drawRect(left, top, -left, -top, paint);
        }
        if (selected) {
            paint.setColor(0xFF00BCD4);
            // The selection mark sits one line outside the picture, so it doesn't cover the
            // border.
            canvas.drawRect(left - line, top - line, -left + line, -top + line, paint);
        }
        // This undoes the concat, so the next piece starts from the view's own transform.
        canvas.restore();
    }
}
