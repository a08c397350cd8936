/*
 * Confirms a change of desktop grid layout and, on Yes, applies it through the settings, desktop
 * positions and hosting activity. The constructor is package-private, so only classes in this
 * package create it. The context must be a MainActivity for the refresh cast. Position, message
 * and title are fixed at construction, and the dialog cannot be cancelled by back or outside taps,
 * only through its buttons.
 */
package com.oppo.findx.theme.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.view.ContextThemeWrapper;

import com.oppo.findx.theme.activity.MainActivity;
import com.oppo.findx.theme.util.SettingsUtil;
import com.solvovia.DesktopItem;
import com.solviro.ViewItem;
import com.screene.BitmapUtils;
import com.theme.oppo.reno.findx.launcher.R;

import java.util.ArrayList;

public class ResetGridDialog {

    private Activity context;
    /**
     * Grid layout index passed unchanged to SettingsUtil.setGridPos when the user confirms.
     */
    private int pos;
    private String msg;
    private String title;

    ResetGridDialog(Activity context, int pos, String msg, String title) {

        this.context = context;
        this.pos = pos;
        this.msg = msg;
        this.title = title;

    }


    @SuppressLint("RestrictedApi")
    public void showDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.AlertDialogCustom));
        builder.setTitle(title);

        builder.setIcon(R.drawable.warning)
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            // Order: store the new grid position, reset desktop positions in
                            // ascending order, flag a grid refresh, delete every widget record,
                            // then show the new grid. Widgets are not re-added here.
                            public void onClick(DialogInterface dialog, int id) {

                                SettingsUtil.setGridPos(context, pos);
                                BitmapUtils.setDefaultPositions("Desktop", "ASC");
                                SettingsUtil.setRefreshGrid(context, true);

                                // The widget list is fetched once, then each entry's widgetId is
                                // removed in turn; an empty list removes nothing.
                                ArrayList<ViewItem> widgetsList = BitmapUtils.getWidgetsData();

                                for (int i = 0; i < widgetsList.size(); i++) {
                                    DesktopItem.removeWidget(widgetsList.get(i).widgetId);
                                }
                                ((MainActivity) context).refreshDesktop();

                                dialog.cancel();

                            }
                        })
                .setNegativeButton("No",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
        android.app.AlertDialog alert = builder.create();
        alert.show();

    }

}
