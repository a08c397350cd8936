/*
 * Supplies ViewPager pages, one for each path in image_paths, each inflated from viewpager_item
 * and showing the image at that path in a zoomable SubsamplingScaleImageView. The object returned
 * by instantiateItem is the inflated view itself. That is why isViewFromObject compares by
 * identity and destroyItem removes the object directly. The casts assume the layout's root is a
 * RelativeLayout.
 */
package com.oppo.findx.theme.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.theme.oppo.reno.findx.launcher.R;

import java.util.ArrayList;

public class ImagePagerAdapter extends PagerAdapter {

	Context context;

	private ArrayList<String> image_paths;

	public ImagePagerAdapter(Context context, ArrayList<String> image_paths) {
		this.context = context;
		this.image_paths = image_paths;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((RelativeLayout) object);

	}

	@Override
	public int getCount() {
		return image_paths.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == ((RelativeLayout) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view;
		view = inflater.inflate(R.layout.viewpager_item, container, false);

		SubsamplingScaleImageView ivImage = (SubsamplingScaleImageView) view.findViewById(R.id.iv_image);
		// ImageSource.uri treats the path as a URI string, and the view loads the image from that
		// URI itself.
		ivImage.setImage(ImageSource.uri(image_paths.get(position)));

		((ViewPager) container).addView(view);
		return view;
	}
}
