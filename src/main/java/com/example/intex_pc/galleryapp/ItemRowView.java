/*
 * A sideways-scrolling bar that holds one horizontal row. Subclasses fill it through the add
 * methods, and items appear in the order they are added. dispose empties the row.
 */
package com.example.intex_pc.galleryapp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A row of tappable items, scrolled sideways when it is wider than the screen: the editor's bars. */
public class ItemRowView extends HorizontalScrollView {
    protected final LinearLayout row;

    public ItemRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(getResources().getColor(R.color.bar_background));
        // Stretches the row to the bar's width when its items are narrower, so the text items'
        // weight can share the spare space.
        setFillViewport(true);
        row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected ImageView addImageItem(Drawable icon, OnClickListener listener) {
        // Image items are 56dp squares with 4dp padding.
        int size = ScreenInfoUtil.dip2px(getContext(), 56);
        int padding = ScreenInfoUtil.dip2px(getContext(), 4);
        ImageView item = new ImageView(getContext());
        // FIT_XY stretches the icon to the square, ignoring its aspect ratio.
        item.setScaleType(ImageView.ScaleType.FIT_XY);
        item.setPadding(padding, padding, padding, padding);
        item.setImageDrawable(icon);
        item.setOnClickListener(listener);
        row.addView(item, new LinearLayout.LayoutParams(size, size));
        // Returned so the caller can style the item further, such as by setting its background.
        return item;
    }

    /** Adds an item showing the resource's image once it has loaded. */
    protected void addResItem(WBImageRes res, final OnClickListener listener) {
        // The item is added only in the load callback, so a failed load adds nothing and the row
        // can hold fewer items than resources.
        res.getImageBitmap(getContext(), new WBImageRes.OnResImageLoadListener() {
            public void onImageLoadFinish(Bitmap bitmap) {
                addImageItem(new BitmapDrawable(getResources(), bitmap), listener);
            }

            public void onImageLoadFaile() {
            }
        });
    }

    protected TextView addTextItem(String text, OnClickListener listener) {
        int padding = ScreenInfoUtil.dip2px(getContext(), 6);
        TextView item = new TextView(getContext());
        item.setText(text);
        item.setSingleLine();
        item.setTextColor(Color.WHITE);
        item.setGravity(Gravity.CENTER);
        item.setPadding(padding, padding, padding, padding);
        item.setOnClickListener(listener);
        // Weight 1 splits any leftover row width evenly among the text items.
        row.addView(item, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1));
        return item;
    }

    public void dispose() {
        row.removeAllViews();
    }
}
