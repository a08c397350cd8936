/*
 * Holds a single public list of ThemeApp objects in NewApps.
 */
package com.oppo.findx.theme.h;

import java.util.ArrayList;

public class NewAppsHolder {
    public ArrayList<ThemeApp> NewApps;
}
