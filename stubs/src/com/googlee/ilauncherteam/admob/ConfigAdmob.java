// Plain stand-in for the maker's ad helper: ads are not rebuilt here, so the banner is the
// stand-in AdView, which reports to the listener the screen sets on it.
package com.googlee.ilauncherteam.admob;

import android.app.Activity;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;

public class ConfigAdmob {

    /**
     * Puts a stand-in banner into the container whose id name is given and loads it.
     */
    public static void showBanner(Activity activity, String bannerId, String containerName) {
        ViewGroup container = activity.findViewById(activity.getResources()
                .getIdentifier(containerName, "id", activity.getPackageName()));
        AdView banner = new AdView(activity);
        banner.setContentDescription(bannerId);
        container.removeAllViews();
        container.addView(banner);
        banner.loadAd();
    }
}
