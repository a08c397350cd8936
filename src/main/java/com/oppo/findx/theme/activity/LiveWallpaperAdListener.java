/*
 * Empties the banner container when its ad fails to load, so no blank ad view keeps its space.
 */
package com.oppo.findx.theme.activity;

import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;

class LiveWallpaperAdListener extends AdListener {
    final LiveWallpaperActivity activity;
    final LinearLayout adContainer;

    LiveWallpaperAdListener(LiveWallpaperActivity activity, LinearLayout adContainer) {
        this.activity = activity;
        this.adContainer = adContainer;
    }

    @Override
    public void onAdFailedToLoad(int i) {
        super.onAdFailedToLoad(i);
        // Removes every child, including the AdView itself.
        adContainer.removeAllViews();
    }
}
