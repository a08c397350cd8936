/*
 * Checks how the launcher picks up an icon theme from another installed package. installTheme
 * registers the package with Robolectric's package manager and attaches resources loaded from
 * target/theme.apk under the same name. themedLauncher then places apps, stores that name through
 * ThemeUtils and starts a fresh launcher that reads it. The tests check the resource names given
 * to desktop items, the colour in the middle of a drawn icon, the change-icon picker with and
 * without isAdRemoved, removal by broadcast, the default-theme result, and the broadcast and
 * referrer routes. tearDown undoes the two static changes, the registered resources and
 * isAdRemoved, because they would otherwise carry into the next test.
 */
package com.oppo.findx.theme.broadcasts;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.net.Uri;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.oppo.findx.theme.StartTest;
import com.oppo.findx.theme.activity.MainActivity;
import com.oppo.findx.theme.activity.SplashActivity;
import com.oppo.findx.theme.dialog.CreateFolderDialog;
import com.oppo.findx.theme.util.ThemeUtils;
import com.solvovia.DesktopItem;
import com.theme.oppo.reno.findx.launcher.R;
import com.velmeLia.DesktopView;
import com.velmeLia.Touch;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Theme packages with the stand-in theme of stubs/theme installed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThemePackageTest {

    /**
     * Package name the theme is installed, looked up and removed under; it is also the referrer
     * host in the splash test and the pkgname extra in the broadcast test.
     */
    private static final String THEME = "com.blue.computer.theme";
    /**
     * Colour expected at the centre of an icon drawn from the theme; it is compared through
     * centre, so it must match the artwork in target/theme.apk.
     */
    private static final int THEME_BLUE = 0xFF0D47A1;
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Installs target/theme.apk, built from stubs/theme, as the theme package.
     */
    private void installTheme() throws Exception {
        // Only registers the package so that installed-package queries find it; the theme's
        // drawables come from the Resources added below.
        PackageInfo info = new PackageInfo();
        info.packageName = THEME;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = THEME;
        shadowOf(app.getPackageManager()).installPackage(info);
        // The AssetManager constructor and addAssetPath are hidden from the public SDK, so they
        // are reached by reflection.
        AssetManager assets = AssetManager.class.getConstructor().newInstance();
        AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, new File("target/theme.apk").getAbsolutePath());
        // ShadowPackageManager.resources is a static map keyed by package name that Robolectric
        // consults for another app's resources, so this entry is what lets the launcher load the
        // theme's drawables.
        ShadowPackageManager.resources.put(THEME, new Resources(assets, app.getResources().getDisplayMetrics(),
                app.getResources().getConfiguration()));
    }

    @After
    public void tearDown() {
        // The map is static, so without this removal the theme would still resolve in later tests.
        ShadowPackageManager.resources.remove(THEME);
        // Static flag that the change-icon test sets; it is reset so other tests start with ads
        // not removed.
        MainActivity.isAdRemoved = false;
    }

    /**
     * Mail, a folder and Maps are placed after the desktop's Recycle Bin, and Mail is the item
     * that changeIcon's long-press on cell (1,0) edits, as the change-icon test shows.
     */
    private MainActivity launcherWithApps() {
        MainActivity first = Touch.launcher();
        Touch.place(first, "AppIcon", "Mail", "a.mail");
        Touch.place(first, "AppFolderIcon", "Work", null);
        Touch.place(first, "AppIcon", "Maps", "a.maps");
        return first;
    }

    /**
     * The launcher started again with the installed theme applied over the apps placed before.
     */
    private MainActivity themedLauncher() throws Exception {
        installTheme();
        launcherWithApps();
        // The name is stored after the first launcher was created, so a second launcher is started
        // to read it.
        ThemeUtils.setPkgName(app, THEME);
        return Touch.launcher();
    }

    /**
     * Reads the pixel in the middle of the cell's icon bitmap; for a 96 by 96 icon that is (48,
     * 48).
     */
    private static int centre(DesktopView desktop, int cell) {
        android.graphics.Bitmap icon = desktop.getCells().get(cell).icon;
        return icon.getPixel(icon.getWidth() / 2, icon.getHeight() / 2);
    }

    private void changeIcon(MainActivity activity) {
        // The long-press menu sits inside the desktop's first child, and entry 3 of menu_container
        // is the one these tests use to open the icon picker.
        Touch.longPress(activity.desktopView, Touch.cell(activity.desktopView, 1, 0));
        Touch.tapOn(((LinearLayout) activity.desktopView.getChildAt(0).findViewById(R.id.menu_container)).getChildAt(3));
    }

    @Test
    public void anAppliedThemeDrawsItsIconsAndMasksTheRest() throws Exception {
        MainActivity activity = themedLauncher();
        // Three theme entries and three theme icons match the three named icons asserted next;
        // Maps has no theme icon, so it is drawn with useMask instead.
        assertEquals(3, activity.themeInfo.size());
        assertEquals(3, activity.themeAppIcons.size());
        assertEquals("blue_mail", DesktopItem.getItemByLabel("Mail", "Desktop").get(0).themeResIdName);
        assertEquals("blue_bin", DesktopItem.getItemByLabel("Recycle Bin", "Desktop").get(0).themeResIdName);
        assertEquals("blue_folder", DesktopItem.getItemByLabel("Work", "Desktop").get(0).themeResIdName);
        assertTrue(DesktopItem.getItemByLabel("Maps", "Desktop").get(0).useMask);
        assertEquals(THEME_BLUE, centre(activity.desktopView, 1));

        // A folder made after the theme is applied also gets the theme's folder icon; the 300 ms
        // idle lets the work the dialog posts run before the check.
        new CreateFolderDialog(activity).showDialog();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.et_userName)).setText("Games");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertEquals("blue_folder", DesktopItem.getItemByLabel("Games", "Desktop").get(0).themeResIdName);
    }

    @Test
    public void changeIconListsTheThemesIconsAndStoresAPickOnlyWithoutAds() throws Exception {
        MainActivity activity = themedLauncher();
        changeIcon(activity);
        GridView icons = (GridView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        assertEquals(3, icons.getAdapter().getCount());
        // Picking position 1 without isAdRemoved only opens the Unlock Feature dialog and leaves
        // Mail's icon unchanged.
        shadowOf(icons).performItemClick(1);
        assertEquals("Unlock Feature", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        assertEquals("blue_mail", DesktopItem.getItemByLabel("Mail", "Desktop").get(0).themeResIdName);

        // With ads removed, the same pick is stored at once; position 1 is the bin icon, so Mail
        // becomes blue_bin.
        MainActivity.isAdRemoved = true;
        changeIcon(activity);
        shadowOf((GridView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).performItemClick(1);
        assertEquals("blue_bin", DesktopItem.getItemByLabel("Mail", "Desktop").get(0).themeResIdName);
    }

    @Test
    public void aThemeThatIsNotInstalledIsNoTheme() throws Exception {
        MainActivity activity = themedLauncher();
        // uninstalled while the launcher runs
        shadowOf(app.getPackageManager()).removePackage(THEME);
        ShadowPackageManager.resources.remove(THEME);
        // The package and its resources are gone before the broadcast, as after a real uninstall;
        // the package: uri carries the removed name.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + THEME)));
        // Idling delivers the broadcast. Afterwards the theme data, the item theme names and the
        // masks are cleared, and the change-icon entry only shows the apply_theme_first toast.
        ShadowLooper.idleMainLooper();
        assertTrue(activity.themeInfo.isEmpty());
        assertNull(DesktopItem.getItemByLabel("Mail", "Desktop").get(0).themeResIdName);
        assertFalse(DesktopItem.getItemByLabel("Maps", "Desktop").get(0).useMask);
        assertTrue(centre(activity.desktopView, 1) != THEME_BLUE);
        changeIcon(activity);
        assertEquals(activity.getString(R.string.apply_theme_first), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theDefaultThemeRestoresTheDefaultIcons() throws Exception {
        MainActivity activity = themedLauncher();
        // With this flag set, a RESULT_OK from ThemesActivity applies the default theme;
        // receiveResult passes it to onActivityResult with the request code 20 given to
        // startActivityForResult.
        activity.sharedPreferences.edit().putBoolean("isApplyDefaultTheme", true).commit();
        Intent themes = new Intent(activity, com.oppo.findx.theme.activity.ThemesActivity.class);
        activity.startActivityForResult(themes, 20);
        shadowOf(activity).receiveResult(themes, Activity.RESULT_OK, null);
        // The default theme clears the stored package name as well as the theme data and each
        // item's theme fields.
        assertNull(ThemeUtils.getPkgName(activity));
        assertTrue(activity.themeInfo.isEmpty());
        DesktopItem mail = DesktopItem.getItemByLabel("Mail", "Desktop").get(0);
        assertNull(mail.themeResIdName);
        assertFalse(mail.useTheme);
    }

    @Test
    public void themeBroadcastsChangeNothingHereAndTheReferrerAppliesATheme() throws Exception {
        ThemeBroadCast receiver = new ThemeBroadCast();
        // One intent names this app as launcher_pkg and one names another launcher; after both, no
        // theme name is stored and no activity is started.
        receiver.onReceive(app, new Intent(ThemeBroadCast.Action).putExtra("launcher_pkg", app.getPackageName()).putExtra("pkgname", THEME));
        receiver.onReceive(app, new Intent(ThemeBroadCast.Action).putExtra("launcher_pkg", "other.launcher").putExtra("pkgname", THEME));
        assertNull(ThemeUtils.getPkgName(app));
        assertNull(shadowOf(app).getNextStartedActivity());

        installTheme();
        launcherWithApps();
        // Storage permission is granted so the splash screen continues; the 3500 ms idle lets its
        // delayed work start the next activity.
        shadowOf(app).grantPermissions(StartTest.STORAGE);
        Robolectric.buildActivity(SplashActivity.class, new Intent(app, SplashActivity.class)
                .putExtra(Intent.EXTRA_REFERRER, Uri.parse("android-app://" + THEME))).setup();
        ShadowLooper.idleMainLooper(3500, TimeUnit.MILLISECONDS);
        // Building the activity the splash screen started applies the theme named by the referrer,
        // so Mail gets blue_mail.
        Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        assertEquals("blue_mail", DesktopItem.getItemByLabel("Mail", "Desktop").get(0).themeResIdName);
    }
}
