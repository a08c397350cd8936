/*
 * Checks the screens that fill lists from the network against the server StubServerRule provides
 * at server.url for each test. Tests about failure first aim it with pointAt at an address where
 * fetches fail. name forces a RecyclerView through measure and layout so view holders exist for
 * the positions read. list can wait with await until rows arrive, since the fetches finish after
 * the activity is set up.
 */
package com.oppo.findx.theme.themelist;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.oppo.findx.theme.StubServerRule;
import com.oppo.findx.theme.activity.DemoActivity;
import com.oppo.findx.theme.activity.LiveWallpaperActivity;
import com.oppo.findx.theme.activity.MainActivity;
import com.oppo.findx.theme.activity.ThemesActivity;
import com.oppo.findx.theme.background.BackgroundSelection;
import com.oppo.findx.theme.background.FullScreenViewActivity;
import com.theme.oppo.reno.findx.launcher.R;
import com.velmeLia.Touch;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The online lists against the stand-in server started here.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineListsTest {

    @Rule
    public StubServerRule server = new StubServerRule();
    private final Application app = RuntimeEnvironment.getApplication();

    private static String name(RecyclerView list, int position) {
        // A RecyclerView creates view holders only during layout, so without this
        // findViewHolderForAdapterPosition would return null; 480 by 4000 leaves room for the
        // first rows used here.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.launcher_name)).getText().toString();
    }

    private static RecyclerView list(Activity activity, boolean waitForRows) throws Exception {
        final RecyclerView list = activity.findViewById(R.id.recycler);
        if (waitForRows) {
            // Waits until an adapter is set and holds at least one row.
            StubServerRule.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        }
        return list;
    }

    @Test
    public void themesTabsListTheirThemesAndRowZeroAppliesTheDefault() throws Exception {
        ThemesActivity themes = Robolectric.buildActivity(ThemesActivity.class,
                new Intent(app, ThemesActivity.class).putExtra("isThemeActivity", true)).setup().get();
        RecyclerView list = list(themes, true);
        // Three rows: row 0 applies the default theme, row 1 is the named theme, and tapping row 2
        // offers to install the app.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Blue Computer Theme", name(list, 1));
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.rl_main).performClick();
        assertEquals(themes.getString(R.string.install_app), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_main).performClick();
        // Row 0 ends the screen with RESULT_OK, the result that ThemePackageTest's default-theme
        // test feeds to the launcher.
        assertEquals(Activity.RESULT_OK, shadowOf(themes).getResultCode());
        assertTrue(themes.isFinishing());

        ThemesActivity apps = Robolectric.buildActivity(ThemesActivity.class,
                new Intent(app, ThemesActivity.class).putExtra("isThemeActivity", false)).setup().get();
        // Files is installed before the list is awaited; it sits at row 1 after Notes, and tapping
        // it starts that package.
        Touch.install("com.example.files", "Files");
        RecyclerView appList = list(apps, true);
        assertEquals("Notes", name(appList, 0));
        appList.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rl_main).performClick();
        assertEquals("com.example.files", shadowOf(apps).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void aListThatFailsShowsAMessage() throws Exception {
        StubServerRule.pointAt("http://127.0.0.1:9");
        final ThemesActivity themes = Robolectric.buildActivity(ThemesActivity.class).setup().get();
        // On failure the message view is shown and the list hidden.
        StubServerRule.await(() -> themes.findViewById(R.id.tv_message).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, themes.findViewById(R.id.recycler).getVisibility());

        Robolectric.buildActivity(LiveWallpaperActivity.class,
                new Intent(app, LiveWallpaperActivity.class).putExtra("fetchString", "LiveWallpaper")).setup();
        // The live-wallpaper screen reports a failed fetch with a toast instead.
        StubServerRule.await(() -> "Internet is unavailable".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void lockScreensAndLiveWallpapersAreListed() throws Exception {
        LiveWallpaperActivity locks = Robolectric.buildActivity(LiveWallpaperActivity.class,
                new Intent(app, LiveWallpaperActivity.class).putExtra("fetchString", "AppLockScreen")).setup().get();
        RecyclerView list = list(locks, true);
        // The lock-screen list has two rows and shows no error toast.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Pattern Lock", name(list, 1));
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aWallpaperIsPickedFromTheAlbumAndSet() throws Exception {
        ActivityController<BackgroundSelection> controller = Robolectric.buildActivity(BackgroundSelection.class).setup();
        final GridView grid = controller.get().findViewById(R.id.grid_view);
        // Item 1 of the three wallpapers opens the full-screen viewer with its image address on
        // the server.
        StubServerRule.await(() -> grid.getAdapter().getCount() == 3);
        shadowOf(grid).performItemClick(1);
        Intent full = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(server.url + "/wallpaper_api/images/31/green.png", full.getStringExtra("selectedImage"));

        final FullScreenViewActivity viewer = Robolectric.buildActivity(FullScreenViewActivity.class, full).setup().get();
        viewer.findViewById(R.id.btn_set_wallpaper).performClick();
        // Setting the wallpaper finishes the viewer with RESULT_OK, and the system wallpaper's
        // pixel at (2, 2) must equal the expected colour.
        StubServerRule.await(viewer::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(viewer).getResultCode());
        int pixel = shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM).getPixel(2, 2);
        assertEquals(0xFF2E7D32, pixel);
        // Passing the viewer's OK back makes the picker set RESULT_OK as well.
        shadowOf(controller.get()).receiveResult(full, Activity.RESULT_OK, null);
        assertEquals(Activity.RESULT_OK, shadowOf(controller.get()).getResultCode());
    }

    @Test
    public void wallpapersThatFailToLoadSayIt() throws Exception {
        StubServerRule.pointAt("http://127.0.0.1:9");
        Robolectric.buildActivity(BackgroundSelection.class).setup();
        // A failed wallpaper fetch shows the msg_wall_fetch_error toast.
        StubServerRule.await(() -> app.getString(R.string.msg_wall_fetch_error).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void helpPagesAndPromotedApps() throws Exception {
        DemoActivity help = Robolectric.buildActivity(DemoActivity.class).setup().get();
        final ViewPager pager = help.findViewById(R.id.pager);
        StubServerRule.await(() -> pager.getAdapter() != null);
        // The help pager gets one page per item served, two here.
        assertEquals(2, pager.getAdapter().getCount());

        MainActivity launcher = Touch.launcher();
        final GridView promoted = launcher.findViewById(R.id.gv_promoted);
        StubServerRule.await(() -> promoted.getAdapter().getCount() == 2);
        // Tapping the first of the two promoted apps opens the install_app offer.
        promoted.getAdapter().getView(0, null, promoted).performClick();
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(launcher.getString(R.string.install_app), shadowOf(offer).getTitle());
    }
}
