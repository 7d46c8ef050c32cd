package com.example.intex_pc.galleryapp;

import android.content.Context;

import java.util.Locale;

/** The sticker sets; each lives in its own folder under the assets' sticker folder. */
public class StickerTypeOperation {
    public enum StickerType {
        EMOJI, HEART, CUTE
    }

    private final Context context;

    public StickerTypeOperation(Context context) {
        this.context = context;
    }

    public CommonStickersManager getCommonStickerManagerByStickType(StickerType type) {
        // The folder follows the enum name: HEART reads from sticker/heart. Locale.US keeps the
        // lower-casing the same whatever the device's locale.
        CommonStickersManager manager = new CommonStickersManager("sticker/" + type.name().toLowerCase(Locale.US));
        manager.setContext(context);
        return manager;
    }
}
