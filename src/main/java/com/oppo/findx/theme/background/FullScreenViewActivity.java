package com.oppo.findx.theme.background;

import android.app.Activity;
import android.os.Bundle;

/**
 * One wallpaper in full, with a button that sets it.
 */
public class FullScreenViewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        throw new UnsupportedOperationException("issue 8: wallpapers");
    }
}
