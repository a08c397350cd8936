/*
 * Builds the popup shown for the desktop itself and runs the action chosen in it. The constructor
 * inflates the popup frame once, createMenu fills it with eight rows, showMenu places it, and
 * onClick maps the tapped view's tag to an action. Rows are tagged 0 to 7 in the order of the icon
 * array and the header info button is tagged -1, so the icon array, the label chain and the switch
 * in onClick must stay in the same order. Any tap other than the wallpapers row ends in hideMenu,
 * which empties the rows, so createMenu must run again before the next showMenu.
 */
package com.nortarel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.oppo.findx.theme.activity.LiveWallpaperActivity;
import com.oppo.findx.theme.activity.MainActivity;
import com.oppo.findx.theme.activity.ThemesActivity;
import com.oppo.findx.theme.dialog.CreateFolderDialog;
import com.oppo.findx.theme.dialog.ShortcutsDialog;
import com.oppo.findx.theme.dialog.WidgetsDialog;
import com.velmeLia.DesktopView;
import com.solviro.MenuEntry;
import com.theme.oppo.reno.findx.launcher.R;

import java.util.ArrayList;

public class DesktopMenu implements OnClickListener {
	private Context context;
	private LinearLayout menu;
	private TextView titleTv; 
	private View viewContainer;
	private final DesktopView desktopView;
	private SharedPreferences sharedPreferences;
	/**
	 * Editor over the default shared preferences, made once here and handed to ShortcutsDialog
	 * together with the preferences it came from.
	 */
	public SharedPreferences.Editor editor;

	public DesktopMenu(Context context, DesktopView mDesktopView){
		this.desktopView = mDesktopView;
		this.context = context;
		// Inflated with no parent, so the caller has to add the view returned by getMenu to its
		// own layout before showMenu has any visible effect.
		this.viewContainer = LayoutInflater.from(context).inflate(R.layout.popup_menu, null, false);
		this.menu = (LinearLayout) viewContainer.findViewById(R.id.menu_container);

		ImageView infoBtn = (ImageView) viewContainer.findViewById(R.id.item_info);
		titleTv = (TextView) viewContainer.findViewById(R.id.item_lable);

		infoBtn.setOnClickListener(this);
		// Tag -1 lets onClick tell the info button apart from rows, whose tags start at 0.
		infoBtn.setTag(-1);

		menu.removeAllViews();

		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		editor = sharedPreferences.edit();

	}

	private void AddWidgets(){
		new WidgetsDialog(context).showDialog();
	}
	private void CreateFolder(){
		new CreateFolderDialog(context).showDialog();
	}
	private void DesktopIcons(){
		new ShortcutsDialog(context, sharedPreferences, editor).showDialog();
	}
	/**
	 * Uses request code 24, unlike the 20 in themes(), so the two launches of ThemesActivity come
	 * back with different request codes; the context must be an Activity or the cast throws
	 * ClassCastException.
	 */
	private void MoreApps(){
		((Activity) context).startActivityForResult(new Intent(context, ThemesActivity.class).putExtra("isThemeActivity", false), 24);
		((Activity) context).overridePendingTransition(R.anim.anim_right_in ,R.anim.anim_right_out);		
	}
	
	private void WallPapers(){
		// show custom popup with list and images of walls

		if (( desktopView.wallpaperMenu == null) || (! desktopView.wallpaperMenu.isWallpaperMenuShowing()) ) {
			desktopView.createWallpaperMenu();
		}
	} 

	private void lockScreen(){
		// Started with plain startActivity, so unlike themes() and MoreApps() no result comes back
		// to the calling activity.
		context.startActivity(new Intent(context, LiveWallpaperActivity.class).putExtra("fetchString", "AppLockScreen"));
		((Activity) this.context).overridePendingTransition(R.anim.anim_right_in ,R.anim.anim_right_out);
	}

	/**
	 * The context must be the MainActivity, otherwise this cast throws ClassCastException.
	 */
	private void settings(){
		((MainActivity) context).showLauncherSettingsMenu();
	}

	private void themes(){
		Intent launchIntent = new Intent(context, ThemesActivity.class);
		launchIntent.putExtra("isThemeActivity", true);
		((Activity) context).startActivityForResult(launchIntent, 20);
		((Activity) context).overridePendingTransition(R.anim.anim_right_in ,R.anim.anim_right_out);
	}

	public void startInfoActivity(){
		Toast.makeText(context, "TODO Item", Toast.LENGTH_LONG).show();
	}

	/**
	 * Each call appends eight new rows without clearing the container first; it relies on the
	 * constructor or hideMenu having emptied it, or the rows are doubled.
	 */
	public void createMenu(){
		titleTv.setText(R.string.desktopMenu);

		// A row's position in this array is also its tag: 0 themes, 1 wallpapers, 2 widgets, 3
		// desktop icons, 4 create folder, 5 lock screen, 6 settings, 7 more apps.
		int[] menuIcons = {R.drawable.theme_icon_pack,R.drawable.wallpaper_icon,R.drawable.widget_icon,
				R.drawable.desktop_icons,R.drawable.folder_icon, R.drawable.lock_screen ,R.drawable.settings_icon,R.drawable.more_apps};

		ArrayList<MenuEntry> menuItems = new ArrayList<MenuEntry>();

		for (int i = 0; i < menuIcons.length; i++) {

			MenuEntry singleItem = new MenuEntry();

			if(i == 0){
				singleItem.label = context.getString(R.string.themes);
				singleItem.icon = menuIcons[i];
			} else if(i == 1){
				singleItem.label = context.getString(R.string.wallpapers);
				singleItem.icon =  menuIcons[i];
			} else if(i == 2){
				singleItem.label = context.getString(R.string.widgets);
				singleItem.icon =  menuIcons[i];
			} else if(i == 3){
				singleItem.label = context.getString(R.string.desktop_icons);
				singleItem.icon =  menuIcons[i];
			} else if(i == 4){
				singleItem.label = context.getString(R.string.create_folder);
				singleItem.icon =  menuIcons[i];
			} else if(i == 5){
				singleItem.label = context.getString(R.string.lock_screen);
				singleItem.icon =  menuIcons[i];
			} else if(i == 6){
				singleItem.label = context.getString(R.string.settings_launcher);
				singleItem.icon =  menuIcons[i];
			} else {
				singleItem.label = context.getString(R.string.more_apps);
				singleItem.icon = menuIcons[i];
			}
			menuItems.add(singleItem);
		}

		for (int i = 0; i < menuItems.size(); i++) {

			View view = null;
			// Check for last item in list so divider at the end of the item is not visible
			if(i < menuItems.size() - 1){
				view = LayoutInflater.from(context).inflate(R.layout.menu_item, null, false);	
			} else{
				view = LayoutInflater.from(context).inflate(R.layout.last_desktop_menu_item, null, false);
			}

			TextView txt = (TextView) view.findViewById(R.id.item_text);
			txt.setText(menuItems.get(i).label);
			view.findViewById(R.id.item_image).setBackgroundResource(menuItems.get(i).icon);

			//Used to display a right arrow graphic next to the wallpapers item in the menu
			if (i==1) {
				view.findViewById(R.id.iv_right_arrow).setVisibility(View.VISIBLE);
			} else {
				view.findViewById(R.id.iv_right_arrow).setVisibility(View.GONE);
			}


			menu.addView(view);
			// With eight rows this matches only i == 7, the row inflated from the last-item
			// layout.
			if(i == menuItems.size() - 1){
				// Makes the divider at the end of a menu item invisible
				view.findViewById(R.id.item_divider).setVisibility(View.INVISIBLE);
			}
			// The tag is the row index; for example the third row gets 2, which onClick sends to
			// AddWidgets.
			view.setTag(i);

			view.setOnClickListener(this);
		}
	}

	public View getMenu(){
		return viewContainer;
	}

	/**
	 * Also tells DesktopView the menu is closed; the frame itself is kept and can be filled and
	 * shown again.
	 */
	public void hideMenu(){
		menu.removeAllViews();
		desktopView.hideMenu();	
		viewContainer.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {

		// Tag -1 comes only from the info button; every other tag is a row index from createMenu.
		if((int)v.getTag() != -1 ){
			switch ((int) v.getTag()) {
			case 0:
				themes();
				break;
			case 1:
				WallPapers();
				break;
			case 2:
				AddWidgets();
				break;
			case 3:
				DesktopIcons();
				break;
			case 4:
				CreateFolder();
				break;
			case 5:
				lockScreen();
				break;
			case 6:
				settings();
				break;
			case 7:
				MoreApps();
				break;
			default:
				break;
			}
		} else {
			startInfoActivity();
		}	

		// Tag 1, the wallpapers row, keeps this menu on screen while the wallpaper popup opens;
		// every other tag, including -1, closes it.
		if (((int)v.getTag()) != 1) {
			hideMenu();
		}
	}

	public void showMenu(int x, int y) {
		viewContainer.setVisibility(View.VISIBLE);
		// setX and setY place the frame's left and top edges at x and y in its parent's
		// coordinates.
		viewContainer.setX(x);
		viewContainer.setY(y);
	}
}
