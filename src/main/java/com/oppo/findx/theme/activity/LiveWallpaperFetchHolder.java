/*
 * Pairs a LiveWallpaperActivity with a fetch string in two final fields.
 */
package com.oppo.findx.theme.activity;

class LiveWallpaperFetchHolder {
    final LiveWallpaperActivity activity;
    final String fetchString;

    LiveWallpaperFetchHolder(LiveWallpaperActivity activity, String fetchString) {
        this.activity = activity;
        this.fetchString = fetchString;
    }
}
