/*
 * Plugs an app-icon source into Picasso. getUri turns a key into an appicon URI, and
 * canHandleRequest claims such URIs. load then looks the key up in the shared list of app entries
 * and draws the match's icon at launcher icon size.
 */
package com.oppo.findx.theme.icon;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;

import com.oppo.findx.theme.h.AppEntry;
import com.screene.BitmapUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;

import java.io.IOException;
import java.util.List;

/**
 * Lets Picasso load an app's icon from the package manager: getUri(label + pkg) names the entry of
 * the list whose icon is loaded.
 */
public class AppIconRequestHandler extends RequestHandler {

    private static final String SCHEME = "appicon";
    private final Context context;
    /**
     * Held by reference, so entries the caller adds to this list later are found too.
     */
    private final List<AppEntry> apps;

    public AppIconRequestHandler(Context context, List<AppEntry> apps) {
        this.context = context;
        this.apps = apps;
    }

    /**
     * appendPath encodes the key and getLastPathSegment in load decodes it back, so labels with
     * spaces survive the round trip.
     */
    public static Uri getUri(String key) {
        return new Uri.Builder().scheme(SCHEME).authority("app").appendPath(key).build();
    }

    @Override
    public boolean canHandleRequest(Request data) {
        return SCHEME.equals(data.uri.getScheme());
    }

    @Override
    public Result load(Request request, int networkPolicy) throws IOException {
        String key = request.uri.getLastPathSegment();
        PackageManager pm = context.getPackageManager();
        for (AppEntry app : apps) {
            // The key is the label followed by the package name; the first entry whose
            // concatenation matches wins.
            if ((app.label + app.pkg).equals(key)) {
                Bitmap icon = BitmapUtils.drawableToBitmap(context,
                        app.info != null ? app.info.loadIcon(pm) : pm.getDefaultActivityIcon(), true);
                return new Result(icon, Picasso.LoadedFrom.DISK);
            }
        }
        // Picasso treats this exception as a failed load of the request.
        throw new IOException("No app for " + key);
    }
}
