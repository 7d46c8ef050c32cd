/*
 * Stacks a hidden effects row over a row of tools, the two splitting the bar's height evenly when
 * both show. Effects toggles the upper row, while Rotate, Flip and Close only forward to the
 * listener. The effect items work directly on FreeCollageActivity's static panel views: each click
 * hides all four panels, zeroes the chosen slider, shows the chosen panel and sets
 * FreeCollageActivity.isOpen. Those statics are read as panel arguments when the bar is built, so
 * they must be set before construction.
 */
package com.example.intex_pc.galleryapp;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * The bar shown for the tapped photo: effects, rotate, flip and close, with the effects row
 * (Blend, Blur, Contrast, Sharpness) above it, each opening the editor's matching panel.
 */
public class ViewFreePhotoEditorBar extends LinearLayout {
    public interface OnViewFreePhotoEditorBarListener {
        void onUpdownClicked();

        void onReversalClicked();

        void onFilterBarDisappear();
    }

    public final ItemRowView scrollbarEffect;
    private final Bitmap sourceBitmap;
    private Uri imageUri;
    private OnViewFreePhotoEditorBarListener listener;

    public ViewFreePhotoEditorBar(Context context, Bitmap sourceBitmap) {
        super(context);
        this.sourceBitmap = sourceBitmap;
        setOrientation(VERTICAL);
        scrollbarEffect = new ItemRowView(context, null);
        scrollbarEffect.setVisibility(GONE);
        // Blend has no slider, so its click skips the reset.
        addPanelItem("Blend", FreeCollageActivity.blend_scrollView, null);
        addPanelItem("Blur", FreeCollageActivity.blur_seekbar, FreeCollageActivity.blur_seekbar1);
        addPanelItem("Contrast", FreeCollageActivity.contrast_seekbar, FreeCollageActivity.contrast_seekbar1);
        addPanelItem("Sharpness", FreeCollageActivity.sharpness_seekbar, FreeCollageActivity.sharpness_seekbar1);
        ItemRowView tools = new ItemRowView(context, null);
        tools.addTextItem("Effects", new OnClickListener() {
            public void onClick(View v) {
                // Hiding the row with GONE lets the tools row take all of the weighted height.
                scrollbarEffect.setVisibility(scrollbarEffect.getVisibility() == VISIBLE ? GONE : VISIBLE);
            }
        });
        tools.addTextItem("Rotate", new OnClickListener() {
            public void onClick(View v) {
                if (listener != null) {
                    listener.onUpdownClicked();
                }
            }
        });
        tools.addTextItem("Flip", new OnClickListener() {
            public void onClick(View v) {
                if (listener != null) {
                    listener.onReversalClicked();
                }
            }
        });
        tools.addTextItem("Close", new OnClickListener() {
            public void onClick(View v) {
                if (listener != null) {
                    listener.onFilterBarDisappear();
                }
            }
        });
        // Height 0 with weight 1 sizes each row from its weight alone, so two showing rows get
        // half the height each.
        LayoutParams rowParams = new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1);
        addView(scrollbarEffect, rowParams);
        // Each child needs its own params object; the copy keeps the width, height and weight.
        addView(tools, new LayoutParams(rowParams));
    }

    /** An effect opens its panel alone, its slider back at 0, and marks a panel as open. */
    private void addPanelItem(String label, final View panel, final SeekBar slider) {
        scrollbarEffect.addTextItem(label, new OnClickListener() {
            public void onClick(View v) {
                // All four panels are hidden first, so only the chosen one is left showing after
                // the click.
                FreeCollageActivity.blend_scrollView.setVisibility(GONE);
                FreeCollageActivity.blur_seekbar.setVisibility(GONE);
                FreeCollageActivity.contrast_seekbar.setVisibility(GONE);
                FreeCollageActivity.sharpness_seekbar.setVisibility(GONE);
                if (slider != null) {
                    slider.setProgress(0);
                }
                panel.setVisibility(VISIBLE);
                // Nothing here clears the flag again.
                FreeCollageActivity.isOpen = true;
            }
        });
    }

    public void setImageUri(Uri imageUri) {
        this.imageUri = imageUri;
    }

    public void setOnViewFreePhotoEditorBarListener(OnViewFreePhotoEditorBarListener listener) {
        this.listener = listener;
    }

    public void dispose() {
        // The listener is dropped as well as the rows, so the bar can't be used again without
        // being rebuilt.
        listener = null;
        removeAllViews();
    }
}
