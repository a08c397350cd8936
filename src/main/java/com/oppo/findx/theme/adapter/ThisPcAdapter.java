/*
 * Fills a grid with AppItem entries, each showing a name and a drawable resource, and reports a
 * tap to FileBrowserFragment.quickAccessClickListener by that entry's name. The inflater comes
 * from the fragment's mcontext field at construction. The layout, title image and title text views
 * passed in are stored alongside it.
 */
package com.oppo.findx.theme.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oppo.findx.theme.activity.FileBrowserFragment;
import com.oppo.findx.theme.h.AppItem;
import com.theme.oppo.reno.findx.launcher.R;

import java.util.ArrayList;

public class ThisPcAdapter extends BaseAdapter
{

	private ArrayList<AppItem> attributes;
	/**
	 * The field is static, so every instance shares it, and each new adapter replaces it with an
	 * inflater from its own fragment's context.
	 */
	private static LayoutInflater inflater = null;
	private FileBrowserFragment context;
	private LinearLayout ListViewlayout;
	private LinearLayout thisPcLayout;
	private TextView TitleBarName;
	private ImageView TitleBarImage;

	public ThisPcAdapter(FileBrowserFragment context,
			ArrayList<AppItem> attributes,LinearLayout ListViewlayout,LinearLayout thisPcLayout,ImageView TitleBarImage,TextView TitleBarName) 
	{
		super();
		this.context = context;
		this.attributes = attributes;
		this.ListViewlayout = ListViewlayout;
		this.thisPcLayout = thisPcLayout;
		this.TitleBarImage = TitleBarImage;
		this.TitleBarName = TitleBarName;
		inflater = (LayoutInflater) this.context.mcontext
				.getSystemService(this.context.mcontext.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() 
	{
		return attributes.size();
	}

	@Override
	public Object getItem(int position)
	{
		// Returns the position itself rather than the AppItem, so callers must index the list
		// themselves.
		return position;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		// A fresh holder is filled on every bind and never stored in the tag, so both lookups also
		// run for recycled cells.
		ViewHolder vh = new ViewHolder();
		
		if(convertView == null)
		{
			convertView = inflater.inflate(R.layout.this_pc_grid_items,
					parent, false);
		}
		
		vh.tv = (TextView) convertView.findViewById(R.id.textView1);
		vh.img = (ImageView) convertView.findViewById(R.id.imageView1);
		vh.tv.setText(attributes.get(position).name);
		// imageid must be a valid drawable resource id, because it is passed straight to
		// setImageResource.
		vh.img.setImageResource(attributes.get(position).imageid);
		
		convertView.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// The name is read at tap time, so entries that share a name produce the same call
				// to the fragment.
				String name = attributes.get(position).name;
				
				context.quickAccessClickListener(name);
			}
		});
		return convertView;
	}
	public class ViewHolder 
	{
		TextView tv;
		ImageView img;
	}

}
