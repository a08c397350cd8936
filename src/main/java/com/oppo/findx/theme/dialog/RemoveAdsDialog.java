/*
 * Asks whether to buy the ad-removal product named by SKU. Yes passes the SKU to
 * MainActivity.onRemoveAdButtonClicked. No opens the purchase-info AppInfoDialog, but only when
 * the title is exactly "Remove Ads". After a successful show, the "showRemoveAdDialog" flag is set
 * to false through the given editor and committed, and every dismissal calls setFlags, so the
 * context must be a MainActivity.
 */
package com.oppo.findx.theme.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.support.v7.view.ContextThemeWrapper;

import com.oppo.findx.theme.activity.MainActivity;
import com.theme.oppo.reno.findx.launcher.R;

public class RemoveAdsDialog {
    private Activity context;
    private String title, message, SKU;
    private SharedPreferences.Editor editor;

    public RemoveAdsDialog(Activity context, String title, String message, String SKU, SharedPreferences.Editor editor) {
        this.context = context;
        this.title = title;
        this.message = message;
        this.SKU = SKU;
        this.editor = editor;
    }

    @SuppressLint("RestrictedApi")
    public void showDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.AlertDialogCustom));
        alertDialogBuilder.setTitle(title);

        alertDialogBuilder
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((MainActivity) context).onRemoveAdButtonClicked(SKU);
                        dialog.cancel();
                    }

                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Compares the literal title text, so a dialog with any other title simply
                        // closes; the info dialog that opens calls setFlags again when it closes.
                        if (title.equals("Remove Ads")) {
                            new AppInfoDialog(context, true).showDialog();
                        }
                        dialog.cancel();
                    }
                });

        final AlertDialog alertDialog = alertDialogBuilder.create();

        if (!context.isFinishing()) {
            try {
                alertDialog.show();
                // Written only after show() succeeds, so a skipped or failed show leaves the
                // stored flag unchanged; commit() writes it synchronously.
                editor.putBoolean("showRemoveAdDialog", false);

                editor.commit();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // Set even when show() was skipped, in which case it never fires for this dialog.
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ((MainActivity) context).setFlags();
            }
        });
    }
}
