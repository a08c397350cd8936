/*
 * Serializable record for one app entry: label, package, ActivityInfo, hidden and sorted flags,
 * and an images int; isSection always returns false.
 */
package com.oppo.findx.theme.h;

import android.content.pm.ActivityInfo;

import java.io.Serializable;

public class AppEntry implements Serializable {
    public String label;
    public String pkg;
    public ActivityInfo info;
    public boolean isHidden;
    public boolean isSorted;
    public int images;
    public boolean isSection() {
        return false;
    }
}
