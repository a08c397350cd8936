/*
 * Shows the image whose URL arrives in the "selectedImage" extra and sets it as the system
 * wallpaper when the button is pressed. The image is fetched again on a background thread, because
 * Picasso's get() blocks. On success the activity returns RESULT_OK and closes. If fetching or
 * setting the wallpaper throws an IOException, a toast is shown and the screen stays open so the
 * user can try again.
 */
package com.oppo.findx.theme.background;

import android.app.Activity;
import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.theme.oppo.reno.findx.launcher.R;

import java.io.IOException;

/**
 * One wallpaper ("selectedImage") in full; its button downloads it, sets it as the wallpaper and
 * returns RESULT_OK.
 */
public class FullScreenViewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fullscreen_image);
        final String url = getIntent().getStringExtra("selectedImage");
        Picasso.with(this).load(url).into((ImageView) findViewById(R.id.iv_fullscreen));
        findViewById(R.id.btn_set_wallpaper).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new thread is started on every tap, so repeated taps each run their own
                // download and wallpaper set.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Bitmap bitmap = Picasso.with(FullScreenViewActivity.this).load(url).get();
                            WallpaperManager.getInstance(FullScreenViewActivity.this).setBitmap(bitmap);
                            // setResult and finish run on the UI thread, after setBitmap has
                            // returned without throwing.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    setResult(RESULT_OK);
                                    finish();
                                }
                            });
                        } catch (IOException e) {
                            // A toast can only be shown from the UI thread, so the error is posted
                            // back there.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(FullScreenViewActivity.this, R.string.msg_wall_fetch_error, Toast.LENGTH_LONG).show();
                                }
                            });
                        }
                    }
                }).start();
            }
        });
    }
}
