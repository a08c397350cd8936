/*
 * Shows free and total internal storage, each passed through ThemeUtils.formatSize with GB
 * appended. The constructor needs a MainActivity context, registers itself on it and fills both
 * labels once. updateStorageWidget can be called again to refresh them.
 */
package com.tallevex;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.oppo.findx.theme.activity.MainActivity;
import com.oppo.findx.theme.util.ThemeUtils;
import com.theme.oppo.reno.findx.launcher.R;

public class StorageWidget {

    private View viewContainer;

    public StorageWidget(Context context) {
        viewContainer = LayoutInflater.from(context).inflate(R.layout.storage_widget, null, false);
        MainActivity oppoMainActivity = (MainActivity) context;
        oppoMainActivity.storageWidget = this;
        updateStorageWidget();
    }

    public View getViewContainer() {
        return viewContainer;
    }

    public void updateStorageWidget() {
        // Both TextViews are looked up on every call instead of being kept in fields.
        TextView tv_free_space = viewContainer.findViewById(R.id.tv_free_space);
        tv_free_space.setText((ThemeUtils.formatSize(ThemeUtils.getFreeInternalMemorySize())) + " GB");
        TextView tv_total_space = viewContainer.findViewById(R.id.tv_total_space);
        tv_total_space.setText((ThemeUtils.formatSize(ThemeUtils.getTotalInternalMemorySize())) + " GB");
    }
}
