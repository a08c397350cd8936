/*
 * Lays a folder's items out as a grid sized by icon plus text, draws them, and turns taps and long
 * presses into actions. setViews stores the items and sizes and assigns each item's column and
 * row. onMeasure redoes that layout for the measured width and makes the height fit every row.
 * onDraw and itemAt use the same cell arithmetic. desktopView, folderViewScroll,
 * onViewClickListener and iconBg must be set before the first touch or draw, since the handlers
 * use them directly.
 */
package com.velmeLia;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.jalleren.OnItemClickListener;
import com.nortarel.FolderItemMenu;
import com.oppo.findx.theme.activity.MainActivity;
import com.oppo.findx.theme.h.AppItem;
import com.solviro.ViewItem;
import com.theme.oppo.reno.findx.launcher.R;

import java.util.ArrayList;

/**
 * The grid of a folder window: the folder's items as icons with labels. A tap opens an item and
 * reports its column and row; a long press shows its FolderItemMenu on the desktop.
 */
public class FolderView extends View {

    /**
     * Read in onDraw to turn the label shadow on or off.
     */
    public boolean enableShadow;
    /**
     * Long-press menus are added to this desktop, not to the folder view.
     */
    public DesktopView desktopView;
    private Bitmap iconBg;
    private LockableScrollView folderViewScroll;
    private OnItemClickListener onViewClickListener;
    private ArrayList<ViewItem> items = new ArrayList<>();
    /**
     * columns starts at 1, so cellWidth cannot divide by zero before the first layout.
     */
    private int iconSize, textSize, columns = 1;
    private final TextPaint labelPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestureDetector;

    public FolderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        labelPaint.setColor(Color.BLACK);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        // onDown returns true so the detector keeps receiving the gesture and can report taps and
        // long presses.
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                ViewItem item = itemAt(e.getX(), e.getY());
                if (item != null) {
                    ((MainActivity) getContext()).onItemClickListener(
                            new AppItem(item.label, true, R.drawable.transparent, item.pkg, false), item.time);
                    // Passes the item's column and row as the listener's two arguments.
                    onViewClickListener.onItemClick(item.xP, item.yP);
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                ViewItem item = itemAt(e.getX(), e.getY());
                if (item != null) {
                    // Scrolling stays locked while the menu is shown, and onTouchEvent unlocks it
                    // on the up or cancel.
                    folderViewScroll.setScrollingEnabled(false);
                    FolderItemMenu menu = new FolderItemMenu(getContext());
                    desktopView.showMenuView(menu.getMenu());
                    menu.createMenu(item);
                    int[] desktop = new int[2];
                    desktopView.getLocationOnScreen(desktop);
                    // Raw screen coordinates minus the desktop's screen location give the point in
                    // the desktop's own coordinates, where the menu lives.
                    menu.showMenu((int) e.getRawX() - desktop[0], (int) e.getRawY() - desktop[1]);
                }
            }
        });
    }

    public void setIconBg(Bitmap iconBg) {
        this.iconBg = iconBg;
    }

    public void setFolderViewScroll(LockableScrollView folderViewScroll) {
        this.folderViewScroll = folderViewScroll;
    }

    public void setOnViewClickListener(OnItemClickListener onViewClickListener) {
        this.onViewClickListener = onViewClickListener;
    }

    /**
     * Lays the items out in rows of as many cells as fit the width, and returns them with their
     * column in xP and row in yP.
     */
    public ArrayList<ViewItem> setViews(ArrayList<ViewItem> items, int iconSize, int textSize) {
        this.items = items;
        this.iconSize = iconSize;
        this.textSize = textSize;
        // Labels are drawn at half of textSize.
        labelPaint.setTextSize(textSize / 2f);
        // Before the first layout the width is 0, which gives one column. onMeasure redoes the
        // layout with the real width.
        layoutItems(getWidth());
        requestLayout();
        return items;
    }

    private void layoutItems(int width) {
        // For example, a width of 600 with iconSize 96 and textSize 48 gives 600 / 144 = 4
        // columns. Item 5 then sits at column 1, row 1.
        columns = Math.max(1, width / Math.max(1, iconSize + textSize));
        for (int i = 0; i < items.size(); i++) {
            items.get(i).xP = i % columns;
            items.get(i).yP = i / columns;
        }
    }

    private int cellWidth() {
        return getWidth() / columns;
    }

    private ViewItem itemAt(float x, float y) {
        int column = (int) (x / cellWidth());
        // Every row is iconSize + textSize tall, which matches the row spacing onMeasure and
        // onDraw use.
        int row = (int) (y / (iconSize + textSize));
        for (ViewItem item : items) {
            if (item.xP == column && item.yP == row && !"AppEmpty".equals(item.type)) {
                return item;
            }
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Unlocks scrolling after a long press, at the gesture's end.
        if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            folderViewScroll.setScrollingEnabled(true);
        }
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        layoutItems(MeasureSpec.getSize(widthMeasureSpec));
        // Rounds up; for example, 9 items in 4 columns give 3 rows, and so a height of 3 × 144 =
        // 432.
        int rows = (items.size() + columns - 1) / columns;
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), rows * (iconSize + textSize));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The shadow is set on each draw, so a change to enableShadow shows on the next
        // invalidate.
        labelPaint.setShadowLayer(enableShadow ? 2f : 0f, 1f, 1f, Color.GRAY);
        Rect dst = new Rect();
        for (ViewItem item : items) {
            if (item.icon == null || "AppEmpty".equals(item.type)) {
                continue;
            }
            int left = item.xP * cellWidth() + (cellWidth() - iconSize) / 2;
            int top = item.yP * (iconSize + textSize);
            dst.set(left, top, left + iconSize, top + iconSize);
            // Unlike the desktop, every folder icon gets the background drawn behind it.
            canvas.drawBitmap(iconBg, null, dst, null);
            canvas.drawBitmap(item.icon, null, dst, null);
            CharSequence label = TextUtils.ellipsize(item.label, labelPaint, cellWidth(), TextUtils.TruncateAt.END);
            // The label's baseline sits half a textSize below the icon.
            canvas.drawText(label, 0, label.length(), left + iconSize / 2f, dst.bottom + textSize / 2f, labelPaint);
        }
    }
}
