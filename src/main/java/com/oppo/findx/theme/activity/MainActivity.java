/*
 * Builds the home screen from DesktopItem rows drawn by DesktopView: on a first run it seeds the
 * desktop with empty cells and the bin shortcut, then restores widgets and applies the chosen
 * theme package's icons. Most actions here change those rows and end in refreshAppGrid. The start
 * menu lists launcher activities and is reloaded by a package receiver registered for the
 * activity's life, while battery and signal updates run only between onResume and onPause. Camera,
 * gallery, voice search, themes and uninstall results return through onActivityResult, and
 * permissions through the EasyPermissions callbacks, both keyed by request code.
 */
package com.oppo.findx.theme.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.SearchManager;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.speech.RecognizerIntent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.view.MenuItem;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ContextThemeWrapper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.activeandroid.query.Select;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.googlee.ilauncherteam.admob.ConfigAdmob;
import com.googlee.ilauncherteam.billing.Billing;
import com.oppo.findx.theme.FileExplorerApp;
import com.oppo.findx.theme.adapter.AdAdapter;
import com.oppo.findx.theme.adapter.AppsGridAdapter;
import com.oppo.findx.theme.adapter.FolderAppsAdapter;
import com.oppo.findx.theme.adapter.FolderImageAdapter;
import com.oppo.findx.theme.data.DesktopFolderApp;
import com.oppo.findx.theme.dialog.ConfirmDialog;
import com.oppo.findx.theme.dialog.GridSizeDialog;
import com.oppo.findx.theme.dialog.PromotionDialog;
import com.oppo.findx.theme.g.HideWidgetListener;
import com.oppo.findx.theme.h.AppEntry;
import com.oppo.findx.theme.h.AppItem;
import com.oppo.findx.theme.h.NewAppsHolder;
import com.oppo.findx.theme.h.NewGamesHolder;
import com.oppo.findx.theme.h.PackageIcon;
import com.oppo.findx.theme.h.ThemeApp;
import com.oppo.findx.theme.h.ThemeItem;
import com.oppo.findx.theme.h.WeatherInfo;
import com.oppo.findx.theme.h.a.WeatherResponse;
import com.oppo.findx.theme.model.ThemeAppIcon;
import com.oppo.findx.theme.util.SettingsUtil;
import com.oppo.findx.theme.util.ThemeUtils;
import com.screene.BitmapUtils;
import com.solvovia.DesktopItem;
import com.solviro.ViewItem;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.tallevex.BatteryWidget;
import com.tallevex.RamWidget;
import com.tallevex.SearchWidget;
import com.tallevex.StorageWidget;
import com.tallevex.WeatherWidget;
import com.theme.oppo.reno.findx.launcher.R;
import com.velmeLia.DesktopView;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * The home screen: the desktop grid with its widgets, and the start menu in a sliding panel.
 */
public class MainActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {

    /**
     * Request codes matched in onActivityResult and the permission callbacks; 20 and 200 are used
     * there as literals, so a new code must differ from all of them.
     */
    private static final int UNINSTALL_REQUEST = 30;
    private static final int CAMERA_REQUEST = 21;
    private static final int LOCATION_REQUEST = 23;
    /**
     * hasPermissions with this array needs both permissions granted.
     */
    private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    /**
     * The showToast of the latest camera or location request; a denial reads it, so a later
     * request overrides an earlier one's choice.
     */
    private boolean permissionToast;
    /**
     * Handed to AppsGridAdapter by reference; listClickListener indexes it, so positions match the
     * adapter's because loadApps refills this same list and then notifies.
     */
    private final ArrayList<AppEntry> apps = new ArrayList<>();
    /**
     * Turned on only by the right pin, and stays on while this activity lives.
     */
    private boolean showHiddenApps;
    private InterstitialAd interstitialAd;
    /**
     * The value of count at the last interstitial, or at start, so one count value never shows two
     * ads.
     */
    private int interstitialShownAt;
    /**
     * The folder whose dialog is open, used by removeFolderAppPopup to rebuild it.
     */
    private String openFolderName;
    private final SignalStrengthListener signalListener = new SignalStrengthListener();
    private final BroadcastReceiver packageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any install or removal rebuilds the start menu.
            loadApps();
            // The applied theme removed or installed again
            if (intent.getData().getSchemeSpecificPart().equals(ThemeUtils.getPkgName(context))) {
                // Reloading finds the theme package again or, when it is gone, falls back to
                // default icons through loadTheme's catch.
                loadTheme();
                desktopView.refreshAppGrid();
            }
        }
    };
    /**
     * Keeps the last battery state and hands it to the battery widget.
     */
    private final BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Stored whether or not a battery widget exists yet.
            batteryIntent = intent;
            if (batteryWidget != null) {
                batteryWidget.batteryInfo(intent);
            }
        }
    };
    /**
     * Static so every instance shares it; onCreate reloads it from preferences and
     * onRemoveAdButtonClicked sets it.
     */
    public static boolean isAdRemoved;
    public SharedPreferences sharedPreferences;
    /**
     * One editor for the activity; each change through it is followed by apply.
     */
    public SharedPreferences.Editor editor;
    /**
     * Apps opened from the start menu, saved as "adCount".
     */
    public int count;
    public DesktopView desktopView;
    public FrameLayout grid_layout;
    public SlidingUpPanelLayout sliding_layout;
    /**
     * The applied theme's app-to-icon names, and every icon it offers.
     */
    public ArrayList<PackageIcon> themeInfo = new ArrayList<>();
    public ArrayList<ThemeAppIcon> themeAppIcons = new ArrayList<>();
    public BatteryWidget batteryWidget;
    public StorageWidget storageWidget;
    public WeatherWidget weatherWidget;
    public RamWidget ramWidget;
    public SearchWidget searchWidget;
    public Intent batteryIntent;
    public String appToBeDeletedPkg;
    public String promotionAppPkg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        editor = sharedPreferences.edit();
        count = sharedPreferences.getInt("adCount", 0);
        // No interstitial for apps counted before this start
        interstitialShownAt = count;
        isAdRemoved = sharedPreferences.getBoolean("isAdRemoved", false);
        desktopView = findViewById(R.id.desktopView);
        grid_layout = findViewById(R.id.grid_layout);
        sliding_layout = findViewById(R.id.sliding_layout);

        // No desktop rows means a first run or cleared data; the bin shortcut is then added unless
        // it was removed earlier, with the filled icon when the bin has files.
        if (DesktopItem.getAll("Desktop", "ASC").isEmpty()) {
            fillDesktop();
            if (sharedPreferences.getBoolean("isRecycleBinShortcutPresent", true)) {
                addShortcut(new ViewItem(getString(R.string.recycle_bin), "SystemIcon",
                        checkIfEmpty() ? "recycle_bin" : "recycle_bin_filled", "computer.recycle.bin"));
            }
        }
        editor.putBoolean("isAppLoadingFirstTime", false);
        editor.apply();
        // setUpStartMenu creates interstitialAd, which onResume reads, so it has to run here in
        // onCreate.
        setUpLauncherSettings();
        setUpStartMenu();
        // Restored widgets pass isRestore true, so their stored rows are not written again.
        for (ViewItem widget : BitmapUtils.getWidgetsData()) {
            addWidgetViews(widget.yL, widget.widgetId, true);
        }
        // The theme is applied after the rows exist, and one refreshAppGrid then draws everything.
        loadTheme();
        desktopView.refreshAppGrid();
    }

    /**
     * Adds "AppEmpty" rows until there is one "Desktop" row a cell of the current grid size.
     */
    private void fillDesktop() {
        // The product of the two grid sizes is the cell count: a 5 by 4 grid with 12 desktop rows
        // gets 8 more. A smaller grid adds nothing, and no row is removed here.
        int[] size = desktopView.getGridSize();
        for (int i = DesktopItem.getAll("Desktop", "ASC").size(); i < size[0] * size[1]; i++) {
            DesktopItem cell = new DesktopItem();
            cell.type = "AppEmpty";
            cell.save();
        }
    }

    /**
     * Applies a new grid size or a reset of the positions that a settings dialog asked for, takes
     * the widgets it deleted off the desktop and sets the navigation keys.
     */
    public void refreshDesktop() {
        // The flag is cleared right after filling so the fill runs once per request; both
        // orientation first-time flags are set as well.
        if (SettingsUtil.getRefreshGrid(this)) {
            fillDesktop();
            SettingsUtil.setRefreshGrid(this, false);
            SettingsUtil.setPortFirstTime(this, true);
            SettingsUtil.setLandFirstTime(this, true);
        }
        // refreshDesktop runs on every onResume, so the grid and the system bar flags are applied
        // again each time the home screen returns.
        desktopView.refreshAppGrid();
        setFlags();
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshDesktop();
        // ACTION_BATTERY_CHANGED is sticky, so registering delivers the current state at once;
        // onPause unregisters it.
        registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // Every interstitial_interval apps opened from the start menu, one ad while ads are on.
        if (!isAdRemoved && sharedPreferences.getBoolean("isAdEnabled", true) && count > interstitialShownAt
                && count % getResources().getInteger(R.integer.interstitial_interval) == 0 && interstitialAd.isLoaded()) {
            // With an interval of 5, an ad shown at count 10 moves the mark to 10 and the next
            // waits for 15; isLoaded is tested last, and an unloaded ad leaves the mark alone so a
            // later resume at 10 can still show it.
            interstitialShownAt = count;
            interstitialAd.show();
        }
        ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(signalListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
        if (storageWidget != null) {
            storageWidget.updateStorageWidget();
        }
        if (ramWidget != null) {
            ramWidget.memoryInfo(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(batteryReceiver);
        ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(signalListener, PhoneStateListener.LISTEN_NONE);
    }

    /**
     * Loads the applied theme package's icons from its own resources: the string-array
     * "theme_icons" of "app package=drawable name" items and the string "theme_folder". Apps and
     * folders it maps are drawn with its drawables, the rest with the mask. A theme package that is
     * not installed counts as no theme.
     */
    private void loadTheme() {
        // Cleared first so a theme that is gone leaves no icons behind.
        themeInfo.clear();
        themeAppIcons.clear();
        String pkg = ThemeUtils.getPkgName(this);
        // Without a theme the lists stay empty and the stored rows are not touched;
        // onActivityResult resets them to default icons itself when the default theme is chosen.
        if (pkg == null) {
            return;
        }
        try {
            Resources resources = getPackageManager().getResourcesForApplication(pkg);
            // getIdentifier returns 0 for a missing resource, and reading id 0 throws
            // Resources.NotFoundException, caught below.
            for (String entry : resources.getStringArray(resources.getIdentifier("theme_icons", "array", pkg))) {
                // An entry such as "com.example.mail=ic_mail" maps package com.example.mail to
                // drawable ic_mail.
                String[] appAndIcon = entry.split("=");
                themeInfo.add(new PackageIcon(appAndIcon[0], appAndIcon[1]));
                themeAppIcons.add(new ThemeAppIcon(appAndIcon[1], pkg));
            }
            String folder = resources.getString(resources.getIdentifier("theme_folder", "string", pkg));
            SettingsUtil.setThemeFolderName(this, folder);
            // Every row of every container is checked.
            for (DesktopItem row : new Select().from(DesktopItem.class).<DesktopItem>execute()) {
                // Folder rows start from the theme folder icon; a matching package overrides it,
                // and with two entries for one package the later one wins.
                String icon = "AppFolderIcon".equals(row.type) ? folder : null;
                for (PackageIcon packageIcon : themeInfo) {
                    if (packageIcon.pkgName.equals(row.pkg)) {
                        icon = packageIcon.iconName;
                    }
                }
                // Rows with no match keep whatever theme fields they already had.
                if (icon != null) {
                    row.useTheme = true;
                    row.themePackage = pkg;
                    row.themeResIdName = icon;
                    row.save();
                }
            }
            DesktopItem.setMaskForIcons();
        } catch (PackageManager.NameNotFoundException | Resources.NotFoundException e) {
            themeInfo.clear();
            themeAppIcons.clear();
            SettingsUtil.setThemeFolderName(this, null);
            DesktopItem.setDefaultIcons();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A theme set by SplashActivity's referrer
        if (intent.hasExtra("pkgeName")) {
            loadTheme();
            desktopView.refreshAppGrid();
        }
    }

    /**
     * Hides the system bars unless the navigation keys setting is on; the taskbar then shows the
     * navigation keys.
     */
    public void setFlags() {
        // The taskbar keys show exactly when the system bars are kept.
        findViewById(R.id.nav_keys).setVisibility(SettingsUtil.getNavKeysEnabled(this) ? View.VISIBLE : View.GONE);
        View decorView = getWindow().getDecorView();
        if (SettingsUtil.getNavKeysEnabled(this)) {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else {
            // With the keys off, the bars hide in sticky immersive mode: a swipe shows them
            // briefly and they hide again.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    /**
     * Places the item in the first free desktop cell and redraws; with no free cell only a toast.
     */
    public void addShortcut(ViewItem item) {
        ArrayList<ViewItem> items = new ArrayList<>();
        items.add(item);
        // addItems returns false when no desktop cell is free; the grid redraws either way.
        if (!BitmapUtils.addItems(items, "Desktop")) {
            Toast.makeText(this, R.string.shortcut_limit_reached, Toast.LENGTH_SHORT).show();
        }
        desktopView.refreshAppGrid();
    }

    /**
     * Frees the desktop cell of the system icon with this label.
     */
    public void removeSysIconShortcut(String label) {
        List<DesktopItem> items = DesktopItem.getItemByLabel(label, "Desktop");
        for (DesktopItem item : items) {
            // Desktop icons can put it back
            if ("computer.recycle.bin".equals(item.pkg)) {
                editor.putBoolean("isRecycleBinShortcutPresent", false);
            } else if ("computer.theme".equals(item.pkg)) {
                editor.putBoolean("isThemesShortcutPresent", false);
            }
            // Each matching row is removed by converting it back to a ViewItem.
            DesktopItem.deleteItem(BitmapUtils.toViewItem(item));
        }
        // One apply after the loop stores the flags.
        editor.apply();
        desktopView.refreshAppGrid();
    }

    /**
     * True when the recycle bin holds no file.
     */
    public boolean checkIfEmpty() {
        // listFiles returns null when the bin folder is missing or unreadable, which also counts
        // as empty.
        File[] files = ThemeUtils.getRecyceBin().listFiles();
        return files == null || files.length == 0;
    }

    /**
     * Deletes everything inside the folder, keeping the folder itself.
     */
    public void deleteDirectoryAndFile(File folder) {
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Depth first: a folder is emptied before its own delete, which fails on a non-empty
            // folder; failed deletes are not reported.
            if (file.isDirectory()) {
                deleteDirectoryAndFile(file);
            }
            file.delete();
        }
    }

    /**
     * Opens a desktop, folder or menu item: an app by its launch intent, a folder as a dialog of
     * its apps, a system icon as what it stands for, any other package from its store page.
     */
    public void onItemClickListener(AppItem item, String time) {
        if (item.isApp) {
            // An activity name targets that exact launcher activity; without one the package's
            // default launch intent is used.
            Intent intent = item.infoName != null
                    ? new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClassName(item.pkg, item.infoName)
                    : getPackageManager().getLaunchIntentForPackage(item.pkg);
            // A null intent means the package has no launch activity or is no longer installed.
            if (intent == null) {
                Toast.makeText(this, R.string.app_not_found, Toast.LENGTH_SHORT).show();
                return;
            }
            startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else if ("computer.recycle.bin".equals(item.pkg)) {
            // The bin opens in the file explorer over the grid, tagged "files" so onBackPressed
            // can find it; commitNow adds it before this method returns.
            FileBrowserFragment files = new FileBrowserFragment();
            Bundle args = new Bundle();
            args.putString("path", ThemeUtils.getRecyceBin().getAbsolutePath());
            files.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.grid_layout, files, "files").commitNow();
        } else if ("computer.theme".equals(item.pkg)) {
            // Request code 20 brings the result back to onActivityResult, which applies the theme
            // again.
            startActivityForResult(new Intent(this, ThemesActivity.class).putExtra("isThemeActivity", true), 20);
        } else if (item.pkg == null) {
            showFolderApps(item.name);
        } else {
            Intent intent = getPackageManager().getLaunchIntentForPackage(item.pkg);
            if (intent != null) {
                startActivity(intent);
            } else {
                // A package that is not installed opens its promotion dialog instead.
                new PromotionDialog(this, item.pkg, R.drawable.transparent, "", true).showDialog();
            }
        }
    }

    private void showFolderApps(String folderName) {
        // Remembered so removeFolderAppPopup can reopen the same folder.
        openFolderName = folderName;
        ArrayList<DesktopFolderApp> apps = new ArrayList<>();
        for (DesktopItem row : DesktopItem.getFolderItems(folderName)) {
            // Only "AppIcon" rows are flagged as apps.
            apps.add(new DesktopFolderApp(row.label, "AppIcon".equals(row.type), row.pkg, row.infoName));
        }
        GridView grid = new GridView(this);
        android.app.AlertDialog alert = gridDialog(folderName, grid);
        // The adapter receives the dialog it sits in.
        grid.setAdapter(new FolderAppsAdapter(this, apps, alert));
        alert.show();
    }

    /**
     * A dialog holding a three-column grid; setFlags runs when it closes.
     */
    @SuppressLint("RestrictedApi")
    private android.app.AlertDialog gridDialog(String title, GridView grid) {
        grid.setNumColumns(3);
        android.app.AlertDialog alert = new android.app.AlertDialog.Builder(
                new ContextThemeWrapper(this, R.style.AlertDialogCustom)).setTitle(title).setView(grid).create();
        // The system bar flags are applied again once the dialog is gone.
        alert.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                setFlags();
            }
        });
        return alert;
    }

    /**
     * A grid of the folder images; the pick is stored as the folder's folderIconIndex.
     */
    public void changeFolderIconDialog(final ViewItem item) {
        GridView grid = new GridView(this);
        final android.app.AlertDialog alert = gridDialog(getString(R.string.change_foler_icon), grid);
        grid.setAdapter(new FolderImageAdapter(this));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The picked position in FolderImageAdapter is stored as the index, on every
                // folder row with this label.
                for (DesktopItem row : DesktopItem.getFolderByLabel(item.label, "AppFolderIcon")) {
                    row.folderIconIndex = position;
                    row.save();
                }
                desktopView.refreshAppGrid();
                alert.dismiss();
            }
        });
        alert.show();
    }

    /**
     * Asks the system to delete the package; its rows go when it is gone (onActivityResult).
     */
    public void uninstallApp(String pkg) {
        // EXTRA_RETURN_RESULT makes the system report back under UNINSTALL_REQUEST; the caller
        // sets appToBeDeletedPkg first.
        startActivityForResult(new Intent(Intent.ACTION_UNINSTALL_PACKAGE, Uri.parse("package:" + pkg))
                .putExtra(Intent.EXTRA_RETURN_RESULT, true), UNINSTALL_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CAMERA_REQUEST && resultCode == RESULT_OK && data != null && data.getExtras() != null) {
            // The camera returns a small bitmap in the "data" extra.
            setWallpaper((Bitmap) data.getExtras().get("data"), null);
        } else if (requestCode == 200 && resultCode == RESULT_OK && data != null && data.getData() != null) {
            // Request 200 brings the content URI of a picked image.
            setWallpaper(null, data.getData());
        } else if (requestCode == SearchWidget.RECOGNIZER_REQ_CODE && resultCode == RESULT_OK && data != null
                && data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS) != null) {
            // The first recognized phrase becomes a web search.
            startActivity(new Intent(Intent.ACTION_WEB_SEARCH).putExtra(SearchManager.QUERY,
                    data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS).get(0)));
        } else if (requestCode == 20 && resultCode == RESULT_OK) {
            // For the default theme the package name is cleared and the rows reset here, because
            // loadTheme leaves rows alone when there is no package.
            if (sharedPreferences.getBoolean("isApplyDefaultTheme", false)) {
                ThemeUtils.setPkgName(this, null);
                DesktopItem.setDefaultIcons();
            }
            loadTheme();
            desktopView.refreshAppGrid();
        } else if (requestCode == UNINSTALL_REQUEST && appToBeDeletedPkg != null) {
            try {
                // Checked whatever the result code: if the package is still installed nothing
                // changes, and only a package that is gone has its rows deleted.
                getPackageManager().getPackageInfo(appToBeDeletedPkg, 0);
            } catch (PackageManager.NameNotFoundException e) {
                DesktopItem.deleteItemByPkg(appToBeDeletedPkg);
                desktopView.refreshAppGrid();
            }
        }
    }

    /**
     * Shows the launcher settings over the desktop, each toggle as its setting stands.
     */
    public void showLauncherSettingsMenu() {
        // The toggles are set from stored values every time the panel opens.
        findViewById(R.id.launcher_settings).setVisibility(View.VISIBLE);
        ((ToggleButton) findViewById(R.id.tb_nav_keys)).setChecked(SettingsUtil.getNavKeysEnabled(this));
        ((ToggleButton) findViewById(R.id.tb_hide_widgets)).setChecked(SettingsUtil.getHideWidgetsEnabled(this));
        ((ToggleButton) findViewById(R.id.tb_start_on_boot)).setChecked(SettingsUtil.getStartLauncherEnabled(this));
        ((ToggleButton) findViewById(R.id.tb_push_noti)).setChecked(sharedPreferences.getBoolean("isPushNotiEnabled", true));
    }

    /**
     * Asks before a settings toggle resets the desktop layout; Yes shows the change at once.
     */
    private void confirmToggle(ToggleButton toggle, String msg, String title, boolean isNavKeysConfirmation) {
        // The toggle and its new checked state go to the dialog; when the dialog calls
        // OnHideWidget, refreshDesktop applies the change.
        ConfirmDialog dialog = new ConfirmDialog(this, msg, title, toggle, toggle.isChecked(), isNavKeysConfirmation);
        dialog.setOnViewClickListener(new HideWidgetListener() {
            @Override
            public void OnHideWidget() {
                refreshDesktop();
            }
        });
        dialog.showDialog();
    }

    private void setUpLauncherSettings() {
        findViewById(R.id.tv_settings_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findViewById(R.id.launcher_settings).setVisibility(View.GONE);
            }
        });
        findViewById(R.id.tv_grid_size).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new GridSizeDialog(MainActivity.this).showDialog();
            }
        });
        findViewById(R.id.tb_nav_keys).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmToggle((ToggleButton) v, "Changing the navigation keys resets the desktop layout and removes the widgets. Continue?",
                        "Navigation keys", true);
            }
        });
        findViewById(R.id.tb_hide_widgets).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmToggle((ToggleButton) v, "Changing this resets the desktop layout and removes the widgets. Continue?",
                        "Hide desktop widgets", false);
            }
        });
        findViewById(R.id.tb_start_on_boot).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Start on boot is stored at once, without a confirmation.
                SettingsUtil.setStartLauncherEnabled(MainActivity.this, ((ToggleButton) v).isChecked());
            }
        });
        findViewById(R.id.tb_push_noti).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editor.putBoolean("isPushNotiEnabled", ((ToggleButton) v).isChecked());
                editor.apply();
            }
        });
        findViewById(R.id.tv_hide_app_pin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isSetPin is true while no pin is stored yet.
                startActivity(new Intent(MainActivity.this, HideAppSetPin.class)
                        .putExtra("isSetPin", !sharedPreferences.contains("hideAppPin")));
            }
        });
        findViewById(R.id.tv_help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, DemoActivity.class));
            }
        });
        findViewById(R.id.tv_nav_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.tv_nav_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Home closes the settings panel, the desktop menu and the start menu together.
                findViewById(R.id.launcher_settings).setVisibility(View.GONE);
                desktopView.hideMenu();
                sliding_layout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            }
        });
        findViewById(R.id.tv_nav_recent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sliding_layout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
            }
        });
    }

    private void setUpStartMenu() {
        findViewById(R.id.tv_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the start menu; any state other than expanded expands it.
                sliding_layout.setPanelState(sliding_layout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED
                        ? SlidingUpPanelLayout.PanelState.COLLAPSED : SlidingUpPanelLayout.PanelState.EXPANDED);
            }
        });
        findViewById(R.id.tv_show_hidden).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHiddenAppsDialog();
            }
        });
        // The signal icon is handed over here, before onResume starts the listener.
        signalListener.setImageView((ImageView) findViewById(R.id.iv_signal));
        IntentFilter packages = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        packages.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a package: URI, so without this scheme the filter would match
        // none of them.
        packages.addDataScheme("package");
        // Registered for the activity's life and unregistered in onDestroy.
        registerReceiver(packageReceiver, packages);
        loadApps();
        showAds();
        // Created here because onResume checks it; its listener is given this activity.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdListener(new MainActivityInterstitialListener(this));
        requestNewInterstitial();
    }

    /**
     * While ads are on, the start menu shows the promoted games and apps of the content server.
     */
    private void loadPromotedApps() {
        GridView grid = findViewById(R.id.gv_promoted);
        if (isAdRemoved || !sharedPreferences.getBoolean("isAdEnabled", true)) {
            grid.setVisibility(View.GONE);
            return;
        }
        grid.setVisibility(View.VISIBLE);
        // One list shared by both requests, filled in the order the responses arrive; each call
        // builds a new list and adapter, replacing the previous ones.
        ArrayList<ThemeItem> promoted = new ArrayList<>();
        AdAdapter adapter = new AdAdapter(this, promoted);
        grid.setAdapter(adapter);
        fetchPromotedApps("NewGames", "Games_ads", promoted, adapter);
        fetchPromotedApps("NewApps", "Apps_ads", promoted, adapter);
    }

    private void fetchPromotedApps(final String list, final String section, final ArrayList<ThemeItem> promoted,
                                   final AdAdapter adapter) {
        StringRequest request = new StringRequest(Request.Method.GET,
                SettingsUtil.getServerUrl(this, "http://promo.example/api/" + list), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Gson gson = new Gson();
                // The list name picks the JSON holder, NewGames or NewApps.
                List<ThemeApp> apps = list.equals("NewGames") ? gson.fromJson(response, NewGamesHolder.class).NewGames
                        : gson.fromJson(response, NewAppsHolder.class).NewApps;
                for (ThemeApp app : apps) {
                    // Each item is tagged with its section, Games_ads or Apps_ads.
                    promoted.add(new ThemeItem(app.name, app.pkg, app.image, section));
                }
                adapter.notifyDataSetChanged();
            }
        }, null);
        request.setShouldCache(false);
        FileExplorerApp.getInstance().addToRequestQueue(request);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(packageReceiver);
    }

    /**
     * Back closes the settings, the start menu, then a menu or folder window; the home screen
     * itself stays.
     */
    @Override
    public void onBackPressed() {
        // The file explorer takes back first, found by its tag, and itself decides whether to go
        // up or close.
        FileBrowserFragment files = (FileBrowserFragment) getSupportFragmentManager().findFragmentByTag("files");
        if (files != null) {
            files.goBack();
        } else if (findViewById(R.id.launcher_settings).getVisibility() == View.VISIBLE) {
            findViewById(R.id.launcher_settings).setVisibility(View.GONE);
        } else if (sliding_layout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
            sliding_layout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        } else {
            desktopView.hideMenu();
        }
    }

    /**
     * Asks for the camera, then takes a picture that becomes the wallpaper; showToast tells of a
     * refusal.
     */
    public void getCameraPermission(boolean showToast) {
        permissionToast = showToast;
        // Without the permission the request goes out, and onPermissionsGranted calls this again
        // so the capture starts after the grant.
        if (EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA)) {
            try {
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAMERA_REQUEST);
            } catch (ActivityNotFoundException e) {
                // Thrown when no app can take a picture.
                Toast.makeText(this, R.string.camera_not_found, Toast.LENGTH_SHORT).show();
            }
        } else {
            EasyPermissions.requestPermissions(this, "The camera takes the wallpaper picture.",
                    CAMERA_REQUEST, Manifest.permission.CAMERA);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions turns the result into onPermissionsGranted or onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (requestCode == CAMERA_REQUEST) {
            getCameraPermission(permissionToast);
        } else if (requestCode == LOCATION_REQUEST && EasyPermissions.hasPermissions(this, LOCATION)) {
            fetchWeather();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // The toast follows the showToast of the latest request.
        if (permissionToast) {
            Toast.makeText(this, "Required permission is not granted.!", Toast.LENGTH_LONG).show();
        }
    }

    private void setWallpaper(Bitmap bitmap, Uri uri) {
        try {
            // Callers pass one of the two: the camera a bitmap, the gallery a URI.
            if (bitmap != null) {
                WallpaperManager.getInstance(this).setBitmap(bitmap);
            } else {
                WallpaperManager.getInstance(this).setStream(getContentResolver().openInputStream(uri));
            }
        } catch (IOException | RuntimeException e) {
            Toast.makeText(this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows a widget on the desktop at y (in dp), storing its "Widgets" row unless it is restored
     * from one. Dragging it up or down stores the new position.
     */
    public void addWidgetViews(int y, int widgetId, boolean isRestore) {
        if (!isRestore) {
            // A new widget gets its row at x 0 and the given y before it is read back below.
            ViewItem widget = new ViewItem("", "Widget", null, null);
            widget.widgetId = widgetId;
            widget.xL = 0;
            widget.yL = y;
            ArrayList<ViewItem> widgets = new ArrayList<>();
            widgets.add(widget);
            BitmapUtils.addItems(widgets, "Widgets");
        }
        // The first row for this widget id is used; with none stored, nothing is shown.
        List<DesktopItem> rows = DesktopItem.getSearchWidget("Widgets", widgetId, "ASC");
        if (rows.isEmpty()) {
            return;
        }
        final ViewItem item = BitmapUtils.toViewItem(rows.get(0));
        View view;
        // 10001 to 10005 pick clock, battery, storage, weather and RAM; any other id shows the
        // search widget.
        switch (widgetId) {
            case 10001:
                view = getLayoutInflater().inflate(R.layout.clock_widget, desktopView, false);
                break;
            case 10002:
                view = new BatteryWidget(this).getViewContainer();
                break;
            case 10003:
                view = new StorageWidget(this).getViewContainer();
                break;
            case 10004:
                view = new WeatherWidget(this).getViewContainer();
                break;
            case 10005:
                view = new RamWidget(this, item, desktopView).getViewContainer();
                break;
            default:
                SearchWidget search = new SearchWidget(this);
                view = search.getViewContainer();
                break;
        }
        // The ViewItem tag marks the view as a widget for showHideDesktopWidgets and holds its row
        // for saving the position.
        view.setTag(item);
        desktopView.addView(view);
        view.setY(ThemeUtils.convertDpToPixel(y, this));
        view.setVisibility(SettingsUtil.getHideWidgetsEnabled(this) ? View.GONE : View.VISIBLE);
        view.setOnTouchListener(new View.OnTouchListener() {
            private float offset;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    // The finger's distance from the view's top: touching at raw y 500 on a view
                    // at 300 gives 200, so moving the finger to 650 puts the view at 450.
                    offset = event.getRawY() - v.getY();
                } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                    v.setY(event.getRawY() - offset);
                } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    // The position is stored only when the finger lifts, converted back to dp.
                    item.yL = (int) ThemeUtils.convertPixelsToDp(v.getY(), MainActivity.this);
                    DesktopItem.updateWidgetItemPos(item);
                }
                // Consuming every event keeps the whole drag on this view.
                return true;
            }
        });
    }

    /**
     * Hides or shows every widget on the desktop by the hide-widgets setting.
     */
    public void showHideDesktopWidgets() {
        for (int i = 0; i < desktopView.getChildCount(); i++) {
            View child = desktopView.getChildAt(i);
            // Only views tagged with a ViewItem, the widgets, change; the desktop's other children
            // keep their visibility.
            if (child.getTag() instanceof ViewItem) {
                child.setVisibility(SettingsUtil.getHideWidgetsEnabled(this) ? View.GONE : View.VISIBLE);
            }
        }
    }

    /**
     * Asks for the location, then fetches the weather of the last known place for the weather
     * widget; showToast tells of a refusal.
     */
    public void getLocationPermission(boolean showToast) {
        permissionToast = showToast;
        // Without both permissions the request goes out, and onPermissionsGranted fetches
        // afterwards.
        if (EasyPermissions.hasPermissions(this, LOCATION)) {
            fetchWeather();
        } else {
            EasyPermissions.requestPermissions(this, "The location gives the weather of your place.",
                    LOCATION_REQUEST, LOCATION);
        }
    }

    @SuppressLint("MissingPermission")
    private void fetchWeather() {
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        // The GPS provider's last fix first, then the network provider's.
        Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (location == null) {
            location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        if (location == null) {
            weatherWidget.updateWeather(null, this);
            return;
        }
        String url = SettingsUtil.getServerUrl(this, "http://203.0.113.10/weather_api/weather.php")
                + "?lat=" + location.getLatitude() + "&lon=" + location.getLongitude();
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, (JSONObject) null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        WeatherResponse weather = new Gson().fromJson(response.toString(), WeatherResponse.class);
                        WeatherInfo info = new WeatherInfo();
                        // The label is the place name, a comma and the country.
                        info.setLocation(weather.getName() + ", " + weather.getSys().getCountry());
                        info.setTemprature(weather.getMain().getTemp());
                        // Only the first condition in the response is shown.
                        info.setWeatherConditiongString(weather.getWeather().get(0).getDescription());
                        info.setWeatherIcon(weather.getWeather().get(0).getIcon());
                        // The last result is kept as JSON under weatherInfo.
                        editor.putString("weatherInfo", new Gson().toJson(info));
                        editor.apply();
                        if (weatherWidget != null) {
                            weatherWidget.updateWeather(info, MainActivity.this);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request tells the widget there is no weather.
                if (weatherWidget != null) {
                    weatherWidget.updateWeather(null, MainActivity.this);
                }
            }
        });
        request.setShouldCache(false);
        FileExplorerApp.getInstance().addToRequestQueue(request);
    }

    /**
     * Fills the start menu with every launcher activity, sorted by label; hidden apps only after
     * the pin was given.
     */
    private void loadApps() {
        PackageManager pm = getPackageManager();
        // The stored set is only read here; hiding and unhiding write a copy.
        Set<String> hidden = sharedPreferences.getStringSet("hiddenApps", new HashSet<String>());
        apps.clear();
        // One entry per launcher activity, so a package with two appears twice, while hiding goes
        // by package.
        for (ResolveInfo info : pm.queryIntentActivities(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), 0)) {
            AppEntry app = new AppEntry();
            app.label = info.loadLabel(pm).toString();
            app.pkg = info.activityInfo.packageName;
            app.info = info.activityInfo;
            app.isHidden = hidden.contains(app.pkg);
            // Hidden apps join the list only after the pin unlocked them.
            if (!app.isHidden || showHiddenApps) {
                apps.add(app);
            }
        }
        Collections.sort(apps, new Comparator<AppEntry>() {
            @Override
            public int compare(AppEntry a, AppEntry b) {
                return a.label.compareToIgnoreCase(b.label);
            }
        });
        RecyclerView list = findViewById(R.id.rv_apps);
        // The adapter is made once over apps; later loads only notify it.
        if (list.getAdapter() == null) {
            list.setLayoutManager(new LinearLayoutManager(this));
            list.setAdapter(new AppsGridAdapter(this, apps));
        }
        list.getAdapter().notifyDataSetChanged();
    }

    public void listClickListener(int position) {
        AppEntry app = apps.get(position);
        // The activity name makes onItemClickListener launch that exact activity.
        onItemClickListener(new AppItem(app.label, true, app.pkg, app.info.name, false), "");
    }

    /**
     * The start menu's popup for one app: add to desktop, hide or unhide, uninstall.
     */
    public void listLongClickShowPopup(View view, final AppEntry entry, int position) {
        PopupMenu popup = new PopupMenu(this, view);
        // Item ids 0, 1 and 2 are what the click listener tests.
        popup.getMenu().add(0, 0, 0, "Add to desktop");
        popup.getMenu().add(0, 1, 1, entry.isHidden ? "Unhide" : "Hide");
        popup.getMenu().add(0, 2, 2, R.string.uninstall);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                if (menuItem.getItemId() == 0) {
                    ViewItem item = new ViewItem(entry.label, "AppIcon", null, entry.pkg);
                    item.infoName = entry.info.name;
                    addShortcut(item);
                } else if (menuItem.getItemId() == 1) {
                    // Without a pin, hiding opens the pin setup instead and changes nothing.
                    if (!sharedPreferences.contains("hideAppPin")) {
                        startActivity(new Intent(MainActivity.this, HideAppSetPin.class));
                        return true;
                    }
                    // A copy is edited because the set getStringSet returns must not be modified.
                    Set<String> hidden = new HashSet<>(sharedPreferences.getStringSet("hiddenApps", new HashSet<String>()));
                    // A successful remove means the app was hidden and is now shown; otherwise it
                    // is added and hidden.
                    if (!hidden.remove(entry.pkg)) {
                        hidden.add(entry.pkg);
                    }
                    editor.putStringSet("hiddenApps", hidden);
                    editor.apply();
                    loadApps();
                } else {
                    // Remembered so onActivityResult knows which package's rows to drop.
                    appToBeDeletedPkg = entry.pkg;
                    uninstallApp(entry.pkg);
                }
                return true;
            }
        });
        popup.show();
    }

    /**
     * Asks for the hide-app pin; the right one lists the hidden apps too.
     */
    @SuppressLint("RestrictedApi")
    private void showHiddenAppsDialog() {
        final EditText pin = new EditText(this);
        // Digits only, shown masked.
        pin.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        new android.app.AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AlertDialogCustom))
                .setTitle("Show hidden apps").setView(pin)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A pin must be stored and match exactly; with none stored every entry is
                        // wrong.
                        if (sharedPreferences.contains("hideAppPin")
                                && pin.getText().toString().equals(sharedPreferences.getString("hideAppPin", ""))) {
                            showHiddenApps = true;
                            loadApps();
                        } else {
                            Toast.makeText(MainActivity.this, "Wrong pin", Toast.LENGTH_SHORT).show();
                        }
                    }
                }).setNegativeButton(android.R.string.cancel, null).show();
    }

    /**
     * A popup whose Remove takes the app out of the open folder.
     */
    public void removeFolderAppPopup(View view, final AppItem item, final android.app.AlertDialog dialog) {
        PopupMenu popup = new PopupMenu(this, view);
        popup.getMenu().add(R.string.remove);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // Rows matching this label, package and the open folder are deleted.
                for (DesktopItem row : DesktopItem.getItemByPkg(item.name, item.pkg, openFolderName)) {
                    row.delete();
                }
                // The dialog is closed and built again so the removed app disappears from it.
                dialog.dismiss();
                showFolderApps(openFolderName);
                desktopView.refreshAppGrid();
                return true;
            }
        });
        popup.show();
    }

    /**
     * Buys the SKU from the store; paid, the ads go for good.
     */
    public void onRemoveAdButtonClicked(String sku) {
        if (Billing.purchase(sku)) {
            isAdRemoved = true;
            editor.putBoolean("isAdRemoved", true);
            editor.apply();
            // showAds now hides the banner and the promoted grid, since isAdRemoved is already
            // true.
            showAds();
            Toast.makeText(this, "Ads removed", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "The purchase was not completed", Toast.LENGTH_LONG).show();
        }
    }

    public void requestNewInterstitial() {
        interstitialAd.loadAd();
    }

    /**
     * The start menu's banner and promoted apps, while ads are on.
     */
    private void showAds() {
        LinearLayout adContainer = findViewById(R.id.adContainer);
        if (!isAdRemoved && sharedPreferences.getBoolean("isAdEnabled", true)) {
            adContainer.setVisibility(View.VISIBLE);
            // The banner view is taken as the container's first child once showBanner has run.
            ConfigAdmob.showBanner(this, "id_banner", "adContainer");
            ((AdView) adContainer.getChildAt(0)).setAdListener(new MainActivityBannerListener(this, adContainer));
        } else {
            adContainer.setVisibility(View.GONE);
        }
        // The promoted grid follows the same ad condition inside loadPromotedApps.
        loadPromotedApps();
    }
}
