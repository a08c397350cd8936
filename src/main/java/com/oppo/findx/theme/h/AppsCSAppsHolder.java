/*
 * Holds a single public list of ThemeApp objects in AppsCSApps.
 */
package com.oppo.findx.theme.h;

import java.util.ArrayList;

public class AppsCSAppsHolder {
    public ArrayList<ThemeApp> AppsCSApps;
}
