/*
 * Holds a menu row's drawable resource id, its label text and an action string.
 */
package com.solviro;

public class MenuEntry {
    public MenuEntry() {
    }
    public int icon;
    public String label;
    public String action;
}
