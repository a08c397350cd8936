/*
 * Asks the user to confirm a change to either the navigation keys setting or the hide-widgets
 * setting, after a toggle button has already been flipped. Yes restores default desktop positions,
 * sets the grid refresh and both orientation first-time flags, stores the new value, removes every
 * widget in the list BitmapUtils returns, and notifies the optional listener. No flips the toggle
 * back so it matches the unchanged setting. The hide-widgets path casts the context to
 * MainActivity.
 */
package com.oppo.findx.theme.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.view.ContextThemeWrapper;
import android.widget.ToggleButton;

import com.oppo.findx.theme.activity.MainActivity;
import com.oppo.findx.theme.g.HideWidgetListener;
import com.oppo.findx.theme.util.SettingsUtil;
import com.solvovia.DesktopItem;
import com.solviro.ViewItem;
import com.screene.BitmapUtils;
import com.theme.oppo.reno.findx.launcher.R;

import java.util.ArrayList;

public class ConfirmDialog {
    private Activity context;
    private String msg;
    private String title;
    private ToggleButton toggleButton;
    /**
     * The toggle's new state: Yes stores it, No restores its inverse on the button.
     */
    private boolean isChecked;
    /**
     * Chooses which setting Yes writes: true for navigation keys, false for hiding widgets.
     */
    private boolean isNavKeysConfirmation;
    private HideWidgetListener onHideDesktopWidgetListener;

    public ConfirmDialog(Activity context, String msg, String title, ToggleButton toggleButton, boolean isChecked,
            boolean isNavKeysConfirmation) {
        this.context = context;
        this.msg = msg;
        this.title = title;
        this.toggleButton = toggleButton;
        this.isChecked = isChecked;
        this.isNavKeysConfirmation = isNavKeysConfirmation;
    }

    /**
     * Optional; if never set, the field stays null and Yes skips the callback.
     */
    public void setOnViewClickListener(
            HideWidgetListener onHideDesktopWidgetListener) {
        this.onHideDesktopWidgetListener = onHideDesktopWidgetListener;
    }

    @SuppressLint("RestrictedApi")
    public void showDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.AlertDialogCustom));
        alertDialogBuilder.setTitle(title);
        alertDialogBuilder
                .setIcon(R.drawable.warning)
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Runs for either setting: default positions are restored and the refresh
                        // and portrait/landscape first-time flags are all set to true before the
                        // chosen setting is written.
                        BitmapUtils.setDefaultPositions("Desktop", "ASC");
                        SettingsUtil.setRefreshGrid(context, true);
                        SettingsUtil.setPortFirstTime(context, true);
                        SettingsUtil.setLandFirstTime(context, true);
                        if (isNavKeysConfirmation)
                            SettingsUtil.setNavKeysEnabled(context, isChecked);
                        else {
                            SettingsUtil.setHideWidgetsEnabled(context, isChecked);
                            ((MainActivity) context).showHideDesktopWidgets();
                        }
                        // Each widget id from the stored list is passed to
                        // DesktopItem.removeWidget; an empty list leaves nothing to remove.
                        ArrayList<ViewItem> widgetsData = BitmapUtils.getWidgetsData();
                        for (int i = 0; i < widgetsData.size(); i++) {
                            ViewItem desktopItem = widgetsData.get(i);
                            DesktopItem.removeWidget(desktopItem.widgetId);
                        }
                        if (onHideDesktopWidgetListener != null)
                            onHideDesktopWidgetListener.OnHideWidget();
                        dialog.cancel();
                    }
                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Undoes the user's switch, e.g. a toggle just turned on (isChecked true)
                        // is set back to off.
                        toggleButton.setChecked(!isChecked);
                        dialog.cancel();
                    }
                });
        final AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }
}
