/*
 * Adds seven text buttons from LABELS and, on a click, reports the button's zero-based index, from
 * 0 for White through 6 for Border; the listener decides what each index does.
 */
package com.example.intex_pc.galleryapp;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

/** The Common bar: seven buttons, each handing its position to the listener. */
public class ViewFreeCommonBar extends ItemRowView {
    public interface OnCommonClickedListener {
        void CommonClicked(int position);
    }

    private static final String[] LABELS = {"White", "Shape", "Blur", "Gradient", "Shadow", "Shuffle", "Border"};
    private OnCommonClickedListener listener;

    public ViewFreeCommonBar(Context context) {
        super(context, null);
        row.setGravity(Gravity.TOP); // the blur slider shows under the buttons
        for (int i = 0; i < LABELS.length; i++) {
            // The loop counter changes on each pass, so each listener captures its own final copy.
            final int position = i;
            addTextItem(LABELS[i], new OnClickListener() {
                public void onClick(View v) {
                    if (listener != null) {
                        listener.CommonClicked(position);
                    }
                }
            });
        }
    }

    public void setOnCommonClickedListener(OnCommonClickedListener listener) {
        this.listener = listener;
    }
}
