package com.oppo.findx.theme.themelist;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * One tab of ThemesActivity: the list its "url" argument names, fetched from the content server.
 */
public class ThemeListFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        throw new UnsupportedOperationException("issue 8: online lists");
    }
}
