/*
 * Supplies a GridView with one square ImageView per Photo. Picasso loads each image from the
 * server base URL plus the photo's image name. Every image is resized and center-cropped to
 * imageWidth pixels on both sides. An item's id is simply its position in the list.
 */
package com.oppo.findx.theme.background;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.oppo.findx.theme.util.SettingsUtil;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * The wallpaper thumbnails, square at the grid's column width.
 */
public class PhotoGridAdapter extends BaseAdapter {

    private final Activity activity;
    private final List<Photo> photos;
    private final int imageWidth;

    public PhotoGridAdapter(Activity activity, List<Photo> photos, int imageWidth) {
        this.activity = activity;
        this.photos = photos;
        this.imageWidth = imageWidth;
    }

    @Override
    public int getCount() {
        // The photos list must not be null; an empty list gives an empty grid.
        return photos.size();
    }

    @Override
    public Object getItem(int position) {
        return photos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only if it is an ImageView; any other view is replaced by a
        // new one.
        ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The cell size is set again on reused views too, so with imageWidth 240 every cell is
        // 240×240.
        imageView.setLayoutParams(new GridView.LayoutParams(imageWidth, imageWidth));
        // Resizing to the cell size keeps the decoded bitmap no larger than the cell it fills.
        Picasso.with(activity).load(SettingsUtil.getServerUrl(activity, "http://203.0.113.10/wallpaper_api/images/")
                + photos.get(position).getImage()).resize(imageWidth, imageWidth).centerCrop().into(imageView);
        return imageView;
    }
}
