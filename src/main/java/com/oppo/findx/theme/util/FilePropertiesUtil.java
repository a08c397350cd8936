/*
 * Builds a four-line text from a FileInfo and shows it in an alert dialog whose only button just
 * dismisses it.
 */
package com.oppo.findx.theme.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.format.Formatter;

import com.oppo.findx.theme.h.FileInfo;

import java.text.DateFormat;

/**
 * Shows a file's name, path, size and last-modified time in a dialog.
 */
public class FilePropertiesUtil {

    public static void showProperties(FileInfo fileInfo, Activity activity) {
        // The size and last-modified time must already be set on the FileInfo, since neither is
        // read from disk here; the size is given in readable units.
        String message = "Name: " + fileInfo.getPath().getName()
                + "\nPath: " + fileInfo.getPath().getAbsolutePath()
                + "\nSize: " + Formatter.formatFileSize(activity, fileInfo.getSize())
                + "\nLast modified: " + DateFormat.getDateTimeInstance().format(fileInfo.getLastModified());
        new AlertDialog.Builder(activity).setTitle("Properties").setMessage(message)
                .setPositiveButton(android.R.string.ok, null).show();
    }
}
