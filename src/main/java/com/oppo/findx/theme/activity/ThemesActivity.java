/*
 * Shows themes in three tabs (New, Popular, All) over a ViewPager, with a banner ad container that
 * is hidden when ads are removed or disabled. A tab tap moves the pager, and a page swipe moves
 * the tab indicator through the page-change listener.
 */
package com.oppo.findx.theme.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;
import com.googlee.ilauncherteam.admob.ConfigAdmob;
import com.oppo.findx.theme.adapter.MainTabsAdapter;
import com.theme.oppo.reno.findx.launcher.R;

public class ThemesActivity extends AppCompatActivity {

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super, so the left-in and left-out pair replaces the default closing
        // animation.
        overridePendingTransition(R.anim.anim_left_in, R.anim.anim_left_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.theme_activity);
        ConfigAdmob.showBanner(ThemesActivity.this ,"id_banner","adContainer");

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ThemesActivity.this);

        // Defaults to true when the extra is absent and is passed unchanged to MainTabsAdapter.
        final boolean isThemeActivity = getIntent().getBooleanExtra("isThemeActivity", true);
        final TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        final ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
        LinearLayout adContainer = (LinearLayout) findViewById(R.id.adContainer);
        ((AdView) adContainer.getChildAt(0)).setAdListener(new AdFailureListener(this, adContainer));

        // check for advertisement
        boolean isAdRemoved = MainActivity.isAdRemoved;
        boolean ad = sp.getBoolean("isAdEnabled", true);
        // The container shows only when MainActivity's static isAdRemoved is false and the
        // isAdEnabled preference, default true, is set; a true isAdRemoved hides it whatever the
        // preference says.
        if (!isAdRemoved) {
            if (ad)
                adContainer.setVisibility(View.VISIBLE);
            else
                adContainer.setVisibility(View.GONE);
        } else {
            adContainer.setVisibility(View.GONE);
        }


        tabLayout.addTab(tabLayout.newTab().setText("New"));
        tabLayout.addTab(tabLayout.newTab().setText("Popular"));
        tabLayout.addTab(tabLayout.newTab().setText("All"));
        // The page count comes from the tab layout, so it is 3, matching the tabs added above.
        final MainTabsAdapter adapter = new MainTabsAdapter(getSupportFragmentManager(), tabLayout.getTabCount(), isThemeActivity);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }


}
