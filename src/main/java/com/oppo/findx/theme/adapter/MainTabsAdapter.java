/*
 * Creates the fragments for a tabbed pager, and every tab is a ThemeListFragment whose arguments
 * carry a "url" key and the isThemeActivity flag. The constructor's flag picks which of two sets
 * of "url" values is used, so the same adapter serves both the theme listing and the app listing.
 */
package com.oppo.findx.theme.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.oppo.findx.theme.themelist.ThemeListFragment;

public class MainTabsAdapter extends FragmentPagerAdapter {
	private final boolean isThemeActivity;
	/**
	 * getItem builds fragments only for positions 0, 1 and 2 and returns null otherwise, so
	 * tabCount is expected to be at most 3.
	 */
	private int tabCount;

	public MainTabsAdapter(FragmentManager fm, int tab_count, boolean isThemeActivity) {
		super(fm);
		this.tabCount = tab_count;
		this.isThemeActivity = isThemeActivity;
	}

	@Override
	public int getCount() {
		return tabCount;
	}

	@Override
	public Fragment getItem(int position) {
		// FragmentPagerAdapter calls getItem only when it holds no fragment for that position yet,
		// so each tab's arguments are set once, before the fragment is attached.
		switch (position) {
			case 0:
				ThemeListFragment newApps = new ThemeListFragment();
				Bundle args1 = new Bundle();
				if (isThemeActivity){
					args1.putString("url", "ThemeNewLite");
					args1.putBoolean("isThemeActivity", true);
				} else {
					args1.putString("url", "AppsNew");
					args1.putBoolean("isThemeActivity", false);
				}
				newApps.setArguments(args1);
				return newApps;
			case 1:
				ThemeListFragment popularApps = new ThemeListFragment();
				Bundle args2 = new Bundle();
				if (isThemeActivity){
					args2.putString("url", "ThemePopularLite");
					args2.putBoolean("isThemeActivity", true);
				} else {
					args2.putString("url", "AppsPopular");
					args2.putBoolean("isThemeActivity", false);
				}
				popularApps.setArguments(args2);
				return popularApps;
			case 2:
				ThemeListFragment onlineApps = new ThemeListFragment();
				Bundle args3 = new Bundle();
				if (isThemeActivity){
					args3.putString("url", "AppThemesLite");
					args3.putBoolean("isThemeActivity", true);
				} else {
					args3.putString("url", "AppCSApps");
					args3.putBoolean("isThemeActivity", false);
				}
				onlineApps.setArguments(args3);
				return onlineApps;

			default:
				return null;
		}
	}
}
