/*
 * Keeps every collage piece in one list and draws it from first to last, so later pieces paint
 * over earlier ones. add keeps the photos as a block at the front, so stickers stay on top. A
 * touch goes to the topmost piece under the finger, and moves shift that piece's matrix by the
 * finger's travel. A release that never left the touch slop makes the piece the selected one,
 * redraws it with the selection mark and reports it to the owning FreeView. The shadow flag is
 * read on each draw and applied only to photos.
 */
package com.example.intex_pc.galleryapp;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws the collage's photos and, over them, its stickers. A finger drag moves the piece under it;
 * a tap selects it and tells the collage.
 */
public class StickerCanvasView extends View {
    private final List<StickerRenderable> stickers = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final FreeView owner;
    private final int touchSlop;
    /**
     * touched lasts for one gesture and is cleared on release; selected stays until cancelSelected
     * or another tap.
     */
    private StickerRenderable selected, touched;
    private float lastX, lastY, downX, downY;
    private boolean dragged;
    boolean showShadow;

    public StickerCanvasView(Context context, FreeView owner) {
        super(context);
        this.owner = owner;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public List<StickerRenderable> getStickers() {
        return stickers;
    }

    /** Photos go below every sticker, each new one over the photos before it. */
    void add(StickerRenderable piece) {
        // Example: with [photo, photo, sticker], a photo goes in at 2, just ahead of the sticker,
        // and a sticker goes at the end, 3.
        int index = stickers.size();
        if (piece.isPhoto()) {
            index = 0;
            while (index < stickers.size() && stickers.get(index).isPhoto()) {
                index++;
            }
        }
        stickers.add(index, piece);
        invalidate();
    }

    public void cancelSelected() {
        selected = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (StickerRenderable piece : stickers) {
            piece.draw(canvas, paint, showShadow && piece.isPhoto(), piece == selected);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touched = null;
                // Walks from the end of the list, the top of the drawing, and stops at the first
                // hit, so where pieces overlap the one drawn last wins.
                for (int i = stickers.size() - 1; i >= 0 && touched == null; i--) {
                    if (stickers.get(i).contains(x, y)) {
                        touched = stickers.get(i);
                    }
                }
                if (touched == null) {
                    // Returning false on a down event means this view gets no more events of that
                    // gesture, so touches on empty space go to whatever lies beneath.
                    return false;
                }
                downX = lastX = x;
                downY = lastY = y;
                dragged = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (touched != null) {
                    // Once the finger has strayed more than the slop from the down point, dragged
                    // stays true for the rest of the gesture even if the finger comes back; small
                    // moves still shift the piece.
                    dragged |= Math.hypot(x - downX, y - downY) > touchSlop;
                    // postTranslate applies the move after the piece's rotation and scale, so the
                    // move is in screen pixels; the delta is from the last event, not from the
                    // down point.
                    touched.matrix.postTranslate(x - lastX, y - lastY);
                    lastX = x;
                    lastY = y;
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (touched != null && !dragged) {
                    selected = touched;
                    invalidate();
                    owner.onPieceTapped(touched);
                }
                touched = null;
                return true;
            default:
                return true;
        }
    }
}
