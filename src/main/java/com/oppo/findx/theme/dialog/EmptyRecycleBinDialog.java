/*
 * Asks the user to confirm emptying the recycle bin. On Yes it deletes the recycle-bin directory
 * through the hosting activity, switches the desktop recycle-bin item back to its empty icon and
 * redraws the grid. The context must be a MainActivity, because both the Yes handler and the
 * dismiss listener cast it. However the dialog closes, the dismiss listener calls setFlags on that
 * activity.
 */
package com.oppo.findx.theme.dialog;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.view.ContextThemeWrapper;

import com.oppo.findx.theme.activity.MainActivity;
import com.oppo.findx.theme.util.ThemeUtils;
import com.velmeLia.DesktopView;
import com.solvovia.DesktopItem;
import com.theme.oppo.reno.findx.launcher.R;

import java.util.List;

public class EmptyRecycleBinDialog {

    private Context context;
    private DesktopView desktopView;

    public EmptyRecycleBinDialog(Context context, DesktopView desktopView) {

        this.context = context;
        this.desktopView = desktopView;

    }

    @SuppressLint("RestrictedApi")
    public void showDialog() {

        // The support-library ContextThemeWrapper applies the custom alert style, which is why the
        // RestrictedApi lint check is suppressed.
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.AlertDialogCustom));
        builder.setTitle(R.string.empty_recycle_bin);
        builder.setMessage(R.string.delete_all_files_dialog)
                .setIcon(R.drawable.recycle_bin_filled).setCancelable(false)
                .setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                ((MainActivity)context).deleteDirectoryAndFile(ThemeUtils.getRecyceBin());

                                // Finds desktop items in the Desktop container whose label is the
                                // localized recycle-bin string. If several match, only the first
                                // is updated; if none match, only the directory is deleted.
                                List<DesktopItem> items =
                                        DesktopItem.getItemByLabel(
                                                context.getString(R.string.recycle_bin), "Desktop");
                                if(items.size() > 0){
                                    DesktopItem item = items.get(0);
                                    // Setting resIdName to the empty-bin drawable name and saving
                                    // it persists the icon change. refreshAppGrid then redraws the
                                    // desktop so the new icon shows.
                                    item.resIdName = "recycle_bin";
                                    item.save();
                                }

                                desktopView.refreshAppGrid();

                            }
                        })
                .setNegativeButton("No",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
        AlertDialog alert = builder.create();
        alert.show();

        // Attached after show, so it covers closing through either button.
        alert.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ((MainActivity)context).setFlags();
            }
        });

    }
}
