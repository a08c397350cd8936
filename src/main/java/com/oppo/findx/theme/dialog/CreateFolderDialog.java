/*
 * Prompts for a name and adds a new folder item under "Desktop" once the name passes checks. Done
 * rejects an empty name with a field error, and rejects a label already used by a desktop item or
 * the word "Desktop" with a toast. Otherwise it builds a folder ViewItem, themed only when both a
 * theme package and a theme folder name are stored, and passes it to BitmapUtils.addItems. A
 * delayed task then refreshes the host's grid and hides the keyboard. Dismissal calls setFlags, so
 * the context must be a MainActivity.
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
import com.oppo.findx.theme.util.SettingsUtil;
import com.oppo.findx.theme.util.ThemeUtils;
import com.solvovia.DesktopItem;
import com.solviro.ViewItem;
import com.screene.BitmapUtils;

import java.util.ArrayList;

public class CreateFolderDialog {

    /**
     * Held as a plain Context but cast to MainActivity in the delayed refresh and in the dismiss
     * listener.
     */
    private Context context;

    public CreateFolderDialog(Context context) {
        this.context = context;
    }

    @SuppressLint("RestrictedApi")
    public void showDialog() {
        View promptsView = LayoutInflater.from(context).inflate(R.layout.folder_name_dialog, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(context,
                com.theme.oppo.reno.findx.launcher.R.style.AlertDialogCustom));
        alertDialogBuilder.setTitle("Create Folder");
        final EditText et_userName = (EditText) promptsView.findViewById(com.theme.oppo.reno.findx.launcher.R.id.et_userName);
        et_userName.setHint("Enter folder name");
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setView(promptsView);
        alertDialogBuilder.setPositiveButton("Done",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Checks run in order: empty text, an existing desktop label, then the
                        // word "Desktop"; the first one that fails stops item creation.
                        if (!et_userName.getText().toString().isEmpty()) {
                            if ((DesktopItem.getItemByLabel(et_userName.getText().toString(), "Desktop")).size() > 0) {
                                Toast.makeText(context, com.theme.oppo.reno.findx.launcher.R.string.Shortcut_already_present, Toast.LENGTH_SHORT).show();
                                return;
                            } else {
                                // The same string is passed as the second argument to
                                // getItemByLabel and addItems, and a folder with exactly this
                                // label is refused.
                                if (et_userName.getText().toString().equals("Desktop")) {
                                    Toast.makeText(context, com.theme.oppo.reno.findx.launcher.R.string.write_another_folder_name, Toast.LENGTH_SHORT).show();
                                    return;
                                } else {
                                    ViewItem item = new ViewItem();
                                    item.useMask = false;
                                    item.type = "AppFolderIcon";
                                    // Theming is used only when both lookups are non-null; either
                                    // way resIdName is "desktop_folder", and useTheme records
                                    // which case applied.
                                    if (ThemeUtils.getPkgName(context) != null && SettingsUtil.getThemeFolderName(context) != null) {
                                        item.themeResIdName = SettingsUtil.getThemeFolderName(context);
                                        item.themePackage = ThemeUtils.getPkgName(context);
                                        item.resIdName = "desktop_folder";
                                        item.useTheme = true;
                                    } else {
                                        item.resIdName = "desktop_folder";
                                        item.useTheme = false;
                                    }

                                    item.label = et_userName.getText().toString();

                                    // addItems takes a list, so the single item is wrapped. A
                                    // false result shows the limit-reached toast, and the delayed
                                    // refresh below is still posted.
                                    ArrayList<ViewItem> items = new ArrayList<ViewItem>();
                                    items.add(item);


                                    if (!BitmapUtils.addItems(items, "Desktop")) {
                                        Toast.makeText(context, com.theme.oppo.reno.findx.launcher.R.string.shortcut_limit_reached, Toast.LENGTH_SHORT).show();
                                    }

                                    // Posted 300 ms later on the EditText's view queue, so the
                                    // grid refresh and the keyboard hide run after this click
                                    // handler and the dismissal finish.
                                    et_userName.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            ((MainActivity) context).desktopView.refreshAppGrid();
                                            ThemeUtils.hideSoftKeyboard(context, et_userName);
                                        }
                                    }, 300);
                                    dialog.cancel();
                                }
                            }
                        } else {
                            // For empty input, an error is set on the field and no item is
                            // created.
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
        // Attached after show(); fires whether the dialog closes through Done or Cancel.
        AlertDialog alert11 = alertDialogBuilder.show();
        alert11.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ((MainActivity) context).setFlags();
            }
        });
    }
}
