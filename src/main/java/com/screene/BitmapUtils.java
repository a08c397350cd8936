package com.screene;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import com.solvovia.DesktopItem;
import com.solviro.ViewItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Desktop rows to and from ViewItems, and the bitmap helpers of the grid.
 */
public class BitmapUtils {

    /**
     * On "Desktop" each item takes the first free ("AppEmpty") cell, keeping that cell's
     * position; false when a cell was missing for an item. Elsewhere (a folder, "Widgets") each
     * item is stored as a new row of that parent.
     */
    public static boolean addItems(ArrayList<ViewItem> items, String parentFolder) {
        boolean placedAll = true;
        for (ViewItem item : items) {
            DesktopItem row;
            if (parentFolder.equals("Desktop")) {
                List<DesktopItem> empty = DesktopItem.getEmptySlots("Desktop");
                if (empty.isEmpty()) {
                    placedAll = false;
                    continue;
                }
                row = empty.get(0);
            } else {
                row = new DesktopItem();
                row.xP = item.xP;
                row.yP = item.yP;
                row.xL = item.xL;
                row.yL = item.yL;
            }
            row.parentFolder = parentFolder;
            row.label = item.label;
            row.type = item.type;
            row.pkg = item.pkg;
            row.time = item.time;
            row.infoName = item.infoName;
            row.resIdName = item.resIdName;
            row.themeResIdName = item.themeResIdName;
            row.themePackage = item.themePackage;
            row.useTheme = item.useTheme;
            row.useMask = item.useMask;
            row.folderIconIndex = item.folderIconIndex;
            row.widgetId = item.widgetId;
            item.mID = row.save();
        }
        return placedAll;
    }

    public static ViewItem toViewItem(DesktopItem row) {
        ViewItem item = new ViewItem(row.label, row.type, row.resIdName, row.pkg, row.useTheme,
                row.useMask, row.themePackage, row.themeResIdName);
        item.mID = row.getId();
        item.time = row.time;
        item.infoName = row.infoName;
        item.folderIconIndex = row.folderIconIndex;
        item.widgetId = row.widgetId;
        item.xP = row.xP;
        item.yP = row.yP;
        item.xL = row.xL;
        item.yL = row.yL;
        return item;
    }

    public static ArrayList<ViewItem> getWidgetsData() {
        ArrayList<ViewItem> widgets = new ArrayList<>();
        for (DesktopItem row : DesktopItem.getAll("Widgets", "ASC")) {
            widgets.add(toViewItem(row));
        }
        return widgets;
    }

    /**
     * Clears the portrait and landscape positions of parentFolder's rows, so the grid lays them
     * out again in id order.
     */
    public static void setDefaultPositions(String parentFolder, String sortOrder) {
        for (DesktopItem row : DesktopItem.getAll(parentFolder, sortOrder)) {
            row.xP = row.yP = row.xL = row.yL = -1;
            row.save();
        }
    }

    public static int convertDpToPixel(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    /**
     * The drawable resId of another installed package (a theme), or null when it is missing.
     */
    public static Drawable getBitmapFromPKG(Context context, String pkg, int resId) {
        try {
            return context.getPackageManager().getResourcesForApplication(pkg).getDrawable(resId, null);
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return null;
        }
    }

    /**
     * Draws the drawable into a bitmap of its own size, or of the launcher icon size when
     * iconSize is set or it has none.
     */
    public static Bitmap drawableToBitmap(Context context, Drawable drawable, boolean iconSize) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable && !iconSize) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int size = convertDpToPixel(context, 48f);
        int width = iconSize || drawable.getIntrinsicWidth() <= 0 ? size : drawable.getIntrinsicWidth();
        int height = iconSize || drawable.getIntrinsicHeight() <= 0 ? size : drawable.getIntrinsicHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }
}
