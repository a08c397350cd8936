/*
 * Drives the launcher's ads, the remove-ads purchase, promotion dialogs and push messages under
 * Robolectric. setUp aims StubServerRule at a fixed address before every test. tearDown resets
 * Billing's paid flag and the static isAdRemoved, since both outlive a test. answer clicks a
 * button on the latest dialog and drains the main looper, so follow-up dialogs and toasts exist
 * before the next assertion. Losing the network is done by clearing the active network info, and
 * push messages built by message are fed straight into the messaging service.
 */
package com.oppo.findx.theme.dialog;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.LinearLayout;

import com.google.firebase.messaging.RemoteMessage;
import com.googlee.ilauncherteam.billing.Billing;
import com.oppo.findx.theme.activity.MainActivity;
import com.oppo.findx.theme.activity.ThemesActivity;
import com.oppo.findx.theme.fireBase.MyFirebaseInstanceIDService;
import com.oppo.findx.theme.fireBase.MyFirebaseMessagingService;
import com.solviro.ViewItem;
import com.theme.oppo.reno.findx.launcher.R;
import com.velmeLia.Touch;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Ads, the remove-ads purchase, promotions and push messages on their stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsAndPushTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @org.junit.Before
    public void setUp() {
        // Every test starts with the server aimed at the same address that OnlineListsTest uses to
        // make list fetches fail.
        com.oppo.findx.theme.StubServerRule.pointAt("http://127.0.0.1:9");
    }

    @After
    public void tearDown() {
        // The purchase test turns this on; left set, later purchases would succeed.
        Billing.setPaidForTest(false);
        MainActivity.isAdRemoved = false;
    }

    /**
     * Idling after the click is needed because the dialogs and toasts that follow are posted to
     * the main looper.
     */
    private void answer(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void bannersShowAndAFailedLoadEmptiesTheContainer() {
        ThemesActivity themes = Robolectric.buildActivity(ThemesActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // The themes screen adds exactly one banner view to its ad container.
        assertEquals(1, ((LinearLayout) themes.findViewById(R.id.adContainer)).getChildCount());

        // A null active network makes the connectivity manager report no connection, so the
        // launcher's start-menu ad container stays visible but gets no children.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MainActivity launcher = Touch.launcher();
        ShadowLooper.idleMainLooper();
        LinearLayout startMenuAds = launcher.findViewById(R.id.adContainer);
        assertEquals(View.VISIBLE, startMenuAds.getVisibility());
        assertEquals(0, startMenuAds.getChildCount());
    }

    @Test
    public void interstitialShowsEveryFifthOpenAndItsCloseOffersRemovingAds() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity launcher = controller.get();
        ShadowLooper.idleMainLooper();
        // Setting the open counter to 5 makes the next resume show the interstitial, as for every
        // fifth open.
        launcher.count = 5;
        controller.pause().resume();
        AlertDialog ad = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Ad", shadowOf(ad).getTitle());
        ad.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Closing the ad leads, after the 600 ms idle, to the Remove Ads offer, and
        // showRemoveAdDialog is stored as false so the offer is made only once.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertEquals("Remove Ads", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        assertFalse(launcher.sharedPreferences.getBoolean("showRemoveAdDialog", true));

        // Declining opens the Remove Ads Info dialog; the following resume shows no new ad, so
        // that dialog stays the latest.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("Remove Ads Info", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        controller.pause().resume();
        assertEquals("Remove Ads Info", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());

        // after a restart, no ad before the next interval of opened apps
        launcher.editor.putInt("adCount", 10).commit();
        ShadowAlertDialog.reset();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper();
        controller.pause().resume();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void removingAdsNeedsAPaidPurchaseAndLasts() {
        MainActivity launcher = Touch.launcher();
        // Arguments are the title, message, product id no_ads and the launcher's editor, through
        // which a completed purchase is saved.
        new RemoveAdsDialog(launcher, "Remove Ads", "?", "no_ads", launcher.editor).showDialog();
        answer(DialogInterface.BUTTON_POSITIVE);
        // Without a paid purchase, only a toast appears and the flag stays false.
        assertEquals("The purchase was not completed", ShadowToast.getTextOfLatestToast());
        assertFalse(MainActivity.isAdRemoved);

        Billing.setPaidForTest(true);
        new RemoveAdsDialog(launcher, "Unlock Feature", "?", "no_ads", launcher.editor).showDialog();
        answer(DialogInterface.BUTTON_POSITIVE);
        // A paid purchase sets the flag and hides both the banner container and the promoted-apps
        // grid.
        assertTrue(MainActivity.isAdRemoved);
        assertEquals(View.GONE, launcher.findViewById(R.id.adContainer).getVisibility());
        assertEquals(View.GONE, launcher.findViewById(R.id.gv_promoted).getVisibility());

        // The static flag is cleared before a new launcher, so seeing it true again shows the
        // purchase is read back from storage.
        MainActivity.isAdRemoved = false;
        MainActivity again = Touch.launcher();
        assertTrue(MainActivity.isAdRemoved);
        assertEquals(View.GONE, again.findViewById(R.id.adContainer).getVisibility());
    }

    @Test
    public void promotionOpensTheStoreOnlineAndOnlyToastsOffline() {
        MainActivity launcher = Touch.launcher();
        new PromotionDialog(launcher, "com.example.racer", R.drawable.transparent, "7", true).showDialog();
        // The UI flags are cleared first, so the assertion proves the click itself restores
        // immersive sticky mode.
        launcher.getWindow().getDecorView().setSystemUiVisibility(0);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue((launcher.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) != 0);
        assertEquals("market://details?id=com.example.racer", shadowOf(app).getNextStartedActivity().getDataString());
        assertEquals("com.example.racer", launcher.promotionAppPkg);

        // With checkActivities on, starting an intent that nothing resolves throws; only a browser
        // handling https VIEW is registered, so the market link cannot open and the dialog falls
        // back to the https Play Store address.
        shadowOf(app).checkActivities(true);
        Touch.install("a.browser", "Browser");
        android.content.IntentFilter web = new android.content.IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(new android.content.ComponentName("a.browser", "a.browser.Main"), web);
        new PromotionDialog(launcher, "com.example.notes", "Install?").showDialog();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("https://play.google.com/store/apps/details?id=com.example.notes",
                shadowOf(app).getNextStartedActivity().getDataString());

        // Offline, the positive button only shows a toast and opens nothing.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        new PromotionDialog(launcher, "com.example.files", "Install?").showDialog();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Internet is not available", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Every message carries the theme package under pkg; count is added only when given, and the
     * notification part only when asked for.
     */
    private static RemoteMessage message(String count, boolean withNotification) {
        Map<String, String> data = new HashMap<>();
        data.put("pkg", "com.blue.computer.theme");
        if (count != null) {
            data.put("count", count);
        }
        return new RemoteMessage(data, withNotification ? new RemoteMessage.Notification("New theme", "Blue") : null);
    }

    @Test
    public void pushMessagesNotifyOrCountThemes() {
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // A data-only message posts nothing; one with a notification posts one whose content
        // intent opens MainActivity and stores the package in the default preferences.
        service.onMessageReceived(message(null, false));
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());
        service.onMessageReceived(message(null, true));
        Notification posted = shadowOf(notifications).getAllNotifications().get(0);
        Intent open = shadowOf(posted.contentIntent).getSavedIntents()[0];
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("com.blue.computer.theme", android.preference.PreferenceManager.getDefaultSharedPreferences(app).getString("pkg", null));

        // With isPushNotiEnabled false, nothing is posted; cancelAll first makes the zero count
        // reflect only this message.
        android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("isPushNotiEnabled", false).commit();
        notifications.cancelAll();
        service.onMessageReceived(message(null, true));
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());

        // The count 5 from this message appears as noti_count on the themes shortcut added at cell
        // 1 of a new launcher.
        service.onMessageReceived(message("5", true));
        MainActivity launcher = Touch.launcher();
        launcher.addShortcut(new ViewItem(launcher.getString(R.string.theme1), "SystemIcon", "themes_desktop_icon", "computer.theme"));
        assertEquals(5, launcher.desktopView.getCells().get(1).noti_count);
        // Token refresh has no assertion; the test only requires it not to throw.
        Robolectric.setupService(MyFirebaseInstanceIDService.class).onTokenRefresh();
    }
}
