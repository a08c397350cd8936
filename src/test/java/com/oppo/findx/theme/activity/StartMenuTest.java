/*
 * Tests the start menu's app list, its long-press popup, hidden apps, the taskbar and folder
 * popups on a MainActivity started by Touch.launcher. setUp installs two apps and keeps the
 * rv_apps RecyclerView. The helpers build on each other: label lays the list out so rows exist,
 * position scans those labels, and popup long-clicks a row and invokes a menu item by index, which
 * the tests use as 0 add to desktop, 1 hide or unhide, 2 uninstall. slide advances the looper in
 * frame steps so the sliding panel can settle before its state is read.
 */
package com.oppo.findx.theme.activity;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.oppo.findx.theme.h.AppEntry;
import com.screene.BitmapUtils;
import com.solvovia.DesktopItem;
import com.solviro.ViewItem;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.theme.oppo.reno.findx.launcher.R;
import com.velmeLia.Touch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start menu and taskbar: the installed apps, opening them, their popup, hidden apps.
 */
@RunWith(RobolectricTestRunner.class)
public class StartMenuTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity activity;
    private RecyclerView list;

    @Before
    public void setUp() {
        Touch.install("a.zoo", "Zoo");
        // The lowercase label checks ordering: plain string order would put "Zoo" first, since 'Z'
        // sorts before 'a', yet the list is expected to start with "atlas".
        Touch.install("a.atlas", "atlas");
        activity = Touch.launcher();
        list = activity.findViewById(R.id.rv_apps);
    }

    private String label(int position) {
        // The list is measured and laid out at 480 by 2000 px on every call, so rows exist for
        // holders to be found even after the adapter changes.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_app_name)).getText().toString();
    }

    /**
     * Returns -1 when no row carries the label, which is how the tests see that an app is hidden.
     */
    private int position(String label) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (label(i).equals(label)) {
                return i;
            }
        }
        return -1;
    }

    private void popup(String label, int item) {
        View row = list.findViewHolderForAdapterPosition(position(label)).itemView;
        row.performLongClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The menu listener is called directly with the chosen item, so no click on the popup
        // itself is needed.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(item));
    }

    private void slide() {
        // 60 frames of 16 ms is 960 ms of looper time; computeScroll after each frame lets the
        // panel's scroller advance.
        for (int frame = 0; frame < 60; frame++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            activity.sliding_layout.computeScroll();
        }
    }

    @Test
    public void appsAreSortedAndATapOpensTheOneTappedAndCountsIt() {
        assertEquals("atlas", label(0));
        assertTrue(position("Zoo") > 0);
        // A plain tap starts the app's activity and raises adCount from 0 to 1.
        list.findViewHolderForAdapterPosition(position("Zoo")).itemView.performClick();
        assertEquals("a.zoo", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
        assertEquals(1, activity.sharedPreferences.getInt("adCount", 0));

        Touch.install("a.bee", "Bee");
        // Installing a new app and broadcasting PACKAGE_ADDED with its package URI refreshes the
        // list, where "Bee" sorts between "atlas" and "Zoo" at position 1.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:a.bee")));
        ShadowLooper.idleMainLooper();
        assertEquals("Bee", label(1));
    }

    @Test
    public void iconsComeFromThePackageManagerByLabelAndPackage() throws Exception {
        java.util.ArrayList<AppEntry> entries = new java.util.ArrayList<>();
        AppEntry zoo = new AppEntry();
        zoo.label = "Zoo";
        zoo.pkg = "a.zoo";
        zoo.info = app.getPackageManager().getActivityInfo(new android.content.ComponentName("a.zoo", "a.zoo.Main"), 0);
        entries.add(zoo);
        com.oppo.findx.theme.icon.AppIconRequestHandler handler = new com.oppo.findx.theme.icon.AppIconRequestHandler(app, entries);
        // The icon key is the label followed by the package, here "Zoo" plus "a.zoo"; a key
        // matching no entry, such as "Bee", makes load throw an IOException naming it.
        com.squareup.picasso.Request known = new com.squareup.picasso.Request.Builder(
                com.oppo.findx.theme.icon.AppIconRequestHandler.getUri("Zooa.zoo")).build();
        assertTrue(handler.canHandleRequest(known));
        assertTrue(handler.load(known, 0).getBitmap().getWidth() > 0);
        try {
            handler.load(new com.squareup.picasso.Request.Builder(
                    com.oppo.findx.theme.icon.AppIconRequestHandler.getUri("Bee")).build(), 0);
            throw new AssertionError("no app is named Bee");
        } catch (java.io.IOException expected) {
            assertTrue(expected.getMessage().contains("Bee"));
        }
    }

    @Test
    public void aLongPressByTouchOpensOnlyThePopup() {
        // Opens the start menu by a simulated touch and slides it open, then searches only the
        // rows currently attached to the list.
        Touch.tapOn(activity.findViewById(R.id.tv_start));
        slide();
        View row = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(R.id.tv_app_name)).getText().toString().equals("Zoo")) {
                row = list.getChildAt(i);
            }
        }
        Touch.assertShown(row);
        Touch.longPress(row, new float[]{row.getWidth() / 2f, row.getHeight() / 2f});
        // A long press shows the popup and nothing else: no activity is started and adCount stays
        // 0.
        assertEquals("Add to desktop", ShadowPopupMenu.getLatestPopupMenu().getMenu().getItem(0).getTitle());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(0, activity.sharedPreferences.getInt("adCount", 0));
    }

    @Test
    public void popupAddsToTheDesktopUntilItIsFull() {
        popup("Zoo", 0);
        // Adding Zoo from the popup puts it in desktop cell 1 and stores its activity name
        // a.zoo.Main.
        ViewItem zoo = activity.desktopView.getCells().get(1);
        assertEquals("Zoo", zoo.label);
        assertEquals("a.zoo.Main", DesktopItem.getItemByLabel("Zoo", "Desktop").get(0).infoName);
        // Fills every remaining empty slot, so the next add is refused with the shortcut-limit
        // toast and writes no row.
        while (!DesktopItem.getEmptySlots("Desktop").isEmpty()) {
            Touch.place(activity, "AppIcon", "x", "a.x");
        }
        popup("atlas", 0);
        assertEquals(activity.getString(R.string.shortcut_limit_reached), ShadowToast.getTextOfLatestToast());
        assertTrue(DesktopItem.getItemByLabel("atlas", "Desktop").isEmpty());

        popup("atlas", 2);
        assertEquals(Intent.ACTION_UNINSTALL_PACKAGE, shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void hidingNeedsAPinAndHiddenAppsShowOnlyForTheRightPin() {
        // Hiding with no pin stored opens HideAppSetPin; once "12" is stored, the same menu item
        // hides Zoo from the list.
        popup("Zoo", 1);
        assertEquals(HideAppSetPin.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        activity.editor.putString("hideAppPin", "12").commit();
        popup("Zoo", 1);
        assertEquals(-1, position("Zoo"));

        // A wrong pin first and then the right one: only after "12" do hidden apps come back,
        // marked by a visible hidden icon.
        String[] pins = {"99", "12"};
        for (String pin : pins) {
            activity.findViewById(R.id.tv_show_hidden).performClick();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            ((EditText) shadowOf(dialog).getView()).setText(pin);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
        }
        int zoo = position("Zoo");
        assertTrue(zoo >= 0);
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(zoo).itemView.findViewById(R.id.iv_hidden_icon).getVisibility());
        // The same menu item on a hidden app unhides it, turning the marker invisible.
        popup("Zoo", 1);
        assertEquals(View.INVISIBLE, list.findViewHolderForAdapterPosition(position("Zoo")).itemView.findViewById(R.id.iv_hidden_icon).getVisibility());
    }

    @Test
    public void wrongPinRevealsNothing() {
        activity.editor.putString("hideAppPin", "12").commit();
        popup("Zoo", 1);
        activity.findViewById(R.id.tv_show_hidden).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("13");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // A wrong pin gives a toast and the hidden app stays out of the list.
        assertEquals("Wrong pin", ShadowToast.getTextOfLatestToast());
        assertEquals(-1, position("Zoo"));
    }

    @Test
    public void taskbarStartButtonSignalAndBack() throws Exception {
        // The start button expands the panel and back collapses it again, each after sliding to
        // the end.
        activity.findViewById(R.id.tv_start).performClick();
        slide();
        assertEquals(SlidingUpPanelLayout.PanelState.EXPANDED, activity.sliding_layout.getPanelState());
        activity.onBackPressed();
        slide();
        assertEquals(SlidingUpPanelLayout.PanelState.COLLAPSED, activity.sliding_layout.getPanelState());

        TelephonyManager telephony = (TelephonyManager) app.getSystemService(android.content.Context.TELEPHONY_SERVICE);
        // A SignalStrength built with its no-argument constructor, once delivered by idling the
        // looper, shows the signal_00 drawable.
        shadowOf(telephony).setSignalStrength(SignalStrength.class.getConstructor().newInstance());
        ShadowLooper.idleMainLooper();
        ImageView signal = activity.findViewById(R.id.iv_signal);
        assertEquals(R.drawable.signal_00, shadowOf(signal.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void folderAppPopupRemovesTheAppFromTheFolder() {
        // A "Work" folder is placed and Zoo added to it; tapping the folder's cell opens a dialog
        // whose grid holds Zoo.
        Touch.place(activity, "AppFolderIcon", "Work", null);
        ArrayList<ViewItem> items = new ArrayList<>();
        items.add(new ViewItem("Zoo", "AppIcon", null, "a.zoo"));
        BitmapUtils.addItems(items, "Work");
        Touch.tap(activity.desktopView, Touch.cell(activity.desktopView, 1, 0));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        View cell = ((GridView) shadowOf(dialog).getView()).getChildAt(0);
        Touch.assertShown(cell);
        // Long-pressing the app inside the folder keeps the dialog open and starts nothing.
        Touch.longPress(cell, new float[]{cell.getWidth() / 2f, cell.getHeight() / 2f});
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(app).getNextStartedActivity());
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(0));
        // Menu item 0 removes the app from the folder, and the dialog shown afterwards has an
        // empty grid.
        assertTrue(DesktopItem.getFolderItems("Work").isEmpty());
        GridView again = (GridView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        assertEquals(0, again.getAdapter().getCount());
    }
}
