/*
 * Fetches the help list as JSON, decodes it with Gson into an AppHelpHolder and hands its AppHelp
 * entries to the pager's adapter. Until the response arrives, or when the request fails, the pager
 * has no adapter and only a toast appears.
 */
package com.oppo.findx.theme.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.oppo.findx.theme.FileExplorerApp;
import com.oppo.findx.theme.adapter.HelpPagerAdapter;
import com.oppo.findx.theme.h.AppHelpHolder;
import com.oppo.findx.theme.util.SettingsUtil;
import com.theme.oppo.reno.findx.launcher.R;

/**
 * The help pages, from the content server's "AppHelp" list.
 */
public class DemoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.demo_activity);
        final ViewPager pager = findViewById(R.id.pager);
        StringRequest request = new StringRequest(Request.Method.GET,
                SettingsUtil.getServerUrl(this, "http://themes.example/api/AppHelp"), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                AppHelpHolder holder = new Gson().fromJson(response, AppHelpHolder.class);
                pager.setAdapter(new HelpPagerAdapter(DemoActivity.this, holder.AppHelp));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(DemoActivity.this, "Internet is unavailable", Toast.LENGTH_LONG).show();
            }
        });
        // Caching is off, so every opening asks the server again instead of reusing a stored
        // response.
        request.setShouldCache(false);
        // Sent through the application's shared queue; Volley calls both listeners on the main
        // thread, which lets them touch the views and show the toast.
        FileExplorerApp.getInstance().addToRequestQueue(request);
    }
}
