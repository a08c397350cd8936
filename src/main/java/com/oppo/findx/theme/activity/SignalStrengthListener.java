/*
 * Turns signal-strength callbacks into one of five bar drawables shown in the ImageView handed
 * over through setImageView. Each update logs a dBm value, then picks a level by calling getLevel
 * reflectively, then through the public getLevel on API 23 and up, and finally by dBm ranges, with
 * each step tried only when the one before it throws.
 */
package com.oppo.findx.theme.activity;

import android.os.Build;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.util.Log;
import android.widget.ImageView;

import com.theme.oppo.reno.findx.launcher.R;

import java.lang.reflect.Method;

class SignalStrengthListener extends PhoneStateListener {
    private ImageView iv_gsmSignalInfo;

    /**
     * Levels 0 to 3 each get their own drawable; 4 and any other value, negatives included, fall
     * to signal_04. Nothing is drawn while no ImageView has been set.
     */
    private void setGSMSignalLevel(int signalLevel) {

        if (iv_gsmSignalInfo != null) {
            int resId;
            switch (signalLevel) {
                case 0:
                    resId = R.drawable.signal_00;
                    break;
                case 1:
                    resId = R.drawable.signal_01;
                    break;
                case 2:
                    resId = R.drawable.signal_02;
                    break;
                case 3:
                    resId = R.drawable.signal_03;
                    break;
                default:
                    resId = R.drawable.signal_04;

            }
            iv_gsmSignalInfo.setImageResource(resId);
        }


    }

    @Override
    public void onSignalStrengthsChanged(SignalStrength signalStrength) {
        super.onSignalStrengthsChanged(signalStrength);

        int dbm = signalStrength.getGsmSignalStrength();
        // Converts the ASU reading to dBm, for example ASU 10 gives 2*10-113 = -93.
        dbm = 2 * dbm - 113; //formula to get signal dBm value
        String gsmSigInfo = String.valueOf(dbm);
        Log.i("Signal dBm", gsmSigInfo);

        //GSM Signal Strength level

        try {
            //Using reflection to access the getLevel() method
            // If reflection fails, the catch falls back to the public getLevel.
            Method getLevel = SignalStrength.class.getDeclaredMethod("getLevel");
            // Lets the invoke go through even when the method is not public.
            getLevel.setAccessible(true);
            int level = (Integer) getLevel.invoke(signalStrength);
            //set signal image icon
            setGSMSignalLevel(level);
        } catch (Exception e) {
            // fall back to the public getLevel() on API 23+, then to dBm ranges
            try {
                // Below API 23 this branch does nothing, so the icon keeps its previous image.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    setGSMSignalLevel(signalStrength.getLevel());
                }
            } catch (Exception ex) {

                // Buckets the dBm value: -113 is no bars, -100 is above -104 and at most -94 so it
                // gets signal_02, and anything above -78 gets full bars; values below -113 match
                // no branch and leave the image unchanged.
                if (dbm == -113) {

                    iv_gsmSignalInfo.setImageResource(R.drawable.signal_00);
                } else if (dbm > -113 && dbm <= -104) {

                    iv_gsmSignalInfo.setImageResource(R.drawable.signal_01);
                } else if (dbm > -104 && dbm <= -94) {

                    iv_gsmSignalInfo.setImageResource(R.drawable.signal_02);
                } else if (dbm > -94 && dbm <= -78) {

                    iv_gsmSignalInfo.setImageResource(R.drawable.signal_03);
                } else if (dbm > -78) {

                    iv_gsmSignalInfo.setImageResource(R.drawable.signal_04);
                }


            }
        }

    }

    /**
     * Until this is called, setGSMSignalLevel skips drawing.
     */
    public void setImageView(ImageView imageView) {

        iv_gsmSignalInfo = imageView;
    }
}
