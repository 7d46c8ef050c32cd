package com.example.intex_pc.galleryapp;

import android.content.Context;
import android.preference.PreferenceManager;

public class SysConfig {
    /** Ads may show once the home screen's ad_date check has stored "bool" as true. */
    public static boolean isShowAd(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("bool", false);
    }

    /** The saved picture's longer side in pixels; "middle", the only quality asked for, is 960. */
    public static int getImageQuality(String quality) {
        // The argument is ignored; every quality gives 960.
        return 960;
    }
}
