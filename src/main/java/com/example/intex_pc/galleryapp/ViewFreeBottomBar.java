/*
 * Adds one text button per FreeBottomItem in the enum's order, so a button's child index in row
 * equals its item's ordinal. setInSelectorStat looks buttons up by that index to mark or clear
 * one.
 */
package com.example.intex_pc.galleryapp;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** The editor's bottom bar: one button for each tool, the open tool's button marked. */
public class ViewFreeBottomBar extends ItemRowView {
    public enum FreeBottomItem {
        Background, label, Frame, Sticker, Common
    }

    public interface OnFreeBottomBarItemClickListener {
        void OnFreeBottomBarItemClick(FreeBottomItem item);
    }

    static final int SELECTED_COLOR = 0xFF00897B;
    /**
     * Read by ordinal, so its order and length must follow the enum: the item named label shows as
     * "Label".
     */
    private static final String[] LABELS = {"Background", "Label", "Frame", "Sticker", "Common"};
    private OnFreeBottomBarItemClickListener listener;

    public ViewFreeBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (final FreeBottomItem item : FreeBottomItem.values()) {
            addTextItem(LABELS[item.ordinal()], new OnClickListener() {
                public void onClick(View v) {
                    if (listener != null) {
                        listener.OnFreeBottomBarItemClick(item);
                    }
                }
            });
        }
    }

    public void setOnFreeBottomBarItemClickListener(OnFreeBottomBarItemClickListener listener) {
        this.listener = listener;
    }

    public void setInSelectorStat(FreeBottomItem item, boolean selected) {
        // Sticker has ordinal 3, so its button is child 3, the fourth; this holds only while the
        // constructor's buttons are the row's sole children, in order.
        View button = row.getChildAt(item.ordinal());
        button.setSelected(selected);
        // Colour 0 is fully transparent, which removes the mark.
        button.setBackgroundColor(selected ? SELECTED_COLOR : 0);
    }

    public void resetSelectorStat() {
        for (FreeBottomItem item : FreeBottomItem.values()) {
            setInSelectorStat(item, false);
        }
    }
}
