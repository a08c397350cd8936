/*
 * Supplies ViewPager pages, one per IconItem, each showing the item's title and an image that
 * Picasso loads from the URL SettingsUtil.getServerUrl derives from the icon field. The page view
 * itself serves as the key object: instantiateItem returns it, isViewFromObject compares against
 * it, and destroyItem removes it.
 */
package com.oppo.findx.theme.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.googlee.ilauncherteam.R;
import com.oppo.findx.theme.h.IconItem;
import com.oppo.findx.theme.util.SettingsUtil;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class HelpPagerAdapter extends PagerAdapter {

	Context context;
	private ArrayList<IconItem> AppHelp;

	public HelpPagerAdapter(Context context,ArrayList<IconItem> appHelp) {
		this.context = context;
		this.AppHelp = appHelp;
	}

	@Override
	public int getCount() {
		return AppHelp.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The comparison is by identity, and the cast assumes the help_page root is a
		// RelativeLayout.
		return view == ((RelativeLayout) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// The view is not attached on inflation because it is added to the pager explicitly below.
		View itemView = inflater.inflate(R.layout.help_page, container, false);

		ImageView image_demo = (ImageView) itemView
				.findViewById(com.theme.oppo.reno.findx.launcher.R.id.iv_image_demo);
		
		TextView title = (TextView) itemView.findViewById(com.theme.oppo.reno.findx.launcher.R.id.tv_title);
		
		title.setText(AppHelp.get(position).title);
		
		Picasso.with(context).load(SettingsUtil.getServerUrl(context, AppHelp.get(position).icon)).into(image_demo);

		((ViewPager) container).addView(itemView);
		return itemView;
	}

	/**
	 * Removing the page view lets the pager drop pages it no longer keeps near the current one.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((RelativeLayout) object);
	}

}
