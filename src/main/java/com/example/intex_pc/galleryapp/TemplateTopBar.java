/*
 * Inflates the bar's layout into itself and ties three of its views, by id, to report TOP_BACK,
 * TOP_STORE or TOP_SHARE to the listener. Clicks made before a listener is set do nothing.
 */
package com.example.intex_pc.galleryapp;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/** The editor's top bar: back, store and share. */
public class TemplateTopBar extends LinearLayout {
    public enum TemplateTopBarType {
        TOP_BACK, TOP_STORE, TOP_SHARE
    }

    public interface OnTemplateTopBarListener {
        void onTopItemClick(TemplateTopBarType type);
    }

    private OnTemplateTopBarListener listener;

    public TemplateTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(getResources().getColor(R.color.bar_background));
        // Passing this as the root attaches the layout's views as children, which bind then finds
        // by id, so inflation must come first.
        inflate(context, R.layout.view_template_top_bar, this);
        bind(R.id.vTopBack, TemplateTopBarType.TOP_BACK);
        bind(R.id.vTopStore, TemplateTopBarType.TOP_STORE);
        bind(R.id.vTopShare, TemplateTopBarType.TOP_SHARE);
    }

    /**
     * Each id must exist in the inflated layout; a missing one makes findViewById return null and
     * the constructor throw.
     */
    private void bind(int id, final TemplateTopBarType type) {
        findViewById(id).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTopItemClick(type);
                }
            }
        });
    }

    public void setOnTemplateTopBarListener(OnTemplateTopBarListener listener) {
        this.listener = listener;
    }
}
