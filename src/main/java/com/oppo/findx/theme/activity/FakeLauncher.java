/*
 * Declares an activity with no members of its own, so it behaves as a plain Activity.
 */
package com.oppo.findx.theme.activity;

import android.app.Activity;

public class FakeLauncher extends Activity {
}
