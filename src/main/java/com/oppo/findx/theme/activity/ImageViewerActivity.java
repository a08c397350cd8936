/*
 * Shows the pictures in the folder of the image passed as "image_path" in a swipeable pager,
 * opening at that image, with buttons to share or show properties of the current page. onCreate
 * builds image_paths from sibling files that ThemeUtils.isPicture accepts, in listFiles order.
 * Both click handlers take the pager's current item as an index into that list. Without the extra
 * only a toast is shown and image_paths stays null, which both handlers check before use.
 */
package com.oppo.findx.theme.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Toast;

import com.oppo.findx.theme.adapter.ImagePagerAdapter;
import com.oppo.findx.theme.h.FileInfo;
import com.oppo.findx.theme.util.FilePropertiesUtil;
import com.oppo.findx.theme.util.ThemeUtils;
import com.theme.oppo.reno.findx.launcher.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

public class ImageViewerActivity extends Activity {
    ViewPager viewPager;
    PagerAdapter adapter;
    /**
     * Null until a path arrives; the click handlers test it before indexing.
     */
    ArrayList<String> image_paths = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_viewer_activity);

        String image_path = getIntent().getStringExtra("image_path");
        if (image_path != null) {
            File folder = null;

            folder = new File(image_path).getParentFile();

            int pos = 0;
            // listFiles returns null for an unreadable or non-directory folder, and folder is null
            // for a path with no parent; the loop condition handles both.
            File[] all_images = folder != null ? folder.listFiles() : null;

            image_paths = new ArrayList<>();
            File f = null;
            for (int x = 0; all_images != null && x < all_images.length; x++) {
                f = all_images[x];

                if (ThemeUtils.isPicture(f)) {
                    image_paths.add(f.getAbsolutePath());

                }
            }

            // If the path is not among the pictures, pos stays 0 and the pager opens at the first
            // image.
            for (int x = 0; x < image_paths.size(); x++) {
                if (image_paths.get(x).equals(image_path)) {

                    pos = x;
                }
            }

            viewPager = (ViewPager) findViewById(R.id.pager);
            adapter = new ImagePagerAdapter(this, image_paths);
            viewPager.setAdapter(adapter);
            viewPager.setCurrentItem(pos);
            // Keeps one page on each side of the current one built.
            viewPager.setOffscreenPageLimit(1);
        } else {
            Toast.makeText(this, getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show();
        }
        findViewById(R.id.iv_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (image_paths != null && image_paths.size() > 0) {
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        Uri uri;
                        // From this level on a content Uri is used, and its authority must match the
                        // FileProvider declared for this package.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {//android n
                            uri = Uri.fromFile(new File(image_paths.get(viewPager.getCurrentItem())));
                        } else {
                            // getUriForFile throws IllegalArgumentException for a file outside the
                            // provider's configured paths; the catch below turns that into a
                            // toast.
                            uri = FileProvider.getUriForFile(ImageViewerActivity.this,
                                    ImageViewerActivity.this.getPackageName() + ".fileprovider", new File(image_paths.get(viewPager.getCurrentItem())));

                        }
                        shareIntent.setType("image/*");
                        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                        startActivity(Intent.createChooser(shareIntent, "Share image using"));
                    }

                } catch (IllegalArgumentException ex) {
                    Toast.makeText(ImageViewerActivity.this, "Unable to share image.!", Toast.LENGTH_LONG).show();
                }
            }
        });
        findViewById(R.id.iv_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (image_paths != null && image_paths.size() > 0) {
                    FileInfo fileInfo = new FileInfo(image_paths.get(viewPager.getCurrentItem()));
                    // getPath() is used as a file here: its length() and lastModified() supply the
                    // size and date shown by FilePropertiesUtil.
                    fileInfo.setSize(fileInfo.getPath().length());
                    fileInfo.setLastModified(new Date(fileInfo.getPath().lastModified()));
                    FilePropertiesUtil.showProperties(fileInfo, ImageViewerActivity.this);
                }
            }
        });
    }
}
