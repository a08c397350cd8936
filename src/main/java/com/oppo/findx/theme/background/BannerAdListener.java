/*
 * Ad listener for the banner in BackgroundSelection: when an ad fails to load, it empties the
 * banner container so no blank ad view is left on screen.
 */
package com.oppo.findx.theme.background;

import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;

class BannerAdListener extends AdListener {
    final BackgroundSelection selection;
    final LinearLayout adContainer;

    BannerAdListener(BackgroundSelection aSelection, LinearLayout aLLayout) {
        selection = aSelection;
        adContainer = aLLayout;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // Code to be executed when an ad request fails.
        super.onAdFailedToLoad(errorCode);
        adContainer.removeAllViews();
    }
}
