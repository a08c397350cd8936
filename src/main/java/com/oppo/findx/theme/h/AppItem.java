/*
 * Mutable record for one entry with a name, a package, either a drawable id (imageid) or icon and
 * time strings, an isApp flag, a hidden state, a notification count, an infoName and a folder icon
 * index. The seven constructors each fill a different subset of these fields. Any field a
 * constructor skips keeps the Java default, so imageid, noti_count and folderIconIndex are 0, the
 * booleans are false and the strings are null.
 */
package com.oppo.findx.theme.h;

public class AppItem {
    public String name;
    public int imageid;
    public String pkg;
    public boolean isApp;
    public boolean isHidden;

    public String infoName;
    public int noti_count;

    public String icon, time;

    public int folderIconIndex;


    /**
     * This form leaves imageid at 0 and isHidden false; the entry's image comes from the icon
     * string instead.
     */
    public AppItem(String name, boolean isApp, String pkg, String icon, String time) {
        this.name = name;
        this.isApp = isApp;
        this.pkg = pkg;
        this.icon = icon;
        this.time = time;
    }

    public AppItem(String name, boolean isApp, int imageid, String pkg, boolean isHidden) {
        this.name = name;
        this.isApp = isApp;
        this.imageid = imageid;
        this.pkg = pkg;
        this.isHidden = isHidden;
    }

    /**
     * isApp and isHidden stay false here, so this form always yields a visible entry that is not
     * marked as an app.
     */
    public AppItem(String name, int imageid, String pkg) {
        this.name = name;
        this.imageid = imageid;
        this.pkg = pkg;
    }
    public AppItem(String name, boolean isApp, int imageid, String pkg, boolean isHidden, int noti_count) {
        this.name = name;
        this.isApp = isApp;
        this.imageid = imageid;
        this.pkg = pkg;
        this.isHidden = isHidden;
        this.noti_count = noti_count;
    }
    public AppItem(String name, boolean isApp, int imageid, String pkg, boolean isHidden, int noti_count,int folderIconIndex) {
        this.name = name;
        this.isApp = isApp;
        this.imageid = imageid;
        this.pkg = pkg;
        this.isHidden = isHidden;
        this.noti_count = noti_count;
        this.folderIconIndex = folderIconIndex;
    }
    /**
     * This form leaves imageid at 0 and stores infoName instead of a drawable id.
     */
    public AppItem(String name, boolean isApp,  String pkg,String infoName,boolean isHidden) {
        this.name = name;
        this.isApp = isApp;
        this.pkg = pkg;
        this.isHidden = isHidden;
        this.infoName = infoName;
    }
    public AppItem(String name, boolean isApp,  String pkg,String infoName,boolean isHidden,int noti_count) {
        this.name = name;
        this.isApp = isApp;
        this.pkg = pkg;
        this.isHidden = isHidden;
        this.infoName = infoName;
        this.noti_count = noti_count;
    }
}
