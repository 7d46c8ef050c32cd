/*
 * Builds one item per BgManager entry when constructed, in the manager's order. Image entries go
 * through addResItem, while colour and gradient entries become empty items painted with their
 * drawable as background. Each click reports the resource and its index to the listener set later,
 * and clicks made before that are ignored.
 */
package com.example.intex_pc.galleryapp;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;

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
            // This is the entry's index in the manager's list, captured for the click.
            final int position = i;
            OnClickListener click = new OnClickListener() {
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onBgChanged(res, position);
                    }
                }
            };
            if (res instanceof WBImageRes) {
                addResItem((WBImageRes) res, click);
            } else {
                // Any entry that is neither an image nor a colour is cast to GradientRes.
                addImageItem(null, click).setBackground(res instanceof WBColorRes
                        ? new ColorDrawable(((WBColorRes) res).getColorValue())
                        : ((GradientRes) res).getGradientDrawable());
            }
        }
    }

    public void setOnNewBgItemClickListener(OnNewBgItemClickListener listener) {
        this.listener = listener;
    }
}
