/*
 * Shows a splash screen, saves any "pkg" extra, makes sure storage read and write permissions are
 * held, then opens MainActivity, passing a launcher package name when one is found. A launch
 * through onCreate runs startup after waitTime only if the intent has no "pkgeName" extra, while
 * onNewIntent runs startup at once. startup either requests permissions or calls
 * launchMainActivity; the permission outcome returns through the EasyPermissions callbacks or,
 * after the settings screen, onActivityResult, each of which can also call launchMainActivity. The
 * intent field holds whichever intent arrived last, and both delayed tasks read it when they run.
 */
package com.oppo.findx.theme.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.widget.Toast;

import com.oppo.findx.theme.util.ThemeUtils;
import com.theme.oppo.reno.findx.launcher.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class SplashActivity extends Activity implements EasyPermissions.PermissionCallbacks,
        EasyPermissions.RationaleCallbacks {
    private static final int STORAGE_PERMISSION_REQUEST = 10;
    /**
     * Delay in ms before launchMainActivity's task runs; the onCreate path sets it to 0 because
     * waitTime has already been spent.
     */
    protected int splashTime = 1500;
    /**
     * Delay in ms before onCreate's startup check; from API 23 up it becomes 3500 on first launch.
     */
    protected int waitTime = 2500;
    Intent intent = null;
    private static final String TAG = "SplashActivity999";
    private static String[] PERMISSIONS = {
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE"};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate");
        setContentView(R.layout.splash_screen);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            // Nothing in this class writes isAppLoadingFirstTime, so its default of true picks the
            // longer wait.
            boolean isFirstLaunch = sharedPreferences.getBoolean("isAppLoadingFirstTime", true);
            if (isFirstLaunch)
                waitTime = 3500;
            else
                waitTime = 2500;

        }
        Log.i(TAG, "wait Time= " + waitTime);

        intent = getIntent();
        Log.i(TAG, "pkgeName()" + intent.hasExtra("pkgeName") + " value: " + intent.getStringExtra("pkgeName"));
        findViewById(R.id.iv_app_icon).postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        // With a pkgeName extra this task does nothing, leaving startup to
                        // onNewIntent.
                        if (!intent.hasExtra("pkgeName")) {
                            splashTime = 0;
                            Log.i(TAG, "onCreate Startup");
                            startup();
                        }

                    }
                }, waitTime);


    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.i(TAG, "onNewIntent");
        // Replaces the stored intent before startup so it reads this intent's extras; splashTime
        // stays 1500 ms unless onCreate's task already set it to 0.
        this.intent = intent;
        startup();
        Log.i(TAG, "onNewIntent Startup");

    }

    private void startup() {


        // A non-null "pkg" extra is saved before the permission check, so it is kept even if
        // permissions are then denied.
        if (intent.hasExtra("pkg")) {
            String value = intent.getStringExtra("pkg");
            if (value != null) {
                SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                SharedPreferences.Editor editor = sharedPref.edit();
                editor.putString("pkg", value);
                editor.apply();

            }
        }
        if (!ThemeUtils.hasPermissions(this, PERMISSIONS)) {
            // The answer comes back through onRequestPermissionsResult, which hands it on to
            // EasyPermissions.
            ActivityCompat.requestPermissions(this, PERMISSIONS, STORAGE_PERMISSION_REQUEST);
        } else {
            launchMainActivity();
            Log.i(TAG, "launchMainActivity()");
        }
    }

    private void launchMainActivity() {
        findViewById(R.id.iv_app_icon).postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        // finish is called inside the delayed task, so the splash closes as
                        // MainActivity opens.
                        finish();

                        //store referrer
                        String pkgeName = null;

                        // Up to API 21 the name comes straight from the extra and is not stored
                        // through ThemeUtils; later versions take the referrer host instead and
                        // ignore the extra.
                        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
                            pkgeName = intent.getStringExtra("pkgeName");

                        } else {
                            if (getReferrer() != null) {
                                // A host is accepted if it contains either theme fragment or
                                // equals one of the three listed package names; any other referrer
                                // leaves pkgeName null.
                                if (getReferrer().getHost().contains("computer.theme")) {
                                    pkgeName = getReferrer().getHost();
                                } else if (getReferrer().getHost().contains("launcher.theme")) {
                                    pkgeName = getReferrer().getHost();
                                } else if (getReferrer().getHost().equals("com.go.samsung.s7.edge.launcher")) {
                                    pkgeName = getReferrer().getHost();
                                } else if (getReferrer().getHost().equals("com.go.galaxy.s7.launcher")) {
                                    pkgeName = getReferrer().getHost();
                                } else if (getReferrer().getHost().equals("com.launcher.for.galaxy.s8.edge")) {
                                    pkgeName = getReferrer().getHost();
                                }
                            }
                            if (pkgeName != null) {
                                ThemeUtils.setPkgName(SplashActivity.this, pkgeName);
                            }


                        }
                        String msg;
                        // With a name, MainActivity gets it as an extra along with flags that,
                        // when an instance already sits in the task, clear the activities above it
                        // and deliver the intent to its onNewIntent; the call time and
                        // isNewIntentCall are saved first. Without a name, MainActivity is started
                        // plainly.
                        if (pkgeName != null) {
                            Intent go_main = new Intent(SplashActivity.this, MainActivity.class);
                            go_main.putExtra("pkgeName", pkgeName);
                            go_main.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                    Intent.FLAG_ACTIVITY_SINGLE_TOP |
                                    Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            // Formatted with the device's default time zone and locale.
                            String currentTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime());
                            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(SplashActivity.this);
                            SharedPreferences.Editor editor = sp.edit();
                            editor.putString("onNewIntentCallTime", currentTime);
                            editor.putBoolean("isNewIntentCall", true);
                            editor.apply();
                            startActivity(go_main);

                            msg = "newIntent launch";


                        } else {
                            Intent go_main = new Intent(SplashActivity.this, MainActivity.class);
                            startActivity(go_main);
                            msg = "simple launch";

                        }

                        Log.i(TAG, msg);
                    }
                }, splashTime);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Without this forwarding, none of the EasyPermissions callbacks below would fire.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }


    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        Log.d(TAG, "onPermissionsGranted:" + requestCode + ":" + perms.size());

        // Checks the whole array again because perms may hold only part of it, so the launch waits
        // until both permissions are held.
        if (ThemeUtils.hasPermissions(this, PERMISSIONS)) {
            launchMainActivity();
        }

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Log.d(TAG, "onPermissionsDenied:" + requestCode + ":" + perms.size());
        // On a permanent denial the user is sent to app settings and the activity stays open, with
        // the return handled in onActivityResult; otherwise a toast is shown and the activity
        // closes.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        } else {
            Toast.makeText(this, "Required permission is not granted.!", Toast.LENGTH_LONG).show();
            finish();
        }
    }

    @Override
    public void onRationaleAccepted(int requestCode) {

    }

    @Override
    public void onRationaleDenied(int requestCode) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the settings dialog's request code is handled; other results are ignored.
        if (requestCode == AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE) {
            // Returned from the app settings screen
            if (ThemeUtils.hasPermissions(this, PERMISSIONS)) {
                launchMainActivity();
            } else {
                Toast.makeText(this, "Required permission is not granted.!", Toast.LENGTH_LONG).show();
                finish();
            }
        }
    }
}
