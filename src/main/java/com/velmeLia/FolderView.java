package com.velmeLia;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;

import com.jalleren.OnItemClickListener;
import com.solviro.ViewItem;

import java.util.ArrayList;

/**
 * The grid of a folder window: the folder's items as icons with labels, in a LockableScrollView.
 */
public class FolderView extends View {

    public boolean enableShadow;
    public DesktopView desktopView;
    private Bitmap iconBg;
    private LockableScrollView folderViewScroll;
    private OnItemClickListener onViewClickListener;

    public FolderView(Context context, AttributeSet attrs) {
        super(context, attrs);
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

    public ArrayList<ViewItem> setViews(ArrayList<ViewItem> items, int iconSize, int textSize) {
        throw new UnsupportedOperationException("issue 3: folder window");
    }
}
