/*
 * Pairs a resource name string with its integer resource id.
 */
package com.oppo.findx.theme.h;

public class ThemeResource {
    public String themResIdName;
    public int resId;

    public ThemeResource(String themResIdName, int resId) {
        this.themResIdName=themResIdName;
        this.resId=resId;
    }
}
