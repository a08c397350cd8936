/*
 * Record with an id, name, image and package; the constructor sets only name, leaving id at 0 and
 * the other strings null.
 */
package com.oppo.findx.theme.h;

public class ThemeApp {
    public int id;
    public String name, image, pkg;

    public ThemeApp(String name) {
        this.name = name;
    }
}
