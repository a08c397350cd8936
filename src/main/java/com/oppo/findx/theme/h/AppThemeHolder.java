/*
 * Holds a single public list of ThemeApp objects in appThems.
 */
package com.oppo.findx.theme.h;

import java.util.ArrayList;

public class AppThemeHolder {
    public ArrayList<ThemeApp> appThems;
}
