/*
 * Extracts one archive into a destination directory on a background thread behind a spinner the
 * user cannot dismiss. doInBackground posts the dialog setup to the UI thread, then calls
 * ThemeUtils.unzip straight away without waiting for it. onPostExecute dismisses the dialog and
 * either scans the destination's entries and refreshes the fragment, or shows an error dialog.
 * destDir and waitDialog are fields so these two steps can share them.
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

public class UnzipTask extends AsyncTask<File, Integer, Boolean> {
    private static final String TAG = UnzipTask.class.getName();

    private FileBrowserFragment caller;

    /**
     * Set in doInBackground from the first argument to execute and read again in onPostExecute.
     */
    private File destDir;

    private File unzipFile;

    private ProgressDialog waitDialog;


    public UnzipTask(FileBrowserFragment caller, File unzipFile) {
        this.caller = caller;
        this.unzipFile = unzipFile;
    }

    @Override
    @SuppressLint("RestrictedApi")
    protected Boolean doInBackground(File... params) {
        destDir = params[0];
        // The setup runnable is queued on the main thread before the result is delivered there, so
        // waitDialog is already assigned when onPostExecute dismisses it.
        caller.mcontext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                waitDialog = new ProgressDialog(new ContextThemeWrapper(caller.mcontext,R.style.AlertDialogCustom));
                waitDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                waitDialog.setTitle("Please Wait");
                waitDialog.setMessage(caller.getString(R.string.unzipping_file));
                // Not cancelable, so the only way the dialog closes is the dismiss in
                // onPostExecute.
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
            return ThemeUtils.unzip(unzipFile, destDir);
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
                    // Scans every entry directly inside destDir, not only the ones just extracted:
                    // with 3 old files and 2 new ones, scanFiles is called 5 times.
                    for (File f : destDir.listFiles()) {
                        ThemeUtils.scanFiles(caller.mcontext, f);
                    }
                    caller.refresh();
                    Toast.makeText(caller.mcontext,
                            R.string.file_decompressed, Toast.LENGTH_LONG).show();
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
                            .setMessage(caller.getString(R.string.unzipping_error)).show();
                }
            });
        }
    }
}
