/*
 * Shows one icon-only grid cell per ThemeResource, where each icon is looked up by the entry's
 * resId in the package that ThemeUtils.getPkgName reports. The lookup result passes through
 * BitmapUtils.drawableToBitmap before it is displayed. Cells are recycled through a ViewHolder
 * stored in the view's tag.
 */
package com.oppo.findx.theme.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.oppo.findx.theme.h.ThemeResource;
import com.oppo.findx.theme.util.ThemeUtils;
import com.screene.BitmapUtils;
import com.theme.oppo.reno.findx.launcher.R;

import java.util.ArrayList;

public class RecentAppsAdapter extends BaseAdapter 
{

	private Context mcontext;
	private  ArrayList<ThemeResource> resId;

	public RecentAppsAdapter(Context mcontext, ArrayList<ThemeResource> resId) 
	{
		super();
		this.mcontext = mcontext;
		this.resId = resId;
	}

	@Override
	public int getCount() 
	{
		return resId.size();
	}

	@Override
	public Object getItem(int position) 
	{
		return resId.get(position);
	}

	@Override
	public long getItemId(int position) 
	{
		return 0;
	}

	@SuppressWarnings({ "deprecation", "static-access" })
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
		
		// The shared layout's name field is hidden on every bind, whether the cell is new or
		// recycled.
		vh.tv_name.setVisibility(View.GONE);
		
		// The bitmap is fetched again each time a cell binds; nothing in this adapter keeps it
		// between binds.
		vh.iv_icon.setImageBitmap(BitmapUtils.drawableToBitmap(mcontext,
				BitmapUtils.getBitmapFromPKG(mcontext, ThemeUtils.getPkgName(mcontext), resId.get(position).resId), true));
		
		return convertView;
	}
	/**
	 * Caches the cell's child views so that rebinding skips findViewById.
	 */
	private static class ViewHolder 
	{
		ImageView iv_icon;
		TextView tv_name;
	}

}
