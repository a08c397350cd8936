/*
 * Shows used and total RAM as gigabyte figures. The constructor requires a MainActivity context
 * and registers itself on it, so the activity can call memoryInfo again. It also fills the text
 * once.
 */
package com.tallevex;

import android.app.ActivityManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.oppo.findx.theme.activity.MainActivity;
import com.velmeLia.DesktopView;
import com.solviro.ViewItem;
import com.theme.oppo.reno.findx.launcher.R;

import java.text.NumberFormat;

public class RamWidget {

    private final DesktopView desktopView;
    private ViewItem viewItem;
    private TextView tv_usedRam, tv_totalRam;
    private View viewContainer;


    public RamWidget(Context context, ViewItem desktopItem, DesktopView desktopView) {
        this.desktopView = desktopView;
        viewItem = desktopItem;
        viewContainer = LayoutInflater.from(context).inflate(R.layout.ram_widget, null, false);
        tv_usedRam = viewContainer.findViewById(R.id.tv_usedRam);
        tv_totalRam = viewContainer.findViewById(R.id.tv_totalRam);
        MainActivity oppoMainActivity = (MainActivity) context;
        oppoMainActivity.ramWidget = this;
        memoryInfo(context);

    }

    public View getViewContainer() {
        return viewContainer;
    }

    /**
     * Used memory is total minus available. Both byte counts are divided by 2^30 and printed with
     * exactly two decimals in the default locale. For example, totalMem 8589934592 and availMem
     * 3221225472 give 5.00 GB used of 8.00 GB.
     */
    public void memoryInfo(Context context) {
        NumberFormat numberFormat = NumberFormat.getNumberInstance();
        numberFormat.setMinimumFractionDigits(2);
        numberFormat.setMaximumFractionDigits(2);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Without an ActivityManager the two labels keep whatever they last showed.
        if (activityManager != null) {
            activityManager.getMemoryInfo(memoryInfo);
            float totalSize = memoryInfo.totalMem / 1073741824f;
            float myRam = (memoryInfo.totalMem - memoryInfo.availMem) / 1073741824f;
            tv_usedRam.setText((numberFormat.format(myRam) + " GB"));
            tv_totalRam.setText((numberFormat.format(totalSize) + " GB"));
        }
    }
}
