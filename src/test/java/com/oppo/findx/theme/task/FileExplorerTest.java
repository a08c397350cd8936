/*
 * Exercises the file explorer fragment and the recycle bin against files written into
 * Robolectric's external storage. setUp writes two images, a text file and an image two folders
 * deep under Pictures, then taps the desktop's first cell. That tap opens the explorer, tagged
 * files, on the Recycle Bin. The helpers find that fragment, its list rows and the long-press
 * option menu. The tests drive browsing, the image viewer, copy, cut and paste, compress and
 * extract, and deletion into and out of the bin, using StubServerRule.await where results arrive
 * later.
 */
package com.oppo.findx.theme.task;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.oppo.findx.theme.StubServerRule;
import com.oppo.findx.theme.activity.FileBrowserFragment;
import com.oppo.findx.theme.activity.ImageViewerActivity;
import com.oppo.findx.theme.activity.MainActivity;
import com.oppo.findx.theme.util.AbortFlag;
import com.oppo.findx.theme.util.ThemeUtils;
import com.solvovia.DesktopItem;
import com.theme.oppo.reno.findx.launcher.R;
import com.velmeLia.Touch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The file explorer and recycle bin on files in Robolectric's external storage.
 */
@RunWith(RobolectricTestRunner.class)
public class FileExplorerTest {

    private MainActivity activity;
    private File pictures, docs;

    /**
     * Parent folders are made first so nested paths such as Trip/day1/c.png can be written. The
     * text sets the size, so png is 3 bytes, which the viewer's details show as 3 B.
     */
    private static File write(File file, String text) throws IOException {
        file.getParentFile().mkdirs();
        try (FileWriter out = new FileWriter(file)) {
            out.write(text);
        }
        return file;
    }

    @Before
    public void setUp() throws IOException {
        pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        docs = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
        write(new File(pictures, "b.png"), "png");
        write(new File(pictures, "a.jpg"), "jpg");
        write(new File(pictures, "Trip/day1/c.png"), "c");
        write(new File(pictures, "notes.txt"), "text");
        activity = Touch.launcher();
        // Cell (0,0) is the Recycle Bin, so the explorer opens on the bin.
        Touch.tap(activity.desktopView, Touch.cell(activity.desktopView, 0, 0));
    }

    private FileBrowserFragment explorer() {
        // Returns null once the explorer has been closed, which the back-navigation test asserts.
        return (FileBrowserFragment) activity.getSupportFragmentManager().findFragmentByTag("files");
    }

    private ListView list() {
        return explorer().getView().findViewById(R.id.lv_files);
    }

    private String row(int i) {
        // Rows are plain names, and folders carry a trailing slash, as in Trip/.
        return (String) list().getAdapter().getItem(i);
    }

    private void openPictures() {
        // Back from the bin shows the quick-access grid, whose position 2 is Pictures; getView
        // with no recycled view builds the tile whose click opens it.
        activity.onBackPressed();
        GridView grid = explorer().getView().findViewById(R.id.gv_quick_access);
        grid.getAdapter().getView(2, null, grid).performClick();
    }

    private void option(int row, String option) {
        ListView list = list();
        // Long-presses the row, then clicks the menu entry whose text equals option; if no entry
        // matches, nothing is clicked. The idle lets the action's posted work finish.
        list.getOnItemLongClickListener().onItemLongClick(list, null, row, row);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        for (int i = 0; i < dialog.getListView().getAdapter().getCount(); i++) {
            if (option.equals(dialog.getListView().getAdapter().getItem(i))) {
                shadowOf(dialog.getListView()).performItemClick(i);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void recycleBinOpensFromTheDesktopAndBackLeavesStepByStep() {
        assertEquals("Recycle Bin", ((TextView) explorer().getView().findViewById(R.id.tv_title_name)).getText().toString());
        openPictures();
        assertEquals("Pictures", ((TextView) explorer().getView().findViewById(R.id.tv_title_name)).getText().toString());
        // Pictures lists the folder first, then files: Trip/, a.jpg, b.png, and notes.txt at row
        // 3.
        assertEquals("Trip/", row(0));
        assertEquals("a.jpg", row(1));
        assertEquals("b.png", row(2));
        shadowOf(list()).performItemClick(0);
        assertEquals("day1/", row(0));
        // Each back goes up one level; the next two leave Pictures and then close the explorer,
        // which is gone once the looper runs.
        activity.onBackPressed();
        assertEquals("Trip/", row(0));
        activity.onBackPressed();
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertNull(explorer());
    }

    @Test
    public void aPictureOpensInTheViewerAmongItsFolder() throws IOException {
        openPictures();
        // Row 2 is b.png; the viewer pages over the folder's two images only, not notes.txt or
        // Trip.
        shadowOf(list()).performItemClick(2);
        Intent open = shadowOf(activity).getNextStartedActivity();
        ImageViewerActivity viewer = Robolectric.buildActivity(ImageViewerActivity.class, open).setup().get();
        ViewPager pager = viewer.findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(new File(pictures, "b.png").getAbsolutePath(), open.getStringExtra("image_path"));
        viewer.findViewById(R.id.iv_share).performClick();
        // The share goes through a chooser that wraps the real share intent in EXTRA_INTENT, and
        // its stream uri uses the app's fileprovider authority.
        Intent share = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(viewer.getPackageName() + ".fileprovider", uri.getAuthority());
        // Android 7.0 refuses file uris in intents too
        org.robolectric.util.ReflectionHelpers.setStaticField(android.os.Build.VERSION.class, "SDK_INT", 24);
        try {
            viewer.findViewById(R.id.iv_share).performClick();
        } finally {
            org.robolectric.util.ReflectionHelpers.setStaticField(android.os.Build.VERSION.class, "SDK_INT", 35);
        }
        share = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("content", ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
        viewer.findViewById(R.id.iv_detail).performClick();
        String details = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        // Details must include the folder path and the 3-byte size of b.png.
        assertTrue(details, details.contains(pictures.getAbsolutePath()) && details.contains("3 B"));

        // An intent without image_path makes the viewer show the something_went_wrong toast.
        Robolectric.buildActivity(ImageViewerActivity.class, new Intent(activity, ImageViewerActivity.class)).setup();
        assertEquals(activity.getString(R.string.something_went_wrong), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void copyAndCutPasteFoldersRecursively() throws Exception {
        openPictures();
        // Copying Trip into Documents is recursive, so the nested c.png arrives and the original
        // stays.
        option(0, "Copy");
        explorer().quickAccessClickListener("Documents");
        explorer().getView().findViewById(R.id.tv_paste).performClick();
        StubServerRule.await(() -> new File(docs, "Trip/day1/c.png").isFile());
        assertTrue(new File(pictures, "Trip/day1/c.png").isFile());

        explorer().quickAccessClickListener("Pictures");
        // Row 3 is notes.txt; the explorer is then closed and reopened to show that a pending cut
        // survives closing.
        option(3, "Cut");
        // closed with its cross and opened again from the bin
        explorer().getView().findViewById(R.id.tv_close_explorer).performClick();
        ShadowLooper.idleMainLooper();
        Touch.tap(activity.desktopView, Touch.cell(activity.desktopView, 0, 0));
        explorer().quickAccessClickListener("Documents");
        explorer().getView().findViewById(R.id.tv_paste).performClick();
        // After a cut is pasted, no file is left pending, and the source no longer exists.
        StubServerRule.await(() -> ThemeUtils.getFileToPaste() == null);
        assertTrue(new File(docs, "notes.txt").isFile());
        assertFalse(new File(pictures, "notes.txt").exists());

        // A pending source that does not exist; refresh shows the paste button again, and pasting
        // ends in the generic failure toast.
        ThemeUtils.setPasteSrcFile(new File(pictures, "gone.txt"), 0);
        explorer().refresh();
        explorer().getView().findViewById(R.id.tv_paste).performClick();
        StubServerRule.await(() -> activity.getString(R.string.generic_operation_failed).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void anAbortedPasteCopiesNothing() {
        AbortFlag flag = new AbortFlag();
        // Aborted before the paste starts, so paste returns false and creates nothing under
        // Documents.
        flag.abort();
        ThemeUtils.setPasteSrcFile(new File(pictures, "Trip"), 0);
        assertFalse(ThemeUtils.paste(0, docs, flag, activity));
        assertFalse(new File(docs, "Trip/day1/c.png").exists());
    }

    @Test
    public void compressThenExtractAndABrokenArchive() throws Exception {
        openPictures();
        option(0, "Compress");
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(ask).getView()).setText("trip.zip");
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        StubServerRule.await(() -> new File(pictures, "trip.zip").isFile() && "trip.zip created".equals(ShadowToast.getTextOfLatestToast()));

        File trip = new File(pictures, "trip.zip");
        assertTrue(trip.renameTo(new File(docs, "trip.zip")));
        explorer().quickAccessClickListener("Documents");
        // Documents then holds only trip.zip, so it is row 0.
        option(0, "Extract");
        StubServerRule.await(() -> new File(docs, "Trip/day1/c.png").isFile());

        write(new File(docs, "broken.zip"), "not a zip");
        explorer().refresh();
        // After extraction Documents lists Trip/, broken.zip and trip.zip, so row 1 is the broken
        // archive, which ends in the unzipping_error dialog.
        option(1, "Extract");
        StubServerRule.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && activity.getString(R.string.unzipping_error).equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
    }

    @Test
    public void deleteMovesIntoTheBinThenDeletesForGood() throws IOException {
        // d.png adds 2 bytes to the 1-byte c.png, so Trip totals 3 B in its properties.
        write(new File(pictures, "Trip/day1/d.png"), "dd");
        write(new File(docs, "notes.txt"), "other");
        openPictures();
        option(0, "Delete");
        // After Trip leaves, Pictures lists a.jpg, b.png and notes.txt, so row 2 is notes.txt.
        option(2, "Delete");
        explorer().quickAccessClickListener("Documents");
        option(0, "Delete");
        File inBin = new File(ThemeUtils.getRecyceBin(), "Trip/day1/c.png");
        assertTrue(inBin.isFile());
        assertFalse(new File(pictures, "Trip").exists());
        assertEquals("text", new String(java.nio.file.Files.readAllBytes(new File(ThemeUtils.getRecyceBin(), "notes.txt").toPath())));
        // The second notes.txt meets an existing name in the bin and is stored as notes (2).txt.
        assertEquals("other", new String(java.nio.file.Files.readAllBytes(new File(ThemeUtils.getRecyceBin(), "notes (2).txt").toPath())));
        assertEquals("recycle_bin_filled", DesktopItem.getItemByLabel("Recycle Bin", "Desktop").get(0).resIdName);

        explorer().quickAccessClickListener(activity.getString(R.string.recycle_bin));
        option(0, "Properties");
        String properties = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        assertTrue(properties, properties.contains("Name: Trip") && properties.contains("Size: 3 B"));
        // Each delete in the bin removes row 0 for good, taking the bin from 3 entries to 2, 1 and
        // 0; the desktop icon shows filled until the last one goes.
        for (int left = 3; left > 0; left--) {
            option(0, "Delete");
            assertEquals(left - 1, ThemeUtils.getRecyceBin().listFiles().length);
            assertEquals(left > 1 ? "recycle_bin_filled" : "recycle_bin",
                    DesktopItem.getItemByLabel("Recycle Bin", "Desktop").get(0).resIdName);
        }
        assertTrue(activity.checkIfEmpty());
    }
}
