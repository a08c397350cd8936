// Plain stand-in for the maker's ad helper: ads are not rebuilt here, so the banner is a labelled view.
package com.googlee.ilauncherteam.admob;

import android.app.Activity;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

public class ConfigAdmob {

    /**
     * Puts a stand-in banner into the container whose id name is given.
     */
    public static void showBanner(Activity activity, String bannerId, String containerName) {
        ViewGroup container = activity.findViewById(activity.getResources()
                .getIdentifier(containerName, "id", activity.getPackageName()));
        TextView banner = new TextView(activity);
        banner.setText("Ad: " + bannerId);
        banner.setTextColor(Color.BLACK);
        banner.setBackgroundColor(Color.YELLOW);
        container.removeAllViews();
        container.addView(banner);
    }
}
