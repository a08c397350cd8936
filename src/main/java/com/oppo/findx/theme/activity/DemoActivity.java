package com.oppo.findx.theme.activity;

import android.app.Activity;
import android.os.Bundle;

/**
 * The help pages, from the content server's "AppHelp" list.
 */
public class DemoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        throw new UnsupportedOperationException("issue 8: help pages");
    }
}
