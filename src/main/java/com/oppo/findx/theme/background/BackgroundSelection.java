/*
 * Lists wallpaper images in a grid fetched from a server endpoint and opens the chosen image full
 * screen. onCreate sets up the ad banner, queues a Volley request for the album JSON that bypasses
 * any cached copy, and attaches an empty PhotoGridAdapter right away. When the response status is
 * "true", the response handler fills photosList and installs a new adapter. Tapping a photo starts
 * FullScreenViewActivity for a result, and a RESULT_OK from it closes this activity with RESULT_OK
 * as well.
 */
package com.oppo.findx.theme.background;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.googlee.ilauncherteam.admob.ConfigAdmob;
import com.oppo.findx.theme.FileExplorerApp;
import com.oppo.findx.theme.activity.MainActivity;
import com.oppo.findx.theme.util.SettingsUtil;
import com.theme.oppo.reno.findx.launcher.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class BackgroundSelection extends Activity {
    // Log tag
    private static final String TAG = "BackgroundSelection";

    private PhotoGridAdapter adapter;
    private List<Photo> photosList;
    private ThemePreferences pref;
    private ScreenUtils utils;
    private ProgressBar pbLoader;
    private GridView gridView;
    /**
     * Set by InitilizeGridLayout and passed to every PhotoGridAdapter, so it must be computed
     * before any adapter is created.
     */
    private int columnWidth;

    // Photo json response tags
    private static final String TAG_FEED = "feed";
    private static final String TAG_ENTRY = "album_images";
    private static final String TAG_MEDIA_GROUP = "media$group";
    private static final String TAG_MEDIA_CONTENT = "media$content";
    private static final String TAG_IMG_URL = "url";
    private static final String TAG_IMG_WIDTH = "width";
    private static final String TAG_IMG_HEIGHT = "height";
    private static final String TAG_T = "$t";
    private static final String TAG_ID = "id";

    /* Request code for FullScreenViewActivity */
    private static final int FULL_SCREEN_VIEW_REQUEST = 10;

    private void InitilizeGridLayout() {
        Resources r = getResources();
        // 4dp converted to pixels for this display, used for the outer padding and for both
        // spacings.
        float padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4.0F, r.getDisplayMetrics());

        // The screen width minus n+1 gaps (one on each side and one between each pair of columns)
        // is split evenly. For example, a 1080px screen, 3 columns and 12px padding give (1080 -
        // 4*12) / 3 = 344px per column.
        columnWidth = (int) ((utils.getScreenWidth() - ((pref.getNoOfGridColumns() + 1) * padding)) / pref.getNoOfGridColumns());

        gridView.setNumColumns(pref.getNoOfGridColumns());
        gridView.setColumnWidth(columnWidth);
        // NO_STRETCH keeps each column at exactly columnWidth, because the padding and spacing
        // already use up the leftover width.
        gridView.setStretchMode(GridView.NO_STRETCH);
        gridView.setPadding((int) padding, (int) padding, (int) padding, (int) padding);
        gridView.setHorizontalSpacing((int) padding);
        gridView.setVerticalSpacing((int) padding);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and RESULT_OK are checked, so cancelling the full-screen view
        // leaves this grid open.
        if(resultCode == RESULT_OK && requestCode == FULL_SCREEN_VIEW_REQUEST) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.background_selection);
        ConfigAdmob.showBanner(BackgroundSelection.this, "id_banner", "adContainer");

        photosList = new ArrayList<>();
        pref = new ThemePreferences(this);

        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(BackgroundSelection.this);
        LinearLayout adContainer = (LinearLayout) findViewById(R.id.adContainer);
        ((AdView) adContainer.getChildAt(0)).setAdListener(new BannerAdListener(this, adContainer));
        // The banner shows only when ads are not removed and the "isAdEnabled" preference, which
        // defaults to true, is set.
        if(!MainActivity.isAdRemoved) {
            if (sharedPreferences.getBoolean("isAdEnabled", true)) {
                adContainer.setVisibility(View.VISIBLE);
            } else {
                adContainer.setVisibility(View.GONE);
            }
        } else {
            adContainer.setVisibility(View.GONE);
        }

        // The base address goes through SettingsUtil.getServerUrl first, and then this app's
        // package name and the album id are appended as query values.
        final String endPoint = SettingsUtil.getServerUrl(this, "http://203.0.113.10/wallpaper_api/api/albumimageurl.php?package_name=")+
                getApplicationContext().getPackageName() + "&album_id=" + "31";

        gridView = (GridView) findViewById(R.id.grid_view);
        // The grid stays hidden behind the progress bar until a response arrives.
        gridView.setVisibility(View.GONE);

        pbLoader = (ProgressBar) findViewById(R.id.pbLoader);
        pbLoader.setVisibility(View.VISIBLE);

        utils = new ScreenUtils(this);

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, endPoint, (JSONObject) null,  new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                Log.d(TAG, "List of photos json reponse: " + response.toString());

                Gson gson = new Gson();
                // Gson maps the whole response onto AlbumResponse, and the status is compared as
                // the string "true", not as a JSON boolean.
                AlbumResponse albumResp = gson.fromJson(response.toString(), AlbumResponse.class);

                if (albumResp.getStatus().equals("true")) {
                    // Parsing json
                    photosList.clear();
                    pbLoader.setVisibility(View.GONE);
                    gridView.setVisibility(View.VISIBLE);

                    photosList.addAll(albumResp.getAlbum_images());
                    // The new adapter wraps the same photosList instance, so the click listener's
                    // photosList.get(position) reads the same data the grid shows.
                    adapter = new PhotoGridAdapter(BackgroundSelection.this, photosList, columnWidth);
                    gridView.setAdapter(adapter);

                    adapter.notifyDataSetChanged();
                }
                // These steps run whatever the status, so a response whose status is not "true"
                // still hides the loader and shows the grid with the current contents of
                // photosList, which are empty on the first load.
                adapter.notifyDataSetChanged();
                pbLoader.setVisibility(View.GONE);
                gridView.setVisibility(View.VISIBLE);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the loader keeps spinning and the grid stays hidden; the error is
                // reported only by a toast.
                Log.e(TAG, "Error: " + error.getMessage());
                Toast.makeText(BackgroundSelection.this, getString(R.string.msg_wall_fetch_error), Toast.LENGTH_LONG).show();
            }
        });

        // remove previous cached request

        FileExplorerApp.getInstance().getRequestQueue().getCache().remove(endPoint);
        // Removing the cached entry and turning caching off make every visit fetch fresh JSON from
        // the server.
        jsonObjReq.setShouldCache(false);

        // Adding request to request queue
        FileExplorerApp.getInstance().addToRequestQueue(jsonObjReq);


        // This runs after the request is queued but before its response can arrive, because Volley
        // delivers responses on the main thread, which is still busy in onCreate; columnWidth is
        // therefore ready when the response handler builds its adapter.
        InitilizeGridLayout();
        adapter = new PhotoGridAdapter(this, photosList, columnWidth);
        gridView.setAdapter(adapter);

        // On selecting a photo from grid view, launch full screen activity
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Sending image URL to FullScreenViewActivity
                Intent i = new Intent(BackgroundSelection.this, FullScreenViewActivity.class);
                // The full image URL is the images base returned by getServerUrl followed by the
                // photo's file name.
                i.putExtra("selectedImage", SettingsUtil.getServerUrl(BackgroundSelection.this, "http://203.0.113.10/wallpaper_api/images/") + photosList.get(position).getImage());
                startActivityForResult(i, FULL_SCREEN_VIEW_REQUEST);

                // Applies the custom enter animation to the activity just started.
                overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
            }
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
