/*
 * Holds a single public list of IconItem objects in AppHelp.
 */
package com.oppo.findx.theme.h;

import java.util.ArrayList;

public class AppHelpHolder {
    public ArrayList<IconItem> AppHelp;
}
