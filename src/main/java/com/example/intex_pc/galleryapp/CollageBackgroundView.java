package com.example.intex_pc.galleryapp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/** The Background bar: BgManager's colours, gradients and images, each shown as what it is. */
public class CollageBackgroundView extends ItemRowView {
    public interface OnNewBgItemClickListener {
        void onBgChanged(WBRes res, int position);

        void onBgImageSeekbarChanged(float percent);
    }

    private OnNewBgItemClickListener listener;

    public CollageBackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        BgManager manager = new BgManager(context, 2, null);
        for (int i = 0; i < manager.getCount(); i++) {
            final WBRes res = manager.getRes(i);
            final int position = i;
            final ImageView item = addImageItem(null, new OnClickListener() {
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onBgChanged(res, position);
                    }
                }
            });
            if (res instanceof WBColorRes) {
                item.setBackground(new ColorDrawable(((WBColorRes) res).getColorValue()));
            } else if (res instanceof GradientRes) {
                item.setBackground(((GradientRes) res).getGradientDrawable());
            } else {
                ((WBImageRes) res).getImageBitmap(context, new WBImageRes.OnResImageLoadListener() {
                    public void onImageLoadFinish(Bitmap bitmap) {
                        item.setImageDrawable(new BitmapDrawable(getResources(), bitmap));
                    }

                    public void onImageLoadFaile() {
                    }
                });
            }
        }
    }

    public void setOnNewBgItemClickListener(OnNewBgItemClickListener listener) {
        this.listener = listener;
    }
}
