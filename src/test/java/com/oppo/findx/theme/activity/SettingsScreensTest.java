/*
 * Exercises the hide-app pin screen, the boot receiver and the app picker through Robolectric.
 * pinScreen opens HideAppSetPin in set mode or change mode by its isSetPin extra, type fills all
 * three pin fields and taps done, and pin reads what got stored, so each step of a test is one
 * submit followed by a check of field errors, toasts or the stored pin. The picker tests read the
 * result intent the activity sets when an item is clicked. The boot test first calls the receiver
 * directly with the setting off, then sends a real broadcast with it on.
 */
package com.oppo.findx.theme.activity;

import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.design.widget.TextInputLayout;
import android.widget.EditText;
import android.widget.ListView;

import com.oppo.findx.theme.broadcasts.LauncherStarter;
import com.oppo.findx.theme.util.SettingsUtil;
import com.theme.oppo.reno.findx.launcher.R;
import com.velmeLia.Touch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The screens and receiver the launcher settings rest on: the hide-app pin, the app picker and the
 * start on boot.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private HideAppSetPin pinScreen(boolean isSetPin) {
        return Robolectric.buildActivity(HideAppSetPin.class,
                new Intent(app, HideAppSetPin.class).putExtra("isSetPin", isSetPin)).setup().get();
    }

    /**
     * All three fields are overwritten on every call, the old pin too even in set mode, so each
     * tap sees exactly the values given.
     */
    private void type(HideAppSetPin screen, String oldPin, String pin, String confirm) {
        ((EditText) screen.findViewById(R.id.et_enter_old_pin)).setText(oldPin);
        ((EditText) screen.findViewById(R.id.et_enter_pin)).setText(pin);
        ((EditText) screen.findViewById(R.id.et_confirm_pin)).setText(confirm);
        screen.findViewById(R.id.tv_done).performClick();
    }

    private String pin() {
        return PreferenceManager.getDefaultSharedPreferences(app).getString("hideAppPin", null);
    }

    @Test
    public void pinIsSetOnlyWhenBothFieldsMatch() {
        HideAppSetPin screen = pinScreen(true);
        // Checks run in a fixed order: an empty pin marks the pin field, then an empty
        // confirmation marks the confirm field, and a mismatch only shows a toast and stores
        // nothing.
        type(screen, "", "", "1");
        assertEquals("Empty", ((TextInputLayout) screen.findViewById(R.id.input_layout_pin)).getError());
        type(screen, "", "12", "");
        assertEquals("Empty", ((TextInputLayout) screen.findViewById(R.id.input_layout_confirm_pin)).getError());
        type(screen, "", "12", "13");
        assertEquals("Pin doesn't match", ShadowToast.getTextOfLatestToast());
        assertNull(pin());
        // Only two equal, non-empty entries store the pin, after which the screen finishes.
        type(screen, "", "12", "12");
        assertEquals("12", pin());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void pinChangeNeedsTheOldPin() {
        // Seeds "12" as the current pin, so change mode has an old pin to check against.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("hideAppPin", "12").commit();
        HideAppSetPin screen = pinScreen(false);
        // An empty old pin is flagged on its own field; a wrong old pin and then mismatched new
        // pins each give a toast, and only "12" with "34" twice replaces the pin.
        type(screen, "", "34", "34");
        assertEquals("Empty", ((TextInputLayout) screen.findViewById(R.id.input_layout_old_pin)).getError());
        type(screen, "99", "34", "34");
        assertEquals("Incorrect old Pin", ShadowToast.getTextOfLatestToast());
        type(screen, "12", "34", "35");
        assertEquals("New Pin doesn't match", ShadowToast.getTextOfLatestToast());
        type(screen, "12", "34", "34");
        assertEquals("34", pin());
        assertEquals("Hide app pin updated successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bootStartsTheLauncherOnlyWhileTheSettingIsOn() {
        Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
        // Called directly while the start-on-boot setting is off: nothing is started.
        new LauncherStarter().onReceive(app, boot);
        assertNull(shadowOf(app).getNextStartedActivity());
        SettingsUtil.setStartLauncherEnabled(app, true);
        // setPackage makes the broadcast explicit for the app's own package, and idling the looper
        // delivers it; with the setting on, SplashActivity is started.
        app.sendBroadcast(boot.setPackage(app.getPackageName()));
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void appPickerFiltersByPrefixAndReturnsThePick() {
        Touch.install("a.calendar", "Calendar");
        Touch.install("a.camera", "Camera");
        Touch.install("a.gcal", "Google Calendar");
        AppsListActivity picker = Robolectric.buildActivity(AppsListActivity.class,
                new Intent(app, AppsListActivity.class).putExtra("position", 3).putExtra("section", "left")).setup().get();
        ListView list = picker.findViewById(R.id.apps_list);
        ((EditText) picker.findViewById(R.id.et_search)).setText("ca");
        assertEquals(2, list.getAdapter().getCount());
        // The order of the two matches is not asserted, so either package is accepted as the pick.
        shadowOf(list).performItemClick(1);
        Intent result = shadowOf(picker).getResultIntent();
        // The position and section extras passed in come back unchanged next to the picked package
        // and its activity name.
        assertEquals(3, result.getIntExtra("position", -1));
        assertEquals("left", result.getStringExtra("section"));
        String picked = result.getStringExtra("pkg");
        assertTrue(picked.equals("a.camera") || picked.equals("a.calendar"));
        assertEquals(picked + ".Main", result.getStringExtra("activity_info"));

        // Opened with name and isTaskBar extras, the picker echoes those back instead, together
        // with the picked app's name.
        AppsListActivity taskbar = Robolectric.buildActivity(AppsListActivity.class,
                new Intent(app, AppsListActivity.class).putExtra("name", "slot").putExtra("isTaskBar", false)).setup().get();
        shadowOf((ListView) taskbar.findViewById(R.id.apps_list)).performItemClick(0);
        result = shadowOf(taskbar).getResultIntent();
        assertEquals("slot", result.getStringExtra("name"));
        assertEquals(false, result.getBooleanExtra("isTaskBar", true));
        assertTrue(result.hasExtra("appName"));
    }
}
