/*
 * Sets or changes a pin stored under "hideAppPin" in the default shared preferences. The
 * "isSetPin" extra, true by default, chooses the mode; when it is false an old-pin field is shown
 * and must match the stored pin. The done button saves through setOrUpdatePin only when every
 * required field is filled and the new and confirm pins match. Otherwise checkPinValidation flags
 * the first empty field or toasts the mismatch. Leaving by back or after saving uses the same
 * slide animation.
 */
package com.oppo.findx.theme.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.theme.oppo.reno.findx.launcher.R;

public class HideAppSetPin extends AppCompatActivity {
    /**
     * True creates a pin, false changes an existing one and requires the old pin.
     */
    private boolean isSetPin;
    private EditText et_enter_pin, et_confirm_pin, et_enter_old_pin;
    private SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hide_app_set_pin_layout);
        isSetPin = getIntent().getBooleanExtra("isSetPin", true);
        et_enter_pin = (EditText) findViewById(R.id.et_enter_pin);
        et_confirm_pin = (EditText) findViewById(R.id.et_confirm_pin);
        et_enter_old_pin = (EditText) findViewById(R.id.et_enter_old_pin);
        if (!isSetPin) {
            et_enter_old_pin.setVisibility(View.VISIBLE);
        }
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        findViewById(R.id.tv_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSetPin) {
                    if (!et_enter_pin.getText().toString().isEmpty() && !et_confirm_pin.getText().toString().isEmpty() &&
                            et_enter_pin.getText().toString().equals(et_confirm_pin.getText().toString())) {
                        setOrUpdatePin();
                    } else {
                        checkPinValidation();
                    }
                } else {
                    // Change mode needs all three fields filled, the old pin equal to the stored
                    // one (an empty string if none is stored), and the new pin equal to its
                    // confirmation.
                    if (!et_enter_old_pin.getText().toString().isEmpty() && !et_enter_pin.getText().toString().isEmpty() && !et_confirm_pin.getText().toString().isEmpty() &&
                            et_enter_old_pin.getText().toString().equals(sharedPreferences.getString("hideAppPin", "")) &&
                            et_enter_pin.getText().toString().equals(et_confirm_pin.getText().toString())) {
                        setOrUpdatePin();
                    } else {
                        checkPinValidation();
                    }
                }
            }
        });
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(R.anim.anim_left_in, R.anim.anim_left_out);
            }
        });
    }

    /**
     * Checks old, new and confirm fields in that order, stops at the first empty one with an
     * "Empty" error, and clears the error on each field that passed.
     */
    private void checkPinValidation() {
        // The old pin is only asked for when an existing pin is being changed
        if (!isSetPin && et_enter_old_pin.getText().toString().isEmpty()) {
            ((TextInputLayout) findViewById(R.id.input_layout_old_pin)).setError("Empty");
            return;
        } else {
            ((TextInputLayout) findViewById(R.id.input_layout_old_pin)).setErrorEnabled(false);
        }
        if (et_enter_pin.getText().toString().isEmpty()) {
            ((TextInputLayout) findViewById(R.id.input_layout_pin)).setError("Empty");
            return;
        } else {
            ((TextInputLayout) findViewById(R.id.input_layout_pin)).setErrorEnabled(false);
        }
        if (et_confirm_pin.getText().toString().isEmpty()) {
            ((TextInputLayout) findViewById(R.id.input_layout_confirm_pin)).setError("Empty");
            return;
        } else {
            ((TextInputLayout) findViewById(R.id.input_layout_confirm_pin)).setErrorEnabled(false);
        }

        // Reached only when no field is empty; in change mode a wrong old pin is reported before a
        // new-pin mismatch.
        String msg = isSetPin ? "Pin doesn't match" : !et_enter_old_pin.getText().toString().equals(sharedPreferences.getString("hideAppPin", "")) ? "Incorrect old Pin" : "New Pin doesn't match";
        Toast.makeText(HideAppSetPin.this, msg, Toast.LENGTH_SHORT).show();
    }

    private void setOrUpdatePin() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // The new pin replaces any stored value; apply() writes in the background without blocking
        // the click.
        editor.putString("hideAppPin", et_enter_pin.getText().toString());
        editor.apply();
        Toast.makeText(HideAppSetPin.this, isSetPin ? "Hide app pin setup successful" : "Hide app pin updated successfully", Toast.LENGTH_SHORT).show();
        finish();
        // Called after finish so the exit uses the slide animation.
        overridePendingTransition(R.anim.anim_left_in, R.anim.anim_left_out);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.anim_left_in, R.anim.anim_left_out);
    }
}
