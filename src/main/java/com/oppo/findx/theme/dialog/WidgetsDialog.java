/*
 * Shows one checkbox per launcher widget, pre-checked from the stored widget data. On OK it adds
 * each newly checked widget and removes each newly unchecked one. The already-added flags record
 * which widgets were present at opening, and OK compares each box against its flag, so a box left
 * unchanged causes no work. The desktop grid is refreshed once after all six comparisons.
 */
package com.oppo.findx.theme.dialog;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import com.oppo.findx.theme.activity.MainActivity;
import com.oppo.findx.theme.util.ThemeUtils;
import com.solvovia.DesktopItem;
import com.solviro.ViewItem;
import com.screene.BitmapUtils;
import com.theme.oppo.reno.findx.launcher.R;

import java.util.ArrayList;

public class WidgetsDialog {
    private Context context;
    /**
     * Widget records read from BitmapUtils.getWidgetsData in showDialog; only each entry's
     * widgetId is used.
     */
    private ArrayList<ViewItem> desktopItems = new ArrayList<ViewItem>();
    /**
     * Each flag is set true when a stored widget with its id is found and is never set back to
     * false in this class. OK uses the flags to tell additions from removals.
     */
    private boolean isSearchWidgetAlreadyAdded = false;
    private boolean isClockWidgetAlreadyAdded = false;
    private boolean isBatteryWidgetAlreadyAdded = false;
    private boolean isStorageWidgetAlreadyAdded = false;
    private boolean isWeatherWidgetAlreadyAdded = false;
    private boolean isRAMWidgetAlreadyAdded = false;

    public WidgetsDialog(Context c) {

        this.context = c;

    }

    @SuppressLint("RestrictedApi")
    public void showDialog() {


        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.AlertDialogCustom));

        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.widgets_dialog_layout, null);

        builder.setTitle("Select Launcher Widgets");
        builder.setCancelable(false);
        builder.setView(layout);
        final CheckBox cb_search_widget = (CheckBox) layout.findViewById(R.id.cb_search_widget);
        final CheckBox cb_time_widget = (CheckBox) layout.findViewById(R.id.cb_time_widget);
        final CheckBox cb_battery_widget = (CheckBox) layout.findViewById(R.id.cb_battery_widget);
        final CheckBox cb_storage_widget = (CheckBox) layout.findViewById(R.id.cb_storage_widget);
        final CheckBox cb_weather_widget = (CheckBox) layout.findViewById(R.id.cb_weather_widget);
        final CheckBox cb_ram_widget = (CheckBox) layout.findViewById(R.id.cb_ram_widget);

        desktopItems.addAll(BitmapUtils.getWidgetsData());

        // Widget ids: 10006 search, 10001 clock, 10002 battery, 10003 storage, 10004 weather, 10005 RAM
        for (int i = 0; i < desktopItems.size(); i++) {
            // An entry whose id matches none of the six is ignored. A repeated id just sets the
            // same box and flag again.
            if (desktopItems.get(i).widgetId == 10006) {
                cb_search_widget.setChecked(true);
                isSearchWidgetAlreadyAdded = true;
            } else if (desktopItems.get(i).widgetId == 10001) {
                cb_time_widget.setChecked(true);
                isClockWidgetAlreadyAdded = true;
            } else if (desktopItems.get(i).widgetId == 10002) {
                cb_battery_widget.setChecked(true);
                isBatteryWidgetAlreadyAdded = true;
            } else if (desktopItems.get(i).widgetId == 10003) {
                cb_storage_widget.setChecked(true);
                isStorageWidgetAlreadyAdded = true;
            } else if (desktopItems.get(i).widgetId == 10004) {
                cb_weather_widget.setChecked(true);
                isWeatherWidgetAlreadyAdded = true;
            } else if (desktopItems.get(i).widgetId == 10005) {
                cb_ram_widget.setChecked(true);
                isRAMWidgetAlreadyAdded = true;
            }
        }


        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(android.R.string.ok,
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int id) {

                        // A widget is added only when its box is checked now but was not at
                        // opening, and removed only in the reverse case.
                        if (cb_search_widget.isChecked() &&
                                !isSearchWidgetAlreadyAdded) {
                            // Search widget sits 75dp above the bottom of the desktop
                            // Desktop height minus 75dp, converted to dp and truncated to int; for
                            // example, an 800dp-tall desktop gives 725.
                            float x = ThemeUtils.convertPixelsToDp(((MainActivity) context).desktopView.getHeight() - ThemeUtils.convertDpToPixel(75, context), context);
                            ((MainActivity) context).addWidgetViews((int) x, 10006, false);

                        } else if (!cb_search_widget.isChecked()
                                && isSearchWidgetAlreadyAdded) {

                            DesktopItem.removeWidget(10006);

                        }

                        // The first addWidgetViews argument is a value in dp, as the search case
                        // shows. The clock uses a fixed 20, and only search derives its value from
                        // the desktop height.
                        if (cb_time_widget.isChecked() &&
                                !isClockWidgetAlreadyAdded) {


                            ((MainActivity) context).addWidgetViews(20, 10001, false);

                        } else if (!cb_time_widget.isChecked() &&
                                isClockWidgetAlreadyAdded) {
                            DesktopItem.removeWidget(10001);
                        }

                        if (cb_battery_widget.isChecked() &&
                                !isBatteryWidgetAlreadyAdded) {

                            ((MainActivity) context).addWidgetViews(155, 10002, false);

                        } else if (!cb_battery_widget.isChecked() &&
                                isBatteryWidgetAlreadyAdded) {
                            // Besides deleting the stored widget, the activity's batteryWidget
                            // reference is cleared. Storage, weather and RAM clear their own
                            // fields the same way; search and clock have no such field.
                            DesktopItem.removeWidget(10002);
                            ((MainActivity) context).batteryWidget = null;
                        }

                        if (cb_storage_widget.isChecked() &&
                                !isStorageWidgetAlreadyAdded) {

                            ((MainActivity) context).addWidgetViews(220, 10003, false);

                        } else if (!cb_storage_widget.isChecked() &&
                                isStorageWidgetAlreadyAdded) {
                            DesktopItem.removeWidget(10003);
                            ((MainActivity) context).storageWidget = null;

                        }

                        if (cb_weather_widget.isChecked() &&
                                !isWeatherWidgetAlreadyAdded) {


                            ((MainActivity) context).addWidgetViews(83, 10004, false);


                        } else if (!cb_weather_widget.isChecked() &&
                                isWeatherWidgetAlreadyAdded) {
                            DesktopItem.removeWidget(10004);
                            ((MainActivity) context).weatherWidget = null;
                        }

                        if (cb_ram_widget.isChecked() &&
                                !isRAMWidgetAlreadyAdded) {

                            ((MainActivity) context).addWidgetViews(275, 10005, false);
                        } else if (!cb_ram_widget.isChecked() &&
                                isRAMWidgetAlreadyAdded) {
                            DesktopItem.removeWidget(10005);
                            ((MainActivity) context).ramWidget = null;
                        }

                        ((MainActivity) context).desktopView.refreshAppGrid();

                    }

                });
        AlertDialog alertDialog = builder.create();
        // The dialog is shown only while the activity is not finishing. The dismiss listener is
        // attached either way and calls setFlags on the activity when the dialog closes.
        if (!((MainActivity) context).isFinishing()) {
            alertDialog.show();
        }

        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ((MainActivity) context).setFlags();
            }
        });


    }
}
