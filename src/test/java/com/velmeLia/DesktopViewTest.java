/*
 * Drives the desktop grid of a launched MainActivity with touches from Touch. Taps, long presses,
 * drags and flings at cell coordinates are checked against the intents started, the menus and
 * dialogs shown, and the DesktopItem rows behind each cell. The launcher from setUp already holds
 * a recycle bin in cell (0, 0), so placed items take the following cells in order. Menus and
 * folder windows are added as the last child of desktopView, which menuRows and the window lookups
 * rely on, and a tap elsewhere removes them.
 */
package com.velmeLia;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.oppo.findx.theme.activity.MainActivity;
import com.oppo.findx.theme.activity.ThemesActivity;
import com.oppo.findx.theme.dialog.CreateFolderDialog;
import com.oppo.findx.theme.util.ThemeUtils;
import com.solvovia.DesktopItem;
import com.solviro.ViewItem;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.theme.oppo.reno.findx.launcher.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The desktop grid driven by touches, and the menus and dialogs reached from it.
 */
@RunWith(RobolectricTestRunner.class)
public class DesktopViewTest {

    private MainActivity activity;
    private DesktopView desktop;

    @Before
    public void setUp() {
        // Each test gets a newly launched activity; desktop is its grid view.
        activity = Touch.launcher();
        desktop = activity.desktopView;
    }

    /**
     * Reads the application's queue of started activities, so each call uses up one started
     * intent.
     */
    private Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * The rows of the menu shown last over the desktop.
     */
    private LinearLayout menuRows() {
        // Relies on the menu being the most recently added child of desktop, so call it right
        // after a long press opens one.
        View menu = desktop.getChildAt(desktop.getChildCount() - 1);
        return menu.findViewById(R.id.menu_container);
    }

    private DesktopItem row(String label) {
        // Takes the first Desktop row with that label, so the label should be unique on the
        // desktop.
        return DesktopItem.getItemByLabel(label, "Desktop").get(0);
    }

    @Test
    public void tapOpensAnAppAndAFolderShowsItsApps() {
        Touch.install("a.mail", "Mail");
        Touch.place(activity, "AppIcon", "Mail", "a.mail");
        // Mail sits in cell (1, 0) because place fills the first free cell after the recycle bin.
        Touch.tap(desktop, Touch.cell(desktop, 1, 0));
        assertEquals("a.mail", nextStarted().getComponent().getPackageName());

        Touch.place(activity, "AppFolderIcon", "Work", null);
        ViewItem inFolder = new ViewItem("Mail", "AppIcon", null, "a.mail");
        java.util.ArrayList<ViewItem> items = new java.util.ArrayList<>();
        items.add(inFolder);
        // Puts the folder's content straight into Work's rows instead of going through the UI.
        com.screene.BitmapUtils.addItems(items, "Work");
        Touch.tap(desktop, Touch.cell(desktop, 2, 0));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        GridView grid = (GridView) shadowOf(dialog).getView();
        assertEquals(1, grid.getAdapter().getCount());
        // Clicking an app in the folder dialog must launch it and dismiss the dialog.
        grid.getAdapter().getView(0, null, grid).performClick();
        assertEquals("a.mail", nextStarted().getComponent().getPackageName());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void longPressShowsTheMenuOfWhatIsUnderTheFinger() {
        Touch.place(activity, "AppIcon", "Mail", "a.mail");
        Touch.place(activity, "AppFolderIcon", "Work", null);
        Touch.place(activity, "AppAdIcon", "Game", "a.game");
        // recycle bin, app, folder, ad icon, then an empty cell
        int[] rows = {4, 4, 4, 2, 8};
        // i % 4 is the column and i / 4 the row, so i = 3 is the ad icon at (3, 0) and i = 4 the
        // empty cell at (0, 1), whose menu has eight rows.
        for (int i = 0; i < rows.length; i++) {
            Touch.longPress(desktop, Touch.cell(desktop, i % 4, i / 4));
            assertEquals(rows[i], menuRows().getChildCount());
            for (int row = 0; row < rows[i]; row++) {
                Touch.assertShown(menuRows().getChildAt(row));
            }
            // A tap away from the menu closes it and leaves desktop with no child views, which the
            // next round's count depends on.
            Touch.tap(desktop, new float[]{5, 5});
            assertEquals(0, desktop.getChildCount());
        }
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "land")
    public void landscapeLaysTheGridOutInItsOwnPositions() {
        // Landscape and portrait positions are kept in separate fields: the fifth default row sits
        // at landscape (4, 0), while its portrait x is -1.
        DesktopItem fifth = DesktopItem.getAll("Desktop", "ASC").get(4);
        assertEquals(4, fifth.xL);
        assertEquals(0, fifth.yL);
        assertEquals(-1, fifth.xP);
        Touch.place(activity, "AppIcon", "Mail", "a.mail");
        // The coordinates treat the landscape grid as 5 columns by 4 rows: the drag starts mid
        // column 1, row 0 (1.5/5 width, 1/8 height) and ends mid column 4, row 3, which the stored
        // xL and yL must match.
        Touch.drag(desktop, new float[]{1.5f * desktop.getWidth() / 5, desktop.getHeight() / 8f},
                new float[]{4.5f * desktop.getWidth() / 5, 3.5f * desktop.getHeight() / 4});
        assertEquals(4, row("Mail").xL);
        assertEquals(3, row("Mail").yL);
    }

    @Test
    public void flingUpExpandsTheStartMenu() {
        // A fast upward fling from row 4 must open the sliding start panel.
        Touch.fling(desktop, Touch.cell(desktop, 2, 4), 0, -600);
        for (int frame = 0; frame < 60; frame++) {
            // the panel slides as frames are drawn
            ShadowLooper.idleMainLooper(16, java.util.concurrent.TimeUnit.MILLISECONDS);
            // Sixty 16 ms steps give about a second; computeScroll advances the panel's settle
            // each step.
            activity.sliding_layout.computeScroll();
        }
        assertEquals(SlidingUpPanelLayout.PanelState.EXPANDED, activity.sliding_layout.getPanelState());
    }

    @Test
    public void dragMovesToAFreeCellAndAnAppIntoAFolder() {
        Touch.place(activity, "AppIcon", "Mail", "a.mail");
        Touch.place(activity, "AppFolderIcon", "Work", null);
        // Dropping on a free cell stores Mail's new portrait position and leaves an AppEmpty row
        // in its old cell.
        Touch.drag(desktop, Touch.cell(desktop, 1, 0), Touch.cell(desktop, 3, 2));
        assertEquals(3, row("Mail").xP);
        assertEquals(2, row("Mail").yP);
        List<DesktopItem> at = DesktopItem.getItemByXpYp(1, 0, true);
        assertEquals("AppEmpty", at.get(0).type);

        // Dropping an app onto a folder gives it that folder as parent and removes it from the
        // desktop labels, while the desktop still counts 20 rows.
        Touch.drag(desktop, Touch.cell(desktop, 3, 2), Touch.cell(desktop, 2, 0));
        assertEquals("Work", DesktopItem.getFolderItems("Work").get(0).parentFolder);
        assertTrue(DesktopItem.getItemByLabel("Mail", "Desktop").isEmpty());
        assertEquals(20, DesktopItem.getAll("Desktop", "ASC").size());
    }

    @Test
    public void appMenuRemovesUninstallsAndShowsDetails() {
        Touch.install("a.mail", "Mail");
        Touch.place(activity, "AppIcon", "Mail", "a.mail");
        float[] mail = Touch.cell(desktop, 1, 0);

        // Menu rows are reached by index: row 3 only toasts that a theme must be applied first,
        // the ll_main view opens app details, row 2 uninstalls and row 1 removes the icon.
        Touch.longPress(desktop, mail);
        Touch.tapOn(menuRows().getChildAt(3));
        assertEquals(activity.getString(R.string.apply_theme_first), ShadowToast.getTextOfLatestToast());

        Touch.longPress(desktop, mail);
        Touch.tapOn(desktop.getChildAt(desktop.getChildCount() - 1).findViewById(R.id.ll_main));
        Intent details = nextStarted();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("package:a.mail", details.getDataString());

        Touch.longPress(desktop, mail);
        Touch.tapOn(menuRows().getChildAt(2));
        Intent uninstall = nextStarted();
        assertEquals(Intent.ACTION_UNINSTALL_PACKAGE, uninstall.getAction());
        // The package is removed before the result arrives, so the launcher finds it gone and
        // drops the Mail row.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removePackage("a.mail");
        shadowOf(activity).receiveResult(uninstall, -1, null);
        assertTrue(DesktopItem.getItemByLabel("Mail", "Desktop").isEmpty());

        // Maps takes the first free cell, the one Mail left, so removing it through row 1 turns
        // that cell back into AppEmpty.
        Touch.place(activity, "AppIcon", "Maps", "a.maps");
        Touch.longPress(desktop, mail);
        Touch.tapOn(menuRows().getChildAt(1));
        assertEquals("AppEmpty", DesktopItem.getItemByXpYp(1, 0, true).get(0).type);
    }

    @Test
    public void recycleBinMenuEmptiesTheBinOrSaysItIsEmpty() throws Exception {
        // Row 2 of the bin's menu empties the bin; with nothing in it, only a toast appears.
        float[] bin = Touch.cell(desktop, 0, 0);
        Touch.longPress(desktop, bin);
        Touch.tapOn(menuRows().getChildAt(2));
        assertEquals(activity.getString(R.string.recycle_bin_already_empty), ShadowToast.getTextOfLatestToast());

        // A folder holding a file makes the bin non-empty, and the row is set to the filled icon
        // so its reset to recycle_bin after emptying can be seen.
        File folder = new File(ThemeUtils.getRecyceBin(), "old");
        folder.mkdirs();
        new File(folder, "a.txt").createNewFile();
        DesktopItem binRow = row("Recycle Bin");
        binRow.resIdName = "recycle_bin_filled";
        binRow.save();
        Touch.longPress(desktop, bin);
        Touch.tapOn(menuRows().getChildAt(2));
        // Emptying asks for confirmation first; the looper is idled so the deletion and icon reset
        // have run before the asserts.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, ThemeUtils.getRecyceBin().listFiles().length);
        assertEquals("recycle_bin", row("Recycle Bin").resIdName);

        Touch.longPress(desktop, bin);
        // Row 1 removes the bin icon, which leaves cell (0, 0) empty; row 3 of that empty cell's
        // menu opens the dialog.
        Touch.tapOn(menuRows().getChildAt(1));
        assertTrue(DesktopItem.getItemByLabel("Recycle Bin", "Desktop").isEmpty());
        // Desktop icons puts it back
        Touch.longPress(desktop, bin);
        Touch.tapOn(menuRows().getChildAt(3));
        AlertDialog icons = ShadowAlertDialog.getLatestAlertDialog();
        // The box shows the current state, unchecked since the bin was removed; checking it and
        // confirming must add exactly one bin row.
        android.widget.CheckBox box = icons.findViewById(R.id.cb_recycle_bin);
        assertFalse(box.isChecked());
        box.performClick();
        icons.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, DesktopItem.getItemByLabel("Recycle Bin", "Desktop").size());
    }

    @Test
    public void folderMenuOpensAWindowWhoseItemsOpenAndGo() {
        Touch.install("a.mail", "Mail");
        Touch.place(activity, "AppFolderIcon", "Work", null);
        java.util.ArrayList<ViewItem> items = new java.util.ArrayList<>();
        items.add(new ViewItem("Mail", "AppIcon", null, "a.mail"));
        items.add(new ViewItem("Maps", "AppIcon", null, "a.maps"));
        com.screene.BitmapUtils.addItems(items, "Work");

        // Folder menu row 0 opens the folder window as desktop's last child, and the 200 ms idle
        // lets its delayed setup run before it is touched.
        Touch.longPress(desktop, Touch.cell(desktop, 1, 0));
        Touch.tapOn(menuRows().getChildAt(0));
        ViewGroup window = (ViewGroup) desktop.getChildAt(desktop.getChildCount() - 1);
        FolderView folderView = window.findViewById(R.id.folderView);
        ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
        // Items are taken to lie in 90 dp cells, so x = 1.5 cells hits the second item, Maps, and
        // x = 0.5 cells the first, Mail.
        int size = com.screene.BitmapUtils.convertDpToPixel(activity, 90f);
        Touch.longPress(folderView, new float[]{size * 1.5f, size / 2f});
        // Row 1 of an item's menu removes it from the folder, leaving only Mail.
        Touch.tapOn(menuRows().getChildAt(1));
        assertEquals(1, DesktopItem.getFolderItems("Work").size());

        // Tapping an item launches it and closes the window, detaching it from desktop.
        Touch.tap(folderView, new float[]{size / 2f, size / 2f});
        assertEquals("a.mail", nextStarted().getComponent().getPackageName());
        assertNull(window.getParent());

        Touch.longPress(desktop, Touch.cell(desktop, 1, 0));
        Touch.tapOn(menuRows().getChildAt(0));
        window = (ViewGroup) desktop.getChildAt(desktop.getChildCount() - 1);
        Touch.assertShown(window);
        Touch.tapOn(window.findViewById(R.id.cross_btn));
        assertNull(window.getParent());
    }

    @Test
    public void folderMenuRenamesRemovesAndChangesTheIcon() {
        Touch.place(activity, "AppFolderIcon", "Work", null);
        Touch.place(activity, "AppIcon", "Mail", "a.mail");
        java.util.ArrayList<ViewItem> items = new java.util.ArrayList<>();
        items.add(new ViewItem("Maps", "AppIcon", null, "a.maps"));
        com.screene.BitmapUtils.addItems(items, "Work");
        float[] folder = Touch.cell(desktop, 1, 0);

        // An empty name puts an error on the field, Mail clashes with the existing shortcut and is
        // refused with a toast, and only Jobs is accepted.
        String[] names = {"", "Mail", "Jobs"};
        for (String name : names) {
            Touch.longPress(desktop, folder);
            Touch.tapOn(menuRows().getChildAt(1));
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            EditText field = dialog.findViewById(R.id.et_userName);
            field.setText(name);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
            if (name.isEmpty()) {
                assertEquals("Enter folder name", field.getError().toString());
            } else if (name.equals("Mail")) {
                assertEquals(activity.getString(R.string.Shortcut_already_present), ShadowToast.getTextOfLatestToast());
            }
        }
        // The rename carries the folder's items along, so Maps is now under Jobs.
        assertEquals("Jobs", DesktopItem.getFolderByLabel("Jobs", "AppFolderIcon").get(0).label);
        assertEquals("Maps", DesktopItem.getFolderItems("Jobs").get(0).label);

        Touch.longPress(desktop, folder);
        Touch.tapOn(menuRows().getChildAt(3));
        GridView grid = (GridView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        // Picking the third icon stores index 2 on the folder row.
        shadowOf(grid).performItemClick(2);
        assertEquals(2, DesktopItem.getFolderByLabel("Jobs", "AppFolderIcon").get(0).folderIconIndex);

        Touch.longPress(desktop, folder);
        // Row 2 deletes both the folder's desktop row and its contents.
        Touch.tapOn(menuRows().getChildAt(2));
        assertTrue(DesktopItem.getFolderByLabel("Jobs", "AppFolderIcon").isEmpty());
        assertTrue(DesktopItem.getFolderItems("Jobs").isEmpty());
    }

    @Test
    public void createFolderRefusesBadNamesAndAFullDesktop() {
        Touch.place(activity, "AppIcon", "Mail", "a.mail");
        // Each name is paired with the toast expected after confirming, and null means no toast:
        // the empty name produces none, Desktop is refused as a name, and Work is accepted.
        String[] names = {"", "Mail", "Desktop", "Work"};
        String[] toasts = {null, activity.getString(R.string.Shortcut_already_present),
                activity.getString(R.string.write_another_folder_name), null};
        for (int i = 0; i < names.length; i++) {
            new CreateFolderDialog(activity).showDialog();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            EditText field = dialog.findViewById(R.id.et_userName);
            field.setText(names[i]);
            // The reset ensures a toast left from an earlier round cannot satisfy this round's
            // expectation.
            ShadowToast.reset();
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
        }
        // Folder creation is delayed; afterwards Work fills the first free cell, index 2, after
        // the bin and Mail.
        ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(2, DesktopItem.getFolderByLabel("Work", "AppFolderIcon").get(0).xP);
        assertEquals("Work", desktop.getCells().get(2).label);

        // Fills every empty desktop slot so the next folder has no cell to go to.
        while (!DesktopItem.getEmptySlots("Desktop").isEmpty()) {
            Touch.place(activity, "AppIcon", "x", "a.x");
        }
        new CreateFolderDialog(activity).showDialog();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.et_userName)).setText("Games");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // A full desktop refuses the folder with a toast and leaves no fragment in the content
        // container.
        assertEquals(activity.getString(R.string.shortcut_limit_reached), ShadowToast.getTextOfLatestToast());
        assertNull(activity.getSupportFragmentManager().findFragmentById(android.R.id.content));
    }
}
