/*
 * Builds and runs a three-entry popup menu (camera, wallpapers, gallery) shown over a DesktopView.
 * The constructor inflates the popup once, and createMenu fills its list with rows tagged by
 * position. showMenu then places and reveals the container. Every click goes through onClick,
 * which dispatches by tag and then calls hideMenu; that empties the list, tells the DesktopView to
 * hide its menu and hides the container. Since hiding removes the rows, createMenu has to run
 * again before the next showMenu can show any entries.
 */
package com.nortarel;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.googlee.ilauncherteam.R;
import com.oppo.findx.theme.activity.MainActivity;
import com.oppo.findx.theme.background.BackgroundSelection;
import com.velmeLia.DesktopView;
import com.solviro.MenuEntry;

import java.util.ArrayList;

public class DesktopMenu2 implements View.OnClickListener {

    /**
     * Set true by showMenu and false by both hide methods, so it reports whether the popup is up,
     * whatever its entries.
     */
    private boolean isWallpaperMenuShowing = false;
    private Context context;
    private View viewContainer;
    private DesktopView desktopView;
    /**
     * Read once in the constructor, so a later rotation does not change it.
     */
    private final int orientation;
    private TextView titleTv;


    private LinearLayout menu;

    /**
     * The popup is inflated without a parent, so the caller must attach the view from getMenu
     * itself. INVISIBLE on ll_main keeps its space in the layout.
     */
    public DesktopMenu2(Context mContext, DesktopView desktopView) {
        context = mContext;
        this.desktopView=desktopView;
        viewContainer = LayoutInflater.from(context).inflate(R.layout.popup_menu, null, false);
        viewContainer.findViewById(com.theme.oppo.reno.findx.launcher.R.id.ll_main).setVisibility(View.INVISIBLE);
        menu = (LinearLayout)viewContainer.findViewById(com.theme.oppo.reno.findx.launcher.R.id.menu_container);
        ImageView infoIcon=(ImageView) viewContainer.findViewById(com.theme.oppo.reno.findx.launcher.R.id.item_info);
        titleTv = (TextView) viewContainer.findViewById(com.theme.oppo.reno.findx.launcher.R.id.item_lable);
        infoIcon.setOnClickListener(this);
        // Tag -1 marks the info icon in onClick
        infoIcon.setTag(-1);

        orientation = context.getResources().getConfiguration().orientation;
        menu.removeAllViews();
    }

    /**
     * Casts the context to MainActivity, so this entry only works when the menu was built with
     * that activity.
     */
    private void camera() {
        ((MainActivity)context).getCameraPermission(false);
    }

    /**
     * Opens a picker over external images with request code 200, so the chosen image comes back
     * through the activity's onActivityResult. If no app handles the pick, a short toast appears
     * instead.
     */
    private void gallery() {
        try {

            Intent intent = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            ((Activity)context).startActivityForResult(intent,200);
        }catch(ActivityNotFoundException e) {
            Toast.makeText(context, com.theme.oppo.reno.findx.launcher.R.string.gallery_not_found, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Request code 22 identifies the background picker's result in the activity.
     */
    private void wallpaper() {

        ((Activity)context).startActivityForResult(new Intent(context, BackgroundSelection.class), 22);
        ((Activity)context).overridePendingTransition(com.theme.oppo.reno.findx.launcher.R.anim.anim_right_in,com.theme.oppo.reno.findx.launcher.R.anim.anim_right_out);

    }


    public void createMenu(){
        titleTv.setText(com.theme.oppo.reno.findx.launcher.R.string.desktopMenu);
        ArrayList<MenuEntry> items = new ArrayList<MenuEntry>();
        // Icon order matches the row positions used as tags: 0 camera, 1 wallpaper, 2 gallery, the
        // same cases onClick switches on.
        int[] menuIcons = new int[] {R.drawable.camera_icon, R.drawable.wallpaper_icon,com.theme.oppo.reno.findx.launcher.R.drawable.gallery_menu_icon};
        for(int i = 0; i < 3; i++) {
            MenuEntry cur = new MenuEntry();
            if(i == 0) {
                cur.label = context.getString(com.theme.oppo.reno.findx.launcher.R.string.camera);
                cur.icon = menuIcons[i];
            }
            else if(i == 1) {
                cur.label = context.getString(com.theme.oppo.reno.findx.launcher.R.string.wallpapers);
                cur.icon = menuIcons[i];
            }
            else {
                cur.label = context.getString(com.theme.oppo.reno.findx.launcher.R.string.gallery);
                cur.icon = menuIcons[i];
            }
            items.add(cur);
        }
        // The layout depends on position. With three rows, i=0 gets the first-row layout, i=1
        // passes 1 < 2 and gets the plain white middle row, and i=2 gets the rounded-bottom last
        // row.
        for(int i = 0; i < items.size(); i++) {
            View curItem;
            LayoutInflater inflator = LayoutInflater.from(context);
            if(i == 0){
                curItem = inflator.inflate(com.theme.oppo.reno.findx.launcher.R.layout.first_white_desktop_menu_item, null, false);
            } else if(i < items.size() - 1) {
                curItem = inflator.inflate(com.theme.oppo.reno.findx.launcher.R.layout.menu_item, null, false);
                curItem.findViewById(com.theme.oppo.reno.findx.launcher.R.id.rl_main).setBackgroundColor(Color.WHITE);
            } else {
                curItem = inflator.inflate(com.theme.oppo.reno.findx.launcher.R.layout.last_desktop_menu_item, null, false);
                curItem.findViewById(com.theme.oppo.reno.findx.launcher.R.id.rl_main).setBackgroundResource(com.theme.oppo.reno.findx.launcher.R.drawable.white_bottom_rounded_corner_bg);
            }

             ((TextView)curItem.findViewById(com.theme.oppo.reno.findx.launcher.R.id.item_text)).setText(items.get(i).label);
            curItem.findViewById(com.theme.oppo.reno.findx.launcher.R.id.item_image).setBackgroundResource(items.get(i).icon);

            menu.addView(curItem);
            // Only the bottom row hides its divider. INVISIBLE keeps the row's height unchanged.
            if(i == items.size() - 1) {
                curItem.findViewById(com.theme.oppo.reno.findx.launcher.R.id.item_divider).setVisibility(View.INVISIBLE);
            }
            // The tag is the row's index into items, which onClick reads to pick the action.
            curItem.setTag(i);
            curItem.setOnClickListener(this);
        }
    }

    public View getMenu() {
        return viewContainer;
    }

    /**
     * Unlike hideWallpaperMenu, this also notifies the DesktopView.
     */
    public void hideMenu(){
        menu.removeAllViews();
        desktopView.hideMenu();
        viewContainer.setVisibility(View.GONE);
        isWallpaperMenuShowing = false;
    }

    public void hideWallpaperMenu(){
        menu.removeAllViews();
        viewContainer.setVisibility(View.GONE);
        isWallpaperMenuShowing = false;
    }

    public boolean isWallpaperMenuShowing() {
        return isWallpaperMenuShowing;
    }

    @Override
    public void onClick(View v) {
        // Tags are boxed Integers set in the constructor and createMenu. Any tag other than -1 and
        // 0 to 2 matches no case, but the menu still hides.
        if((int)v.getTag() != -1){
            switch((int)v.getTag()){
                case 0:
                    camera();
                    break;
                case 1:
                    wallpaper();
                    break;

                case 2:
                    gallery();
                    break;
            }
        }else {
            startInfoActivity();
        }
        // Runs after every click, once the chosen action has been started.
        hideMenu();
    }

    public void showMenu(int x, int y){
        viewContainer.setVisibility(View.VISIBLE);
        // x and y are applied as the view's X and Y in its parent, in pixels.
        viewContainer.setX(x);
        viewContainer.setY(y);
        isWallpaperMenuShowing = true;
    }

    public void startInfoActivity() {
        Toast.makeText(context,"TODO Item",Toast.LENGTH_LONG).show();
    }
}
