/*
 * Plain record with public name, title, icon, package, integer id and time fields, all mutable.
 */
package com.oppo.findx.theme.h;

public class IconItem {
    public String name, title, icon;
    public String pkg;
    public int id;
    public String time;
}
