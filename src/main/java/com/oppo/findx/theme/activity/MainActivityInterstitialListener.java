/*
 * Reacts to MainActivity's interstitial ad closing: loads the next one, may offer ad removal, then
 * reapplies the activity's flags after a delay.
 */
package com.oppo.findx.theme.activity;

import com.google.android.gms.ads.AdListener;
import com.oppo.findx.theme.dialog.RemoveAdsDialog;

class MainActivityInterstitialListener extends AdListener {
    final MainActivity activity;

    MainActivityInterstitialListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();

        // A new interstitial is requested on every close, before any dialog appears.
        activity.requestNewInterstitial();
        // Shown while the "showRemoveAdDialog" preference is true, its default; the activity's
        // editor is handed to the dialog.
        if (activity.sharedPreferences.getBoolean("showRemoveAdDialog", true)) {
            RemoveAdsDialog removeAdsDialog = new RemoveAdsDialog(activity,
                    "Remove Ads",
                    "Do you want to remove ads?",
                    "no_ads", activity.editor);
            removeAdsDialog.showDialog();
        }
        // setFlags runs about 600 ms later on the UI thread through grid_layout's handler.
        activity.grid_layout.postDelayed(new MainActivityFlagsRunnable(this), 600);
    }

    @Override
    public void onAdFailedToLoad(int i) {
        super.onAdFailedToLoad(i);
    }
}
