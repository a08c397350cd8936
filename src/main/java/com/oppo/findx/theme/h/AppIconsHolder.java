/*
 * Holds a single public list of IconItem objects in AppIcons.
 */
package com.oppo.findx.theme.h;

import java.util.ArrayList;

public class AppIconsHolder {
    public ArrayList<IconItem> AppIcons;
}
