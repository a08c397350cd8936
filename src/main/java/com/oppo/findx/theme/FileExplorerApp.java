/*
 * Keeps a static handle to the running application, set in onCreate, so activities and fragments
 * reach the one request queue through getInstance. The queue itself is only built on the first
 * getRequestQueue call.
 */
package com.oppo.findx.theme;

import android.app.Application;

import com.activeandroid.ActiveAndroid;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The application: opens the desktop database and holds the one Volley queue of the app.
 */
public class FileExplorerApp extends Application {

    private static FileExplorerApp instance;
    private RequestQueue requestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // ActiveAndroid must be initialized before any model is saved or queried, so this runs
        // when the process starts, ahead of every activity.
        ActiveAndroid.initialize(this);
    }

    public static synchronized FileExplorerApp getInstance() {
        return instance;
    }

    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        getRequestQueue().add(request);
    }
}
