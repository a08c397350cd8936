package com.oppo.findx.theme.background;

/**
 * One wallpaper of an album: its image file name on the wallpaper server.
 */
public class Photo {
    private String image;

    public String getImage() {
        return image;
    }
}
