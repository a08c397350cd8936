/*
 * Renames a desktop folder. Done checks that the new name is non-empty and not already a desktop
 * label. It then sets parentFolder to the new name on every item DesktopItem.getAll returns for
 * the old name, relabels the first desktop item carrying the old label, saves each, and refreshes
 * the DesktopView passed in. Dismissal calls the host's setFlags, so the context must be a
 * MainActivity.
 */
package com.oppo.findx.theme.dialog;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.googlee.ilauncherteam.R;
import com.oppo.findx.theme.activity.MainActivity;
import com.oppo.findx.theme.util.ThemeUtils;
import com.velmeLia.DesktopView;
import com.solvovia.DesktopItem;

import java.util.List;

public class RenameFolderDialog {

    private Context context;
    /**
     * The folder's current label, used in the title, to find the folder record and to fetch its
     * children.
     */
    private String oldFolderName;
    private DesktopView desktopView;

    public RenameFolderDialog(Context context, String oldFolderName, DesktopView desktopView) {
        this.context = context;
        this.oldFolderName = oldFolderName;
        this.desktopView = desktopView;
    }

    @SuppressLint("RestrictedApi")
    public void showDialog() {
        View promptsView = LayoutInflater.from(context).inflate(R.layout.folder_name_dialog, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(context,
                com.theme.oppo.reno.findx.launcher.R.style.AlertDialogCustom));
        // e.g. oldFolderName "Games" gives the title "Rename Games Folder".
        alertDialogBuilder.setTitle("Rename " + oldFolderName + " Folder");
        final EditText et_userName = (EditText) promptsView.findViewById(com.theme.oppo.reno.findx.launcher.R.id.et_userName);
        et_userName.setHint("Enter folder name");
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setView(promptsView);
        alertDialogBuilder.setPositiveButton("Done",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        if (!et_userName.getText().toString().isEmpty()) {
                            // Any desktop item with the new label blocks the rename, including the
                            // folder itself when the new name equals the old one.
                            if ((DesktopItem.getItemByLabel(et_userName.getText().toString(), "Desktop")).size() > 0) {
                                Toast.makeText(context, com.theme.oppo.reno.findx.launcher.R.string.Shortcut_already_present, Toast.LENGTH_SHORT).show();
                                return;
                            } else {
                                // Looked up again by the old label; if nothing matches, the
                                // unable-to-rename toast shows and the grid is still refreshed
                                // below.
                                List<DesktopItem> items = DesktopItem.getItemByLabel(oldFolderName, "Desktop");
                                if (items.size() > 0) {
                                    // move the folder's children to the new folder name
                                    List<DesktopItem> desktopItems = DesktopItem.getAll(oldFolderName, "ASC");
                                    // Each child's parentFolder is set to the new name and saved
                                    // one by one, before the folder's own label changes.
                                    for (int i = 0; i < desktopItems.size(); i++) {
                                        DesktopItem item = desktopItems.get(i);
                                        item.parentFolder = et_userName.getText().toString();
                                        item.save();
                                    }

                                    // Only the first match is relabeled, so when several items
                                    // share the old label, the order getItemByLabel returns
                                    // decides which one.
                                    DesktopItem item = items.get(0);
                                    item.label = et_userName.getText().toString();
                                    item.save();

                                } else
                                    Toast.makeText(context, com.theme.oppo.reno.findx.launcher.R.string.unable_to_rename, Toast.LENGTH_SHORT).show();


                                // Uses the DesktopView given to the constructor rather than going
                                // through MainActivity as CreateFolderDialog does.
                                desktopView.refreshAppGrid();
                                dialog.cancel();
                                ThemeUtils.hideSoftKeyboard(context, et_userName);
                            }
                        } else {
                            et_userName.setError("Enter folder name");
                        }
                        dialog.cancel();
                    }
                });

        alertDialogBuilder.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        ThemeUtils.hideSoftKeyboard(context, et_userName);
                        dialog.cancel();
                    }
                });
        AlertDialog alert11 = alertDialogBuilder.show();
        alert11.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ((MainActivity) context).setFlags();
            }
        });
    }
}
