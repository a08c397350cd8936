/*
 * Lets the user pick a launchable app from a searchable list and returns the choice as the
 * activity result. onCreate reads the caller's extras, then loadApps fills apps with every
 * launcher activity the package manager reports. loadListView copies apps into applications, shows
 * that copy through AppGridAdapter and refilters it by label prefix as the user types.
 * addClickListener sends back the tapped entry and finishes. The call order matters: loadListView
 * copies apps, so loadApps must run first, and the click handler must run after list is set.
 */
package com.oppo.findx.theme.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.oppo.findx.theme.adapter.AppGridAdapter;
import com.oppo.findx.theme.h.AppEntry;
import com.theme.oppo.reno.findx.launcher.R;

import java.util.ArrayList;
import java.util.List;

public class AppsListActivity extends Activity {

    /**
     * Backing list of the adapter; it is cleared and refilled in place, never reassigned, so the
     * adapter keeps seeing the same list object.
     */
    private ArrayList<AppEntry> applications=new ArrayList<>();
    private ListView list;
    /**
     * Full, unfiltered result of loadApps; the filter always reads from here.
     */
    private List<AppEntry> apps;
    AppGridAdapter adapter;
    String name;
    String section;
    boolean isTaskBar;
    int position;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.apps_list_activity);
        name=getIntent().getStringExtra("name");
        section = getIntent().getStringExtra("section");
        isTaskBar = getIntent().getBooleanExtra("isTaskBar", true);
        // With no "position" extra the default -1 selects the second result shape in the click
        // handler.
        position = getIntent().getIntExtra("position", -1);
        loadApps();
        loadListView();
        addClickListener();

    }

    private void addClickListener() {
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent returnIntent = new Intent();
                // Two result shapes: with a caller position, it returns that position, the section
                // and the app label as "name"; otherwise it echoes the caller's name and isTaskBar
                // and puts the label under "appName".
                if(AppsListActivity.this.position != -1){
                    returnIntent.putExtra("position", AppsListActivity.this.position);
                    // The parameter position is the row in the filtered list, so applications.get
                    // picks the entry shown in that row, not one from apps.
                    returnIntent.putExtra("name", applications.get(position).label);
                    returnIntent.putExtra("section",section);
                    returnIntent.putExtra("pkg",applications.get(position).pkg);
                    returnIntent.putExtra("activity_info",applications.get(position).info.name);
                }else{
                    returnIntent.putExtra("name", name);
                    returnIntent.putExtra("pkg",applications.get(position).pkg);
                    returnIntent.putExtra("activity_info",applications.get(position).info.name);
                    returnIntent.putExtra("isTaskBar", isTaskBar);
                    returnIntent.putExtra("appName",applications.get(position).label);
                }

                setResult(Activity.RESULT_OK,returnIntent);
                finish();
            }
        });
    }

    /**
     * Keeps entries whose label starts with the typed text, ignoring case; for example "ca" keeps
     * "Camera" and "Calculator" but drops "Music".
     */
    private void getFilteredList(String value) {
        ArrayList<AppEntry> s = new ArrayList<>();
        for(int i = 0; i < apps.size(); i++){
            String  temp= apps.get(i).label;
            if(temp.toLowerCase().startsWith(value.toLowerCase()))
                s.add(apps.get(i));
        }
        // Refilled in place so the adapter's reference stays valid before it is notified.
        applications.clear();
        applications.addAll(s);
        adapter.notifyDataSetChanged();
    }

    private void loadApps() {
        // On any exception the stack trace is printed and apps keeps whatever entries were added
        // before the failure.
        try {
            final PackageManager pm = getPackageManager();
            if (apps != null) {
                apps.clear();
            } else {
                apps = new ArrayList<>();
            }

            Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
            mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

            List<ResolveInfo> list = pm.queryIntentActivities(mainIntent, 0);

            for (ResolveInfo info : list) {

                AppEntry app = new AppEntry();
                app.label = info.loadLabel(pm).toString();
                app.pkg = info.activityInfo.packageName;
                app.info = info.activityInfo;
                apps.add(app);
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    private void loadListView() {
        EditText searchText = (EditText) findViewById(R.id.et_search);
        searchText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
                // Empty text restores the full list instead of filtering with an empty prefix.
                if (!arg0.toString().equals("")) {
                    getFilteredList(arg0.toString());

                } else {
                    applications.clear();
                    applications.addAll(apps);
                    adapter.notifyDataSetChanged();
                }
            }
        });

        list = (ListView) findViewById(R.id.apps_list);
        // Cleared first so the copy holds exactly the entries of apps.
        applications.clear();
        applications.addAll(apps);
        adapter = new AppGridAdapter(this, applications);
        list.setAdapter(adapter);


    }

}
