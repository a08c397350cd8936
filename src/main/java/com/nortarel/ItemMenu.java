/*
 * Runs the popup for a single app shortcut on the desktop. The menu is built from a Context alone,
 * and the target ViewItem arrives through createMenu. createMenu must run before any row is tapped
 * because openItem and removeItem read viewItem. It adds two rows, open (tag 0) and remove (tag
 * 1), and every tap, the info button included, closes the menu.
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
import com.oppo.findx.theme.h.AppItem;
import com.solvovia.DesktopItem;
import com.solviro.ViewItem;
import com.solviro.MenuEntry;
import com.theme.oppo.reno.findx.launcher.R;

import java.util.ArrayList;

public class ItemMenu implements OnClickListener {

	private View viewContainer;
	private Context context;
	private TextView titleTv;
	private LinearLayout menu;
	private ImageView infoBtn;
	/**
	 * Null until createMenu sets it; replaced on each createMenu call.
	 */
	private ViewItem viewItem;

	public ItemMenu(Context context){
		this.context = context;
		this.viewContainer = LayoutInflater.from(context).inflate(R.layout.popup_menu, null, false);

		this.menu = (LinearLayout) viewContainer.findViewById(R.id.menu_container);

		this.infoBtn = (ImageView) viewContainer.findViewById(R.id.item_info);
		this.titleTv = (TextView) viewContainer.findViewById(R.id.item_lable);
		infoBtn.setOnClickListener(this);
		infoBtn.setTag(-1);

		menu.removeAllViews();
	}

	/**
	 * Removes the item through DesktopItem, then marks its slot AppEmpty and frees the bitmap;
	 * nulling the field keeps a later removal from recycling it twice.
	 */
	private void removeItem(){
		DesktopItem.deleteItem(viewItem);
		viewItem.type = "AppEmpty";
		if(viewItem.icon != null){
			viewItem.icon.recycle();
			viewItem.icon = null;
		}
	}

	public void startInfoActivity(){
		Toast.makeText(context, "TODO Item", Toast.LENGTH_LONG).show();
	}

	/**
	 * Wraps the item's label and pkg in a new AppItem with a transparent icon and hands it to
	 * MainActivity's click handler with an empty second argument, as a tap on the app would; the
	 * context must be a MainActivity.
	 */
	private void openItem(){
		((MainActivity)context).onItemClickListener(new AppItem(viewItem.label, false, R.drawable.transparent, viewItem.pkg, false),"");
	}

	public void createMenu(ViewItem itemv){
		this.viewItem = itemv;
		titleTv.setText(R.string.systemMenu);

		int[] menuIcons = {R.drawable.folder_icon,R.drawable.remove };

		ArrayList<MenuEntry> menuItems = new ArrayList<MenuEntry>();

		for (int i = 0; i < menuIcons.length; i++) {

			MenuEntry singleItem = new MenuEntry();

			if(i == 0){
				singleItem.label = context.getString(R.string.open);
				singleItem.icon = menuIcons[i];
			} else if(i == 1){
				singleItem.label = context.getString(R.string.remove);
				singleItem.icon = menuIcons[i];
			}


			menuItems.add(singleItem);
		}

		for (int i = 0; i < menuItems.size(); i++) {

			View view = null;

			// Both rows use the ordinary row layout; the divider of the second row is hidden just
			// below.
			view = LayoutInflater.from(context).inflate(R.layout.menu_item, null, false);	

			TextView txt = (TextView) view.findViewById(R.id.item_text);
			txt.setText(menuItems.get(i).label);
			view.findViewById(R.id.item_image).setBackgroundResource(menuItems.get(i).icon);

			menu.addView(view);
			if(i == menuItems.size() - 1){
				view.findViewById(R.id.item_divider).setVisibility(View.INVISIBLE);
			}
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

		if((int)v.getTag() != -1 ){
			switch ((int) v.getTag()) {
			case 0:
				openItem();
				break;
			case 1:
				removeItem();
				break;
			default:
				break;
			}
		} else {
			startInfoActivity();
		}

		
		
		// Runs for every tag, so removing or opening an item also clears the rows.
		hideMenu();
	}

	public void showMenu(int x, int y) {

		viewContainer.setVisibility(View.VISIBLE);
		viewContainer.setX(x);
		viewContainer.setY(y);
	}
}
