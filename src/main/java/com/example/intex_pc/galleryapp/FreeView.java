package com.example.intex_pc.galleryapp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.example.intex_pc.galleryapp.imageproc.actions.Blur;

import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * The free collage: its background, the photos laid out at their own places and angles with the
 * stickers over them (both in sfcView_faces), and a frame over everything.
 */
public class FreeView extends FrameLayout {
    public interface onViewFreePhotoEditorBarClickListener {
        void addViewFreePhotoEditorBar(Bitmap bitmap, Uri uri);

        void removeViewFreePhotoEditorBar();
    }

    public interface onOutputImageListener {
        void onOutputImageFinish(Bitmap bitmap);
    }

    public final StickerCanvasView sfcView_faces;
    /** The tapped photo; mResourceBmp is its picture as it was when the current edit began. */
    public Sticker mCurrentFace;
    public Bitmap mResourceBmp;
    public Bitmap editedBitmap;
    public int imagecount;
    private int cropSize;
    private List<Bitmap> bitmaps;
    private List<Uri> uris;
    private onViewFreePhotoEditorBarClickListener editorBarListener;
    private GradientDrawable gradient;
    private final Random random = new Random();

    public FreeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        sfcView_faces = new StickerCanvasView(context, this);
        addView(sfcView_faces, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setCropSize(int cropSize) {
        this.cropSize = cropSize;
    }

    public void setBitmapList(List<Bitmap> bitmaps, List<Uri> uris) {
        this.bitmaps = bitmaps;
        this.uris = uris;
    }

    public void setViewFreePhotoEditorBarOnClickListener(onViewFreePhotoEditorBarClickListener listener) {
        editorBarListener = listener;
    }

    /**
     * Lays each photo out in its own cell of a grid over width x height, shifted a little at
     * random, turned by up to 15 degrees either way and sized to its cell.
     */
    public void changeToFreeCollage(int width, int height) {
        // Needs at least one bitmap, and uris in the same order. For example, 5 photos give 3
        // columns and (5 + 2) / 3 = 2 rows.
        int columns = (int) Math.ceil(Math.sqrt(bitmaps.size()));
        int rows = (bitmaps.size() + columns - 1) / columns;
        float cellWidth = width / (float) columns, cellHeight = height / (float) rows;
        for (int i = 0; i < bitmaps.size(); i++) {
            Bitmap bitmap = bitmaps.get(i);
            StickerRenderable piece = new StickerRenderable(new Sticker(bitmap), uris.get(i), true);
            // The photo's longer side becomes 85% of its cell's shorter side.
            float scale = Math.min(cellWidth, cellHeight) * 0.85f / Math.max(bitmap.getWidth(), bitmap.getHeight());
            piece.matrix.setScale(scale, scale);
            // A turn between -15 and +15 degrees.
            piece.matrix.postRotate(random.nextFloat() * 30 - 15);
            // Scale and turn act about the bitmap's origin, so this puts the photo's top-left
            // corner, not its centre, between 40% and 60% across and down its cell.
            piece.matrix.postTranslate((i % columns + 0.4f + random.nextFloat() * 0.2f) * cellWidth,
                    (i / columns + 0.4f + random.nextFloat() * 0.2f) * cellHeight);
            sfcView_faces.add(piece);
        }
    }

    /** Takes the photos out of the collage and keeps the stickers. */
    public void ClearOnlyFreePuzzzle() {
        // Deleting through the iterator lets the loop remove photos while walking the list.
        Iterator<StickerRenderable> pieces = sfcView_faces.getStickers().iterator();
        while (pieces.hasNext()) {
            if (pieces.next().isPhoto()) {
                pieces.remove();
            }
        }
        noStickerSelected();
    }

    void onPieceTapped(StickerRenderable piece) {
        if (piece.isPhoto()) {
            mCurrentFace = piece.getSticker();
            // Both start as the tapped photo's bitmap. The sliders edit from mResourceBmp, and
            // editedBitmap tracks the latest result.
            mResourceBmp = editedBitmap = mCurrentFace.getBitmap();
            if (editorBarListener != null) {
                editorBarListener.addViewFreePhotoEditorBar(mResourceBmp, piece.getUri());
            }
        } else if (editorBarListener != null) {
            editorBarListener.removeViewFreePhotoEditorBar();
        }
    }

    public void noStickerSelected() {
        sfcView_faces.cancelSelected();
        sfcView_faces.invalidate();
    }

    /** Adds a sticker in the middle of the collage, its longer side a third of the collage's. */
    public void addSticker(Bitmap bitmap) {
        StickerRenderable piece = new StickerRenderable(new Sticker(bitmap), null, false);
        // A third of the view's shorter side. Before layout the size is 0, and so is the scale.
        float side = Math.min(getWidth(), getHeight()) / 3f;
        float scale = side / Math.max(bitmap.getWidth(), bitmap.getHeight());
        piece.matrix.setScale(scale, scale);
        // As in the grid, this places the sticker's top-left corner, not its centre, at the
        // middle.
        piece.matrix.postTranslate(getWidth() / 2f, getHeight() / 2f);
        sfcView_faces.add(piece);
    }

    public int getStickerCount() {
        int count = 0;
        for (StickerRenderable piece : sfcView_faces.getStickers()) {
            if (!piece.isPhoto()) {
                count++;
            }
        }
        return count;
    }

    public void setShowShadow(boolean show) {
        sfcView_faces.showShadow = show;
        sfcView_faces.invalidate();
    }

    public void setViewGradientBackground(GradientDrawable drawable) {
        gradient = drawable;
        setBackground(drawable);
    }

    /** Draws the gradient background again, when it is the one shown. */
    public void updateGradientBackground() {
        // Only redrawn while it is still the background; once an image replaces it, nothing is
        // drawn.
        if (gradient != null && getBackground() == gradient) {
            gradient.invalidateSelf();
        }
    }

    public void setBackgroundBitmapDrawable(BitmapDrawable drawable, Bitmap bitmap) {
        setBackground(drawable);
    }

    /** Shows an image background, tiled for FitType.TITLE and stretched for SCALE. */
    public void setBackground(int type, WBRes background) {
        final WBImageRes res = (WBImageRes) background;
        res.getImageBitmap(getContext(), new WBImageRes.OnResImageLoadListener() {
            public void onImageLoadFinish(Bitmap bitmap) {
                BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
                // TITLE is the tiled fit; any other fit type stretches the one image over the
                // view.
                if (res.getFitType() == WBImageRes.FitType.TITLE) {
                    drawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                }
                setBackground(drawable);
            }

            // A failed load keeps the current background.
            public void onImageLoadFaile() {
            }
        });
    }

    /** Draws the frame's image over the whole collage; null leaves no frame. */
    public void addFrame(FrameBorderRes res) {
        if (res == null) {
            setForeground(null);
            return;
        }
        res.getImageBitmap(getContext(), new WBImageRes.OnResImageLoadListener() {
            public void onImageLoadFinish(Bitmap bitmap) {
                setForeground(new BitmapDrawable(getResources(), bitmap));
            }

            // A failed load keeps the current frame.
            public void onImageLoadFaile() {
            }
        });
    }

    /** Renders the collage into one bitmap whose longer side is quality pixels. */
    public void getOutputImage(int quality, onOutputImageListener listener) {
        // The selection is cleared first, so its highlight is not drawn into the picture.
        noStickerSelected();
        // For example, a 1080x720 view with quality 2048 gives scale 1.896 and a 2048x1365 output.
        float scale = quality / (float) Math.max(getWidth(), getHeight());
        Bitmap output = Bitmap.createBitmap(Math.round(getWidth() * scale), Math.round(getHeight() * scale),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        // The view draws at its own size, and the scale stretches that over the larger bitmap.
        canvas.scale(scale, scale);
        draw(canvas);
        // Called before this method returns, on the calling thread.
        listener.onOutputImageFinish(output);
    }

    /** Shows an edit of the tapped photo; the activity's OK keeps it and its Cancel drops it. */
    private void showEdit(Bitmap edited) {
        // Only the face's bitmap changes while mResourceBmp stays, so each slider move starts from
        // the same original and edits don't stack.
        editedBitmap = edited;
        mCurrentFace.setBitmap(edited);
        sfcView_faces.invalidate();
    }

    /** Contrast from 1 at progress 0 to 3 at progress 100, about the middle grey. */
    public void ContrastBitmap(int progress) {
        // For example, progress 50 gives contrast 2 and offset -128. Then 64 becomes 0, 128 stays
        // 128, and 192 is capped at 255.
        float contrast = 1 + progress / 50f, offset = 128 * (1 - contrast);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(new ColorMatrix(new float[]{contrast, 0, 0, 0, offset,
                0, contrast, 0, 0, offset, 0, 0, contrast, 0, offset, 0, 0, 0, 1, 0})));
        Bitmap edited = Bitmap.createBitmap(mResourceBmp.getWidth(), mResourceBmp.getHeight(), Bitmap.Config.ARGB_8888);
        new Canvas(edited).drawBitmap(mResourceBmp, 0, 0, paint);
        showEdit(edited);
    }

    /** Sharpens with a 3x3 kernel whose side weights are -progress / 25. */
    public void SharpenBitmap(int progress) {
        // Progress 25 gives weight 1: the centre counts 5 and each side -1. Progress 0 leaves the
        // photo as it is.
        float amount = progress / 25f;
        int width = mResourceBmp.getWidth(), height = mResourceBmp.getHeight();
        int[] in = new int[width * height], out = new int[width * height];
        mResourceBmp.getPixels(in, 0, width, 0, 0, width, height);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int p = in[y * width + x];
                // At the border the missing neighbour is the edge pixel itself, so no index leaves
                // the array.
                int[] side = {in[Math.max(y - 1, 0) * width + x], in[Math.min(y + 1, height - 1) * width + x],
                        in[y * width + Math.max(x - 1, 0)], in[y * width + Math.min(x + 1, width - 1)]};
                // Alpha is kept as it is. Shifts 0, 8 and 16 sharpen blue, green and red.
                int result = p & 0xff000000;
                for (int shift = 0; shift <= 16; shift += 8) {
                    float value = ((p >> shift) & 0xff) * (1 + 4 * amount);
                    for (int s : side) {
                        value -= amount * ((s >> shift) & 0xff);
                    }
                    // Capped to 0 to 255 so one channel cannot spill into the next.
                    result |= Math.max(0, Math.min(255, Math.round(value))) << shift;
                }
                out[y * width + x] = result;
            }
        }
        Bitmap edited = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        edited.setPixels(out, 0, width, 0, 0, width, height);
        showEdit(edited);
    }

    /**
     * Blurs the photo by level progress / 10, as the other blurs do. The edit starts from
     * mResourceBmp rather than from the bitmap passed in, which already shows the last blur.
     */
    public void doBlur(Bitmap bitmap, int progress) {
        // A mutable copy, so the blur writes into it and leaves mResourceBmp as it is.
        Bitmap edited = mResourceBmp.copy(Bitmap.Config.ARGB_8888, true);
        // Integer division: progress 0 to 9 gives level 0.
        new Blur(progress / 10).adjustBitmap(edited);
        showEdit(edited);
    }

    /** Lays the mask image over the photo in screen mode; a transparent mask leaves it as it is. */
    public void Blend(int drawableId) {
        Bitmap mask = BitmapFactory.decodeResource(getResources(), drawableId);
        Bitmap edited = mResourceBmp.copy(Bitmap.Config.ARGB_8888, true);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SCREEN));
        // The mask is stretched over the whole photo. Screen mode can only lighten it.
        new Canvas(edited).drawBitmap(mask, null, new Rect(0, 0, edited.getWidth(), edited.getHeight()), paint);
        showEdit(edited);
    }

    /** Turns the tapped photo a quarter turn. */
    public void doRotation(int index) {
        Matrix matrix = new Matrix();
        matrix.setRotate(90);
        transformFace(matrix);
    }

    /** Mirrors the tapped photo left to right. */
    public void doReversal(int index) {
        Matrix matrix = new Matrix();
        matrix.setScale(-1, 1);
        transformFace(matrix);
    }

    private void transformFace(Matrix matrix) {
        Bitmap bitmap = mCurrentFace.getBitmap();
        // The turned picture becomes the new base, so later slider edits start from it. It is
        // taken from the current bitmap, so an edit not yet dropped stays in it. A quarter turn
        // swaps width and height.
        mResourceBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        showEdit(mResourceBmp);
    }

    public void clearStickerStateCallSpreader() {
        // Taps on photos stop reaching the activity's editor bar after this.
        editorBarListener = null;
    }

    public void restCollageViewAndClearBitmap() {
        // Removes every piece, both photos and stickers.
        sfcView_faces.getStickers().clear();
        noStickerSelected();
        mCurrentFace = null;
        mResourceBmp = editedBitmap = null;
        bitmaps = null;
    }

    public void dispose() {
        setBackground(null);
        setForeground(null);
        gradient = null;
    }
}
