/*
 * Shows one tab's list in a two-column grid and fills it with a single JSON request made as the
 * view is created. The fragment's arguments choose the list: "url" is appended to the server's API
 * path, and "isThemeActivity" picks both the JSON holder type to parse and the adapter's mode. The
 * response replaces the contents of the items list that the adapter shares, then notifies the
 * adapter. A failed request hides the grid and shows the message view instead.
 */
package com.oppo.findx.theme.themelist;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.oppo.findx.theme.FileExplorerApp;
import com.oppo.findx.theme.adapter.ThemeListAdapter;
import com.oppo.findx.theme.h.AppThemeHolder;
import com.oppo.findx.theme.h.AppsCSAppsHolder;
import com.oppo.findx.theme.h.ThemeApp;
import com.oppo.findx.theme.util.SettingsUtil;
import com.theme.oppo.reno.findx.launcher.R;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One tab of ThemesActivity: the list its "url" argument names, fetched from the content server;
 * theme lists ("isThemeActivity") apply, app lists open or offer their app.
 */
public class ThemeListFragment extends Fragment {

    /**
     * Shared with the adapter by reference, so it is cleared and refilled in place, never
     * replaced.
     */
    private final ArrayList<ThemeApp> items = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.theme_list_fragment, container, false);
        final boolean isThemeActivity = getArguments().getBoolean("isThemeActivity");
        final RecyclerView recyclerView = view.findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        final ThemeListAdapter adapter = new ThemeListAdapter(getActivity(), items, isThemeActivity ? 20 : 24);
        recyclerView.setAdapter(adapter);
        // getServerUrl returns this address unchanged unless a "serverUrl" preference exists; if
        // one does, its scheme and host replace the default ones and the path stays.
        String url = SettingsUtil.getServerUrl(getActivity(), "http://themes.example/api/" + getArguments().getString("url"));
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, (JSONObject) null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Gson gson = new Gson();
                        // Clearing first keeps a repeated response from appending duplicates to
                        // what the adapter shows.
                        items.clear();
                        if (isThemeActivity) {
                            items.addAll(gson.fromJson(response.toString(), AppThemeHolder.class).appThems);
                        } else {
                            items.addAll(gson.fromJson(response.toString(), AppsCSAppsHolder.class).AppsCSApps);
                        }
                        adapter.notifyDataSetChanged();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                recyclerView.setVisibility(View.GONE);
                view.findViewById(R.id.tv_message).setVisibility(View.VISIBLE);
            }
        });
        // Uncached, so each time the view is created the list is fetched fresh from the server.
        request.setShouldCache(false);
        FileExplorerApp.getInstance().addToRequestQueue(request);
        return view;
    }
}
