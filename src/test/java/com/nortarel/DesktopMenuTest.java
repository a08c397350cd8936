/*
 * Robolectric tests that build MainActivity, long press a desktop cell through the Touch helpers,
 * and tap the menu entries on the real views. They then check the started intents and request
 * codes, dialogs, toasts, stored settings, database rows and the desktop's children. Each test
 * gets a fresh activity from setUp. openDesktopMenu is the shared path: it presses cell (1,4),
 * takes the last child as the menu, and taps entry N of its menu_container. Child counts of zero
 * show that the menus closed after use.
 */
package com.nortarel;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.oppo.findx.theme.activity.DemoActivity;
import com.oppo.findx.theme.activity.HideAppSetPin;
import com.oppo.findx.theme.activity.LiveWallpaperActivity;
import com.oppo.findx.theme.activity.MainActivity;
import com.oppo.findx.theme.activity.ThemesActivity;
import com.oppo.findx.theme.background.BackgroundSelection;
import com.oppo.findx.theme.util.SettingsUtil;
import com.solvovia.DesktopItem;
import com.theme.oppo.reno.findx.launcher.R;
import com.velmeLia.DesktopView;
import com.velmeLia.Touch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The desktop menu's entries, its wallpaper submenu and the launcher settings, clicked on the real
 * views.
 */
@RunWith(RobolectricTestRunner.class)
public class DesktopMenuTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity activity;
    private DesktopView desktop;

    @Before
    public void setUp() {
        com.oppo.findx.theme.StubServerRule.pointAt("http://127.0.0.1:9");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        desktop = activity.desktopView;
    }

    /**
     * Opens the desktop menu on a free cell of the bottom row and taps the entry where it shows.
     */
    private View openDesktopMenu(int row) {
        Touch.longPress(desktop, Touch.cell(desktop, 1, 4));
        // showMenuView appends, so the newest menu is the last child.
        View menu = desktop.getChildAt(desktop.getChildCount() - 1);
        View entry = ((LinearLayout) menu.findViewById(R.id.menu_container)).getChildAt(row);
        Touch.tapOn(entry);
        return menu;
    }

    private ShadowActivity.IntentForResult nextForResult() {
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    private void click(View view) {
        view.performClick();
        // Runs the posted work, such as dialog callbacks, before the test asserts.
        ShadowLooper.idleMainLooper();
    }

    private void answer(int button) {
        // Taps the given button of the most recent dialog.
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(button));
    }

    @Test
    public void entriesStartThemesMoreAppsLockScreenAndDialogs() {
        // Entry 0 starts ThemesActivity in theme mode for request 20, and the menu closes.
        openDesktopMenu(0);
        ShadowActivity.IntentForResult themes = nextForResult();
        assertEquals(ThemesActivity.class.getName(), themes.intent.getComponent().getClassName());
        assertTrue(themes.intent.getBooleanExtra("isThemeActivity", false));
        assertEquals(20, themes.requestCode);
        assertEquals(0, desktop.getChildCount());

        // Entry 7 starts an activity for request 24 with isThemeActivity false.
        openDesktopMenu(7);
        ShadowActivity.IntentForResult more = nextForResult();
        assertFalse(more.intent.getBooleanExtra("isThemeActivity", true));
        assertEquals(24, more.requestCode);

        // Entry 5 starts LiveWallpaperActivity with "AppLockScreen" as its fetchString.
        openDesktopMenu(5);
        Intent lock = shadowOf(activity).getNextStartedActivity();
        assertEquals(LiveWallpaperActivity.class.getName(), lock.getComponent().getClassName());
        assertEquals("AppLockScreen", lock.getStringExtra("fetchString"));

        // Entries 2 and 4 open dialogs, each recognised by one view it holds.
        openDesktopMenu(2);
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.cb_ram_widget));
        openDesktopMenu(4);
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.et_userName));

        Touch.longPress(desktop, Touch.cell(desktop, 1, 4));
        // item_info in the first child shows the placeholder toast.
        Touch.tapOn(desktop.getChildAt(0).findViewById(R.id.item_info));
        assertEquals("TODO Item", ShadowToast.getTextOfLatestToast());

        openDesktopMenu(6);
        // Entry 6 shows the launcher settings panel.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.launcher_settings).getVisibility());
    }

    @Test
    public void wallpaperMenuSetsACameraOrGalleryPictureAndOpensWallpapers() throws Exception {
        // closed by a tap beside the menus, then by Back, the submenu opens each time
        for (int close = 0; close < 2; close++) {
            openDesktopMenu(1);
            // Entry 1 leaves two children, the desktop menu and the wallpaper submenu.
            assertEquals(2, desktop.getChildCount());
            if (close == 0) {
                // A tap at (5,5) lies beside the menus, so it only closes them.
                Touch.tap(desktop, new float[]{5, 5});
            } else {
                activity.onBackPressed();
            }
            assertEquals(0, desktop.getChildCount());
        }
        View menu = openDesktopMenu(1);
        assertEquals(View.VISIBLE, menu.getVisibility());
        LinearLayout rows = desktop.getChildAt(1).findViewById(R.id.menu_container);
        // The submenu's three entries are camera at 0, wallpapers at 1 for request 22, and gallery
        // at 2.
        assertEquals(3, rows.getChildCount());
        Touch.tapOn(rows.getChildAt(1));
        assertEquals(22, nextForResult().requestCode);
        assertEquals(0, desktop.getChildCount());

        // With the permission granted, the camera entry starts the capture intent without asking.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        openDesktopMenu(1);
        Touch.tapOn(((LinearLayout) desktop.getChildAt(1).findViewById(R.id.menu_container)).getChildAt(0));
        ShadowActivity.IntentForResult camera = nextForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Bitmap picture = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xFF00FF00);
        // −1 is RESULT_OK. The bitmap in the "data" extra becomes the system wallpaper, which is
        // checked by one pixel's colour.
        shadowOf(activity).receiveResult(camera.intent, -1, new Intent().putExtra("data", picture));
        WallpaperManager wallpapers = WallpaperManager.getInstance(activity);
        assertEquals(0xFF00FF00, shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM).getPixel(4, 4));

        openDesktopMenu(1);
        Touch.tapOn(((LinearLayout) desktop.getChildAt(1).findViewById(R.id.menu_container)).getChildAt(2));
        ShadowActivity.IntentForResult gallery = nextForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        assertEquals(200, gallery.requestCode);
        // The gallery result is a file Uri to a PNG, read back as the wallpaper.
        File file = new File(activity.getCacheDir(), "picked.png");
        Bitmap picked = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        picked.eraseColor(0xFFFF0000);
        try (FileOutputStream out = new FileOutputStream(file)) {
            picked.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(activity).receiveResult(gallery.intent, -1, new Intent().setData(Uri.fromFile(file)));
        assertEquals(0xFFFF0000, shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM).getPixel(4, 4));

        // Makes starting an activity that nothing resolves fail, so the gallery entry shows its
        // not-found toast.
        shadowOf(app).checkActivities(true);
        openDesktopMenu(1);
        Touch.tapOn(((LinearLayout) desktop.getChildAt(1).findViewById(R.id.menu_container)).getChildAt(2));
        assertEquals(activity.getString(R.string.gallery_not_found), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deniedCameraAsksAndStartsNothing() {
        openDesktopMenu(1);
        Touch.tapOn(((LinearLayout) desktop.getChildAt(1).findViewById(R.id.menu_container)).getChildAt(0));
        // Without the permission, the camera entry asks for it first.
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // Drains anything already queued, so the null check below covers only what follows the
        // denial.
        nextForResult();
        // Request code 21 denied: nothing is started and no toast is shown.
        activity.onRequestPermissionsResult(21, new String[]{Manifest.permission.CAMERA},
                new int[]{android.content.pm.PackageManager.PERMISSION_DENIED});
        assertEquals(null, nextForResult());
        assertEquals(null, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void desktopIconsAddAndRemoveShortcutsWithinTheFreeCells() {
        openDesktopMenu(3);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        CheckBox bin = dialog.findViewById(R.id.cb_recycle_bin);
        // The recycle bin starts checked; unchecking it and confirming removes its Desktop row.
        assertTrue(bin.isChecked());
        click(bin);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(DesktopItem.getItemByLabel("Recycle Bin", "Desktop").isEmpty());

        // Fills the desktop with placeholder apps until exactly one cell is free.
        while (DesktopItem.getEmptySlots("Desktop").size() > 1) {
            Touch.place(activity, "AppIcon", "x", "a.x");
        }
        DesktopItem free = DesktopItem.getEmptySlots("Desktop").get(0);
        for (int pass = 0; pass < 2; pass++) {
            // two checked for one free cell, then one
            Touch.longPress(desktop, Touch.cell(desktop, free.xP, free.yP));
            Touch.tapOn(((LinearLayout) desktop.getChildAt(0).findViewById(R.id.menu_container)).getChildAt(3));
            dialog = ShadowAlertDialog.getLatestAlertDialog();
            if (pass == 0) {
                click(dialog.findViewById(R.id.cb_recycle_bin));
            }
            click(dialog.findViewById(R.id.cb_theme));
            answer(DialogInterface.BUTTON_POSITIVE);
            if (pass == 0) {
                // Two shortcuts for one cell are refused with the limit toast, and the free cell
                // stays empty.
                assertEquals(activity.getString(R.string.shortcut_limit), ShadowToast.getTextOfLatestToast());
                assertEquals(1, DesktopItem.getEmptySlots("Desktop").size());
            }
        }
        assertTrue(DesktopItem.getItemByLabel("Recycle Bin", "Desktop").isEmpty());
        DesktopItem themes = DesktopItem.getItemByLabel("Themes", "Desktop").get(0);
        assertEquals("themes_desktop_icon", themes.resIdName);
        // The Themes shortcut reuses the row of the free cell, so it has that row's id.
        assertEquals(free.getId(), themes.getId());
        assertEquals("Themes", desktop.getCells().get(19).label);
    }

    @Test
    public void gridSizeChangeShowsAtOnceAndTakesTheWidgetsOff() {
        activity.addWidgetViews(20, 10001, false);
        // A leftward fling opens the launcher settings.
        Touch.fling(desktop, Touch.cell(desktop, 3, 2), -600, 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.launcher_settings).getVisibility());
        click(activity.findViewById(R.id.tv_grid_size));
        // Picking grid entry 1 and confirming stores position 1 and relays the desktop at once.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog().getListView()).performItemClick(1);
        ShadowLooper.idleMainLooper();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, SettingsUtil.getGridPos(activity));
        assertEquals(30, DesktopItem.getAll("Desktop", "ASC").size());
        assertEquals(30, desktop.getCells().size());
        // After the relayout, the cell at index 4 sits in column 4, and the widget view is gone.
        assertEquals(4, desktop.getCells().get(4).xP);
        assertEquals(0, desktop.getChildCount());
    }

    @Test
    public void navigationKeysAreConfirmedOrTurnedBack() {
        activity.showLauncherSettingsMenu();
        View toggle = activity.findViewById(R.id.tb_nav_keys);
        click(toggle);
        // Cancelling turns the toggle back off and stores nothing.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(((android.widget.ToggleButton) toggle).isChecked());
        assertFalse(SettingsUtil.getNavKeysEnabled(activity));

        click(toggle);
        // Confirming stores the setting and shows the navigation keys. Their back key then hides
        // the settings panel.
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(SettingsUtil.getNavKeysEnabled(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.nav_keys).getVisibility());
        click(activity.findViewById(R.id.tv_nav_back));
        assertEquals(View.GONE, activity.findViewById(R.id.launcher_settings).getVisibility());
    }

    @Test
    public void otherSettingsAreStoredOrOpenTheirScreens() {
        activity.showLauncherSettingsMenu();
        // Each toggle writes its setting at once; push notifications are stored under
        // "isPushNotiEnabled".
        click(activity.findViewById(R.id.tb_start_on_boot));
        assertTrue(SettingsUtil.getStartLauncherEnabled(activity));
        click(activity.findViewById(R.id.tb_push_noti));
        assertFalse(activity.sharedPreferences.getBoolean("isPushNotiEnabled", true));

        click(activity.findViewById(R.id.tv_hide_app_pin));
        // With no pin stored, the entry opens HideAppSetPin in set-pin mode. Once a pin is stored,
        // it opens without that mode.
        Intent pin = shadowOf(activity).getNextStartedActivity();
        assertEquals(HideAppSetPin.class.getName(), pin.getComponent().getClassName());
        assertTrue(pin.getBooleanExtra("isSetPin", false));
        activity.editor.putString("hideAppPin", "1234").commit();
        click(activity.findViewById(R.id.tv_hide_app_pin));
        assertFalse(shadowOf(activity).getNextStartedActivity().getBooleanExtra("isSetPin", true));

        click(activity.findViewById(R.id.tv_help));
        // Help opens DemoActivity.
        assertEquals(DemoActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
