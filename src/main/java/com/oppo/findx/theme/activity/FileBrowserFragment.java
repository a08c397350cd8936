package com.oppo.findx.theme.activity;

import android.app.Activity;
import android.support.v4.app.Fragment;

/**
 * The file explorer shown in MainActivity: quick-access folders, then a folder's files.
 */
public class FileBrowserFragment extends Fragment {

    public Activity mcontext;

    public void refresh() {
        throw new UnsupportedOperationException("issue 7: file explorer");
    }

    public void quickAccessClickListener(String name) {
        throw new UnsupportedOperationException("issue 7: file explorer");
    }
}
