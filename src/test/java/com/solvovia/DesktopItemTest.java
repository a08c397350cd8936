/*
 * Checks the static query and delete helpers of DesktopItem against the Robolectric database. Each
 * test builds rows through row(), which saves each row at once, so under ASC the rows come back in
 * the order they were saved. Results are read back through the same helpers the launcher uses, so
 * each test checks both a change and the queries that see it.
 */
package com.solvovia;

import com.screene.BitmapUtils;
import com.solviro.ViewItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * DesktopItem's own queries on the ActiveAndroid replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class DesktopItemTest {

    /**
     * Saves before returning so the row already has an id, which view() and the delete helpers
     * look rows up by.
     */
    private static DesktopItem row(String type, String label, String parent, String pkg) {
        DesktopItem item = new DesktopItem();
        item.type = type;
        item.label = label;
        item.parentFolder = parent;
        item.pkg = pkg;
        item.save();
        return item;
    }

    /**
     * deleteItem takes a ViewItem, so saved rows are converted with BitmapUtils before deleting.
     */
    private static ViewItem view(DesktopItem row) {
        return BitmapUtils.toViewItem(row);
    }

    @Test
    public void gridDataSortsBeforeLimitAndEmptySlotsAreDesktopOnly() {
        // Types alternate by index: i = 0, 2 and 4 give AppEmpty rows and i = 1 and 3 give AppIcon
        // rows, labelled c0 to c4.
        for (int i = 0; i < 5; i++) {
            row(i % 2 == 0 ? "AppEmpty" : "AppIcon", "c" + i, "Desktop", "p" + i);
        }
        // An AppEmpty row under Work must not count among the Desktop empty slots, so the expected
        // count stays 3.
        row("AppEmpty", "", "Work", null);
        // DESC with limit 2 gives c4 then c3, which holds only if sorting happens before the
        // limit; limiting first would return the two oldest rows.
        List<DesktopItem> last = DesktopItem.getGridData("Desktop", "DESC", 2);
        assertEquals("c4", last.get(0).label);
        assertEquals("c3", last.get(1).label);
        assertEquals(2, last.size());
        assertEquals("c0", DesktopItem.getGridData("Desktop", "ASC", 3).get(0).label);
        assertEquals(3, DesktopItem.getEmptySlots("Desktop").size());
    }

    @Test
    public void deleteItemKeepsADesktopSlotButDeletesAFolderRow() {
        DesktopItem onDesktop = row("AppIcon", "Mail", "Desktop", "a.mail");
        DesktopItem inFolder = row("AppIcon", "Mail", "Work", "a.mail");
        // The desktop row becomes an empty slot that keeps its grid cell, while the copy in the
        // folder is deleted outright.
        DesktopItem.deleteItem(view(onDesktop));
        DesktopItem.deleteItem(view(inFolder));
        List<DesktopItem> desktop = DesktopItem.getAll("Desktop", "ASC");
        assertEquals("AppEmpty", desktop.get(0).type);
        assertEquals("", desktop.get(0).label);
        assertTrue(DesktopItem.getFolderItems("Work").isEmpty());

        // An id with no matching row changes nothing, so the desktop still holds only the one
        // emptied slot.
        ViewItem unknown = new ViewItem();
        unknown.mID = 99;
        DesktopItem.deleteItem(unknown);
        assertEquals(1, DesktopItem.getAll("Desktop", "ASC").size());
    }

    @Test
    public void deleteItemByPkgClearsEveryCopy() {
        row("AppIcon", "Mail", "Desktop", "a.mail");
        row("AppIcon", "Mail", "Work", "a.mail");
        row("AppIcon", "Maps", "Desktop", "a.maps");
        // Both Mail copies go: the desktop one becomes the single empty slot and the Work one is
        // deleted, while Maps keeps the second desktop position.
        DesktopItem.deleteItemByPkg("a.mail");
        assertEquals(1, DesktopItem.getEmptySlots("Desktop").size());
        assertTrue(DesktopItem.getFolderItems("Work").isEmpty());
        assertEquals("Maps", DesktopItem.getAll("Desktop", "ASC").get(1).label);
    }

    @Test
    public void deleteAppFolderFreesItsCellAndDeletesItsItems() {
        row("AppFolderIcon", "Work", "Desktop", null);
        row("AppIcon", "Mail", "Work", "a.mail");
        row("AppIcon", "Other", "Games", "a.game");
        // The folder's own desktop cell turns into AppEmpty and rows whose parent is Work are
        // deleted, while rows in Games stay.
        DesktopItem.deleteAppFolder("Work");
        assertEquals("AppEmpty", DesktopItem.getAll("Desktop", "ASC").get(0).type);
        assertTrue(DesktopItem.getFolderItems("Work").isEmpty());
        assertEquals(1, DesktopItem.getFolderItems("Games").size());
    }

    @Test
    public void removeWidgetDeletesOnlyThatWidget() {
        DesktopItem clock = row("Widget", "", "Widgets", null);
        // widgetId is set after the first save, so the row is saved again to store it.
        clock.widgetId = 10001;
        clock.save();
        DesktopItem battery = row("Widget", "", "Widgets", null);
        battery.widgetId = 10002;
        battery.save();
        // Matches on widgetId alone, so the other row with the same type and parent stays.
        DesktopItem.removeWidget(10001);
        List<DesktopItem> left = DesktopItem.getAll("Widgets", "ASC");
        assertEquals(1, left.size());
        assertEquals(10002, left.get(0).widgetId);
    }

    @Test
    public void setMaskForIconsMasksAdsAndUnthemedIcons() {
        DesktopItem themed = row("AppIcon", "Mail", "Desktop", "a.mail");
        themed.themeResIdName = "mail";
        themed.save();
        row("AppIcon", "Maps", "Desktop", "a.maps");
        DesktopItem ad = row("AppAdIcon", "Game", "Desktop", "a.game");
        ad.themeResIdName = "game";
        ad.save();
        // Expected: the themed AppIcon gets no mask, the AppIcon without themeResIdName is masked,
        // and the AppAdIcon is masked even though it has a theme name.
        DesktopItem.setMaskForIcons();
        List<DesktopItem> rows = DesktopItem.getAll("Desktop", "ASC");
        assertFalse(rows.get(0).useMask);
        assertTrue(rows.get(1).useMask);
        assertTrue(rows.get(2).useMask);
    }

    @Test
    public void deleteTableRestartsIds() {
        row("AppEmpty", "", "Desktop", null);
        row("AppEmpty", "", "Desktop", null);
        // Besides emptying the table, the id sequence must restart, so the next saved row gets id
        // 1.
        DesktopItem.deleteTable();
        assertTrue(DesktopItem.getAll("Desktop", "ASC").isEmpty());
        assertEquals(Long.valueOf(1), row("AppEmpty", "", "Desktop", null).getId());
    }
}
