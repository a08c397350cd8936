/*
 * Static helpers the launcher's screens call directly: the applied theme package, saved weather,
 * unit and size conversions, battery and weather icons, and file operations. The file operations
 * share state. setPasteSrcFile stores a file and a mode in static fields. paste later copies that
 * file into a folder through the recursive copy, then removes the source with delete for a move.
 * zip and unzip walk folders recursively, and all their byte copying goes through copyStream.
 */
package com.oppo.findx.theme.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.StatFs;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.oppo.findx.theme.h.WeatherInfo;
import com.screene.BitmapUtils;
import com.theme.oppo.reno.findx.launcher.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Helpers shared by the launcher's screens: the applied theme, files, sizes, weather and
 * battery figures.
 */
public class ThemeUtils {

    /**
     * A process-wide clipboard for paste; being static, it lasts across screens until the next
     * setPasteSrcFile call, and paste does not clear it.
     */
    private static File pasteSrcFile;
    private static int pasteMode;

    public static String getPkgName(Context context) {
        // Null until setPkgName has stored a theme package.
        return PreferenceManager.getDefaultSharedPreferences(context).getString("themePkgName", null);
    }

    public static void setPkgName(Context context, String pkgName) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("themePkgName", pkgName).apply();
    }

    /**
     * True only if every listed permission is granted, and true for an empty list; it stops at the
     * first one denied.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * The recycle bin folder in external storage, made when missing.
     */
    public static File getRecyceBin() {
        File bin = new File(Environment.getExternalStorageDirectory(), "RecycleBin");
        // The mkdirs result is ignored; an existing folder is left as it is.
        bin.mkdirs();
        return bin;
    }

    public static float convertDpToPixel(float dp, Context context) {
        // For example, 48 dp at a density of 2.0 gives 96 px; convertPixelsToDp divides by the
        // same density to go back.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static float convertPixelsToDp(float px, Context context) {
        return px / context.getResources().getDisplayMetrics().density;
    }

    public static Drawable drawableToBitmap(Context context, Drawable drawable, boolean iconSize) {
        return new BitmapDrawable(context.getResources(), BitmapUtils.drawableToBitmap(context, drawable, iconSize));
    }

    public static ActivityInfo getActivityInfo(Context context, String pkg, String infoName) {
        try {
            // Flags 0 asks for no extra metadata; a package or activity that is not installed
            // gives null instead of an exception.
            return context.getPackageManager().getActivityInfo(new android.content.ComponentName(pkg, infoName), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static void hideSoftKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static boolean isOnline(Context context, boolean showToast) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // Having no connectivity service and having no active network both count as offline.
        boolean online = info != null && info.isConnected();
        if (!online && showToast) {
            Toast.makeText(context, "Internet is not available", Toast.LENGTH_SHORT).show();
        }
        return online;
    }

    public static boolean isPicture(File file) {
        String name = file.getName().toLowerCase(Locale.ROOT);
        // The extension check ignores case, so "A.JPG" matches; a folder with an image-like name
        // fails the isFile test.
        return file.isFile() && (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")
                || name.endsWith(".gif") || name.endsWith(".bmp") || name.endsWith(".webp"));
    }

    public static long getFreeInternalMemorySize() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        return stat.getAvailableBytes();
    }

    public static long getTotalInternalMemorySize() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        return stat.getTotalBytes();
    }

    /**
     * Bytes as gigabytes with two decimals, for example 1610612736 gives "1.50".
     */
    public static String formatSize(long size) {
        // Dividing by 2 to the power 30 gives gigabytes; the float keeps the fraction for the
        // two-decimal rounding.
        return String.format(Locale.US, "%.2f", size / 1073741824f);
    }

    /**
     * Shows the battery charge of a battery-changed intent as one of four level icons; with
     * showLevel the percentage is also given as the icon's description.
     */
    public static void levels(Intent intent, ImageView imageView, boolean showLevel) {
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // A scale of 0 or less would divide by zero, so level is then taken as the percentage. For
        // example, level 45 of scale 200 gives 22, which shows the half icon.
        int percent = scale > 0 ? level * 100 / scale : level;
        int resId;
        // Bands: 0 to 15 low, 16 to 50 half, 51 to 89 most, 90 and up full.
        if (percent <= 15) {
            resId = R.drawable.battery_low;
        } else if (percent <= 50) {
            resId = R.drawable.battery_half;
        } else if (percent < 90) {
            resId = R.drawable.battery_most;
        } else {
            resId = R.drawable.battery_full;
        }
        imageView.setImageResource(resId);
        if (showLevel) {
            imageView.setContentDescription(percent + "%");
        }
    }

    public static void setTemp(Context context, TextView textView, String temperature) {
        // The temperature is passed as the format argument of the R.string.temperature string.
        textView.setText(context.getString(R.string.temperature, temperature));
    }

    /**
     * Weather icon codes as the weather server gives them ("01d" clear, "09d" to "11d" rain,
     * "13d" snow, the rest clouds).
     */
    public static void setWeatherIcon(String icon, ImageView imageView) {
        // Only the first two characters are compared, so "10d" and "10n" give the same icon; a
        // null or unlisted code keeps the clouds icon.
        int resId = R.drawable.weather_clouds;
        if (icon != null && icon.startsWith("01")) {
            resId = R.drawable.weather_clear;
        } else if (icon != null && (icon.startsWith("09") || icon.startsWith("10") || icon.startsWith("11"))) {
            resId = R.drawable.weather_rain;
        } else if (icon != null && icon.startsWith("13")) {
            resId = R.drawable.weather_snow;
        }
        imageView.setImageResource(resId);
    }

    /**
     * The weather last saved, or null when none was.
     */
    public static WeatherInfo RetriveWeatherInfo(Context context) {
        String json = PreferenceManager.getDefaultSharedPreferences(context).getString("weatherInfo", null);
        return json == null ? null : new Gson().fromJson(json, WeatherInfo.class);
    }

    public static void scanFiles(Context context, File file) {
        // Asks the media scanner to index the path so other apps see new or changed files; the
        // null mime types and callback give no type hint and no notice when it finishes.
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
    }

    /**
     * Remembers the file to paste; mode 1 moves it, any other mode copies it.
     */
    public static void setPasteSrcFile(File file, int mode) {
        pasteSrcFile = file;
        pasteMode = mode;
    }

    public static File getFileToPaste() {
        return pasteSrcFile;
    }

    /**
     * 1 when the file to paste was cut, 0 when copied.
     */
    public static int getPasteMode() {
        return pasteMode;
    }

    /**
     * Pastes the remembered file into destDir, copying folders recursively; a move then removes
     * the source. Stops with false once the flag is aborted or a file fails.
     */
    public static boolean paste(int mode, File destDir, AbortFlag flag, Context context) {
        // The source comes from the stored field; the mode argument, not the stored pasteMode,
        // decides whether the source is removed.
        File src = pasteSrcFile;
        if (src == null || !src.exists() || !destDir.isDirectory()) {
            return false;
        }
        File target = new File(destDir, src.getName());
        // Refuses to paste a folder into itself or one of its subfolders, where copy would recurse
        // into what it writes. For example, source /a/b into /a/b/c gives target /a/b/c/b, which
        // starts with "/a/b/"; the added separator keeps /a/bc from matching. A target equal to
        // the source means pasting into the source's own folder, where opening the output would
        // truncate the input.
        if (target.getAbsolutePath().startsWith(src.getAbsolutePath() + File.separator)
                || target.equals(src)) {
            return false;
        }
        if (!copy(src, target, flag)) {
            return false;
        }
        scanFiles(context, target);
        // The source of a move is deleted only after a complete copy; if that delete fails, false
        // is returned and the copy is kept.
        return mode != 1 || delete(src);
    }

    private static boolean copy(File src, File target, AbortFlag flag) {
        // This is checked before every file and folder, so an abort stops between files and leaves
        // whatever was already copied.
        if (flag.isAborted()) {
            return false;
        }
        if (src.isDirectory()) {
            // An existing target folder is merged into rather than replaced.
            if (!target.isDirectory() && !target.mkdirs()) {
                return false;
            }
            File[] children = src.listFiles();
            // listFiles returns null on an I/O error, and that case is treated as an empty folder.
            for (File child : children == null ? new File[0] : children) {
                if (!copy(child, new File(target, child.getName()), flag)) {
                    return false;
                }
            }
            return true;
        }
        // FileOutputStream truncates an existing target file; try-with-resources closes both
        // streams even when copying throws.
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(target)) {
            copyStream(in, out);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static boolean delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            // Children go first because File.delete fails on a non-empty folder. Their results are
            // ignored, but any child left behind makes the parent's delete return false.
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }

    private static void copyStream(InputStream in, OutputStream out) throws IOException {
        // Only the count read is written, so the last short chunk is not padded. The streams stay
        // open for the caller to close.
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    /**
     * Zips the given files and folders into zipFile, each under its own name.
     */
    public static boolean zip(String[] paths, File zipFile) throws IOException {
        // Closing the stream finishes the archive; any error surfaces as IOException, never as
        // false.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile))) {
            for (String path : paths) {
                File file = new File(path);
                addToZip(out, file, file.getName());
            }
        }
        return true;
    }

    private static void addToZip(ZipOutputStream out, File file, String name) throws IOException {
        if (file.isDirectory()) {
            // Folders get an entry ending in "/" so empty ones survive extraction; their children
            // are named with "/" paths beneath it.
            out.putNextEntry(new ZipEntry(name + "/"));
            out.closeEntry();
            File[] children = file.listFiles();
            for (File child : children == null ? new File[0] : children) {
                addToZip(out, child, name + "/" + child.getName());
            }
            return;
        }
        out.putNextEntry(new ZipEntry(name));
        // Only the input file is closed here; the zip stream stays open for the next entry.
        try (InputStream in = new FileInputStream(file)) {
            copyStream(in, out);
        }
        out.closeEntry();
    }

    /**
     * Extracts zipFile into destDir; false for a file that holds no zip entry.
     */
    public static boolean unzip(File zipFile, File destDir) throws IOException {
        boolean anyEntry = false;
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zipFile))) {
            ZipEntry entry;
            // getNextEntry closes the previous entry, and reads stop at the end of the current
            // one, so copyStream copies exactly one entry's bytes.
            while ((entry = in.getNextEntry()) != null) {
                anyEntry = true;
                File target = new File(destDir, entry.getName());
                if (entry.isDirectory()) {
                    target.mkdirs();
                } else {
                    // A file entry can come before any entry for its folder, so parent folders are
                    // made here.
                    target.getParentFile().mkdirs();
                    try (OutputStream out = new FileOutputStream(target)) {
                        copyStream(in, out);
                    }
                }
            }
        }
        return anyEntry;
    }
}
