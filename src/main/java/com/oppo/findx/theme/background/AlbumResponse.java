package com.oppo.findx.theme.background;

import java.util.List;

/**
 * The wallpaper server's answer for an album: "true" as status, and its images.
 */
public class AlbumResponse {
    private String status;
    private List<Photo> album_images;

    public String getStatus() {
        return status;
    }

    public List<Photo> getAlbum_images() {
        return album_images;
    }
}
