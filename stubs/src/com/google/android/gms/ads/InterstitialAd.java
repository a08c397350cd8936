// Plain stand-in for the ad service's full-screen ad: ads are not rebuilt here. It loads when
// online and shows as a dialog whose Close button closes it.
package com.google.android.gms.ads;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

    private final Context context;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = AdView.isOnline(context);
                if (loaded) {
                    adListener.onAdLoaded();
                } else {
                    adListener.onAdFailedToLoad(2);
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Shows the dialog even when no ad has loaded, unlike the ad service, whose interstitial shows
     * nothing until a load succeeds.
     */
    public void show() {
        loaded = false;
        new AlertDialog.Builder(context).setTitle("Ad").setMessage("Interstitial ad")
                .setPositiveButton("Close", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        adListener.onAdClosed();
                    }
                }).setCancelable(false).show();
    }
}
