/*
 * Provides a search bar with a text-search button and a voice-search button. Text search opens the
 * system's global search activity. Voice search tries one app's voice activity and falls back to
 * the platform speech recognizer, whose result returns to MainActivity under RECOGNIZER_REQ_CODE.
 * The constructor registers the widget on the MainActivity passed as context.
 */
package com.tallevex;

import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.oppo.findx.theme.activity.MainActivity;
import com.theme.oppo.reno.findx.launcher.R;

public class SearchWidget {

    private View viewContainer;
    /**
     * Request code for startActivityForResult; the activity's onActivityResult must match it to
     * pick out the recognized speech.
     */
    public static final int RECOGNIZER_REQ_CODE = 1234;

    public SearchWidget(Context context) {
        viewContainer = LayoutInflater.from(context).inflate(R.layout.search_widget, null, false);
        viewContainer.findViewById(R.id.iv_search_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The boolean from openSearch is ignored here, so a device without a global search
                // activity gives no feedback.
                openSearch(context);
            }
        });

        viewContainer.findViewById(R.id.iv_voice_search).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.setClassName("com.google.android.googlequicksearchbox",
                        "com.google.android.googlequicksearchbox.VoiceSearchActivity");
                // Any failure to launch the explicit activity, not only a missing one, leads to
                // the generic recognizer.
                try {
                    context.startActivity(intent);
                } catch (Exception e) {
                    try {
                        Intent intent1 = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                        MainActivity oppoMainActivity = (MainActivity) context;
                        // If this also throws, for example when nothing handles speech
                        // recognition, a toast is shown instead.
                        oppoMainActivity.startActivityForResult(intent1, RECOGNIZER_REQ_CODE);
                    } catch (Exception e2) {
                        Toast.makeText(context, "Feature not supported on this device", Toast.LENGTH_LONG).show();
                    }

                }
            }
        });
        MainActivity oppoMainActivity = (MainActivity) context;
        oppoMainActivity.searchWidget = this;

    }

    public View getViewContainer() {
        return viewContainer;
    }

    /**
     * Returns false with no message when there is no SearchManager or no global search activity.
     * Returns true once the activity has started, and false with a toast if starting it throws
     * ActivityNotFoundException.
     */
    public boolean openSearch(Context context) {
        SearchManager searchManager = (SearchManager) context.getSystemService(Context.SEARCH_SERVICE);
        ComponentName componentName;
        if (searchManager != null) {
            componentName = searchManager.getGlobalSearchActivity();
        } else {
            componentName = null;
        }
        if (componentName == null) {
            return false;
        }
        Intent intent = new Intent(SearchManager.INTENT_ACTION_GLOBAL_SEARCH);
        // NEW_TASK lets the intent start from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(componentName);
        Bundle bundle = new Bundle();
        bundle.putString("source", context.getPackageName());
        intent.putExtra("app_data", bundle);
        intent.putExtra(SearchManager.QUERY, "");
        intent.putExtra(SearchManager.EXTRA_SELECT_QUERY, true);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException activityNotFoundException) {
            Toast.makeText(context, "You mobile does't support this feature!", Toast.LENGTH_LONG).show();
            return false;
        }
    }


    public void updateWidth() {

        // Only the layout parameter is changed, so it takes effect at the next layout pass;
        // nothing here requests one.
        viewContainer.findViewById(R.id.ll_bg).getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;

    }
}
