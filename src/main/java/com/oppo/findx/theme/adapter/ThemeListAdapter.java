/*
 * Shows ThemeApp entries as rows with a name and an image loaded by Picasso, and both the layout
 * and the way image URLs are built depend on the whichScreen code given at construction. Each
 * image URL passes through SettingsUtil.getServerUrl before loading. A tap applies the default
 * theme when whichScreen is 20, row 0 is tapped and "isApplyDefaultTheme" is false. Any other tap
 * launches the entry's package and clears that flag, and a failed launch opens a PromotionDialog
 * for the package.
 */
package com.oppo.findx.theme.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.oppo.findx.theme.dialog.PromotionDialog;
import com.oppo.findx.theme.util.SettingsUtil;
import com.oppo.findx.theme.h.ThemeApp;
import com.squareup.picasso.Picasso;
import com.theme.oppo.reno.findx.launcher.R;

import java.util.ArrayList;

public class ThemeListAdapter extends RecyclerView.Adapter<ThemeListAdapter.ThemeViewHolder> {

	private Activity context;
	private ArrayList<ThemeApp> appThems;
	/**
	 * With 20 the adapter uses the list-item layout and placeholder images, with 24, 25 or 26 it
	 * builds the image URL in different ways, and with any other value it loads no image.
	 */
	private int whichScreen;

	public ThemeListAdapter(Activity context, ArrayList<ThemeApp> appThems, int whichSceen) {
		this.context = context;
		this.appThems = appThems;

		this.whichScreen = whichSceen;
	}

	@Override
	public int getItemCount() {
		return appThems.size();
	}

	@Override
	public void onBindViewHolder(final ThemeViewHolder holder, int position) {

		final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		final SharedPreferences.Editor editor = sharedPreferences.edit();


		// On screen 20, row 0 always shows one fixed image whatever its entry holds, while the
		// other rows on that screen use the entry's image as a complete URL.
		if(whichScreen == 20 && position == 0) {
			Picasso.with(context).load(SettingsUtil.getServerUrl(context, "http://themes.example/api/AppThemes/images_2/galaxy_launcher.png")).placeholder(R.drawable.place_holder).into(holder.image);
		} else if (whichScreen != 20) {
			switch (whichScreen) {
				case 24:
					// Here the entry's image is a bare name spliced into a URL template, so image
					// "blue" replaces the token to give a path ending in images/blue.png; case 25
					// does the same with another template.
					Picasso.with(context).load(SettingsUtil.getServerUrl(context, "http://themes.example/api/AppCSApps/images/append_image_name_here.png".replace("append_image_name_here", appThems.get(position).image))).into(holder.image);
					break;

				case 26:
					Picasso.with(context).load(SettingsUtil.getServerUrl(context, appThems.get(position).image)).into(holder.image);
					break;

				case 25:
					Picasso.with(context).load(SettingsUtil.getServerUrl(context, "http://themes.example/api/AppIcons/images/append_image_name_here.png".replace("append_image_name_here", appThems.get(position).image))).into(holder.image);
					break;
			}
		} else {
			Picasso.with(context).load(SettingsUtil.getServerUrl(context, appThems.get(position).image)).placeholder(R.drawable.place_holder).into(holder.image);
		}

		holder.name.setText(appThems.get(position).name);
		holder.rl_main.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// While the flag is true, a tap on row 0 falls through to the launch branch, which
				// clears the flag, so the next tap on row 0 applies the default theme again.
				if (whichScreen == 20 && holder.getAdapterPosition() == 0
						&& !sharedPreferences.getBoolean("isApplyDefaultTheme", false)) {
					editor.putBoolean("isApplyDefaultTheme", true);
					// Writing null through a SharedPreferences editor removes the key, so these
					// colour and height settings fall back to whatever defaults their readers use.
					editor.putString("taskbar_color", null);
					editor.putString("startmenu_color", null);
					editor.putInt("color_pos", -1);
					editor.putString("taskbar_height", null);
					editor.apply();
					Toast.makeText(context, "Default theme applied", Toast.LENGTH_LONG).show();
					// -1 equals Activity.RESULT_OK, which tells the caller the default theme was
					// applied before this screen closes.
					context.setResult(-1);
					context.finish();
				} else {
					try {
						if (appThems.get(holder.getAdapterPosition()).pkg != null) {
							// getLaunchIntentForPackage returns null for a package that is not
							// installed or has no launcher activity; the Intent copy constructor
							// then throws, and the catch shows the promotion dialog instead.
							context.startActivity(new Intent(context.getPackageManager().getLaunchIntentForPackage(appThems.get(holder.getAdapterPosition()).pkg)));
						}
					} catch (Exception e) {
						new PromotionDialog(context, appThems.get(holder.getAdapterPosition()).pkg, R.drawable.transparent, "", false).showDialog();
					}

					// Any tap that does not apply the default theme clears the flag, including one
					// whose launch failed.
					editor.putBoolean("isApplyDefaultTheme", false);
					editor.apply();
				}
			}
		});
	}

	@Override
	public ThemeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView = context.getLayoutInflater().inflate((whichScreen == 20 ? R.layout.recycler_view_list_items : R.layout.recycler_view_lock_screen_list_items), parent, false);
		return new ThemeViewHolder(itemView);
	}

	class ThemeViewHolder extends RecyclerView.ViewHolder {
		private RelativeLayout rl_main;
		private ImageView image;
		private TextView name;

		ThemeViewHolder(View v) {
			super(v);
			rl_main = (RelativeLayout) v.findViewById(R.id.rl_main);
			name = (TextView) v.findViewById(R.id.launcher_name);
			image = (ImageView) v.findViewById(R.id.launcher_icon);
		}
	}
}
