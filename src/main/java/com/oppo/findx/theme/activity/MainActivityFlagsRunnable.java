/*
 * Calls setFlags on the activity held by the interstitial listener; that listener posts it after
 * an ad closes.
 */
package com.oppo.findx.theme.activity;

class MainActivityFlagsRunnable implements Runnable {

    final MainActivityInterstitialListener activityInterstitialListener;

    MainActivityFlagsRunnable(MainActivityInterstitialListener activityInterstitialListener) {
        this.activityInterstitialListener = activityInterstitialListener;
    }

    @Override
    public void run() {
        activityInterstitialListener.activity.setFlags();
    }
}
