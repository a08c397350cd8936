package com.oppo.findx.theme.util;

/**
 * Set from the UI thread to stop a running file operation between two files.
 */
public class AbortFlag {
    private volatile boolean aborted;

    public void abort() {
        aborted = true;
    }

    public boolean isAborted() {
        return aborted;
    }
}
