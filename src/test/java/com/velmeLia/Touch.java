package com.velmeLia;

import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.oppo.findx.theme.activity.MainActivity;
import com.screene.BitmapUtils;
import com.solviro.ViewItem;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: the launcher as it starts, items placed on its desktop, and touches as Android
 * delivers them.
 */
public class Touch {

    public static MainActivity launcher() {
        // no stand-in server runs: nothing answers at this address
        if (!android.preference.PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).contains("serverUrl")) {
            com.oppo.findx.theme.StubServerRule.pointAt("http://127.0.0.1:9");
        }
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Installs an app with one launcher activity, pkg + ".Main", labelled as given.
     */
    public static void install(String pkg, String label) {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        pm.addActivityIfNotPresent(main).nonLocalizedLabel = label;
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, filter);
        pm.getInternalMutablePackageInfo(pkg).applicationInfo.nonLocalizedLabel = label;
    }

    /**
     * Stores the item in the first free desktop cell, as the launcher does, and redraws.
     */
    public static ViewItem place(MainActivity activity, String type, String label, String pkg) {
        ViewItem item = new ViewItem(label, type, null, pkg);
        ArrayList<ViewItem> items = new ArrayList<>();
        items.add(item);
        BitmapUtils.addItems(items, "Desktop");
        activity.desktopView.refreshAppGrid();
        return item;
    }

    /**
     * The centre of a cell of the 4 x 5 portrait grid.
     */
    public static float[] cell(DesktopView view, int column, int row) {
        return new float[]{(column + 0.5f) * view.getWidth() / 4, (row + 0.5f) * view.getHeight() / 5};
    }

    /**
     * Delivers a touch at a point of the view through its window, as the screen does.
     */
    private static void send(View view, long downTime, long time, int action, float x, float y) {
        int[] origin = new int[2];
        view.getLocationInWindow(origin);
        MotionEvent event = MotionEvent.obtain(downTime, time, action, origin[0] + x, origin[1] + y, 0);
        view.getRootView().dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * Fails unless all of the view shows on screen, with a size.
     */
    public static void assertShown(View view) {
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        Rect shown = new Rect();
        assertTrue(view.getGlobalVisibleRect(shown));
        assertEquals(view.getWidth() + "x" + view.getHeight(), shown.width() + "x" + shown.height());
    }

    /**
     * Taps the middle of the view where it is drawn, once all of it shows on screen.
     */
    public static void tapOn(View view) {
        assertShown(view);
        tap(view, new float[]{view.getWidth() / 2f, view.getHeight() / 2f});
    }

    public static void tap(View view, float[] at) {
        long now = SystemClock.uptimeMillis();
        send(view, now, now, MotionEvent.ACTION_DOWN, at[0], at[1]);
        send(view, now, now + 50, MotionEvent.ACTION_UP, at[0], at[1]);
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
    }

    public static void longPress(View view, float[] at) {
        long now = SystemClock.uptimeMillis();
        send(view, now, now, MotionEvent.ACTION_DOWN, at[0], at[1]);
        ShadowLooper.idleMainLooper(700, TimeUnit.MILLISECONDS);
        send(view, now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, at[0], at[1]);
        ShadowLooper.idleMainLooper();
    }

    public static void drag(View view, float[] from, float[] to) {
        long now = SystemClock.uptimeMillis();
        send(view, now, now, MotionEvent.ACTION_DOWN, from[0], from[1]);
        ShadowLooper.idleMainLooper(700, TimeUnit.MILLISECONDS);
        send(view, now, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, to[0], to[1]);
        send(view, now, SystemClock.uptimeMillis() + 10, MotionEvent.ACTION_UP, to[0], to[1]);
        ShadowLooper.idleMainLooper();
    }

    public static void fling(View view, float[] from, float dx, float dy) {
        long now = SystemClock.uptimeMillis();
        send(view, now, now, MotionEvent.ACTION_DOWN, from[0], from[1]);
        send(view, now, now + 10, MotionEvent.ACTION_MOVE, from[0] + dx / 2, from[1] + dy / 2);
        send(view, now, now + 20, MotionEvent.ACTION_UP, from[0] + dx, from[1] + dy);
        ShadowLooper.idleMainLooper();
    }
}
