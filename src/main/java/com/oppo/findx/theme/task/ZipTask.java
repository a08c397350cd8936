/*
 * Packs a set of paths into one archive in a destination directory on a background thread behind a
 * spinner the user cannot dismiss. doInBackground posts the dialog setup to the UI thread, then
 * calls ThemeUtils.zip straight away without waiting for it. onPostExecute dismisses the dialog
 * and either scans the new archive, refreshes the fragment and names the file in a toast, or shows
 * an error dialog. destDir and waitDialog are fields shared between these steps.
 */
package com.oppo.findx.theme.task;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.support.v7.view.ContextThemeWrapper;
import android.util.Log;
import android.widget.Toast;

import com.oppo.findx.theme.activity.FileBrowserFragment;
import com.oppo.findx.theme.activity.MainActivity;
import com.oppo.findx.theme.util.ThemeUtils;
import com.theme.oppo.reno.findx.launcher.R;

import java.io.File;

public class ZipTask extends AsyncTask<File, Integer, Boolean> {

    private static final String TAG = ZipTask.class.getName();

    private FileBrowserFragment caller;

    private File destDir;

    /**
     * Source entries as path strings, passed unchanged to ThemeUtils.zip.
     */
    private String[] paths;

    /**
     * Bare file name joined to destDir to form the output path.
     */
    private String zipFileName;

    private ProgressDialog waitDialog;

    public ZipTask(FileBrowserFragment caller, String[] paths, String zipFileName) {
        this.caller = caller;
        this.paths = paths;
        this.zipFileName = zipFileName;
    }

    @Override
    @SuppressLint("RestrictedApi")
    protected Boolean doInBackground(File... params) {
        destDir = params[0];
        // The setup runnable is queued on the main thread before the result is delivered there, so
        // waitDialog is set when onPostExecute dismisses it.
        caller.mcontext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                waitDialog = new ProgressDialog(new ContextThemeWrapper(caller.mcontext,R.style.AlertDialogCustom));
                waitDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                waitDialog.setTitle("Please Wait");
                waitDialog.setMessage(caller.getString(R.string.zipping_file));
                // Not cancelable, so only the dismiss in onPostExecute closes it.
                waitDialog.setCancelable(false);
                waitDialog.show();
                waitDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        ((MainActivity)caller.mcontext).setFlags();
                    }
                });
            }
        });
        try {
            // Output path is the absolute destination plus "/" plus the name: "/x/out" and "a.zip"
            // give "/x/out/a.zip". Any exception is treated as failure.
            return ThemeUtils.zip(paths, new File(destDir.getAbsolutePath() + "/" + zipFileName));
        } catch (Exception e) {
            return false;
        }
    }

    @SuppressLint("RestrictedApi")
    @Override
    protected void onPostExecute(Boolean result) {
        Log.v(TAG, "In post execute. Result of zipping was - " + result);
        if (result) {
            caller.mcontext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    waitDialog.dismiss();
                    // Rebuilds the same output path so that only the new archive is scanned.
                    ThemeUtils.scanFiles(caller.mcontext, new File(destDir.getAbsolutePath() + "/" + zipFileName));
                    caller.refresh();
                    Toast.makeText(caller.mcontext, zipFileName + " created",
                            Toast.LENGTH_LONG).show();
                }
            });
        } else {
            caller.mcontext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    waitDialog.dismiss();
                    AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(caller.mcontext,R.style.AlertDialogCustom));
                    builder.setIcon(android.R.drawable.ic_dialog_alert)
                            .setTitle(caller.getString(R.string.error))
                            .setMessage(caller.getString(R.string.zipping_error)).show();
                }
            });
        }
    }
}
