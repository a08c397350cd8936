package com.velmeLia;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.nortarel.DesktopMenu2;
import com.oppo.findx.theme.util.SettingsUtil;
import com.screene.BitmapUtils;
import com.solvovia.DesktopItem;
import com.solviro.ViewItem;
import com.theme.oppo.reno.findx.launcher.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The desktop: draws the "Desktop" rows of the current grid size as cells of icon and label, and
 * holds the menus, folder window and widgets shown over it as children.
 */
public class DesktopView extends RelativeLayout {

    public DesktopMenu2 wallpaperMenu;
    private final ArrayList<ViewItem> cells = new ArrayList<>();
    private final Bitmap iconBg;
    private final TextPaint labelPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final int iconSize;
    private int columns, rows;

    public DesktopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        iconSize = BitmapUtils.convertDpToPixel(context, 48f);
        iconBg = BitmapFactory.decodeResource(getResources(), R.drawable.icon_bg);
        labelPaint.setColor(Color.WHITE);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setTextSize(BitmapUtils.convertDpToPixel(context, 12f));
        labelPaint.setShadowLayer(3f, 1f, 1f, Color.BLACK);
    }

    /**
     * Columns and rows of R.array.grid_size at the saved position ("columns x rows" in
     * portrait; landscape swaps them).
     */
    public int[] getGridSize() {
        String[] size = getResources().getStringArray(R.array.grid_size)[SettingsUtil.getGridPos(getContext())].split("x");
        int c = Integer.parseInt(size[0].trim());
        int r = Integer.parseInt(size[1].trim());
        return isPortrait() ? new int[]{c, r} : new int[]{r, c};
    }

    private boolean isPortrait() {
        return getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Reloads the cells from the database and redraws them. Rows without a position for this
     * orientation, or all rows after a reset, are laid out in id order.
     */
    public void refreshAppGrid() {
        int[] size = getGridSize();
        columns = size[0];
        rows = size[1];
        boolean portrait = isPortrait();
        boolean firstTime = portrait ? SettingsUtil.getPortFirstTime(getContext()) : SettingsUtil.getLandFirstTime(getContext());
        for (ViewItem cell : cells) {
            if (cell.icon != null) {
                cell.icon.recycle();
            }
        }
        cells.clear();
        List<DesktopItem> data = DesktopItem.getGridData("Desktop", "ASC", columns * rows);
        for (int i = 0; i < data.size(); i++) {
            ViewItem item = BitmapUtils.toViewItem(data.get(i));
            if (portrait && (firstTime || item.xP < 0)) {
                item.xP = i % columns;
                item.yP = i / columns;
                DesktopItem.updateItemPortrait(item);
            } else if (!portrait && (firstTime || item.xL < 0)) {
                item.xL = i % columns;
                item.yL = i / columns;
                DesktopItem.updateItemLandscape(item);
            }
            item.icon = loadIcon(item);
            cells.add(item);
        }
        if (portrait) {
            SettingsUtil.setPortFirstTime(getContext(), false);
        } else {
            SettingsUtil.setLandFirstTime(getContext(), false);
        }
        invalidate();
    }

    /**
     * The icon of a cell: the theme's drawable when it uses one, the folder image, this app's
     * drawable for a system icon, else the app's own icon; null for an empty cell.
     */
    private Bitmap loadIcon(ViewItem item) {
        if ("AppEmpty".equals(item.type)) {
            return null;
        }
        Context context = getContext();
        Drawable drawable = null;
        if (item.useTheme && item.themeResIdName != null && item.themePackage != null) {
            try {
                int id = context.getPackageManager().getResourcesForApplication(item.themePackage)
                        .getIdentifier(item.themeResIdName, "drawable", item.themePackage);
                drawable = id == 0 ? null : BitmapUtils.getBitmapFromPKG(context, item.themePackage, id);
            } catch (PackageManager.NameNotFoundException e) {
                drawable = null;
            }
        }
        if (drawable == null && "AppFolderIcon".equals(item.type)) {
            TypedArray images = getResources().obtainTypedArray(R.array.folder_images);
            drawable = images.getDrawable(Math.min(item.folderIconIndex, images.length() - 1));
            images.recycle();
        } else if (drawable == null && item.resIdName != null) {
            int id = getResources().getIdentifier(item.resIdName, "drawable", context.getPackageName());
            drawable = id == 0 ? null : getResources().getDrawable(id, null);
        } else if (drawable == null && item.pkg != null) {
            PackageManager pm = context.getPackageManager();
            try {
                drawable = item.infoName != null ? pm.getActivityIcon(new ComponentName(item.pkg, item.infoName))
                        : pm.getApplicationIcon(item.pkg);
            } catch (PackageManager.NameNotFoundException e) {
                drawable = pm.getDefaultActivityIcon();
            }
        }
        return BitmapUtils.drawableToBitmap(context, drawable, true);
    }

    public Bitmap getIconBg() {
        return iconBg;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (columns == 0 || rows == 0) {
            return;
        }
        boolean portrait = isPortrait();
        int cellWidth = getWidth() / columns;
        int cellHeight = getHeight() / rows;
        Rect dst = new Rect();
        for (ViewItem item : cells) {
            if (item.icon == null) {
                continue;
            }
            int left = (portrait ? item.xP : item.xL) * cellWidth + (cellWidth - iconSize) / 2;
            int top = (portrait ? item.yP : item.yL) * cellHeight + (cellHeight - iconSize - (int) labelPaint.getTextSize()) / 2;
            dst.set(left, top, left + iconSize, top + iconSize);
            if (item.useMask) {
                canvas.drawBitmap(iconBg, null, dst, null);
            }
            canvas.drawBitmap(item.icon, null, dst, null);
            CharSequence label = TextUtils.ellipsize(item.label, labelPaint, cellWidth - 4, TextUtils.TruncateAt.END);
            canvas.drawText(label, 0, label.length(), left + iconSize / 2f, dst.bottom + labelPaint.getTextSize(), labelPaint);
        }
    }

    /**
     * The cells as drawn, for the launcher's own checks of what is shown.
     */
    public ArrayList<ViewItem> getCells() {
        return cells;
    }

    public void createWallpaperMenu() {
        throw new UnsupportedOperationException("issue 4: wallpaper menu");
    }

    public void hideMenu() {
        throw new UnsupportedOperationException("issue 3: desktop menus");
    }

    public void createFolderWindow(String label) {
        throw new UnsupportedOperationException("issue 3: folder window");
    }
}
