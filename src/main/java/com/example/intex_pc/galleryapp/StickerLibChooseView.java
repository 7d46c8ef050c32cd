/*
 * Builds a vertical chooser whose first child is the Close text and whose next children are one
 * ItemRowView per StickerType, in the enum's order. Each row is filled from that set's
 * CommonStickersManager. Clicks go to whichever listener is set when they happen; with none set
 * they are dropped.
 */
package com.example.intex_pc.galleryapp;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The Sticker chooser: a close button, then a row of stickers for each set. */
public class StickerLibChooseView extends LinearLayout {
    public interface OnStickerChooseListener {
        void onStickerChoose(WBRes res);

        void onClose();
    }

    private OnStickerChooseListener listener;

    public StickerLibChooseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(getResources().getColor(R.color.bar_background));
        TextView close = new TextView(context);
        close.setText("Close");
        close.setTextColor(Color.WHITE);
        // The padding is 24 raw pixels on each side, not scaled by screen density.
        close.setPadding(24, 24, 24, 24);
        close.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClose();
                }
            }
        });
        addView(close);
        StickerTypeOperation operation = new StickerTypeOperation(context);
        for (StickerTypeOperation.StickerType type : StickerTypeOperation.StickerType.values()) {
            CommonStickersManager manager = operation.getCommonStickerManagerByStickType(type);
            // The manager is initialised before its count and resources are read.
            manager.init();
            ItemRowView row = new ItemRowView(context, null);
            for (int i = 0; i < manager.getCount(); i++) {
                // The cast requires each resource of a set to be a WBImageRes; any other kind
                // throws ClassCastException while the chooser is built.
                final WBImageRes res = (WBImageRes) manager.getRes(i);
                row.addResItem(res, new OnClickListener() {
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onStickerChoose(res);
                        }
                    }
                });
            }
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setOnStickerChooseListener(OnStickerChooseListener listener) {
        this.listener = listener;
    }

    public void dispose() {
        // Only the child views go; the listener stays set.
        removeAllViews();
    }
}
