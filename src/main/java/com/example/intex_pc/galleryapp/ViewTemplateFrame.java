/*
 * Lists the assets' frame folder once, when the bar is built, and adds one item per file in the
 * order the listing gives. Each item is a FrameBorderRes whose path joins the folder and the file
 * name with a slash. A tap hands that resource to the listener.
 */
package com.example.intex_pc.galleryapp;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;

/** The Frame bar: the frames in the assets' frame folder; a tap hands the frame to the listener. */
public class ViewTemplateFrame extends ItemRowView {
    public interface OnTemplateFrameSeletorListener {
        void onFrameChange(WBRes res);

        void onFrameCancel();
    }

    static final String FRAME_FOLDER = "frame";
    private OnTemplateFrameSeletorListener listener;

    public ViewTemplateFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
        try {
            // The listing holds bare file names, so the folder is put back in front: a file a.png
            // becomes frame/a.png.
            for (String name : context.getAssets().list(FRAME_FOLDER)) {
                final FrameBorderRes res = new FrameBorderRes(FRAME_FOLDER + "/" + name);
                addResItem(res, new OnClickListener() {
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onFrameChange(res);
                        }
                    }
                });
            }
        } catch (IOException e) {
            // If the folder can't be listed, the error is printed and the bar has no items.
            e.printStackTrace();
        }
    }

    public void setOnTemplateFrameSeletorListener(OnTemplateFrameSeletorListener listener) {
        this.listener = listener;
    }
}
