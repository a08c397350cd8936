/*
 * Handles the launcher-theme broadcast. It acts only when the action matches, the launcher_pkg
 * extra names this app, and the device runs API 21 or lower. In that case it stores the sent theme
 * package and opens the splash activity with it.
 */
package com.oppo.findx.theme.broadcasts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.oppo.findx.theme.activity.SplashActivity;
import com.oppo.findx.theme.util.ThemeUtils;

public class ThemeBroadCast extends BroadcastReceiver {

    /**
     * Public and non-final, so other code can read or reassign the action that incoming intents
     * are compared against.
     */
    public static  String Action = "android.intent.action.COMPUTER_LAUNCHER_THEME";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        // A broadcast without the launcher_pkg extra is ignored entirely, so equals is only called
        // on an extra that was sent.
        if(intent.hasExtra("launcher_pkg")){
            String launcher_pkg = intent.getStringExtra("launcher_pkg");
            if (action != null
                    && action.equals(Action)
                    && launcher_pkg.equals(context.getPackageName())) {

                // On API 22 and above the whole branch is skipped: nothing is stored and no
                // activity starts.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
                    String pkg_name = intent.getStringExtra("pkgname");
                    ThemeUtils.setPkgName(context, pkg_name);

                    Intent i = new Intent(context, SplashActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_CLEAR_TOP |
                            Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    // The same package name is both saved through ThemeUtils and passed to the
                    // activity under the key pkgeName.
                    i.putExtra("pkgeName", pkg_name);
                    Log.i("ThemeBroadCast", "StartingActivity");
                    context.startActivity(i);
                }
            }
        }
    }
}
