/*
 * Builds a floating folder window. The constructor inflates the layout, wires a FolderView to the
 * given DesktopView and its icon background, and sends both the close button and taps inside the
 * folder to one listener. showMenu then shows the window at a position and fills the folder with
 * its items shortly afterwards. setOnViewClickListener must be called before any tap, because both
 * click handlers call the listener without a null check.
 */
package com.elmeto;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.googlee.ilauncherteam.R;
import com.velmeLia.DesktopView;
import com.velmeLia.FolderView;
import com.velmeLia.LockableScrollView;
import com.solviro.ViewItem;
import com.screene.BitmapUtils;
import com.jalleren.OnItemClickListener;

import java.util.ArrayList;

public class FolderMenu {
    private Context context;
    private ArrayList<ViewItem> viewItem;
    private View viewContainer;
    private FolderView folderView;
    private OnItemClickListener onItemClickListener;

    public FolderMenu(final Context context, ArrayList<ViewItem> desktopItem, String label, DesktopView desktopView) {
        this.context = context;
        this.viewItem = desktopItem;
        // Inflated without a parent, so whoever places getMenu() in a layout supplies its
        // LayoutParams.
        viewContainer = LayoutInflater.from(context).inflate(R.layout.folder_window, null, false);
        folderView = viewContainer.findViewById(com.theme.oppo.reno.findx.launcher.R.id.folderView);
        folderView.enableShadow = true;
        folderView.desktopView = desktopView;
        folderView.setIconBg(desktopView.getIconBg());
        LockableScrollView scroll = viewContainer.findViewById(com.theme.oppo.reno.findx.launcher.R.id.folderViewScroll);
        folderView.setFolderViewScroll(scroll);
        viewContainer.findViewById(com.theme.oppo.reno.findx.launcher.R.id.cross_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close button reuses the item callback with column 0 and row 0 instead of a
                // separate close event.
                onItemClickListener.onItemClick(0, 0);
            }
        });
        ((TextView) viewContainer.findViewById(com.theme.oppo.reno.findx.launcher.R.id.item_lable)).setText(label);
        folderView.setOnViewClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int column, int row) {
                onItemClickListener.onItemClick(column, row);
            }
        });

    }

    public View getMenu() {
        return viewContainer;
    }

    public void setOnViewClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    public void showMenu(int x, int y) {

        // Filling the grid is deferred by 100 ms, so the lines below make the window visible and
        // place it at (x, y) first. setViews returns the list that replaces viewItem, and
        // invalidate forces a redraw with the new cells.
        folderView.postDelayed(new Runnable() {
            @Override
            public void run() {
                viewItem = folderView.setViews(viewItem, BitmapUtils.convertDpToPixel(context, 65f),
                        BitmapUtils.convertDpToPixel(context, 25f));
                folderView.invalidate();
            }
        }, 100);
        viewContainer.setVisibility(View.VISIBLE);
        viewContainer.setX(x);
        viewContainer.setY(y);
    }


}
