package com.oppo.findx.theme.model;

/**
 * One icon a theme package offers: its drawable name in that package.
 */
public class ThemeAppIcon {
    public String themResIdName;
    public String themePkg;

    public ThemeAppIcon(String themResIdName, String themePkg) {
        this.themResIdName = themResIdName;
        this.themePkg = themePkg;
    }
}
