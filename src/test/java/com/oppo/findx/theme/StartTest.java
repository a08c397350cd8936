/*
 * Drives SplashActivity through Robolectric under different permission and preference states and
 * checks which activity it starts next and what it stores. Main looper time is advanced by hand
 * with idleMainLooper, so every delay asserted here is measured on the test clock, not in real
 * time. startSplash writes the server setting before building the splash, and nextStarted takes
 * intents off the application's started-activity queue one at a time, so assertions consume them
 * in the order they were started. Each test seeds its own permissions and default preferences
 * before starting the splash.
 */
package com.oppo.findx.theme;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.oppo.findx.theme.activity.MainActivity;
import com.oppo.findx.theme.activity.SplashActivity;
import com.oppo.findx.theme.util.ThemeUtils;
import com.solvovia.DesktopItem;
import com.solviro.ViewItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.AppSettingsDialogHolderActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The launcher's start as Android runs it: SplashActivity, its permission paths, then the desktop.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Both storage permissions, in the order the permission-result arrays below follow index for
     * index; LauncherStart grants this same array.
     */
    public static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The server setting is written before setup() so it is in place when the activity is created;
     * setup() runs the activity up to resumed, so any timers it posts are queued before this
     * returns.
     */
    private SplashActivity startSplash(Intent intent) {
        StubServerRule.pointAt("http://127.0.0.1:9");
        return Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
    }

    /**
     * Each call removes the oldest recorded intent, so two calls return two different intents, and
     * null means nothing more was started.
     */
    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void firstStartWaitsThenOpensTheDesktopWithTheRecycleBin() {
        shadowOf(app).grantPermissions(STORAGE);
        startSplash(new Intent(app, SplashActivity.class));
        // 3400 ms in, nothing has started; 100 ms more brings MainActivity, so a first start waits
        // between 3400 and 3500 ms of looper time.
        ShadowLooper.idleMainLooper(3400, TimeUnit.MILLISECONDS);
        assertNull(nextStarted());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Intent main = nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        // Twenty desktop slots: in ascending order the first holds the recycle bin as a system
        // icon and the other 19 are empty.
        List<DesktopItem> rows = DesktopItem.getAll("Desktop", "ASC");
        assertEquals(20, rows.size());
        assertEquals(19, DesktopItem.getEmptySlots("Desktop").size());
        assertEquals("SystemIcon", rows.get(0).type);
        assertEquals("recycle_bin", rows.get(0).resIdName);
        ViewItem bin = activity.desktopView.getCells().get(0);
        assertEquals("Recycle Bin", bin.label);
        assertNotNull(bin.icon);
        // The cell after the bin is blank, with no icon drawn.
        assertNull(activity.desktopView.getCells().get(1).icon);
        // Defaulting to true makes this fail if the first-start flag was never written.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("isAppLoadingFirstTime", true));
    }

    @Test
    public void laterStartsWaitLessAndKeepTheDesktop() {
        shadowOf(app).grantPermissions(STORAGE);
        // Marks the run as a later start with no bin shortcut; commit writes synchronously, so the
        // values are stored before the splash reads preferences.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean("isAppLoadingFirstTime", false).putBoolean("isRecycleBinShortcutPresent", false).commit();
        startSplash(new Intent(app, SplashActivity.class));
        // 2500 ms is enough here, against more than 3400 ms on a first start.
        ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);
        Robolectric.buildActivity(MainActivity.class, nextStarted()).setup();
        // A second launch without the splash's intent still leaves 20 slots, all empty, so neither
        // launch added the bin or extra rows.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(20, DesktopItem.getAll("Desktop", "ASC").size());
        assertEquals(20, DesktopItem.getEmptySlots("Desktop").size());
    }

    @Test
    public void deniedPermissionShowsToastAndFinishes() {
        // With a rationale due for both permissions, a denial is read as ordinary rather than
        // permanent.
        for (String permission : STORAGE) {
            shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        }
        SplashActivity splash = startSplash(new Intent(app, SplashActivity.class));
        ShadowLooper.idleMainLooper(3500, TimeUnit.MILLISECONDS);
        // The splash asks with request code 10; the result below is fed back by hand with that
        // code and both entries denied.
        assertEquals(10, shadowOf(splash).getLastRequestedPermission().requestCode);
        splash.onRequestPermissionsResult(10, STORAGE,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("Required permission is not granted.!", ShadowToast.getTextOfLatestToast());
        assertTrue(splash.isFinishing());
        Intent next = nextStarted();
        // Either nothing was started or only an intent with no component, so no screen opens after
        // the toast.
        assertTrue(next == null || next.getComponent() == null);
    }

    @Test
    public void permanentlyDeniedOffersSettingsAndChecksAgainOnReturn() {
        // No permissions are granted and no rationale is set, so the denial below is read as
        // permanent: the settings dialog holder is started and the splash stays open.
        SplashActivity splash = startSplash(new Intent(app, SplashActivity.class));
        ShadowLooper.idleMainLooper(3500, TimeUnit.MILLISECONDS);
        splash.onRequestPermissionsResult(10, STORAGE,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        Intent settings = nextStarted();
        assertEquals(AppSettingsDialogHolderActivity.class.getName(), settings.getComponent().getClassName());
        assertFalse(splash.isFinishing());

        shadowOf(app).grantPermissions(STORAGE);
        // Returning from settings with the library's request code makes the splash check again;
        // the permissions granted just above let it go on to MainActivity within 1500 ms.
        splash.onActivityResult(AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE, 0, null);
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void themeReferrerIsStoredAndPassedOn() {
        shadowOf(app).grantPermissions(STORAGE);
        // The referrer is an android-app URI whose host is the package; the splash passes it on in
        // the "pkgeName" extra and stores it where ThemeUtils.getPkgName reads it.
        Intent intent = new Intent(app, SplashActivity.class)
                .putExtra(Intent.EXTRA_REFERRER, Uri.parse("android-app://com.blue.computer.theme"));
        startSplash(intent);
        ShadowLooper.idleMainLooper(3500, TimeUnit.MILLISECONDS);
        Intent main = nextStarted();
        assertEquals("com.blue.computer.theme", main.getStringExtra("pkgeName"));
        assertEquals("com.blue.computer.theme", ThemeUtils.getPkgName(app));
    }

    @Test
    public void aPackageSentToTheWaitingSplashIsStored() {
        shadowOf(app).grantPermissions(STORAGE);
        // Written here directly because the controller is kept to send a second intent, which
        // startSplash would not return.
        StubServerRule.pointAt("http://127.0.0.1:9");
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(app, SplashActivity.class).putExtra("pkgeName", "com.blue.computer.theme")).setup();
        // The new intent reaches the splash that is already running; its "pkg" extra, not the
        // first intent's "pkgeName", ends up stored under "pkg".
        splash.newIntent(new Intent(app, SplashActivity.class).putExtra("pkg", "com.example.racer"));
        assertEquals("com.example.racer", PreferenceManager.getDefaultSharedPreferences(app).getString("pkg", null));
    }
}
