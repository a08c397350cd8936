/*
 * Popup menu for a folder-style item, with two rows: open and remove. It follows the same
 * inflate-once, fill-on-createMenu, dispatch-by-tag and hide-after-click cycle as the app menu.
 * Here the header control is an info ImageView tagged -1, and the title is a fixed string. Remove
 * also records the item's package in default shared preferences, and no callback is fired
 * afterwards. createMenu must be called before clicks, since both actions read viewItem.
 */
package com.nortarel;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.oppo.findx.theme.activity.MainActivity;
import com.oppo.findx.theme.h.AppItem;
import com.solvovia.DesktopItem;
import com.solviro.MenuEntry;
import com.solviro.ViewItem;
import com.theme.oppo.reno.findx.launcher.R;

import java.util.ArrayList;

public class FolderItemMenu implements View.OnClickListener {

    private LinearLayout menu;
    private ImageView infoBtn;
    private View viewContainer;
    private ViewItem viewItem;
    private TextView titleTv;

    private Context context;

    public FolderItemMenu(Context context) {

        this.context = context;

        viewContainer = LayoutInflater.from(context).inflate(
                R.layout.popup_menu, null, false);

        menu = (LinearLayout) viewContainer.findViewById(R.id.menu_container);
        infoBtn = (ImageView) viewContainer.findViewById(R.id.item_info);
        titleTv = (TextView) viewContainer.findViewById(R.id.item_lable);
        infoBtn.setOnClickListener(this);
        // A tag of -1 routes info-button clicks away from the row switch.
        infoBtn.setTag(-1);
        menu.removeAllViews();

    }

    /**
     * Unlike the app menu, this passes the item's time as the second argument to MainActivity.
     */
    private void openItem() {
        AppItem mItem = new AppItem(viewItem.label, true,
                R.drawable.transparent, viewItem.pkg, false);
        ((MainActivity) context).onItemClickListener(mItem,
                viewItem.time);
    }

    /**
     * Saves the item's package under "promotionAppPkg" before the database update. apply() writes
     * asynchronously. No listener is told about the removal, so the caller must refresh the view
     * by other means.
     */
    private void removeItem() {

        SharedPreferences sharedPref = PreferenceManager
                .getDefaultSharedPreferences(context);
        SharedPreferences.Editor sharedPrefEditor = sharedPref.edit();
        sharedPrefEditor
                .putString("promotionAppPkg", viewItem.pkg);
        sharedPrefEditor.apply();

        DesktopItem.deleteItem(viewItem);
        viewItem.type = "AppEmpty";
        // The bitmap is recycled and then nulled so that no later draw uses a recycled bitmap.
        if (viewItem.icon != null) {
            viewItem.icon.recycle();
            viewItem.icon = null;
        }

    }

    /**
     * The title is always the systemMenu string, not the item's label.
     */
    public void createMenu(ViewItem item) {

        viewItem = item;

        titleTv.setText(R.string.systemMenu);

        ArrayList<MenuEntry> launcherMenuEntries = new ArrayList<>();

        int icons[] = {R.drawable.folder_icon, R.drawable.remove};

        // Index 0 becomes open and every other index becomes remove. With two entries the tags 0
        // and 1 match the onClick cases.
        for (int i = 0; i < 2; i++) {
            MenuEntry mMenuEntry = new MenuEntry();

            if (i == 0) {
                mMenuEntry.label = context.getString(R.string.open);
                mMenuEntry.icon = icons[i];
            } else {
                mMenuEntry.label = context.getString(R.string.remove);
                mMenuEntry.icon = icons[i];

            }

            launcherMenuEntries.add(mMenuEntry);

        }

        // With two entries, row 0 uses menu_item, and row 1 uses last_desktop_menu_item with its
        // divider hidden.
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
            entryView.setTag(i);
            entryView.setOnClickListener(this);

        }

    }

    public View getMenu() {
        return viewContainer;
    }

    /**
     * The rows are cleared so that the next createMenu does not duplicate them.
     */
    public void hideMenu() {

        menu.removeAllViews();
        viewContainer.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Tags are unboxed as Integer, so every registered view must carry an integer tag.
        if ((Integer) v.getTag() != -1) {
            switch ((Integer) v.getTag()) {
                case 0: // open

                    openItem();

                    break;
                case 1: // remove

                    removeItem();

                    break;
                default:
                    break;
            }
        } else {
            startInfoActivity();
        }
        hideMenu();
    }

    public void showMenu(int x, int y) {

        viewContainer.setVisibility(View.VISIBLE);
        viewContainer.setX(x);
        viewContainer.setY(y);

    }

    public void startInfoActivity() {

        Toast.makeText(context, "TODO Item", Toast.LENGTH_LONG).show();

    }

}
