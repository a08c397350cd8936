/*
 * Holds a single public list of ThemeApp objects in AppLock.
 */
package com.oppo.findx.theme.h;

import java.util.ArrayList;

public class AppLockHolder {
    public ArrayList<ThemeApp> AppLock;
}
