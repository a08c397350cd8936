/*
 * Shows a non-cancelable help dialog whose title, message and image depend on the purchase flag
 * given to the constructor, with the image view taken from a custom layout. Dismissing the dialog,
 * by the Done button or any other way, calls back into the host's setFlags, so the activity passed
 * in must be a MainActivity or the cast fails at dismiss time.
 */
package com.oppo.findx.theme.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.googlee.ilauncherteam.R;
import com.oppo.findx.theme.activity.MainActivity;

public class AppInfoDialog {
    private Activity context;
    /**
     * True selects the remove-ads variant, which also has a message; false shows the app drawer
     * variant with a title only.
     */
    private boolean isPurchaseInfo;

    public AppInfoDialog(Activity context, boolean isPurchaseInfo) {
        this.context = context;
        this.isPurchaseInfo = isPurchaseInfo;
    }

    @SuppressLint("RestrictedApi")
    public void showDialog() {
        LayoutInflater inflater = context.getLayoutInflater();
        View view = inflater.inflate(R.layout.app_info_dialog, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(context,
                com.theme.oppo.reno.findx.launcher.R.style.AlertDialogCustom));
        ImageView imageView = (ImageView) view.findViewById(com.theme.oppo.reno.findx.launcher.R.id.iv_usernameInfo);

        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setView(view);

        // Starts as the app drawer image and only the purchase branch replaces it, so the image
        // view is always given a drawable.
        int idToSetImage = R.drawable.app_drawer_info;
        if (isPurchaseInfo) {
            alertDialogBuilder.setTitle("Remove Ads Info");
            alertDialogBuilder.setMessage(com.theme.oppo.reno.findx.launcher.R.string.you_can_remove_ads_later);
            idToSetImage = com.theme.oppo.reno.findx.launcher.R.drawable.remove_ads_info;

        } else
            alertDialogBuilder.setTitle("App Drawer Info");
        imageView.setImageResource(idToSetImage);


        alertDialogBuilder.setNegativeButton("Done",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        dialog.cancel();
                    }
                });


        // show() builds and displays the dialog in one call; the dismiss listener is attached
        // afterwards and still fires, because cancel() on Done dismisses the dialog later on user
        // action.
        AlertDialog alert11 = alertDialogBuilder.show();
        alert11.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ((MainActivity) context).setFlags();
            }
        });
    }
}
