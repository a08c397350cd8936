/*
 * Shows the battery level and charge state in an inflated widget. The constructor registers the
 * widget on the MainActivity passed as context, which must be that type or the cast fails. It
 * draws at once if the activity already holds a battery intent; later updates arrive through calls
 * to batteryInfo.
 */
package com.tallevex;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.googlee.ilauncherteam.R;
import com.oppo.findx.theme.activity.MainActivity;
import com.oppo.findx.theme.util.ThemeUtils;

public class BatteryWidget {

    private ImageView iv_battery;
    private TextView tv_battery, tv_battery_info;
    private View viewContainer;

    public BatteryWidget(Context context) {
        viewContainer = LayoutInflater.from(context).inflate(R.layout.battery_widget, null, false);
        iv_battery = viewContainer.findViewById(com.theme.oppo.reno.findx.launcher.R.id.iv_battery);
        tv_battery = viewContainer.findViewById(com.theme.oppo.reno.findx.launcher.R.id.tv_battery);
        tv_battery_info = viewContainer.findViewById(com.theme.oppo.reno.findx.launcher.R.id.tv_battery_info);
        MainActivity oppoMainActivity = (MainActivity) context;
        oppoMainActivity.batteryWidget = this;
        if (oppoMainActivity.batteryIntent != null) {
            batteryInfo(oppoMainActivity.batteryIntent);
        }
    }


    /**
     * Reads status and level from the intent. Missing extras default to 0, which counts as not
     * charging and shows 0%.
     */
    public void batteryInfo(Intent intent) {
        boolean isInstalled;
        int battery_status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
        // 2 = charging, 5 = full
        isInstalled = (battery_status == 2 || battery_status == 5);
        int i = intent.getIntExtra("level", 0);
        tv_battery.setText(String.valueOf(i) + "%");
        if (isInstalled) {
            iv_battery.setImageResource(R.drawable.battery_charging);
            // While charging, a level of 100 or more reads as full; status 5 at a lower level
            // still shows Charging.
            if (i < 100) {
                tv_battery_info.setText("Charging");
            } else {
                tv_battery_info.setText("Battery Full");
            }
        } else {
            // Only the discharging branch draws a level-based icon; the charging branch uses one
            // fixed drawable.
            ThemeUtils.levels(intent, iv_battery, true);
            tv_battery_info.setText("Discharging");
        }
    }

    public View getViewContainer() {
        return viewContainer;
    }
}
