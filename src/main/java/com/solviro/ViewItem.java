package com.solviro;

import android.graphics.Bitmap;

/**
 * One desktop cell in memory. mID is the database row id (0 for an item not stored yet); the
 * other fields mirror the row's columns, and icon is the bitmap drawn for it.
 */
public class ViewItem {
    public long mID;
    public Bitmap icon;
    public String label = "";
    public String type;
    public String pkg;
    public String time;
    public String infoName;
    public String resIdName;
    public String themeResIdName;
    public String themePackage;
    public boolean useTheme;
    public boolean useMask;
    public int folderIconIndex;
    public int widgetId;
    public int noti_count;
    public int xP = -1, yP = -1, xL = -1, yL = -1;

    public ViewItem() {
    }

    /**
     * A system icon drawn from this app's drawable named resIdName.
     */
    public ViewItem(String label, String type, String resIdName, String pkg) {
        this.label = label;
        this.type = type;
        this.resIdName = resIdName;
        this.pkg = pkg;
    }

    /**
     * The same, drawn from themePackage's drawable themeResIdName when useTheme is set.
     */
    public ViewItem(String label, String type, String resIdName, String pkg, boolean useTheme,
                    boolean useMask, String themePackage, String themeResIdName) {
        this(label, type, resIdName, pkg);
        this.useTheme = useTheme;
        this.useMask = useMask;
        this.themePackage = themePackage;
        this.themeResIdName = themeResIdName;
    }
}
