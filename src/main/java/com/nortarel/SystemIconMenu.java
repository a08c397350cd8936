/*
 * Runs the popup for a system icon on the desktop. createMenu stores the target ViewItem and picks
 * one of two row sets by comparing its label with the localized recycle bin string. The recycle
 * bin gets four rows (open, remove, empty recycle bin, properties), and any other system icon gets
 * two. Labels and icons come from parallel arrays, and each row's index becomes the tag that
 * onClick switches on. Every tap ends in hideMenu.
 */
package com.nortarel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.oppo.findx.theme.activity.MainActivity;
import com.oppo.findx.theme.dialog.EmptyRecycleBinDialog;
import com.oppo.findx.theme.h.AppItem;
import com.oppo.findx.theme.util.ThemeUtils;
import com.velmeLia.DesktopView;
import com.solviro.ViewItem;
import com.solviro.MenuEntry;
import com.theme.oppo.reno.findx.launcher.R;

import java.io.File;
import java.util.ArrayList;

public class SystemIconMenu implements OnClickListener {

	private View viewContainer;
	private ViewItem viewItem;
	private LinearLayout menu;
	private Context context;
	private DesktopView desktopView;
	private TextView titleTv;

	public SystemIconMenu(Context context, DesktopView desktopView){
		this.context = context;
		this.desktopView = desktopView;
		this.viewContainer = LayoutInflater.from(context).inflate(R.layout.popup_menu, null, false);
		this.menu = (LinearLayout) viewContainer.findViewById(R.id.menu_container);

		ImageView infoBtn = (ImageView) viewContainer.findViewById(R.id.item_info);
		titleTv = (TextView) viewContainer.findViewById(R.id.item_lable);

		infoBtn.setOnClickListener(this);
		infoBtn.setTag(-1);

		menu.removeAllViews();
	}

	/**
	 * Opens the item as if its app were tapped, through MainActivity, with a transparent
	 * placeholder icon; the context must be a MainActivity.
	 */
	private void open(){
		((MainActivity)context).onItemClickListener(new AppItem(viewItem.label, false, R.drawable.transparent, viewItem.pkg, false),"");
	}

	/**
	 * The label is handed to MainActivity before it is cleared below; reversing these steps would
	 * pass an empty string. Then the slot is marked AppEmpty and its bitmap released.
	 */
	private void remove(){
		((MainActivity)context).removeSysIconShortcut(viewItem.label);
		viewItem.type = "AppEmpty";
		viewItem.label = "";
		if(viewItem.icon != null){
			viewItem.icon.recycle();
			viewItem.icon = null;
		}
	}
	private void emptyRecycleBin(){
		// listFiles gives null when the path is not a readable directory, so both null and an
		// empty array lead to the already-empty toast instead of the confirm dialog.
		File folder = ThemeUtils.getRecyceBin();
		File[] files = folder.listFiles();
		if(files == null || files.length <= 0)
		{
			Toast.makeText(context, R.string.recycle_bin_already_empty, Toast.LENGTH_SHORT).show();
		}
		else
		{
			new EmptyRecycleBinDialog(context, desktopView).showDialog();
		}
	}

	public void createMenu(ViewItem item){
		this.viewItem = item;
		titleTv.setText(R.string.systemMenu);

		String[] menuItemsTxt; 
		int[] menuIcons;

		// The match is against the localized string resource, so the item's label must equal that
		// resource text exactly to get the four-row menu.
		if(item.label.equals(context.getString(R.string.recycle_bin))){
			menuIcons = new int[] {R.drawable.folder_icon,R.drawable.remove,R.drawable.recycle_bin,R.drawable.properties};
			menuItemsTxt = new String[] {context.getString(R.string.open), context.getString(R.string.remove), context.getString(R.string.empty_recycle_bin), context.getString(R.string.properties)};
		}else{
			menuIcons = new int[] {R.drawable.folder_icon,R.drawable.remove };
			menuItemsTxt = new String[] {context.getString(R.string.open), context.getString(R.string.remove)};
		}
		
		ArrayList<MenuEntry> menuItems = new ArrayList<MenuEntry>();

		// Iterates the label array and indexes icons by the same i; both branches build the two
		// arrays at equal length, 4 or 2.
		for (int i = 0; i < menuItemsTxt.length; i++) {
			MenuEntry singleItem = new MenuEntry();
			singleItem.label = menuItemsTxt[i];
			singleItem.icon = menuIcons[i];
			menuItems.add(singleItem);
		}

		for (int i = 0; i < menuItems.size(); i++) {
			View view = null;
			if(i < menuItems.size() - 1){
				view = LayoutInflater.from(context).inflate(R.layout.menu_item, null, false);	
			} else {
				view = LayoutInflater.from(context).inflate(R.layout.last_desktop_menu_item, null, false);
			}
			TextView txt = (TextView) view.findViewById(R.id.item_text);
			txt.setText(menuItems.get(i).label);
			view.findViewById(R.id.item_image).setBackgroundResource(menuItems.get(i).icon);

			menu.addView(view);
			if(i == menuItems.size() - 1){
				view.findViewById(R.id.item_divider).setVisibility(View.INVISIBLE);
			}
			// Tags run 0 to 3 for the recycle bin and 0 to 1 otherwise.
			view.setTag(i);

			view.setOnClickListener(this);
		}
	}

	public View getMenu(){
		return viewContainer;
	}

	public void hideMenu(){
		menu.removeAllViews();
		viewContainer.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {

		// Tag -1 from the info button takes no action here and only closes the menu.
		if((int)v.getTag() != -1 ){

			switch ((int) v.getTag()) {
			case 0:
				open();
				break;
			case 1:
				remove();
				break;
			case 2:
				// Checks the label again, as in createMenu, before touching the recycle bin.
				if(viewItem.label.equals(context.getString(R.string.recycle_bin))){
					emptyRecycleBin();
				}
				break;
			default:
				break;
			}
		}

		// Runs after every tap, so each action is followed by clearing the rows and hiding the
		// frame.
		hideMenu();
	}

	public void showMenu(int x, int y) {

		viewContainer.setVisibility(View.VISIBLE);
		viewContainer.setX(x);
		viewContainer.setY(y);
	}
}
