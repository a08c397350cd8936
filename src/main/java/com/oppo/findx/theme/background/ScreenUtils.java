package com.oppo.findx.theme.background;

import android.content.Context;

/**
 * Screen figures for laying out the wallpaper grid.
 */
public class ScreenUtils {
    private final Context context;

    public ScreenUtils(Context context) {
        this.context = context;
    }

    public int getScreenWidth() {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
