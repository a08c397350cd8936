/*
 * Empties MainActivity's banner container when its ad fails to load, leaving no blank ad view.
 */
package com.oppo.findx.theme.activity;

import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;

class MainActivityBannerListener extends AdListener {
    final MainActivity activity;
    final LinearLayout adContainer;

    MainActivityBannerListener(MainActivity activity, LinearLayout adContainer) {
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
