/*
 * Lets the user choose whether the recycle-bin and theme shortcuts appear on the desktop, then
 * adds or removes them through the hosting MainActivity. showDialog pre-checks each box from the
 * stored desktop items and counts empty desktop slots. Each box click lowers that count when
 * checked and raises it when unchecked. On OK, a negative count only shows a limit toast.
 * Otherwise the stored presence flags decide what to create or delete, and each flag is committed
 * before the desktop changes.
 */
package com.oppo.findx.theme.dialog;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.support.v7.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import com.oppo.findx.theme.activity.MainActivity;
import com.oppo.findx.theme.util.ThemeUtils;
import com.solvovia.DesktopItem;
import com.solviro.ViewItem;
import com.theme.oppo.reno.findx.launcher.R;

public class ShortcutsDialog {

    private Context context;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    /**
     * Free desktop slots left after the boxes the user has checked. It can go negative, which
     * makes OK refuse every change.
     */
    private int freeShortcutSpace;
    private String themePkgName;
    /**
     * Icon names from the theme entry whose package contains the matching marker. They are null
     * when no theme is set or nothing has matched, and are not reset between openings.
     */
    private String recycleBinIconName;
    private String themeIconName;

    public ShortcutsDialog(Context context, SharedPreferences sharedPreferences, SharedPreferences.Editor editor) {

        this.context = context;
        this.sharedPreferences = sharedPreferences;
        this.editor = editor;
        this.freeShortcutSpace = 0;
    }

    @SuppressLint("RestrictedApi")
    public void showDialog() {

        freeShortcutSpace = 0;
        // Read fresh on every opening; null means no theme package is selected, and the themeInfo
        // scan below is skipped.
        themePkgName = ThemeUtils.getPkgName(context);

        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.AlertDialogCustom));

        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.desktop_shortcuts_dialog_layout, null);

        builder.setTitle("Select Desktop Icons");
        builder.setCancelable(false);
        builder.setView(layout);
        final CheckBox cb_recycle_bin = (CheckBox) layout.findViewById(R.id.cb_recycle_bin);
        final CheckBox cb_theme = (CheckBox) layout.findViewById(R.id.cb_theme);


        // Scans every themeInfo entry, so if several entries contain the same marker, the last one
        // wins.
        if (themePkgName != null) {
            for (int i = 0; i < ((MainActivity) context).themeInfo.size(); i++) {
                if (((MainActivity) context).themeInfo.get(i).pkgName.contains("computer.recycle.bin")) {
                    recycleBinIconName = ((MainActivity) context).themeInfo.get(i).iconName;
                } else if (((MainActivity) context).themeInfo.get(i).pkgName.contains("computer.theme")) {
                    themeIconName = ((MainActivity) context).themeInfo.get
                            (i).iconName;
                }
            }
        }


        // A box starts checked when a desktop item with that localized label already exists in the
        // Desktop container, regardless of the stored presence flags.
        if (DesktopItem.getItemByLabel(
                context.getString(R.string.recycle_bin), "Desktop").size() > 0) {
            cb_recycle_bin.setChecked(true);
        }

        if (DesktopItem.getItemByLabel(
                context.getString(R.string.theme1), "Desktop").size() > 0) {
            cb_theme.setChecked(true);
        }

        // Example: with 1 empty slot and both boxes unchecked, checking both drops the count to
        // -1, so OK shows the limit toast and changes nothing.
        freeShortcutSpace = DesktopItem.getEmptySlots("Desktop").size();

        cb_recycle_bin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (cb_recycle_bin.isChecked()) {
                    if (!sharedPreferences.getBoolean("isRecycleBinShortcutPresent", true)) {

                    }
                    // The count moves on every click, even when the box only returns to its
                    // starting state, so unchecking and then rechecking nets zero.
                    freeShortcutSpace--;
                } else {
                    if (sharedPreferences.getBoolean("isRecycleBinShortcutPresent", true)) {

                    }
                    freeShortcutSpace++;
                }
            }

        });

        cb_theme.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (cb_theme.isChecked()) {
                    if (!sharedPreferences.getBoolean("isThemesShortcutPresent", true)) {

                    }
                    freeShortcutSpace--;
                } else {
                    if (sharedPreferences.getBoolean("isThemesShortcutPresent", true)) {

                    }
                    freeShortcutSpace++;
                }
            }

        });


        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(android.R.string.ok,
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int id) {

                        // When more boxes are checked than there were free slots, only the toast
                        // appears; no preference or shortcut is touched.
                        if (freeShortcutSpace < 0) {
                            Toast.makeText(context,
                                    context.getString(R.string.shortcut_limit), Toast.LENGTH_LONG).show();
                        } else {
                            boolean deleteRecycleBin = false;
                            boolean createRecycleBin = false;
                            boolean deleteTheme = false;
                            boolean createTheme = false;

                            if (cb_recycle_bin.isChecked()) {
                                // A missing isRecycleBinShortcutPresent key counts as present.
                                // With no stored value, a checked box therefore creates nothing
                                // and an unchecked box triggers a delete.
                                if (!sharedPreferences.getBoolean("isRecycleBinShortcutPresent", true)) {
                                    createRecycleBin = true;
                                    // commit writes the flag synchronously before the shortcut
                                    // itself is added or removed further down.
                                    editor.putBoolean("isRecycleBinShortcutPresent", true);
                                    editor.commit();
                                }
                            } else {
                                if (sharedPreferences.getBoolean("isRecycleBinShortcutPresent", true)) {
                                    deleteRecycleBin = true;
                                    editor.putBoolean("isRecycleBinShortcutPresent", false);
                                    editor.commit();
                                }
                            }

                            if (cb_theme.isChecked()) {
                                // Here a missing isThemesShortcutPresent key counts as absent, so
                                // a checked box creates the theme shortcut when no value has been
                                // stored.
                                if (!sharedPreferences.getBoolean("isThemesShortcutPresent", false)) {

                                    createTheme = true;
                                    editor.putBoolean("isThemesShortcutPresent", true);
                                    editor.commit();
                                }
                            } else {
                                if (sharedPreferences.getBoolean("isThemesShortcutPresent", false)) {

                                    deleteTheme = true;
                                    editor.putBoolean("isThemesShortcutPresent", false);
                                    editor.commit();
                                }
                            }

                            // All deletions run before any creation. Shortcuts are removed by
                            // their localized label.
                            if (deleteRecycleBin) {
                                ((MainActivity) context).
                                        removeSysIconShortcut(
                                                ((MainActivity) context).
                                                        getString(R.string.recycle_bin));
                            }

                            if (deleteTheme) {
                                ((MainActivity) context).
                                        removeSysIconShortcut(
                                                ((MainActivity) context).
                                                        getString(R.string.theme1));
                            }

                            if (createRecycleBin) {

                                ViewItem item;
                                // With a theme package set, the item carries that package and the
                                // icon name found earlier. Otherwise a built-in drawable is used,
                                // with checkIfEmpty choosing between recycle_bin and
                                // recycle_bin_filled.
                                if (ThemeUtils.getPkgName(context) != null) {
                                    item = new ViewItem(context.getString(R.string.recycle_bin),
                                            "SystemIcon", "recycle_bin",
                                            "computer.recycle.bin", true,
                                            false, themePkgName, recycleBinIconName);
                                } else {
                                    if (((MainActivity) context).checkIfEmpty()) {
                                        item = new ViewItem(context.getString(R.string.recycle_bin),
                                                "SystemIcon", "recycle_bin",
                                                "computer.recycle.bin");
                                    } else {
                                        item = new ViewItem(context.getString(R.string.recycle_bin),
                                                "SystemIcon", "recycle_bin_filled",
                                                "computer.recycle.bin");
                                    }
                                }

                                ((MainActivity) context).addShortcut(item);
                            }

                            if (createTheme) {
                                // Same split as the recycle bin: themed icon details when a theme
                                // package is set, the built-in themes_desktop_icon otherwise.
                                if (ThemeUtils.getPkgName(context) != null) {

                                    ((MainActivity) context).addShortcut(new ViewItem(context.getString(R.string.theme1),
                                            "SystemIcon", "themes_desktop_icon", "computer.theme",
                                            true, false, themePkgName, themeIconName));

                                } else {
                                    ((MainActivity) context).addShortcut(new ViewItem(context.getString(R.string.theme1),
                                            "SystemIcon", "themes_desktop_icon",
                                            "computer.theme"));
                                }
                            }

                            ((MainActivity) context).desktopView.refreshAppGrid();
                            dialog.dismiss();
                        }
                    }
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();

        // Runs after Cancel, OK and the limit-toast case alike, calling setFlags on the activity.
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ((MainActivity) context).setFlags();
            }
        });
    }

}
