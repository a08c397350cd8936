/*
 * Lists grid sizes from a string-array resource with the stored position preselected. Picking a
 * different entry passes its index to ResetGridDialog for confirmation; picking the current one
 * only closes the list.
 */
package com.oppo.findx.theme.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.view.ContextThemeWrapper;

import com.oppo.findx.theme.util.SettingsUtil;
import com.theme.oppo.reno.findx.launcher.R;

public class GridSizeDialog {

    private Activity context;

    public GridSizeDialog(Activity context) {
        this.context = context;
    }

    @SuppressLint("RestrictedApi")
    public void showDialog() {


        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.AlertDialogCustom));
        alertDialogBuilder.setTitle("Select Grid View Size");

        // The index passed on is the array position, e.g. choosing the third entry gives which =
        // 2; no setting is written here.
        alertDialogBuilder.setSingleChoiceItems(context.getResources().getStringArray(R.array.grid_size), SettingsUtil.getGridPos(context), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (SettingsUtil.getGridPos(context) != which) {
                    new ResetGridDialog(context, which, context.getString(R.string.do_you_want_to_change_grid_size), context.getString(R.string.confirm_grid_size)).showDialog();
                }
                // Dismissed in both cases, so only the confirmation dialog, if any, stays on
                // screen.
                dialog.dismiss();
            }
        });

        final AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }
}
