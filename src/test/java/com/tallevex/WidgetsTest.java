/*
 * Drives the launcher's desktop widgets under Robolectric. Each test launches MainActivity through
 * Touch and adds widgets by id, either with WidgetsDialog check boxes or with addWidgetViews. It
 * then checks both the Widgets rows in DesktopItem and the views on desktopView. Widget rows
 * outlive the activity, so a second launch rebuilds views from the stored positions. Battery,
 * weather and voice tests feed system events (sticky broadcasts, a last known location, permission
 * results, activity results) and read the widget views afterwards. Weather requests go to
 * StubServerRule, whose await helper polls until background work has finished.
 */
package com.tallevex;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.os.BatteryManager;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.oppo.findx.theme.StubServerRule;
import com.oppo.findx.theme.activity.MainActivity;
import com.oppo.findx.theme.dialog.WidgetsDialog;
import com.oppo.findx.theme.util.SettingsUtil;
import com.oppo.findx.theme.util.ThemeUtils;
import com.solvovia.DesktopItem;
import com.solviro.ViewItem;
import com.theme.oppo.reno.findx.launcher.R;
import com.velmeLia.Touch;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The six desktop widgets as the launcher adds, restores, moves, hides and feeds them.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    /**
     * HTTP server rule that the weather fetch reaches; pointAt redirects it and await polls a
     * condition.
     */
    @Rule
    public StubServerRule server = new StubServerRule();
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Widget views are told apart from other desktop children by their ViewItem tag; untagged
     * children are skipped.
     */
    private List<View> widgetViews(MainActivity activity) {
        List<View> views = new ArrayList<>();
        for (int i = 0; i < activity.desktopView.getChildCount(); i++) {
            if (activity.desktopView.getChildAt(i).getTag() instanceof ViewItem) {
                views.add(activity.desktopView.getChildAt(i));
            }
        }
        return views;
    }

    /**
     * A click toggles a box, so each listed box flips from its current state. The positive button
     * then applies the choices, and idling the main looper lets posted view updates run before the
     * asserts.
     */
    private void check(AlertDialog dialog, int... boxes) {
        for (int box : boxes) {
            ((CheckBox) dialog.findViewById(box)).performClick();
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void widgetsDialogAddsAndRemovesWidgets() {
        MainActivity activity = Touch.launcher();
        new WidgetsDialog(activity).showDialog();
        // The dialog stores each new widget at a fixed y in dp: the battery row, id 10002, lands
        // at 155 and the time row, id 10001, at 20.
        check(ShadowAlertDialog.getLatestAlertDialog(), R.id.cb_battery_widget, R.id.cb_time_widget);
        assertEquals(155, DesktopItem.getSearchWidget("Widgets", 10002, "ASC").get(0).yL);
        assertEquals(20, DesktopItem.getSearchWidget("Widgets", 10001, "ASC").get(0).yL);
        assertEquals(2, widgetViews(activity).size());

        // A reopened dialog shows stored widgets as checked, so clicking battery again unchecks
        // it; saving removes its row, its view and the activity's batteryWidget reference.
        new WidgetsDialog(activity).showDialog();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(((CheckBox) dialog.findViewById(R.id.cb_battery_widget)).isChecked());
        check(dialog, R.id.cb_battery_widget);
        assertTrue(DesktopItem.getSearchWidget("Widgets", 10002, "ASC").isEmpty());
        assertEquals(1, widgetViews(activity).size());
        assertNull(activity.batteryWidget);
    }

    @Test
    public void widgetsAreRestoredAtStartMovedAndHidden() {
        // The first launch only stores the two widgets; the second launch must rebuild their views
        // from the database.
        MainActivity first = Touch.launcher();
        first.addWidgetViews(220, 10003, false);
        first.addWidgetViews(275, 10005, false);

        MainActivity activity = Touch.launcher();
        assertEquals(2, DesktopItem.getAll("Widgets", "ASC").size());
        List<View> views = widgetViews(activity);
        assertEquals(2, views.size());
        View storage = views.get(0);
        // The stored y is in dp and the view's y in pixels, so the expected value is converted,
        // and the 1f delta absorbs rounding.
        assertEquals(ThemeUtils.convertDpToPixel(220, activity), storage.getY(), 1f);
        TextView free = storage.findViewById(R.id.tv_free_space);
        // Free space text is the formatted internal free size plus " GB"; the RAM text varies, so
        // only its suffix is checked.
        assertEquals(ThemeUtils.formatSize(ThemeUtils.getFreeInternalMemorySize()) + " GB", free.getText().toString());
        assertTrue(((TextView) views.get(1).findViewById(R.id.tv_totalRam)).getText().toString().endsWith(" GB"));

        assertEquals(ThemeUtils.convertDpToPixel(260, activity), storage.getWidth(), 1f);
        // Dragging 100 px down moves the view; on release its new pixel y is converted to dp,
        // truncated to int and saved, which the next line recomputes.
        Touch.drag(storage, new float[]{10, 10}, new float[]{10, 110});
        int yL = DesktopItem.getSearchWidget("Widgets", 10003, "ASC").get(0).yL;
        assertEquals((int) ThemeUtils.convertPixelsToDp(storage.getY(), activity), yL);
        assertTrue(yL > 220);
        // A fresh launch places the view from the saved dp, so the move has persisted.
        assertEquals(ThemeUtils.convertDpToPixel(yL, activity), widgetViews(Touch.launcher()).get(0).getY(), 1f);

        // With hiding on, existing widgets go GONE and a widget added afterwards starts hidden
        // too; index 2 is that time widget, added after the two restored ones.
        SettingsUtil.setHideWidgetsEnabled(activity, true);
        activity.showHideDesktopWidgets();
        assertEquals(View.GONE, storage.getVisibility());
        activity.addWidgetViews(20, 10001, false);
        assertEquals(View.GONE, widgetViews(activity).get(2).getVisibility());
    }

    /**
     * Scale is fixed at 100, so the level is shown directly as the percentage.
     */
    private Intent battery(int status, int level) {
        return new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_STATUS, status)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100);
    }

    @Test
    public void batteryWidgetFollowsChargingFullAndDischarging() {
        MainActivity activity = Touch.launcher();
        activity.addWidgetViews(155, 10002, false);
        View widget = activity.batteryWidget.getViewContainer();
        // Each pair is a status and a level; charging and full share the charging icon, while
        // discharging at 10 shows the low icon.
        int[][] states = {{BatteryManager.BATTERY_STATUS_CHARGING, 50}, {BatteryManager.BATTERY_STATUS_FULL, 100},
                {BatteryManager.BATTERY_STATUS_DISCHARGING, 10}};
        String[] infos = {"Charging", "Battery Full", "Discharging"};
        int[] icons = {R.drawable.battery_charging, R.drawable.battery_charging, R.drawable.battery_low};
        for (int i = 0; i < states.length; i++) {
            // The intent is sent sticky and the main looper idled so the widget's receiver has run
            // before its texts are read.
            app.sendStickyBroadcast(battery(states[i][0], states[i][1]));
            ShadowLooper.idleMainLooper();
            assertEquals(states[i][1] + "%", ((TextView) widget.findViewById(R.id.tv_battery)).getText().toString());
            assertEquals(infos[i], ((TextView) widget.findViewById(R.id.tv_battery_info)).getText().toString());
            assertEquals(icons[i], shadowOf(((android.widget.ImageView) widget.findViewById(R.id.iv_battery))
                    .getDrawable()).getCreatedFromResId());
        }
    }

    private MainActivity weatherLauncher() {
        MainActivity activity = Touch.launcher();
        activity.addWidgetViews(83, 10004, false);
        // Set as the GPS last known location; the refresh must turn this fix into the place name
        // the server rule answers with.
        Location paris = new Location(LocationManager.GPS_PROVIDER);
        paris.setLatitude(48.9);
        paris.setLongitude(2.4);
        shadowOf((LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, paris);
        return activity;
    }

    @Test
    public void weatherWidgetShowsTheNearestPlaceAndCachesIt() throws Exception {
        final MainActivity activity = weatherLauncher();
        // Both location permissions are granted before the tap, so the refresh can fetch without
        // asking.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        final View widget = activity.weatherWidget.getViewContainer();
        widget.findViewById(R.id.iv_refresh_weather_loc).performClick();
        // The fetch finishes off the main thread, so the test polls until the location text is
        // filled.
        StubServerRule.await(() -> ((TextView) widget.findViewById(R.id.tv_weather_loc)).getText().length() > 0);
        assertEquals("Paris, FR", ((TextView) widget.findViewById(R.id.tv_weather_loc)).getText().toString());
        assertEquals("15°C", ((TextView) widget.findViewById(R.id.tv_temp)).getText().toString());
        assertEquals("clear sky", ((TextView) widget.findViewById(R.id.tv_weather_cond)).getText().toString());
        // The result is also cached, and RetriveWeatherInfo reads it back.
        assertEquals("Paris, FR", ThemeUtils.RetriveWeatherInfo(activity).getLocation());
    }

    @Test
    public void weatherFailsWithAToastWithoutServerOrPermission() throws Exception {
        MainActivity activity = weatherLauncher();
        View refresh = activity.weatherWidget.getViewContainer().findViewById(R.id.iv_refresh_weather_loc);
        refresh.performClick();
        // Both results are -1, PackageManager.PERMISSION_DENIED, which must end in the permission
        // toast.
        activity.onRequestPermissionsResult(23, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION}, new int[]{-1, -1});
        assertEquals("Required permission is not granted.!", ShadowToast.getTextOfLatestToast());

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Redirecting the server makes the next fetch fail; the error toast must appear and
        // nothing may be cached.
        StubServerRule.pointAt("http://127.0.0.1:9");
        refresh.performClick();
        StubServerRule.await(() -> "Error getting weather!".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(ThemeUtils.RetriveWeatherInfo(activity));
    }

    @Test
    public void voiceSearchFallsBackToTheRecognizerAndSearchesTheWords() {
        MainActivity activity = Touch.launcher();
        activity.addWidgetViews(300, 10006, false);
        // With activity checking on, an intent that nothing resolves fails to start, so a
        // recognizer activity is registered for ACTION_RECOGNIZE_SPEECH with the default category
        // before the voice button is tapped.
        shadowOf(app).checkActivities(true);
        Touch.install("a.speech", "Speech");
        IntentFilter filter = new IntentFilter(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(new android.content.ComponentName("a.speech", "a.speech.Main"), filter);
        activity.searchWidget.getViewContainer().findViewById(R.id.iv_voice_search).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.intent.getAction());
        // The voice button starts the recognizer for a result with request code 1234.
        assertEquals(1234, asked.requestCode);

        // Checking is turned off so the web search started from the result need not resolve to an
        // activity.
        shadowOf(app).checkActivities(false);
        ArrayList<String> words = new ArrayList<>();
        words.add("weather today");
        // -1 is Activity.RESULT_OK; the recognized phrase becomes the SearchManager.QUERY of an
        // ACTION_WEB_SEARCH intent.
        shadowOf(activity).receiveResult(asked.intent, -1, new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, words));
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_WEB_SEARCH, search.getAction());
        assertEquals("weather today", search.getStringExtra(android.app.SearchManager.QUERY));
    }
}
