/*
 * Shows a three-column grid of drawables that the current theme package provides for the
 * activity's theme app icons. Tapping one saves the chosen drawable name on the matching desktop
 * folder item. showDialog rebuilds iconsList through getAppIcon each time, and the click handler
 * reads that same list by grid position, so list and adapter must stay in step. The icon only
 * changes when ads are removed; otherwise a RemoveAdsDialog opens instead. Either way the picker
 * closes, and its dismissal calls setFlags on the activity.
 */
package com.oppo.findx.theme.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.support.v7.view.ContextThemeWrapper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.oppo.findx.theme.activity.MainActivity;
import com.oppo.findx.theme.adapter.RecentAppsAdapter;
import com.oppo.findx.theme.h.ThemeResource;
import com.oppo.findx.theme.model.ThemeAppIcon;
import com.oppo.findx.theme.util.ThemeUtils;
import com.solvovia.DesktopItem;
import com.solviro.ViewItem;
import com.theme.oppo.reno.findx.launcher.R;

import java.util.ArrayList;
import java.util.List;

public class IconPickerDialog {

    private Context context;
    /**
     * Filled by getAppIcon during showDialog. Each entry's index equals its grid position, which
     * the click handler relies on.
     */
    private ArrayList<ThemeResource> iconsList;
    private ViewItem viewItem;

    public IconPickerDialog(Context context, ViewItem viewItem) {
        this.context = context;
        this.viewItem = viewItem;
    }

    /**
     * Looks up the icon's drawable name in the theme package stored by ThemeUtils; icon.themePkg
     * is only checked for being non-null and non-empty. Icons with a null name, a null or empty
     * package, or a name the package lacks are left out. If the package is not installed, the
     * exception is printed and the icon is skipped.
     */
    private void getAppIcon(ThemeAppIcon icon) {

        if (icon.themResIdName != null && icon.themePkg != null &&
                !icon.themePkg.equals("")) {

            try {
                Resources resources = this.context.
                        getPackageManager().getResourcesForApplication
                        (ThemeUtils.getPkgName(this.context));

                int iconId = resources.getIdentifier(icon.themResIdName,
                        "drawable", ThemeUtils.getPkgName(this.context));

                // getIdentifier returns 0 when no drawable has that name, so only resolvable ids
                // reach the grid.
                if (iconId > 0) {
                    iconsList.add(new ThemeResource(icon.themResIdName, iconId));
                }

            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

        }

    }

    @SuppressLint("RestrictedApi")
    public void showDialog() {

        final android.app.AlertDialog alert = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.AlertDialogCustom)).create();
        final GridView grid = new GridView(context);

        // A fresh list on every call keeps icons from piling up when the picker is opened again.
        this.iconsList = new ArrayList<>();

        for (int i = 0; i < ((MainActivity)context).themeAppIcons.size(); i++) {
            getAppIcon(((MainActivity) context).themeAppIcons.get(i));
        }

        RecentAppsAdapter adapter = new RecentAppsAdapter(context, iconsList);
        grid.setAdapter(adapter);
        grid.setNumColumns(3);
        // 10dp of spacing and padding are converted to pixels and truncated, since these view
        // setters take pixel integers.
        grid.setVerticalSpacing((int) ThemeUtils.convertDpToPixel(10f, this.context));
        grid.setPadding((int) ThemeUtils.convertDpToPixel(10f, this.context),
                (int) ThemeUtils.convertDpToPixel(10f, this.context),
                (int) ThemeUtils.convertDpToPixel(10f, this.context),
                (int) ThemeUtils.convertDpToPixel(10f, this.context));

        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (MainActivity.isAdRemoved) {
                    List<DesktopItem> items =
                            DesktopItem.getFolderByLabel(viewItem.label, viewItem.type);
                    if (items.size() > 0) {
                        DesktopItem item = items.get(0);
                        item.themeResIdName = iconsList.get(position).themResIdName;
                        item.save();

                    }

                    ((MainActivity) context).desktopView.refreshAppGrid();

                } else {
                    new RemoveAdsDialog((Activity) context, "Unlock Feature", "Do you want to enable this feature?", "no_ads",
                            ((MainActivity) context).editor).showDialog();
                }

                alert.dismiss();

            }
        });

        alert.setView(grid);
        alert.setTitle("Change Icon");
        alert.show();

        alert.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ((MainActivity)context).setFlags();
            }
        });

    }


}
