/*
 * Binds a list of ThemeItem entries to grid cells that show a name and a remotely loaded icon, and
 * turns a tap into a launch of the entry's package. Cells are recycled, and their child views are
 * cached in a ViewHolder kept in each view's tag. The entry's section name picks the image folder
 * that Picasso loads from. When launching fails, a PromotionDialog for that package is shown
 * instead.
 */
package com.oppo.findx.theme.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.oppo.findx.theme.dialog.PromotionDialog;
import com.oppo.findx.theme.h.ThemeItem;
import com.oppo.findx.theme.util.SettingsUtil;
import com.squareup.picasso.Picasso;
import com.theme.oppo.reno.findx.launcher.R;

import java.util.ArrayList;

public class AdAdapter extends BaseAdapter
{
	private Context mcontext;
	private  ArrayList<ThemeItem> list;
	
	public AdAdapter(Activity mcontext, ArrayList<ThemeItem> list)
	{
		super();
		this.mcontext = mcontext;
		this.list = list;
	}

	@Override
	public int getCount() 
	{
		return list.size();
	}

	@Override
	public Object getItem(int position) 
	{
		return list.get(position);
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
		
		// Inflation and the three view lookups happen only for a new cell; a recycled cell reuses
		// the holder stored in its tag.
		if(convertView == null)
		{
			LayoutInflater inflater = (LayoutInflater) mcontext.getSystemService(mcontext.LAYOUT_INFLATER_SERVICE);
			
			convertView = inflater.inflate(R.layout.recent_apps_grid_items,parent,false);
			
			vh = new ViewHolder();
			vh.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
			vh.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			vh.iv_ad = (ImageView) convertView.findViewById(R.id.iv_ad);
			
			convertView.setTag(vh);
		}
		else
		{
			vh = (ViewHolder) convertView.getTag();
		}
		
		if(list.get(position).name != null)
			vh.tv_name.setText(list.get(position).name);
		
		vh.iv_ad.setVisibility(View.VISIBLE);
		
		// The token in the URL template is replaced by the entry's imageUrl, so an imageUrl of
		// "abc" gives a path ending in "images/abc.png", which then passes through
		// SettingsUtil.getServerUrl; a section other than these two loads no image.
		if(list.get(position).sectionName.equals("Games_ads"))
		{
			Picasso.with(mcontext)
			.load(SettingsUtil.getServerUrl(mcontext, ("http://promo.example/api/AppNewGames/images/append_image_name_here.png").replace(
					"append_image_name_here", list.get(position).imageUrl))).
					placeholder(R.drawable.loading).into(vh.iv_icon);
		}
		else if(list.get(position).sectionName.equals("Apps_ads"))
		{
			Picasso.with(mcontext)
			.load(SettingsUtil.getServerUrl(mcontext, ("http://promo.example/api/AppNewApps/images/append_image_name_here.png").replace(
					"append_image_name_here", list.get(position).imageUrl))).
					placeholder(R.drawable.loading).into(vh.iv_icon);
		}
		
		// A new listener is set on every bind so it captures this cell's current position, not the
		// position from an earlier use of a recycled view.
		convertView.setOnClickListener(new OnClickListener() 
		{
			
			@Override
			public void onClick(View v) 
			{
				try
				{
					// Any exception while launching, such as one caused by a package that has no
					// launch intent, leads to the promotion dialog below.
					mcontext.startActivity(new Intent(mcontext.getPackageManager().getLaunchIntentForPackage(list.get(position).pkg)));
				}
				catch(Exception e)
				{
					new PromotionDialog(mcontext, list.get(position).pkg, R.drawable.transparent, "", true).showDialog();
				}
			}
		});
		
		return convertView;
	}
	/**
	 * Holds the cell's three child views so that rebinding a recycled cell skips findViewById.
	 */
	private static class ViewHolder 
	{
		ImageView iv_icon,iv_ad;
		TextView tv_name;
	}
}
