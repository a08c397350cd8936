/*
 * Shows a two-column grid of items fetched from a server, either live wallpapers or app lock
 * screens, chosen by the "fetchString" extra. onCreate sets up the banner, a spinner dialog and a
 * ThemeListAdapter over liveWallpapers, then fetchResponse sends an uncached Volley GET. On
 * success, parseAppThemesResponse decodes the body with Gson into the matching holder, appends its
 * items to the same list and notifies the adapter. The spinner is dismissed on response, on error
 * and in onPause.
 */
package com.oppo.findx.theme.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.oppo.findx.theme.FileExplorerApp;
import com.googlee.ilauncherteam.admob.ConfigAdmob;
import com.oppo.findx.theme.adapter.ThemeListAdapter;
import com.oppo.findx.theme.h.AppLockHolder;
import com.oppo.findx.theme.h.LiveWallpaperHolder;
import com.oppo.findx.theme.h.ThemeApp;
import com.oppo.findx.theme.util.SettingsUtil;
import com.theme.oppo.reno.findx.launcher.R;

import java.util.ArrayList;

public class LiveWallpaperActivity extends Activity {

    RecyclerView recyclerView;
    private ThemeListAdapter adapter;
    /**
     * Shared with the adapter and only appended to, so results from each response add to what is
     * shown.
     */
    private ArrayList<ThemeApp> liveWallpapers = new ArrayList<>();
    private ProgressDialog pd_progressDialog;

    @Override
    @SuppressLint("RestrictedApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_wallpaper_activity);
        ConfigAdmob.showBanner(LiveWallpaperActivity.this, "id_banner", "adContainer");
        pd_progressDialog = new ProgressDialog(new android.support.v7.view.ContextThemeWrapper(LiveWallpaperActivity.this, R.style.AlertDialogCustom));
        pd_progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd_progressDialog.setMessage(" Please wait...");
        pd_progressDialog.setCancelable(false);
        pd_progressDialog.setTitle("Loading");
        // The caller must supply this extra; onCreate calls equals on it.
        final String fetchString = getIntent().getStringExtra("fetchString");
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(LiveWallpaperActivity.this);
        LinearLayout adContainer = (LinearLayout) findViewById(R.id.adContainer);
        ((AdView) adContainer.getChildAt(0)).setAdListener(new LiveWallpaperAdListener(this, adContainer));
        // The banner is visible only when MainActivity.isAdRemoved is false and the "isAdEnabled"
        // preference is true, its default.
        if (!MainActivity.isAdRemoved && sharedPreferences.getBoolean("isAdEnabled", true))
            adContainer.setVisibility(View.VISIBLE);
        else adContainer.setVisibility(View.GONE);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        recyclerView.setHasFixedSize(true);
        ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(this, R.dimen.large_margin);
        recyclerView.addItemDecoration(itemDecoration);
        final GridLayoutManager layoutManager;
        layoutManager = new GridLayoutManager(LiveWallpaperActivity.this, 2);
        recyclerView.setLayoutManager(layoutManager);
        // Any value other than "LiveWallpaper" selects the adapter's second mode.
        if (fetchString.equals("LiveWallpaper")) {
            adapter = new ThemeListAdapter(LiveWallpaperActivity.this, liveWallpapers, 25);
        } else {
            adapter = new ThemeListAdapter(LiveWallpaperActivity.this, liveWallpapers, 26);
        }
        recyclerView.setAdapter(adapter);
        fetchResponse(fetchString);
    }

    private void fetchResponse(final String source) {
        pd_progressDialog.show();
        StringRequest request = new StringRequest(Request.Method.GET,
                SettingsUtil.getServerUrl(this, "http://themes.example/api/" + source), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                pd_progressDialog.dismiss();
                parseAppThemesResponse(response, source);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pd_progressDialog.dismiss();
                Toast.makeText(LiveWallpaperActivity.this, "Internet is unavailable", Toast.LENGTH_LONG).show();
            }
        });
        // With caching off, every call goes to the network instead of returning a stored Volley
        // response.
        request.setShouldCache(false);
        FileExplorerApp.getInstance().addToRequestQueue(request);
    }

    private void parseAppThemesResponse(String response, String fetchString) {
        Gson gson = new Gson();
        try {
            // A source matching neither branch adds nothing, and malformed JSON only prints a
            // stack trace; in both cases the list keeps its earlier contents.
            if (fetchString.equals("LiveWallpaper")) {
                LiveWallpaperHolder liveWallpaperHolder = gson.fromJson(response, LiveWallpaperHolder.class);
                liveWallpapers.addAll(liveWallpaperHolder.LiveWallpaper);
            } else if (fetchString.equals("AppLockScreen")) {
                AppLockHolder appLockHolder = gson.fromJson(response, AppLockHolder.class);
                liveWallpapers.addAll(appLockHolder.AppLock);
            }


        } catch (Exception e) {
            e.printStackTrace();

        }
        // Outside the try, so the adapter is notified even after a parse failure.
        adapter.notifyDataSetChanged();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The dialog is shown again only by fetchResponse.
        if (pd_progressDialog != null) {
            if (pd_progressDialog.isShowing()) {
                pd_progressDialog.dismiss();
            }
        }
    }

}
