/*
 * ActiveAndroid model for table ViewItemDB, where each row is one launcher cell. A row stores the
 * cell's type, package, label, portrait and landscape grid positions, parent folder and theming
 * flags, and static helpers query and update these rows. Rows are grouped by parentFolder
 * ("Desktop", "Widgets" or a folder's label) and classified by type strings such as "AppEmpty",
 * "AppAdIcon" and "AppFolderIcon". deleteItem and deleteItemByPkg turn Desktop rows into blank
 * "AppEmpty" slots, keeping their position, but delete rows under any other parent. The position
 * updaters find rows by the ViewItem's mID and insert through BitmapUtils when no row matches.
 */
package com.solvovia;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.solviro.ViewItem;
import com.screene.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

@Table(name = "ViewItemDB")
public class DesktopItem extends ModelBase {

    @Column(name = "time")
    public String time;

    @Column(name = "type")
    public String type;

    /**
     * The P columns hold the portrait grid position and the L columns the landscape one. Each is
     * -1 until set.
     */
    @Column(name = "xP")
    public int xP = -1;

    @Column(name = "yP")
    public int yP = -1;

    @Column(name = "xL")
    public int xL = -1;

    @Column(name = "yL")
    public int yL = -1;

    @Column(name = "pkg")
    public String pkg;

    @Column(name = "url")
    public String url;

    /**
     * Blanked slots reset the label to "", which is also the default.
     */
    @Column(name = "label")
    public String label = "";

    @Column(name = "folderIconIndex")
    public int folderIconIndex;

    @Column(name = "widgetId")
    public int widgetId;

    @Column(name = "useMask")
    public boolean useMask = false;

    /**
     * New rows default to the desktop, the parent whose rows deleteItem blanks instead of
     * deleting.
     */
    @Column(name = "parentFolder")
    public String parentFolder = "Desktop";

    @Column(name = "useTheme")
    public boolean useTheme = false;

    @Column(name = "isSystemWidget")
    public boolean isSystemWidget = false;

    @Column(name = "resIdName")
    public String resIdName;
    @Column(name = "themeResIdName")
    public String themeResIdName;
    @Column(name = "themePackage")
    public String themePackage;
    @Column(name = "notiColor")
    public int notiColor;
    @Column(name = "infoName")
    public String infoName;
    @Column(name = "isHidden")
public boolean isHidden;
    @Column(name = "isSet")
    public boolean isSet;
    @Column(name = "noti_count")
    public int noti_count;

    public static List<DesktopItem> getItemsByType(String type) {

        return new Select().from(DesktopItem.class).where("type =?", type).execute();

    }

    public static List<DesktopItem> getAdItemByPkg(String pkg) {

        // Returns the ad-icon rows for a package. Other types with the same package are not
        // matched.
        return new Select().from(DesktopItem.class).where("pkg =? and type =?", pkg, "AppAdIcon").execute();


    }

    public static List<DesktopItem> getItemByPkg(String label, String pkg, String parent) {

        return new Select().from(DesktopItem.class)
                .where("label =? and pkg =? and parentFolder =?", label, pkg, parent).execute();



    }

    public static List<DesktopItem> getItemByLabel(String label, String parent) {

        return new Select().from(DesktopItem.class)
                .where("label =? and parentFolder =?", label, parent).execute();
    }

    public static List<DesktopItem> getFolderByLabel(String label, String type) {

        return new Select().from(DesktopItem.class)
                .where("label =? and type =?", label, type).execute();
    }

    /**
     * The parameters are matched against the portrait columns when isPortrait is true. For
     * example, (2, 3, true) returns rows with xP=2 and yP=3, and (2, 3, false) returns rows with
     * xL=2 and yL=3.
     */
    public static List<DesktopItem> getItemByXpYp(int xL, int yL, boolean isPortrait) {
        if (isPortrait) {
            return new Select()
                    .from(DesktopItem.class).where("xP =? and yP =?", xL, yL).execute();
        } else {
            return new Select()
                    .from(DesktopItem.class)
                    .where("xL =? and yL =?", xL, yL).execute();
        }
    }

    /**
     * sort_order is appended as-is after "id " in the SQL, so it must be an order keyword such as
     * ASC or DESC. At most max_count rows are returned.
     */
    public static List<DesktopItem> getGridData(String parentFolder, String sort_order, int max_count) {

        return new Select().from(DesktopItem.class).where("parentFolder =?",
                parentFolder).limit(max_count).orderBy("id "+ sort_order).execute();


    }

    public static List<DesktopItem> getEmptySlots(String parentFolder) {

        return new Select().from(DesktopItem.class).where("type =? and parentFolder =?",
                "AppEmpty", parentFolder).execute();
    }

    public static List<DesktopItem> getAdsItem(String parent) {
        return new Select().from(DesktopItem.class).where("type =? and parentFolder =?",
                "AppAdIcon", parent).execute();
    }

    /**
     * The index argument is matched against the widgetId column.
     */
    public static List<DesktopItem> getSearchWidget(String parentFolder, int index, String sort_order) {

        return new Select().from(DesktopItem.class).where("parentFolder =? and widgetId =?",
                parentFolder, index).orderBy("id "+ sort_order).execute();


    }

    public static List<DesktopItem> getFolderItems(String folderName) {
        return new Select().from(DesktopItem.class).where("parentFolder =?",
                folderName).execute();
    }

    public static List<DesktopItem> getAll(String parentFolder, String sort_order) {

        return new Select().from(DesktopItem.class).where("parentFolder =?", parentFolder).orderBy("id "+ sort_order).execute();

    }

    /**
     * Deletes every row whose widgetId equals the argument, whatever its parent.
     */
    public static void removeWidget(int pkgName) {
        new Delete().from(DesktopItem.class)
                .where("widgetId=?", pkgName).execute();
    }

    /**
     * Only xL and yL are copied onto an existing row, so portrait coordinates stay as stored. With
     * no row for the mID, the item is inserted under "Desktop" through BitmapUtils.addItems.
     */
    public static void updateItemLandscape(ViewItem cellItem) {

        List<DesktopItem> dI = new Select().from(DesktopItem.class).where("id=?", cellItem.mID).execute();
        if (dI.size() > 0) {
            dI.get(0).xL = cellItem.xL;
            dI.get(0).yL = cellItem.yL;
            dI.get(0).save();
        } else {
            ArrayList<ViewItem> cellItems = new ArrayList<ViewItem>();
            cellItems.add(cellItem);
           BitmapUtils.addItems(cellItems, "Desktop");
        }

    }

    /**
     * Portrait counterpart: only xP and yP are copied. A missing row is inserted under "Desktop".
     */
    public static void updateItemPortrait(ViewItem cellItem) {
        List<DesktopItem> dI = new Select().from(DesktopItem.class).where("id=?", cellItem.mID).execute();
        if (dI.size() > 0) {
            dI.get(0).xP = cellItem.xP;
            dI.get(0).yP = cellItem.yP;
            dI.get(0).save();
        } else {
            ArrayList<ViewItem> cellItems = new ArrayList<ViewItem>();
            cellItems.add(cellItem);
            BitmapUtils.addItems(cellItems, "Desktop");
        }

    }

    /**
     * Updates only rows whose parent is "Widgets", and writes only the landscape coordinates.
     * Unlike the other updaters, a missing row is not inserted.
     */
    public static void updateWidgetItemPos(ViewItem cItem) {
        List<DesktopItem> dItems = new Select().from(DesktopItem.class).where("id=?",
                cItem.mID).execute();
        if (dItems.size() > 0) {

            if (dItems.get(0).parentFolder.equals("Widgets")) {
                dItems.get(0).xL = cItem.xL;
                dItems.get(0).yL = cItem.yL;
                dItems.get(0).save();
            }

        }
    }

    /**
     * At most the first row matching the mID is touched. A desktop row keeps its slot as an empty
     * placeholder, and a row in any other parent is deleted.
     */
    public static void deleteItem(ViewItem viewItem) {

        List<DesktopItem> item = new Select().from(DesktopItem.class).where("id=?",
                viewItem.mID).execute();
        if (item.size() > 0) {
            if (item.get(0).parentFolder.equals("Desktop")) {
                item.get(0).label = "";
                item.get(0).type = "AppEmpty";
                item.get(0).save();
            }else{
                item.get(0).delete();
            }
        }

    }

    /**
     * Applies to every row with the package. For an app on the desktop and inside a folder, the
     * desktop row becomes an "AppEmpty" slot and the folder row is deleted.
     */
    public static void deleteItemByPkg(String pkg) {

        List<DesktopItem> item = new Select().from(DesktopItem.class).where("pkg=?",
                pkg).execute();

        if (item.size() > 0) {
            for(int i =0;i<item.size();i++)
            {
                if (item.get(i).parentFolder.equals("Desktop"))
                {
                    item.get(i).label = "";
                    item.get(i).type = "AppEmpty";
                    item.get(i).save();
                }else
                {
                    item.get(i).delete();
                }
            }
        }


    }

    /**
     * Empties the table and resets its sqlite_sequence entry through ModelBase.truncate.
     */
    public static void deleteTable() {
        ModelBase.truncate(DesktopItem.class);
    }

    /**
     * Clears the theme flags and theme resource name on every row, saving each row separately.
     */
    public static void setDefaultIcons() {
        List<DesktopItem> dItems = new Select().from(DesktopItem.class).execute();
        for (int i = 0; i < dItems.size(); i++) {
            dItems.get(i).useTheme = false;
            dItems.get(i).useMask = false;
            dItems.get(i).themeResIdName = null;
            dItems.get(i).save();
        }
    }

    public static void setMaskForIcons() {
        List<DesktopItem> dItems = new Select().from(DesktopItem.class).execute();
        for (int i = 0; i < dItems.size(); i++) {
            // Masking applies to every ad icon, and to any other row with no themeResIdName. A
            // non-ad app with a theme resource name keeps its useMask value.
            if ((dItems.get(i).themeResIdName == null && !dItems.get(i).type
                    .equals("AppAdIcon"))
                    || (dItems.get(i).type.equals("AppAdIcon"))) {
                dItems.get(i).useMask = true;
                dItems.get(i).save();
            }
        }
    }

    /**
     * Deletes desktop rows outright, unlike deleteItem, which keeps them as empty slots.
     */
    public static void deleteAllDesktopItems() {
        new Delete().from(DesktopItem.class)
                .where("parentFolder = ?", "Desktop").execute();
    }

    /**
     * Folder icons with this label become blank "AppEmpty" slots in place. Then every row whose
     * parentFolder is the folder name, meaning the folder's contents, is deleted.
     */
    public static void deleteAppFolder(String folderName) {
        List<DesktopItem> dI = new Select().from(DesktopItem.class)
                .where("type =? and label =?", "AppFolderIcon", folderName)
                .execute();

        for (int i = 0; i < dI.size(); i++) {
            dI.get(i).type = "AppEmpty";
            dI.get(i).label = "";
            dI.get(i).save();
        }
        List<DesktopItem> dII = new Select().from(DesktopItem.class)
                .where("parentFolder =?", folderName).execute();
        for (int i = 0; i < dII.size(); i++) {
            dII.get(i).delete();
        }
    }

}
