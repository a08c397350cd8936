package com.oppo.findx.theme.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The launcher settings, kept in the default shared preferences.
 */
public class SettingsUtil {

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Position in R.array.grid_size; 0 until one is chosen.
     */
    public static int getGridPos(Context context) {
        return prefs(context).getInt("gridPos", 0);
    }

    public static void setGridPos(Context context, int pos) {
        prefs(context).edit().putInt("gridPos", pos).apply();
    }

    /**
     * Set when the grid must be laid out again; MainActivity applies it when it resumes.
     */
    public static boolean getRefreshGrid(Context context) {
        return prefs(context).getBoolean("refreshGrid", false);
    }

    public static void setRefreshGrid(Context context, boolean refresh) {
        prefs(context).edit().putBoolean("refreshGrid", refresh).apply();
    }

    /**
     * True until the desktop has been laid out in portrait (landscape below) after a reset.
     */
    public static boolean getPortFirstTime(Context context) {
        return prefs(context).getBoolean("portFirstTime", true);
    }

    public static void setPortFirstTime(Context context, boolean firstTime) {
        prefs(context).edit().putBoolean("portFirstTime", firstTime).apply();
    }

    public static boolean getLandFirstTime(Context context) {
        return prefs(context).getBoolean("landFirstTime", true);
    }

    public static void setLandFirstTime(Context context, boolean firstTime) {
        prefs(context).edit().putBoolean("landFirstTime", firstTime).apply();
    }

    public static boolean getNavKeysEnabled(Context context) {
        return prefs(context).getBoolean("navKeysEnabled", false);
    }

    public static void setNavKeysEnabled(Context context, boolean enabled) {
        prefs(context).edit().putBoolean("navKeysEnabled", enabled).apply();
    }

    public static boolean getHideWidgetsEnabled(Context context) {
        return prefs(context).getBoolean("hideWidgetsEnabled", false);
    }

    public static void setHideWidgetsEnabled(Context context, boolean enabled) {
        prefs(context).edit().putBoolean("hideWidgetsEnabled", enabled).apply();
    }

    public static boolean getStartLauncherEnabled(Context context) {
        return prefs(context).getBoolean("startLauncherEnabled", false);
    }

    public static void setStartLauncherEnabled(Context context, boolean enabled) {
        prefs(context).edit().putBoolean("startLauncherEnabled", enabled).apply();
    }

    /**
     * The applied theme's folder icon name, or null when it has none.
     */
    public static String getThemeFolderName(Context context) {
        return prefs(context).getString("themeFolderName", null);
    }

    public static void setThemeFolderName(Context context, String name) {
        prefs(context).edit().putString("themeFolderName", name).apply();
    }

    /**
     * An address of the maker's servers, pointed at the server stored as "serverUrl" (scheme and
     * host) when one is.
     */
    public static String getServerUrl(Context context, String address) {
        String server = prefs(context).getString("serverUrl", null);
        return server == null ? address : address.replaceFirst("^https?://[^/]+", server);
    }

    public static void setThemeCount(Context context, String count) {
        prefs(context).edit().putString("themeCount", count).apply();
    }

    /**
     * The count of new themes a push message gave, 0 when none did.
     */
    public static int getThemeCount(Context context) {
        try {
            return Integer.parseInt(prefs(context).getString("themeCount", "0"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
