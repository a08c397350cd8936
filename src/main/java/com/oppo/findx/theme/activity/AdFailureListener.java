package com.oppo.findx.theme.activity;

import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;

/**
 * A listener that clears the ad container when the ad failed to load.
 *
 **/
class AdFailureListener extends AdListener {

    final LinearLayout adContainer;
    final ThemesActivity activity;

    /**
     * Creates a new instance
     *
     * @param adContainer The ad container view to be cleared
     */
    AdFailureListener(final ThemesActivity activity, final LinearLayout adContainer) {
        this.activity = activity;
        this.adContainer = adContainer;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
        // Only the child views are removed; the container's visibility is left as it was.
        adContainer.removeAllViews();

    }
}
