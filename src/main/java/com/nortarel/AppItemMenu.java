/*
 * Builds and drives a popup menu for one desktop app item. The container is inflated once, and
 * each createMenu call fills it with four rows (open, remove, uninstall, change icon) for the
 * given ViewItem. onClick dispatches on each view's integer tag: 0 to 3 go to the row actions, and
 * -1 (the main layout) goes to the system app-details screen. Every click then calls hideMenu.
 * Several actions cast the context to MainActivity, so it must be that activity. createMenu must
 * run before any click, because every action reads viewItem.
 */
package com.nortarel;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.oppo.findx.theme.activity.MainActivity;
import com.oppo.findx.theme.dialog.IconPickerDialog;
import com.oppo.findx.theme.h.AppItem;
import com.oppo.findx.theme.util.ThemeUtils;
import com.solvovia.DesktopItem;
import com.solviro.MenuEntry;
import com.solviro.ViewItem;
import com.jalleren.OnItemClickListener;
import com.theme.oppo.reno.findx.launcher.R;

import java.util.ArrayList;

public class AppItemMenu implements View.OnClickListener {

    private LinearLayout menu;
    private View viewContainer;
    private ViewItem viewItem;
    private TextView titleTv;

    private OnItemClickListener onViewItemClickListener;
    private Context context;

    public AppItemMenu(Context context,
                       OnItemClickListener onItemClickListener) {

        this.context = context;

        this.onViewItemClickListener = onItemClickListener;

        // The view is inflated with no parent, so the caller must attach getMenu() to a layout
        // itself.
        viewContainer = LayoutInflater.from(context).inflate(
                R.layout.popup_menu, null, false);

        menu = (LinearLayout) viewContainer.findViewById(R.id.menu_container);
        LinearLayout mainLayout = (LinearLayout) viewContainer
                .findViewById(R.id.ll_main);
        titleTv = (TextView) viewContainer.findViewById(R.id.item_lable);
        mainLayout.setOnClickListener(this);
        // A tag of -1 sends a click on the main layout to startInfoActivity instead of the row
        // switch.
        mainLayout.setTag(-1);

        // The container starts empty, so the rows added by createMenu are the only children.
        menu.removeAllViews();

    }

    /**
     * The picker opens only when a theme package name is set and MainActivity holds at least one
     * theme icon. Otherwise a toast asks the user to apply a theme first.
     */
    private void changeIcon() {

        if (ThemeUtils.getPkgName(context) != null
                && ((MainActivity) context).themeAppIcons.size() > 0) {
            new IconPickerDialog(context, viewItem).showDialog();
        } else {
            Toast.makeText(context,
                    context.getString(R.string.apply_theme_first),
                    Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Builds four entries in a fixed order. Each list index becomes the row's tag in createMenu,
     * so this order must match the cases in onClick.
     */
    private ArrayList<MenuEntry> getAppMenu() {

        ArrayList<MenuEntry> launcherMenuEntries = new ArrayList<>();

        int icons[] = {R.drawable.folder_icon, R.drawable.remove,
                R.drawable.uninstall, R.drawable.theme_icon_pack};

        for (int i = 0; i < 4; i++) {

            MenuEntry mMenuEntry = new MenuEntry();

            if (i == 0) {
                mMenuEntry.label = context.getString(R.string.open);
                mMenuEntry.icon = icons[i];
            } else if (i == 1) {
                mMenuEntry.label = context.getString(R.string.remove);
                mMenuEntry.icon = icons[i];
            } else if (i == 2) {
                mMenuEntry.label = context.getString(R.string.uninstall);
                mMenuEntry.icon = icons[i];
            } else if (i == 3) {
                mMenuEntry.label = context.getString(R.string.change_foler_icon);
                mMenuEntry.icon = icons[i];
            }

            launcherMenuEntries.add(mMenuEntry);

        }

        return launcherMenuEntries;

    }

    /**
     * Wraps the item's label and package in an AppItem and hands it to MainActivity with an empty
     * second argument, where FolderItemMenu passes the item's time instead.
     */
    private void open() {

        AppItem mItem = new AppItem(viewItem.label, true,
                R.drawable.transparent, viewItem.pkg, false);
        ((MainActivity) context).onItemClickListener(mItem, "");
    }

    /**
     * The stored row is blanked or deleted first, then the in-memory item is marked AppEmpty and
     * its bitmap freed. Finally the listener is called with (0, 0) so the owner can redraw.
     */
    private void removeItem() {

        DesktopItem.deleteItem(viewItem);
        viewItem.type = "AppEmpty";
        if (viewItem.icon != null) {
            // The bitmap is recycled and then nulled so that later code sees no icon, rather than
            // trying to draw a recycled bitmap.
            viewItem.icon.recycle();
            viewItem.icon = null;
        }
        onViewItemClickListener.onItemClick(0, 0);
    }

    /**
     * Opens the system settings page for the given package. FLAG_ACTIVITY_NEW_TASK lets the start
     * succeed even from a context that is not an activity.
     */
    private void startInfoActivity(String pkg) {
        Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);

        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.setData(Uri.parse("package:" + pkg));

        context.startActivity(i);


    }

    /**
     * The package is stored on MainActivity before uninstallApp is called with it.
     */
    private void unInstallApp() {
        ((MainActivity) context).appToBeDeletedPkg = viewItem.pkg;
        ((MainActivity) context).uninstallApp(viewItem.pkg);

    }

    /**
     * Sets the title to the item's label and inflates one row per entry. Rows before the last use
     * menu_item, and the last uses last_desktop_menu_item with its divider hidden. With four
     * entries, rows 0 to 2 are menu_item rows and row 3 is the last one. Existing rows are not
     * cleared here, so hideMenu must run between calls or the rows would pile up.
     */
    public void createMenu(ViewItem item) {

        viewItem = item;

        titleTv.setText(viewItem.label);

        ArrayList<MenuEntry> launcherMenuEntries = getAppMenu();
        for (int i = 0; i < launcherMenuEntries.size(); i++) {

            View entryView;
            if (i < launcherMenuEntries.size() - 1)
                entryView = LayoutInflater.from(context).inflate(
                        R.layout.menu_item, null, false);
            else
                entryView = LayoutInflater.from(context).inflate(

                        R.layout.last_desktop_menu_item, null, false);


            ((TextView) entryView.findViewById(R.id.item_text))
                    .setText(launcherMenuEntries.get(i).label);

            entryView.findViewById(R.id.item_image)
                    .setBackgroundResource(launcherMenuEntries.get(i).icon);

            menu.addView(entryView);
            if (i == launcherMenuEntries.size() - 1) {
                entryView.findViewById(R.id.item_divider).setVisibility(
                        View.INVISIBLE);
            }
            // The tag equals the entry's index, which onClick switches on.
            entryView.setTag(i);
            entryView.setOnClickListener(this);
        }
    }

    public View getMenu() {
        return viewContainer;
    }

    /**
     * Removing the rows here is what lets the next createMenu start from an empty container.
     */
    public void hideMenu() {
        menu.removeAllViews();
        viewContainer.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // The tag is unboxed as an Integer, so every view that registers this listener must carry
        // an integer tag.
        if ((Integer) v.getTag() != -1) {
            switch ((Integer) v.getTag()) {
                case 0: // open

                    open();

                    break;
                case 1: // remove

                    removeItem();

                    break;
                case 2: // uninstall

                    unInstallApp();

                    break;
                case 3: // icon change

                    changeIcon();
                    break;

                default:
                    break;
            }
        } else {
            startInfoActivity(viewItem.pkg);
        }
        hideMenu();
    }

    /**
     * setX and setY place the container at pixel coordinates within its parent.
     */
    public void showMenu(int x, int y) {

        viewContainer.setVisibility(View.VISIBLE);
        viewContainer.setX(x);
        viewContainer.setY(y);

    }
}
