/*
 * Binds a list of AppEntry items into a RecyclerView grid where each cell shows the entry's label,
 * an icon, and a marker that appears only for hidden entries. Icons load through a private Picasso
 * instance that has an AppIconRequestHandler registered. Clicks and long clicks go to the hosting
 * activity, so the adapter must be built with a MainActivity. A click also increments the
 * activity's count and saves it under "adCount" through the activity's editor.
 */
package com.oppo.findx.theme.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.oppo.findx.theme.activity.MainActivity;
import com.oppo.findx.theme.icon.AppIconRequestHandler;
import com.oppo.findx.theme.h.AppEntry;
import com.squareup.picasso.Picasso;
import com.theme.oppo.reno.findx.launcher.R;

import java.util.ArrayList;

public class AppsGridAdapter extends RecyclerView.Adapter<AppsGridAdapter.AppViewHolder> {

	private Activity mContext;
	private ArrayList<AppEntry> appsList;
	private Picasso mPicasso;
	private Picasso.Builder builder;

	/**
	 * Builds its own Picasso instance instead of the shared one, because only this instance has
	 * the custom handler registered; the handler is given the same list the adapter shows.
	 */
	public AppsGridAdapter(Activity c, ArrayList<AppEntry> appsList) {
		this.mContext = c;
		this.appsList = appsList;

		if (builder == null) {
			builder = new Picasso.Builder(mContext);
		}

		// Add Custom RequestHandler
		builder.addRequestHandler(new AppIconRequestHandler(c, appsList));
		mPicasso = builder.build();
	}

	@Override
	public int getItemCount() {
		return appsList.size();
	}

	@Override
	public void onBindViewHolder(final AppViewHolder holder, int i) {

		holder.tv_app_name.setText(appsList.get(i).label);
		// The icon key is label concatenated with pkg, so label "Mail" and pkg "com.a.mail" give
		// "Mailcom.a.mail", which AppIconRequestHandler.getUri turns into the URI Picasso loads.
		mPicasso.load(AppIconRequestHandler.getUri(appsList.get(i).label + appsList.get(i).pkg)).into(holder.iv_icon);

		// INVISIBLE rather than GONE keeps the marker's space in the layout, so cells line up
		// whether or not the entry is hidden.
		holder.iv_hidden_icon.setVisibility(appsList.get(i).isHidden ? View.VISIBLE : View.INVISIBLE);
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MainActivity act = (MainActivity) mContext;
				// getAdapterPosition is read at click time instead of the bound index i, so the
				// activity gets the row's current position even after items move.
				act.listClickListener(holder.getAdapterPosition());
				act.count++;
				act.editor.putInt("adCount", act.count);
				act.editor.apply();
			}
		});

		holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				((MainActivity) mContext).listLongClickShowPopup(v, appsList.get(holder.getAdapterPosition()), holder.getAdapterPosition());
				// Consumed, so the click listener does not also fire on release.
				return true;
			}
		});

	}

	@Override
	public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = mContext.getLayoutInflater().inflate(R.layout.start_apps_grid_items, parent, false);
		return new AppViewHolder(view);
	}

	class AppViewHolder extends RecyclerView.ViewHolder {
		ImageView iv_icon;
		TextView tv_app_name;
		ImageView iv_hidden_icon;

		AppViewHolder(View itemView) {
			super(itemView);
			iv_icon = (ImageView) itemView.findViewById(R.id.iv_icon);
			tv_app_name = (TextView) itemView.findViewById(R.id.tv_app_name);
			iv_hidden_icon = (ImageView) itemView.findViewById(R.id.iv_hidden_icon);
		}
	}
}
