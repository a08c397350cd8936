/*
 * Value holder for one notification entry: a string id, a bitmap icon, a title and text, a count,
 * a package name, a post time and the PendingIntent to fire.
 */
package com.oppo.findx.theme.h;

import android.app.PendingIntent;
import android.graphics.Bitmap;

public class NotificationInfo {
    public String id;
    public Bitmap icon;
    public String tv_title, tv_text;
    public PendingIntent pendingIntent;
    public int count;
    public String pack;
    public long postTime;

    /**
     * The argument order differs from the field order: pendingIntent comes last, after postTime.
     */
    public NotificationInfo(String id, Bitmap icon, String tv_title, String tv_text, int count, String pack, long postTime, PendingIntent pendingIntent) {
        this.id = id;
        this.icon = icon;
        this.tv_title = tv_title;
        this.tv_text = tv_text;
        this.count = count;
        this.pack = pack;
        this.postTime = postTime;
        this.pendingIntent = pendingIntent;
    }
}
