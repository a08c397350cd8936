/*
 * Lists app entries in a grid, each cell showing the entry's label in black over an icon loaded
 * through a Picasso instance private to this adapter. That instance carries an
 * AppIconRequestHandler built from the same apps list. getView requests each icon by the URI
 * AppIconRequestHandler.getUri makes for the entry, so the handler can serve it.
 */
package com.oppo.findx.theme.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.googlee.ilauncherteam.R;
import com.oppo.findx.theme.icon.AppIconRequestHandler;
import com.oppo.findx.theme.h.AppEntry;
import com.squareup.picasso.Picasso;

import java.util.List;

public class AppGridAdapter extends BaseAdapter
{

	private Context mcontext;
	private Picasso.Builder builder;
	private List<AppEntry> apps;
	private Picasso mPicasso;

	public AppGridAdapter(Activity mcontext, List<AppEntry> apps)
	{
		this.mcontext = mcontext;
		this.apps = apps;
		
		if(builder == null)
			builder = new Picasso.Builder(this.mcontext);
		
		// The handler has to be registered before build(), since a built Picasso instance takes no
		// further request handlers.
		builder.addRequestHandler(new AppIconRequestHandler(mcontext, apps));
		
		mPicasso = builder.build();
	}

	@Override
	public int getCount() 
	{
		return apps.size();
	}

	@Override
	public Object getItem(int position) 
	{
		return apps.get(position);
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
			convertView = inflater.inflate(R.layout.start_apps_grid_items,parent,false);
			
			vh = new ViewHolder();
			vh.tv_app_name = (TextView) convertView.findViewById(com.theme.oppo.reno.findx.launcher.R.id.tv_app_name);
			vh.iv_icon = (ImageView) convertView.findViewById(com.theme.oppo.reno.findx.launcher.R.id.iv_icon);
			
			convertView.setTag(vh);
		}
		else
		{
			vh = (ViewHolder) convertView.getTag();
		}
		
		vh.tv_app_name.setTextColor(Color.BLACK);
		
		// The key is the label followed by the package with no separator, e.g. label "Mail" and
		// package "a.b.mail" give "Maila.b.mail".
		mPicasso.load(AppIconRequestHandler.getUri(apps.get(position).label + apps.get(position).pkg)).into(vh.iv_icon);
		
		vh.tv_app_name.setText(apps.get(position).label);
		
		return convertView;
	}
	/**
	 * Caches the two child views so recycled cells skip findViewById.
	 */
	private static class ViewHolder 
	{
		ImageView iv_icon;
		TextView tv_app_name;
	}
}
