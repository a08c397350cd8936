/*
 * Runs a move or copy of the file already chosen for pasting into a destination directory, on a
 * background thread behind a spinner dialog. onPreExecute builds that dialog. doInBackground
 * passes the mode, the destination and the abort flag to ThemeUtils.paste. onPostExecute dismisses
 * the dialog, then either clears the paste source after a move, notifies the callback and
 * refreshes the fragment, or shows a failure toast. The cancel button reaches the running paste
 * only through the shared AbortFlag.
 */
package com.oppo.findx.theme.task;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.support.v7.view.ContextThemeWrapper;
import android.util.Log;
import android.widget.Toast;

import com.oppo.findx.theme.activity.FileBrowserFragment;
import com.oppo.findx.theme.activity.MainActivity;
import com.oppo.findx.theme.listener.ResultCallback;
import com.oppo.findx.theme.util.AbortFlag;
import com.oppo.findx.theme.util.ThemeUtils;
import com.theme.oppo.reno.findx.launcher.R;

import java.io.File;

public class PasteTask extends AsyncTask<File, Integer, Boolean> {

    private static final String TAG = PasteTask.class.getName();

    /**
     * A new flag is made for each task; the cancel button calls abort on it, and this same
     * instance is handed to ThemeUtils.paste.
     */
    private AbortFlag flag;

    // 1 = move, anything else = copy
    private int mode = 1;

    private FileBrowserFragment caller;

    /**
     * Created in onPreExecute and read in onPostExecute, so onPreExecute must have run first for
     * this to be set.
     */
    private ProgressDialog moveProgressDialog;

    private ResultCallback callback;



    public PasteTask(FileBrowserFragment caller, int mode, ResultCallback callback) {
        this.caller = caller;
        this.mode = mode;
        this.callback = callback;

        flag = new AbortFlag();
    }

    @Override
    protected Boolean doInBackground(File... params) {
        Log.v(TAG, "Started doInBackground");
        // Only the first argument to execute is used, and it must be the destination directory;
        // any further arguments are ignored.
        final File destDir = params[0];
        // The source file comes from ThemeUtils state (the same state getFileToPaste reads in
        // onPreExecute), not from this task.
        boolean result = ThemeUtils.paste(mode, destDir, flag, caller.mcontext);
        return result;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        Log.v(TAG, "Inside post execute. Result of paste operation is - "
                + result);
        if (result) {
            if (mode == 1) {
                Log.v(TAG, "Paste mode was MOVE - set src file to null");
                // Clearing the source after a successful move keeps the moved file from being
                // offered for another paste; after a copy the source stays set and can be pasted
                // again.
                ThemeUtils.setPasteSrcFile(null, 0);
            }

            caller.mcontext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The user may already have closed the dialog with either button, so dismiss
                    // is only called while it is still showing.
                    if (moveProgressDialog.isShowing()) {
                        moveProgressDialog.dismiss();
                    }
                    callback.onSuccess();
                    caller.refresh();
                }
            });
        } else {
            caller.mcontext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (moveProgressDialog.isShowing()) {
                        moveProgressDialog.dismiss();
                    }
                    // getString needs the fragment to be attached to an activity, so the toast is
                    // skipped when it is not.
                    if (caller.isAdded()) {
                        Toast.makeText(caller.mcontext.getApplicationContext(), caller.getString(R.string.generic_operation_failed), Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }

    @Override
    protected void onPreExecute() {
        caller.mcontext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                moveProgressDialog = new ProgressDialog(new ContextThemeWrapper(caller.mcontext,R.style.AlertDialogCustom));
                moveProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                moveProgressDialog.setTitle("Copying");
                // If the fragment is not attached, the dialog is created but never given text,
                // buttons or shown, and the later isShowing checks then skip dismissing it.
                if (caller.isAdded()) {
                    String message = caller.getString(R.string.copying_path, ThemeUtils.getFileToPaste().getName());
                    if (mode == 1) {
                        message = caller.getString(R.string.moving_path, ThemeUtils.getFileToPaste().getName());
                        moveProgressDialog.setTitle("Moving");
                    }
                    moveProgressDialog.setMessage(message);
                    moveProgressDialog.setButton(caller.getString(R.string.run_in_background),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Only hides the dialog; the paste keeps running and
                                    // onPostExecute still refreshes the fragment when it ends.
                                    dialog.dismiss();
                                }
                            });
                    moveProgressDialog.setButton2(caller.getString(R.string.cancel),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                    // The task itself is not cancelled, so onPostExecute still
                                    // runs with whatever result paste returns after seeing the
                                    // flag.
                                    flag.abort();
                                }
                            });
                    moveProgressDialog.show();
                    // Any dismissal, whether from a button or from onPostExecute, calls setFlags;
                    // the cast requires the fragment's context to be MainActivity.
                    moveProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            ((MainActivity)caller.mcontext).setFlags();
                        }
                    });
                }
            }
        });
    }
}
