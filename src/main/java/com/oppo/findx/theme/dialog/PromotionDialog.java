/*
 * Offers to open another app's store listing. The three-argument constructor supplies a fixed
 * message, while the five-argument one builds the message from a resource string, adds a day-count
 * sentence when time is non-empty, and sets an icon. Yes opens the market URI when the device is
 * online and falls back to the web listing if no activity handles it; No only closes. The context
 * must be an Activity, and a MainActivity when time is set or isMainActivity is true.
 */
package com.oppo.findx.theme.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.view.ContextThemeWrapper;
import android.widget.Toast;

import com.oppo.findx.theme.activity.MainActivity;
import com.oppo.findx.theme.util.ThemeUtils;
import com.theme.oppo.reno.findx.launcher.R;

public class PromotionDialog {
    private Context context;
    private String pkg;
    private String time;
    /**
     * Stays 0 with the three-argument constructor, and setIcon(0) shows no icon.
     */
    private int icon;
    /**
     * False with the three-argument constructor, so no dismiss listener is added then.
     */
    private boolean isMainActivity;
    private String msg;

    public PromotionDialog(Context context, String pkg, int icon, String time, boolean isMainActivity) {
        this.context = context;
        this.pkg = pkg;
        this.time = time;
        this.icon = icon;
        this.isMainActivity = isMainActivity;
    }

    public PromotionDialog(Context context, String pkg, String msg) {
        this.context = context;
        this.pkg = pkg;
        this.msg = msg;
    }

    @SuppressLint("RestrictedApi")
    public void showDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.AlertDialogCustom));
        alertDialogBuilder.setTitle(R.string.install_app);
        // This local shadows the field; a null field means the five-argument constructor was used,
        // e.g. time "3" gives the install text followed by " It will remove ads for 3 day(s)."
        String msg = this.msg;
        if (msg == null) {
            if (time != null && !time.isEmpty()) {
                msg = context.getString(R.string.install_this_application) +
                        " It will remove ads for " + time + " day(s).";
            } else
                msg = context.getString(R.string.install_this_application);
        }

        alertDialogBuilder
                .setMessage(msg)
                .setIcon(icon)
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (ThemeUtils.isOnline(context, false)) {
                            try {
                                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg)));
                                // The package is stored on MainActivity only when a day count was
                                // offered, and only after startActivity returned without throwing.
                                if (time != null && !time.isEmpty())
                                    ((MainActivity) context).promotionAppPkg = pkg;
                            } catch (ActivityNotFoundException anfe) {
                                // Reached when nothing handles the market: URI; the https listing
                                // is tried next, and any failure there is printed and ignored.
                                try {
                                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + pkg)));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else Toast.makeText(context, "Internet is not available", Toast.LENGTH_SHORT).show();
                        dialog.cancel();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        final AlertDialog alertDialog = alertDialogBuilder.create();
        // Not shown while the activity is finishing; the dismiss listener below is still set on
        // the created dialog.
        if (!((Activity) context).isFinishing()) {
            alertDialog.show();
        }
        if (isMainActivity) {
            alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    ((MainActivity) context).setFlags();
                }
            });
        }
    }
}
