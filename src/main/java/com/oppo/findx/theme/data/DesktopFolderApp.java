package com.oppo.findx.theme.data;

/**
 * One app inside a desktop folder, as the folder dialog lists it.
 */
public class DesktopFolderApp {
    public String appName;
    public boolean isApp;
    public String pkg;
    public String infoName;

    public DesktopFolderApp(String appName, boolean isApp, String pkg, String infoName) {
        this.appName = appName;
        this.isApp = isApp;
        this.pkg = pkg;
        this.infoName = infoName;
    }
}
