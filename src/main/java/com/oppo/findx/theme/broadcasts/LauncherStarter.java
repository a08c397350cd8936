/*
 * Broadcast receiver that opens the splash activity for any broadcast it receives, but only while
 * the start-launcher setting is on.
 */
package com.oppo.findx.theme.broadcasts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.oppo.findx.theme.activity.SplashActivity;
import com.oppo.findx.theme.util.SettingsUtil;

public class LauncherStarter extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        if(SettingsUtil.getStartLauncherEnabled(context)) {
            Intent i;
            i = new Intent(context, SplashActivity.class);
            // NEW_TASK is required because a receiver's context is not an activity. CLEAR_TOP with
            // SINGLE_TOP brings an existing splash instance forward instead of stacking a new one.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(i);
        }
    }

}
