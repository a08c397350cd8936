/*
 * Holds one file's path with a size and last-modified time that callers fill in through the
 * setters; the constructor reads neither from disk, so they stay 0 and null until set.
 */
package com.oppo.findx.theme.h;

import java.io.File;
import java.util.Date;

/**
 * A file with the size and last-modified time read for it.
 */
public class FileInfo {
    private final File path;
    private long size;
    private Date lastModified;

    public FileInfo(String path) {
        this.path = new File(path);
    }

    public File getPath() {
        return path;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public Date getLastModified() {
        return lastModified;
    }

    public void setLastModified(Date lastModified) {
        this.lastModified = lastModified;
    }
}
