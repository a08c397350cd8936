/*
 * Fills a folder dialog's grid with DesktopFolderApp entries, each showing its name over an icon.
 * Three app names map to bundled drawables; every other entry takes the icon of its named
 * activity, resolved through ThemeUtils. A tap hands an AppItem built from the entry to
 * MainActivity.onItemClickListener and then dismisses the dialog. A long press hands the same kind
 * of AppItem, together with the pressed view and the dialog, to MainActivity.removeFolderAppPopup.
 */
package com.oppo.findx.theme.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.ActivityInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.oppo.findx.theme.activity.MainActivity;
import com.oppo.findx.theme.data.DesktopFolderApp;
import com.oppo.findx.theme.h.AppItem;
import com.oppo.findx.theme.util.ThemeUtils;
import com.theme.oppo.reno.findx.launcher.R;

import java.util.ArrayList;

public class FolderAppsAdapter extends BaseAdapter
{

	/**
	 * Both listeners cast this to MainActivity, so any other Activity passed in throws
	 * ClassCastException on the first tap or long press.
	 */
	private Activity mcontext;
	private ArrayList<DesktopFolderApp> desktopFolderApps;
	/**
	 * The dialog that holds this grid; it is closed after a tap and handed to the removal popup on
	 * a long press.
	 */
	private AlertDialog alert;

	public FolderAppsAdapter(Activity mcontext, ArrayList<DesktopFolderApp> desktopFolderApps, AlertDialog alert2) 
	{
		super();
		this.mcontext = mcontext;
		this.desktopFolderApps = desktopFolderApps;
		this.alert = alert2;
	}

	@Override
	public int getCount() 
	{
		return desktopFolderApps.size();
	}

	@Override
	public Object getItem(int position) 
	{
		return desktopFolderApps.get(position);
	}

	@Override
	public long getItemId(int position) 
	{
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) 
	{
		ViewHolder vh;
		
		if(convertView == null)
		{
			LayoutInflater inflater = (LayoutInflater) mcontext.getSystemService(mcontext.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.recent_apps_grid_items,parent,false);
			
			vh = new ViewHolder();
			vh.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
			vh.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			
			convertView.setTag(vh);
		}
		else
		{
			vh = (ViewHolder) convertView.getTag();
		}
		
		// The name checks are exact and case-sensitive, so "youtube" or "Whatsapp" take the
		// activity-icon path below.
		if(desktopFolderApps.get(position).appName.equals("WhatsApp"))
		{
			vh.iv_icon.setImageResource(R.drawable.whatsapps);
		}
		else if(desktopFolderApps.get(position).appName.equals("YouTube"))
		{
			vh.iv_icon.setImageResource(R.drawable.youtube_icon);
		}
		else if(desktopFolderApps.get(position).appName.equals("Google"))
		{
			vh.iv_icon.setImageResource(R.drawable.google_icon);
		}
		else
		{
			// An entry without infoName shows no icon, not the one the recycled cell last showed.
			vh.iv_icon.setImageDrawable(null);
			if(desktopFolderApps.get(position).infoName != null)
			{
				// Any failure while resolving the activity icon is printed and leaves the icon
				// empty.
				try
				{
					ActivityInfo ai = ThemeUtils.getActivityInfo(mcontext, desktopFolderApps.get(position).pkg, desktopFolderApps.get(position).infoName);
					
					// A null result leaves the icon that was cleared above.
					if(ai!=null)
					{
						vh.iv_icon.setImageDrawable(ThemeUtils.drawableToBitmap(mcontext, ai.loadIcon(mcontext.getPackageManager()), false));
					}
				}
		        catch(Exception e)
		        {
		        	e.printStackTrace();
		        }
			}
		}
		
		// The name is set for every entry, including the three with bundled icons.
		vh.tv_name.setText(desktopFolderApps.get(position).appName);
		
		convertView.setOnClickListener(new OnClickListener() 
		{
			@SuppressWarnings("static-access")
			@Override
			public void onClick(View v) 
			{
				((MainActivity)mcontext).onItemClickListener(
						new AppItem(desktopFolderApps.get(position).appName, desktopFolderApps.get(position).isApp, desktopFolderApps.get(position).pkg, desktopFolderApps.get(position).infoName, false), "");
				
				// Dismissal comes after the hand-off, so the folder closes once the chosen item
				// has been passed on.
				alert.dismiss();
			}
		});
		
		convertView.setOnLongClickListener(new OnLongClickListener() 
		{
			@SuppressWarnings("static-access")
			@Override
			public boolean onLongClick(View v) 
			{
				((MainActivity)mcontext).removeFolderAppPopup(v,
						new AppItem(desktopFolderApps.get(position).appName, desktopFolderApps.get(position).isApp, desktopFolderApps.get(position).pkg, desktopFolderApps.get(position).infoName, false),
						alert);
				
				// Consumed, so releasing the finger does not also fire the click listener.
				return true;
			}
		});
		return convertView;
	}
	private static class ViewHolder 
	{
		ImageView iv_icon;
		TextView tv_name;
	}
}
