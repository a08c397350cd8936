/*
 * Draws a grid of icon-and-label cells on a RelativeLayout and turns touches on it into opening an
 * item, showing its menu, or dragging it to another cell. refreshAppGrid reads the grid size and
 * the "Desktop" rows, fills in any missing positions, loads the icons and invalidates. onDraw and
 * itemAt both map a cell's position to pixels by dividing the view by columns and rows, so the two
 * must stay in step. On a touch, the down closes any shown menus and schedules the longPress
 * runnable, and the up either opens the cell or drops it. Menus and folder windows are added as
 * children through showMenuView, kept in bounds by keepInside, and removed together by hideMenu.
 */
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
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

import com.jalleren.OnItemClickListener;
import com.nortarel.AppItemMenu;
import com.nortarel.DesktopMenu;
import com.nortarel.DesktopMenu2;
import com.nortarel.FolderMenu;
import com.nortarel.ItemMenu;
import com.nortarel.SystemIconMenu;
import com.oppo.findx.theme.activity.MainActivity;
import com.oppo.findx.theme.h.AppItem;
import com.oppo.findx.theme.util.SettingsUtil;
import com.oppo.findx.theme.util.ThemeUtils;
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

    /**
     * Kept after creation so hideMenu can also call hideWallpaperMenu on it.
     */
    public DesktopMenu2 wallpaperMenu;
    /**
     * Each cell holds two positions, xP/yP for portrait and xL/yL for landscape. The bitmaps are
     * recycled on every refresh, so the list owns them.
     */
    private final ArrayList<ViewItem> cells = new ArrayList<>();
    private final Bitmap iconBg;
    private final TextPaint labelPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final Paint badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 48dp converted to pixels; used for both the width and the height of each drawn icon.
     */
    private final int iconSize;
    /**
     * Zero until the first refreshAppGrid; onDraw and itemAt return early on zero so they never
     * divide by it.
     */
    private int columns, rows;
    /**
     * Every view added by showMenuView, so that one down or hideMenu can remove them all.
     */
    private final ArrayList<View> shownMenus = new ArrayList<>();
    private final GestureDetector gestureDetector;
    private final int touchSlop;
    /**
     * The point of the last down. longPress, ACTION_UP, createWallpaperMenu and createFolderWindow
     * all read it.
     */
    private float downX, downY;
    /**
     * moved means the finger passed the touch slop, and longPressed means the longPress runnable
     * ran. touchClosedMenu means this gesture's down only closed menus, so its up does nothing.
     */
    private boolean moved, longPressed, touchClosedMenu;

    public DesktopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A ViewGroup skips onDraw by default; without this call the cells would never be drawn.
        setWillNotDraw(false);
        iconSize = BitmapUtils.convertDpToPixel(context, 48f);
        iconBg = BitmapFactory.decodeResource(getResources(), R.drawable.icon_bg);
        labelPaint.setColor(Color.WHITE);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setTextSize(BitmapUtils.convertDpToPixel(context, 12f));
        labelPaint.setShadowLayer(3f, 1f, 1f, Color.BLACK);
        badgePaint.setColor(Color.RED);
        // Every touch event is also passed to this detector, before onTouchEvent handles it
        // itself.
        gestureDetector = new GestureDetector(context, new ScreenGestureListener(context));
        // Distance in pixels the finger may travel before the gesture counts as a move rather than
        // a tap or long press.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Columns and rows of R.array.grid_size at the saved position ("columns x rows" in
     * portrait; landscape swaps them).
     */
    public int[] getGridSize() {
        // For example, an entry "4 x 5" splits into "4 " and " 5", and the trims make it parse to
        // c=4, r=5. A part that is not an integer throws NumberFormatException.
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
        // The first-time flag is kept per orientation, so portrait and landscape are each laid out
        // once on their own.
        boolean firstTime = portrait ? SettingsUtil.getPortFirstTime(getContext()) : SettingsUtil.getLandFirstTime(getContext());
        // Frees the old bitmaps before the list is cleared. Nothing draws them afterwards, because
        // the cells that held them are gone.
        for (ViewItem cell : cells) {
            if (cell.icon != null) {
                cell.icon.recycle();
            }
        }
        cells.clear();
        // A widget whose row is gone is taken off the desktop.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child.getTag() instanceof ViewItem && DesktopItem.getSearchWidget("Widgets",
                    ((ViewItem) child.getTag()).widgetId, "ASC").isEmpty()) {
                removeViewAt(i);
            }
        }
        // The list order gives each row its index i, which the loop below turns into a position.
        List<DesktopItem> data = DesktopItem.getGridData("Desktop", "ASC", columns * rows);
        for (int i = 0; i < data.size(); i++) {
            ViewItem item = BitmapUtils.toViewItem(data.get(i));
            // A row gets a position from its index when the flag is set or its coordinate is
            // negative. For example, with 4 columns the row at i=6 gets column 6 % 4 = 2 and row 6
            // / 4 = 1. Only the current orientation's coordinates are written and saved, so the
            // next refresh reads them back.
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
            // Only the cell whose package is "computer.theme" gets its badge count from settings.
            if ("computer.theme".equals(item.pkg)) {
                item.noti_count = SettingsUtil.getThemeCount(getContext());
            }
            cells.add(item);
        }
        // The flag is cleared after one pass, so later refreshes keep the stored positions.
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
    Bitmap loadIcon(ViewItem item) {
        if ("AppEmpty".equals(item.type)) {
            return null;
        }
        Context context = getContext();
        Drawable drawable = null;
        // A theme's drawable, or one picked from the applied theme
        String themePackage = item.themePackage != null ? item.themePackage : ThemeUtils.getPkgName(context);
        if (item.themeResIdName != null && themePackage != null) {
            try {
                // getIdentifier returns 0 when no drawable has that name; that case is treated as
                // no themed drawable. A theme package that is not installed leaves the drawable
                // null as well.
                int id = context.getPackageManager().getResourcesForApplication(themePackage)
                        .getIdentifier(item.themeResIdName, "drawable", themePackage);
                drawable = id == 0 ? null : BitmapUtils.getBitmapFromPKG(context, themePackage, id);
            } catch (PackageManager.NameNotFoundException e) {
                drawable = null;
            }
        }
        // At most one fallback runs: the folder image first, then this app's drawable by
        // resIdName, then the package's icon.
        if (drawable == null && "AppFolderIcon".equals(item.type)) {
            TypedArray images = getResources().obtainTypedArray(R.array.folder_images);
            // An index past the end is clamped; for example, with 4 images, index 9 uses image 3.
            drawable = images.getDrawable(Math.min(item.folderIconIndex, images.length() - 1));
            images.recycle();
        } else if (drawable == null && item.resIdName != null) {
            int id = getResources().getIdentifier(item.resIdName, "drawable", context.getPackageName());
            // A resIdName that matches no drawable leaves the drawable null here.
            drawable = id == 0 ? null : getResources().getDrawable(id, null);
        } else if (drawable == null && item.pkg != null) {
            PackageManager pm = context.getPackageManager();
            try {
                // With an activity name, that activity's icon is used; otherwise the icon of the
                // whole application. A package that is not installed gets the default activity
                // icon instead.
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
        // Integer division; the few pixels left over at the right and bottom belong to no cell.
        int cellWidth = getWidth() / columns;
        int cellHeight = getHeight() / rows;
        Rect dst = new Rect();
        for (ViewItem item : cells) {
            if (item.icon == null) {
                continue;
            }
            // For example, with a width of 1080 and 4 columns, cellWidth is 270. With a 144px
            // icon, a cell at column 2 starts at 540 + (270 − 144) / 2 = 603. The top is centred
            // the same way, using the icon plus one text height.
            int left = (portrait ? item.xP : item.xL) * cellWidth + (cellWidth - iconSize) / 2;
            int top = (portrait ? item.yP : item.yL) * cellHeight + (cellHeight - iconSize - (int) labelPaint.getTextSize()) / 2;
            dst.set(left, top, left + iconSize, top + iconSize);
            // Only cells marked useMask get the shared background drawn behind their icon.
            if (item.useMask) {
                canvas.drawBitmap(iconBg, null, dst, null);
            }
            canvas.drawBitmap(item.icon, null, dst, null);
            // The badge is a circle of radius one text size centred on the icon's top-right
            // corner, with the count drawn over it.
            if (item.noti_count > 0) {
                canvas.drawCircle(dst.right, dst.top, labelPaint.getTextSize(), badgePaint);
                canvas.drawText(String.valueOf(item.noti_count), dst.right, dst.top + labelPaint.getTextSize() / 3, labelPaint);
            }
            // The label is shortened with an ellipsis to the cell width less 4px. Its baseline is
            // one text size below the icon.
            CharSequence label = TextUtils.ellipsize(item.label, labelPaint, cellWidth - 4, TextUtils.TruncateAt.END);
            canvas.drawText(label, 0, label.length(), left + iconSize / 2f, dst.bottom + labelPaint.getTextSize(), labelPaint);
        }
    }

    /**
     * The cells as they are drawn.
     */
    public ArrayList<ViewItem> getCells() {
        // Returns the live list rather than a copy; a change to it shows on the next draw.
        return cells;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                moved = false;
                longPressed = false;
                // A touch beside a shown menu or folder window only closes it.
                touchClosedMenu = false;
                // Visibility is checked before hideMenu removes the menus; after that there would
                // be nothing left to check.
                for (View menu : shownMenus) {
                    touchClosedMenu |= menu.getVisibility() == VISIBLE;
                }
                hideMenu();
                if (touchClosedMenu) {
                    return true;
                }
                // Cancelled by a move past the slop, by an up, or by any other action such as
                // cancel.
                postDelayed(longPress, ViewConfiguration.getLongPressTimeout());
                return true;
            case MotionEvent.ACTION_MOVE:
                // Only the first crossing of the slop acts. Before a long press, moving cancels
                // it; after one, moving hides the menu that was shown and starts a drag.
                if (!moved && Math.hypot(x - downX, y - downY) > touchSlop) {
                    moved = true;
                    if (!longPressed) {
                        removeCallbacks(longPress);
                    } else {
                        hideMenu();
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                removeCallbacks(longPress);
                // The cell comes from the down point, not the up point, so the cell that was
                // pressed is the one acted on.
                ViewItem item = itemAt(downX, downY);
                if (touchClosedMenu || item == null) {
                    return true;
                }
                // A still tap opens the cell, and a long press followed by a move drops it at the
                // up point. A long press with no move leaves its menu open.
                if (!longPressed && !moved) {
                    open(item);
                } else if (longPressed && moved && !"AppEmpty".equals(item.type)) {
                    drop(item, x, y);
                }
                return true;
            default:
                removeCallbacks(longPress);
                return true;
        }
    }

    private final Runnable longPress = new Runnable() {
        @Override
        public void run() {
            // Set even when no cell lies under the point, so the following up neither opens nor
            // drops anything.
            longPressed = true;
            ViewItem item = itemAt(downX, downY);
            if (item != null) {
                showItemMenu(item, (int) downX, (int) downY);
            }
        }
    };

    /**
     * The cell under a point of the desktop, or null outside the grid.
     */
    private ViewItem itemAt(float x, float y) {
        if (columns == 0 || x < 0 || y < 0 || x >= getWidth() || y >= getHeight()) {
            return null;
        }
        // For example, with a width of 1080 and 4 columns, x = 700 gives 700 / 270 = column 2. The
        // first cell at that position is returned, which may be an "AppEmpty" cell.
        int column = (int) (x / (getWidth() / columns));
        int row = (int) (y / (getHeight() / rows));
        boolean portrait = isPortrait();
        for (ViewItem item : cells) {
            if ((portrait ? item.xP : item.xL) == column && (portrait ? item.yP : item.yL) == row) {
                return item;
            }
        }
        return null;
    }

    private void open(ViewItem item) {
        if ("AppEmpty".equals(item.type)) {
            return;
        }
        MainActivity mainActivity = (MainActivity) getContext();
        // "AppIcon" cells are opened by package and activity name; every other type passes the
        // transparent drawable instead. A null time is passed as "".
        AppItem appItem = "AppIcon".equals(item.type)
                ? new AppItem(item.label, true, item.pkg, item.infoName, false)
                : new AppItem(item.label, false, R.drawable.transparent, item.pkg, false);
        mainActivity.onItemClickListener(appItem, item.time == null ? "" : item.time);
    }

    /**
     * The menu of what was long pressed, shown at the touch point.
     */
    private void showItemMenu(final ViewItem item, int x, int y) {
        // The cell's type selects the menu class. Each menu is added through showMenuView so that
        // hideMenu and the next down remove it. The AppItemMenu callback only redraws the desktop.
        Context context = getContext();
        if ("AppEmpty".equals(item.type)) {
            DesktopMenu menu = new DesktopMenu(context, this);
            showMenuView(menu.getMenu());
            menu.createMenu();
            menu.showMenu(x, y);
        } else if ("AppIcon".equals(item.type)) {
            AppItemMenu menu = new AppItemMenu(context, new OnItemClickListener() {
                @Override
                public void onItemClick(int index, int x) {
                    invalidate();
                }
            });
            showMenuView(menu.getMenu());
            menu.createMenu(item);
            menu.showMenu(x, y);
        } else if ("AppFolderIcon".equals(item.type)) {
            FolderMenu menu = new FolderMenu(context, item, this);
            showMenuView(menu.getMenu());
            menu.createMenu();
            menu.showMenu(x, y);
        } else if ("SystemIcon".equals(item.type)) {
            SystemIconMenu menu = new SystemIconMenu(context, this);
            showMenuView(menu.getMenu());
            menu.createMenu(item);
            menu.showMenu(x, y);
        } else {
            ItemMenu menu = new ItemMenu(context);
            showMenuView(menu.getMenu());
            menu.createMenu(item);
            menu.showMenu(x, y);
        }
    }

    void showMenuView(View menu) {
        // Sized to its content and positioned by the menu's own showMenu. The listener runs on
        // each later layout of the menu.
        addView(menu, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        menu.addOnLayoutChangeListener(keepInside);
        shownMenus.add(menu);
    }

    /**
     * Moves a menu or folder window, once its size is known, to lie inside the desktop.
     */
    private final OnLayoutChangeListener keepInside = new OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                   int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // Clamps each axis to the range [0, parent size − menu size]. For example, a
            // 400px-wide menu at x = 900 on a 1080px desktop moves to min(900, 680) = 680. A menu
            // wider than the desktop goes to 0.
            v.setX(Math.max(0, Math.min(v.getX(), getWidth() - v.getWidth())));
            v.setY(Math.max(0, Math.min(v.getY(), getHeight() - v.getHeight())));
        }
    };

    /**
     * Moves a dragged item to the free cell under the finger, or an app into the folder there.
     */
    private void drop(ViewItem item, float x, float y) {
        // The target comes from the up point, while item comes from the down point. Dropping on
        // the same cell, or outside the grid, returns before any refresh.
        ViewItem target = itemAt(x, y);
        if (target == null || target == item) {
            return;
        }
        boolean portrait = isPortrait();
        if ("AppEmpty".equals(target.type)) {
            // Reads the rows stored at the empty cell's position in the current orientation, and
            // swaps positions with each one on the Desktop.
            List<DesktopItem> at = DesktopItem.getItemByXpYp(portrait ? target.xP : target.xL,
                    portrait ? target.yP : target.yL, portrait);
            for (DesktopItem row : at) {
                if (row.parentFolder.equals("Desktop")) {
                    ViewItem free = BitmapUtils.toViewItem(row);
                    swapPosition(item, free, portrait);
                }
            }
        } else if ("AppFolderIcon".equals(target.type) && "AppIcon".equals(item.type)) {
            // Moving an app into a folder leaves an "AppEmpty" row saved at its old place in both
            // orientations, so the grid keeps a cell there.
            DesktopItem empty = new DesktopItem();
            empty.type = "AppEmpty";
            empty.xP = item.xP;
            empty.yP = item.yP;
            empty.xL = item.xL;
            empty.yL = item.yL;
            empty.save();
            // Rows are matched by label and package. A position of −1 marks them as having no
            // place on the desktop.
            for (DesktopItem row : DesktopItem.getItemByPkg(item.label, item.pkg, "Desktop")) {
                row.parentFolder = target.label;
                row.xP = row.yP = row.xL = row.yL = -1;
                row.save();
            }
        }
        // Reloads from the database so the grid shows the change. Any other pair of types, such as
        // an app dropped on an app, only refreshes.
        refreshAppGrid();
    }

    /**
     * Swaps and saves only the current orientation's coordinates; the other orientation's layout
     * is left unchanged.
     */
    private static void swapPosition(ViewItem item, ViewItem free, boolean portrait) {
        if (portrait) {
            int xP = item.xP, yP = item.yP;
            item.xP = free.xP;
            item.yP = free.yP;
            free.xP = xP;
            free.yP = yP;
            DesktopItem.updateItemPortrait(item);
            DesktopItem.updateItemPortrait(free);
        } else {
            int xL = item.xL, yL = item.yL;
            item.xL = free.xL;
            item.yL = free.yL;
            free.xL = xL;
            free.yL = yL;
            DesktopItem.updateItemLandscape(item);
            DesktopItem.updateItemLandscape(free);
        }
    }

    public void createWallpaperMenu() {
        wallpaperMenu = new DesktopMenu2(getContext(), this);
        showMenuView(wallpaperMenu.getMenu());
        wallpaperMenu.createMenu();
        // Placed 220dp to the right of the last down point; keepInside pulls it back if it would
        // overflow. It is also tracked in shownMenus, so a down closes it as well.
        wallpaperMenu.showMenu((int) downX + BitmapUtils.convertDpToPixel(getContext(), 220f), (int) downY);
    }

    /**
     * Closes every menu and folder window shown over the desktop, and redraws the cells.
     */
    public void hideMenu() {
        // The wallpaperMenu field stays set after this, so hideWallpaperMenu is called on every
        // later hideMenu too.
        for (View menu : shownMenus) {
            removeView(menu);
        }
        shownMenus.clear();
        if (wallpaperMenu != null) {
            wallpaperMenu.hideWallpaperMenu();
        }
        invalidate();
    }

    /**
     * Shows the folder's items in a folder window over the desktop.
     */
    public void createFolderWindow(String label) {
        ArrayList<ViewItem> items = new ArrayList<>();
        for (DesktopItem row : DesktopItem.getFolderItems(label)) {
            ViewItem item = BitmapUtils.toViewItem(row);
            // Icons are loaded here, so the folder window draws them without loading them again.
            item.icon = loadIcon(item);
            items.add(item);
        }
        com.elmeto.FolderMenu folderMenu = new com.elmeto.FolderMenu(getContext(), items, label, this);
        folderMenu.setOnViewClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int index, int x) {
                // A click inside the folder closes every shown menu, including this folder window.
                hideMenu();
            }
        });
        showMenuView(folderMenu.getMenu());
        // Placed 160dp above the last down point and clamped into the desktop by keepInside.
        folderMenu.showMenu((int) downX, (int) downY - BitmapUtils.convertDpToPixel(getContext(), 160f));
    }
}
