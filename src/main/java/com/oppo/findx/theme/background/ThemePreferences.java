package com.oppo.findx.theme.background;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Layout settings of the wallpaper grid.
 */
public class ThemePreferences {
    private final Context context;

    public ThemePreferences(Context context) {
        this.context = context;
    }

    /**
     * Three columns in portrait, five in landscape.
     */
    public int getNoOfGridColumns() {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 5 : 3;
    }
}
