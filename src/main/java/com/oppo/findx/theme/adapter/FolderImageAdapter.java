/*
 * Presents each drawable of the folder_images resource array as an image-only grid cell, using the
 * adapter position directly as the array index. The TypedArray is obtained once in the constructor
 * and kept for the adapter's lifetime. getItem and getView each call getDrawable on it for their
 * position.
 */
package com.oppo.findx.theme.adapter;

import android.app.Activity;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.googlee.ilauncherteam.R;

@SuppressWarnings("deprecation")
public class FolderImageAdapter extends BaseAdapter 
{

	private TypedArray folder_images;
	private Activity mcontext;

	public FolderImageAdapter(Activity mcontext) 
	{
		super();
		
		this.mcontext = mcontext;
		
		this.folder_images = mcontext.getResources().obtainTypedArray(R.array.folder_images);
	}

	@Override
	public int getCount() 
	{
		// The count is the array length, so valid positions run from 0 to length minus one.
		return folder_images.length();
	}

	@Override
	public Object getItem(int position) 
	{
		return folder_images.getDrawable(position);
	}

	@Override
	public long getItemId(int position) 
	{
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		ViewHolder vh;
		
		if(convertView == null)
		{
			LayoutInflater inflater = (LayoutInflater) mcontext.getSystemService(mcontext.LAYOUT_INFLATER_SERVICE);
			
			convertView = inflater.inflate(com.theme.oppo.reno.findx.launcher.R.layout.recent_apps_grid_items,parent,false);
			
			vh = new ViewHolder();
			vh.iv_icon = (ImageView) convertView.findViewById(com.theme.oppo.reno.findx.launcher.R.id.iv_icon);
			vh.tv_name = (TextView) convertView.findViewById(com.theme.oppo.reno.findx.launcher.R.id.tv_name);
			
			convertView.setTag(vh);
		}
		else
		{
			vh = (ViewHolder) convertView.getTag();
		}
		
		vh.iv_icon.setImageDrawable(folder_images.getDrawable(position));
		
		// The shared cell layout has a name field, which is hidden on every bind because these
		// cells carry only an image.
		vh.tv_name.setVisibility(View.GONE);
		
		return convertView;
	}
	private static class ViewHolder 
	{
		ImageView iv_icon;
		TextView tv_name;
	}
}
