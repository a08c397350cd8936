/*
 * Runs the popup for one desktop folder, reusing the same frame layout as the desktop menu. The
 * folder's ViewItem is fixed in the constructor, and its label is the key passed to DesktopView,
 * the rename dialog and DesktopItem.deleteAppFolder. createMenu adds four rows tagged 0 to 3
 * (open, rename, remove, change icon). onClick runs the matching action and then always calls
 * hideMenu, so createMenu must run again before the menu is shown again.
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
import com.oppo.findx.theme.dialog.RenameFolderDialog;
import com.velmeLia.DesktopView;
import com.solvovia.DesktopItem;
import com.solviro.ViewItem;
import com.solviro.MenuEntry;
import com.theme.oppo.reno.findx.launcher.R;

import java.util.ArrayList;

public class FolderMenu implements OnClickListener {

	private View viewContainer;
	private Context context;
	private LinearLayout menu;
	private TextView titleTv;
	/**
	 * Every action in this menu reads this item, and removeItem also changes it in place.
	 */
	private final ViewItem viewItem;
	private final DesktopView desktopView;

	public FolderMenu(Context context, ViewItem viewItem, DesktopView desktopView){
		this.viewItem = viewItem;
		this.desktopView = desktopView;

		this.context = context;

		this.viewContainer = LayoutInflater.from(context).inflate(R.layout.popup_menu, null, false);
		this.menu = (LinearLayout) viewContainer.findViewById(R.id.menu_container);

		ImageView infoBtn = (ImageView) viewContainer.findViewById(R.id.item_info);
		titleTv = (TextView) viewContainer.findViewById(R.id.item_lable);

		infoBtn.setOnClickListener(this);
		infoBtn.setTag(-1);

		menu.removeAllViews();

	}

	/**
	 * Deletes the folder by its label, then turns the slot into an empty one; the bitmap is
	 * recycled and the field set to null, so a second removal skips the null check instead of
	 * recycling twice.
	 */
	private void removeItem(){
		DesktopItem.deleteAppFolder(viewItem.label);
		viewItem.type = "AppEmpty";
		if(viewItem.icon != null){
			viewItem.icon.recycle();
			viewItem.icon = null;
		}
	}
	private void openItem(){			
		// DesktopView opens the folder window by label alone.
		desktopView.createFolderWindow(viewItem.label);
	}
	private void renameItem(){
		new RenameFolderDialog(context,viewItem.label, desktopView).showDialog();
	}

	/**
	 * The context must be the MainActivity, which receives the whole ViewItem so it can change
	 * that icon.
	 */
	private void chageIcon(){
		((MainActivity)context).changeFolderIconDialog(viewItem);
	}

	public void startInfoActivity(){
		Toast.makeText(context, "TODO Item", Toast.LENGTH_LONG).show();
	}

	public void createMenu(){
		titleTv.setText(R.string.systemMenu);

		// Index in this array is the row's tag: 0 open, 1 rename, 2 remove, 3 change folder icon.
		int[] menuIcons = {R.drawable.folder_icon, R.drawable.rename,  R.drawable.remove, R.drawable.theme_icon_pack};

		ArrayList<MenuEntry> menuItems = new ArrayList<MenuEntry>();

		for (int i = 0; i < menuIcons.length; i++) {

			MenuEntry singleItem = new MenuEntry();

			if(i == 0){
				singleItem.label = context.getString(R.string.open);
				singleItem.icon = menuIcons[i];
			} else if(i == 1){
				singleItem.label = context.getString(R.string.rename);
				singleItem.icon = menuIcons[i];
			} else if(i == 2){
				singleItem.label = context.getString(R.string.remove);
				singleItem.icon = menuIcons[i];
			} else {
				singleItem.label = context.getString(R.string.change_foler_icon);
				singleItem.icon = menuIcons[i];
			}


			menuItems.add(singleItem);
		}

		for (int i = 0; i < menuItems.size(); i++) {

			View view = null;

			if(i < menuItems.size() - 1){
				view = LayoutInflater.from(context).inflate(R.layout.menu_item, null, false);	
			} else{
				view = LayoutInflater.from(context).inflate(R.layout.last_desktop_menu_item, null, false);	
			}

			TextView txt = (TextView) view.findViewById(R.id.item_text);
			txt.setText(menuItems.get(i).label);
			view.findViewById(R.id.item_image).setBackgroundResource(menuItems.get(i).icon);

			menu.addView(view);
			if(i == menuItems.size() - 1){
				// Only the fourth row, built from the last-item layout, loses its divider.
				view.findViewById(R.id.item_divider).setVisibility(View.INVISIBLE);
			}
			view.setTag(i);

			view.setOnClickListener(this);

		}
	}

	public View getMenu(){
		return viewContainer;
	}

	/**
	 * Unlike the desktop menu, DesktopView is not told that this menu closed.
	 */
	public void hideMenu(){
		menu.removeAllViews();					
		viewContainer.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		if((int)v.getTag() != -1 ){
			switch ((int) v.getTag()) {
			case 0:
				openItem();
				break;
			case 1:
				renameItem();
				break;
			case 2:
				removeItem();
				break;
			case 3:
				chageIcon();
				break;
			default:
				break;
			}
		} else {
			startInfoActivity();
		}

		// Runs after every tap, the info button included, so no action leaves the menu open.
		hideMenu();

	}

	public void showMenu(int x, int y) {

		viewContainer.setVisibility(View.VISIBLE);
		viewContainer.setX(x);
		viewContainer.setY(y);

	}
}
