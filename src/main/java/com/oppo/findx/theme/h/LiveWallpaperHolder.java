/*
 * Holds a single public list of ThemeApp objects in LiveWallpaper.
 */
package com.oppo.findx.theme.h;

import java.util.ArrayList;

public class LiveWallpaperHolder {
    public ArrayList<ThemeApp> LiveWallpaper;
}
