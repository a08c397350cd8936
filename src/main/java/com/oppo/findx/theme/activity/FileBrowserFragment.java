/*
 * Starts on a grid of quick-access folders and, once one is picked, replaces it with a list of
 * that folder's entries. root keeps the picked folder and currentDir the one shown; a null
 * currentDir means the grid is showing. The files and names lists run in parallel and are rebuilt
 * together by refresh, so a list position indexes the File behind it. Copy and cut only record a
 * file in ThemeUtils, and PasteTask, ZipTask and UnzipTask each get this fragment and the current
 * folder as their target. Deleting goes through the recycle bin folder and the host MainActivity,
 * which owns the desktop's bin icon.
 */
package com.oppo.findx.theme.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.oppo.findx.theme.adapter.ThisPcAdapter;
import com.oppo.findx.theme.h.AppItem;
import com.oppo.findx.theme.h.FileInfo;
import com.oppo.findx.theme.listener.ResultCallback;
import com.oppo.findx.theme.task.PasteTask;
import com.oppo.findx.theme.task.UnzipTask;
import com.oppo.findx.theme.task.ZipTask;
import com.oppo.findx.theme.util.FilePropertiesUtil;
import com.oppo.findx.theme.util.ThemeUtils;
import com.solvovia.DesktopItem;
import com.theme.oppo.reno.findx.launcher.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

/**
 * The file explorer shown in MainActivity: the quick-access folders, then a folder's files with
 * copy, move, compress, extract, delete and properties. Its "path" argument, the recycle bin's, opens
 * the bin at once.
 */
public class FileBrowserFragment extends Fragment {

    /**
     * Set in onAttach; delete and setBinIcon cast it to MainActivity, so those paths need that
     * host.
     */
    public Activity mcontext;
    private LinearLayout thisPcLayout, listViewLayout;
    private ImageView titleBarImage;
    private TextView titleBarName;
    private View pasteButton;
    /**
     * files[i] is the entry shown as names[i]; only refresh fills the two lists, together and in
     * the same order.
     */
    private final ArrayList<File> files = new ArrayList<>();
    private final ArrayList<String> names = new ArrayList<>();
    /**
     * Bound to the names list itself, so refresh changes that list in place and then calls
     * notifyDataSetChanged.
     */
    private ArrayAdapter<String> filesAdapter;
    /**
     * root is where goBack stops going up; currentDir is null while the grid shows.
     */
    private File root, currentDir;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mcontext = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.file_browser, container, false);
        thisPcLayout = view.findViewById(R.id.ll_this_pc);
        listViewLayout = view.findViewById(R.id.ll_file_list);
        titleBarImage = view.findViewById(R.id.iv_title_image);
        titleBarName = view.findViewById(R.id.tv_title_name);
        ArrayList<AppItem> quickAccess = new ArrayList<>();
        // Only the seventh entry, the recycle bin's label from resources, gets the bin icon; that
        // label matches none of the switch cases in quickAccessClickListener, so it lands in the
        // default branch.
        String[] folders = {"Internal storage", "Downloads", "Pictures", "Documents", "Music", "Movies", getString(R.string.recycle_bin)};
        for (String name : folders) {
            quickAccess.add(new AppItem(name, name.equals(folders[6]) ? R.drawable.recycle_bin : R.drawable.desktop_folder, null));
        }
        ((GridView) view.findViewById(R.id.gv_quick_access)).setAdapter(new ThisPcAdapter(this, quickAccess,
                listViewLayout, thisPcLayout, titleBarImage, titleBarName));
        ListView list = view.findViewById(R.id.lv_files);
        filesAdapter = new ArrayAdapter<>(mcontext, android.R.layout.simple_list_item_1, names);
        list.setAdapter(filesAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // position is valid for files because names, which the list shows, was built from
                // files in the same order.
                File file = files.get(position);
                if (file.isDirectory()) {
                    open(file);
                } else if (ThemeUtils.isPicture(file)) {
                    startActivity(new Intent(mcontext, ImageViewerActivity.class).putExtra("image_path", file.getAbsolutePath()));
                }
            }
        });
        list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
                showFileOptions(files.get(position));
                // Returning true consumes the long press, so no item click follows it.
                return true;
            }
        });
        pasteButton = view.findViewById(R.id.tv_paste);
        pasteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paste();
            }
        });
        view.findViewById(R.id.tv_close_explorer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        // Any non-null path argument opens the bin; the path's value itself is not read.
        if (getArguments() != null && getArguments().getString("path") != null) {
            // Runs after the views are found, since quickAccessClickListener writes to the title
            // bar and both layouts.
            quickAccessClickListener(getString(R.string.recycle_bin));
        }
        return view;
    }

    /**
     * Shows a quick-access folder's files in place of the grid, named in the title bar.
     */
    public void quickAccessClickListener(String name) {
        // The label picks the folder; anything but the six fixed names, the bin label included,
        // opens the recycle bin.
        switch (name) {
            case "Internal storage":
                root = Environment.getExternalStorageDirectory();
                break;
            case "Downloads":
                root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                break;
            case "Pictures":
                root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                break;
            case "Documents":
                root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
                break;
            case "Music":
                root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
                break;
            case "Movies":
                root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
                break;
            default:
                root = ThemeUtils.getRecyceBin();
                break;
        }
        // Creates the folder when it is missing, such as a bin never used yet; the result is
        // ignored, and a folder that still does not exist lists as empty.
        root.mkdirs();
        titleBarName.setText(name);
        // The icon is chosen by comparing the folder with the bin, not by label.
        titleBarImage.setImageResource(root.equals(ThemeUtils.getRecyceBin()) ? R.drawable.recycle_bin : R.drawable.desktop_folder);
        thisPcLayout.setVisibility(View.GONE);
        listViewLayout.setVisibility(View.VISIBLE);
        open(root);
    }

    private void open(File dir) {
        currentDir = dir;
        refresh();
    }

    /**
     * Lists the current folder again: folders first, then files, each by name.
     */
    public void refresh() {
        // listFiles gives null for a folder that cannot be read or is gone; that shows as an empty
        // list instead of failing.
        File[] children = currentDir.listFiles();
        files.clear();
        files.addAll(Arrays.asList(children == null ? new File[0] : children));
        // Folders before files, then names ignoring case: a folder "Zed" with files "b.txt" and
        // "A.jpg" comes out as Zed, A.jpg, b.txt.
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                if (a.isDirectory() != b.isDirectory()) {
                    return a.isDirectory() ? -1 : 1;
                }
                return a.getName().compareToIgnoreCase(b.getName());
            }
        });
        names.clear();
        for (File file : files) {
            // The trailing slash marks folders in the text only; clicks still go by the File.
            names.add(file.isDirectory() ? file.getName() + "/" : file.getName());
        }
        filesAdapter.notifyDataSetChanged();
        // The paste button follows the ThemeUtils clipboard, which is why Copy and Cut call
        // refresh.
        pasteButton.setVisibility(ThemeUtils.getFileToPaste() == null ? View.GONE : View.VISIBLE);
    }

    /**
     * Back goes up a folder, then back to the quick-access grid, then closes the explorer.
     */
    public void goBack() {
        // File.equals compares paths, so going up from a child of root stops at root rather than
        // climbing past it.
        if (currentDir != null && !currentDir.equals(root)) {
            open(currentDir.getParentFile());
        } else if (currentDir != null) {
            // Clearing currentDir puts the fragment back in its grid state, so the next back
            // closes it.
            currentDir = null;
            listViewLayout.setVisibility(View.GONE);
            thisPcLayout.setVisibility(View.VISIBLE);
            titleBarName.setText("This PC");
            titleBarImage.setImageResource(R.drawable.desktop_icons);
        } else {
            close();
        }
    }

    private void close() {
        // Removes this fragment from the manager holding it; MainActivity looks it up by the tag
        // "files", so afterwards back falls through to the home screen's own handling.
        getFragmentManager().beginTransaction().remove(this).commit();
    }

    @SuppressLint("RestrictedApi")
    private void showFileOptions(final File file) {
        // A mutable list because the dialog's index maps back into it; Paste and Extract are
        // appended only when they apply, after Properties.
        final ArrayList<String> options = new ArrayList<>(Arrays.asList("Copy", "Cut", "Compress", "Delete", "Properties"));
        if (ThemeUtils.getFileToPaste() != null) {
            options.add("Paste");
        }
        if (file.getName().toLowerCase().endsWith(".zip")) {
            options.add("Extract");
        }
        new AlertDialog.Builder(new ContextThemeWrapper(mcontext, R.style.AlertDialogCustom)).setTitle(file.getName())
                .setItems(options.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Switching on the label, not the index, keeps the cases right whichever
                        // optional items were added; Properties has no case and falls to default.
                        switch (options.get(which)) {
                            case "Copy":
                            case "Cut":
                                // Mode 1 for cut and 0 for copy, read back by paste through
                                // getPasteMode.
                                ThemeUtils.setPasteSrcFile(file, options.get(which).equals("Cut") ? 1 : 0);
                                refresh();
                                break;
                            case "Paste":
                                paste();
                                break;
                            case "Compress":
                                askZipName(file);
                                break;
                            case "Extract":
                                // Extracts into the folder currently shown.
                                new UnzipTask(FileBrowserFragment.this, file).execute(currentDir);
                                break;
                            case "Delete":
                                delete(file);
                                break;
                            default:
                                FileInfo info = new FileInfo(file.getAbsolutePath());
                                // Folder sizes come from the recursive size helper, which walks
                                // every file below the folder on this thread.
                                info.setSize(size(file));
                                info.setLastModified(new Date(file.lastModified()));
                                FilePropertiesUtil.showProperties(info, mcontext);
                                break;
                        }
                    }
                }).show();
    }

    private void paste() {
        // Pastes into currentDir with the mode recorded at copy or cut time; the callback only
        // shows a toast, and onSuccess returns null as its Void result.
        new PasteTask(this, ThemeUtils.getPasteMode(), new ResultCallback<Void>() {
            @Override
            public Void onSuccess() {
                Toast.makeText(mcontext, "Pasted", Toast.LENGTH_SHORT).show();
                return null;
            }

            @Override
            public void onFailure(Throwable e) {
                Toast.makeText(mcontext, R.string.generic_operation_failed, Toast.LENGTH_LONG).show();
            }
        }).execute(currentDir);
    }

    @SuppressLint("RestrictedApi")
    private void askZipName(final File file) {
        final EditText name = new EditText(mcontext);
        // The default name appends .zip to the full name: "photos" becomes "photos.zip" and
        // "a.txt" becomes "a.txt.zip".
        name.setText(file.getName() + ".zip");
        new AlertDialog.Builder(new ContextThemeWrapper(mcontext, R.style.AlertDialogCustom)).setTitle("Archive name")
                .setView(name).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // currentDir and the typed name are read when OK is pressed; the archive
                        // is built from this single path.
                        new ZipTask(FileBrowserFragment.this, new String[]{file.getAbsolutePath()},
                                name.getText().toString()).execute(currentDir);
                    }
                }).setNegativeButton(android.R.string.cancel, null).show();
    }

    /**
     * A file's length, or the total of the files inside a folder.
     */
    private static long size(File file) {
        // listFiles is null for a plain file and for a folder that cannot be listed, and both
        // count as their own length; an empty folder counts 0. A folder holding files of 100 and
        // 250 bytes and a subfolder with one of 50 gives 400.
        File[] children = file.listFiles();
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += size(child);
        }
        return size;
    }

    /**
     * Outside the recycle bin a file moves into it under a name no file there has, and the bin's
     * desktop icon shows it filled; inside the bin it is deleted for good, and the icon shows the
     * bin empty once it is.
     */
    private void delete(File file) {
        File bin = ThemeUtils.getRecyceBin();
        MainActivity mainActivity = (MainActivity) mcontext;
        // The separator after the bin path keeps a sibling whose name merely starts with the bin's
        // name from counting as inside; any depth below the bin counts.
        if (file.getAbsolutePath().startsWith(bin.getAbsolutePath() + File.separator)) {
            if (file.isDirectory()) {
                // File.delete fails on a folder that still has entries, so its contents go first.
                mainActivity.deleteDirectoryAndFile(file);
            }
            file.delete();
            // The bin icon goes back to empty only once nothing is left in the bin.
            if (mainActivity.checkIfEmpty()) {
                setBinIcon("recycle_bin");
            }
        } else if (file.renameTo(freeName(bin, file.getName()))) {
            setBinIcon("recycle_bin_filled");
        } else {
            Toast.makeText(mcontext, R.string.generic_operation_failed, Toast.LENGTH_LONG).show();
        }
        // Refreshes in every branch, so a failed delete still redraws the list.
        refresh();
    }

    /**
     * The name itself in the folder, else the first free "name (2).ext", "name (3).ext"...
     */
    private static File freeName(File folder, String name) {
        // dot > 0 keeps a name whose only dot is its first character, such as ".nomedia", whole as
        // the base with no extension, giving ".nomedia (2)".
        int dot = name.lastIndexOf('.');
        String base = dot > 0 ? name.substring(0, dot) : name;
        String extension = dot > 0 ? name.substring(dot) : "";
        File free = new File(folder, name);
        // Counting starts at 2: with "a.txt" and "a (2).txt" taken, the result is "a (3).txt".
        for (int i = 2; free.exists(); i++) {
            free = new File(folder, base + " (" + i + ")" + extension);
        }
        return free;
    }

    private void setBinIcon(String resIdName) {
        // Every desktop row labelled as the bin is updated and saved, then the grid redraws to
        // show the new icon.
        for (DesktopItem item : DesktopItem.getItemByLabel(getString(R.string.recycle_bin), "Desktop")) {
            item.resIdName = resIdName;
            item.save();
        }
        ((MainActivity) mcontext).desktopView.refreshAppGrid();
    }
}
