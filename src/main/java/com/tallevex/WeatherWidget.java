/*
 * Shows temperature, location, condition text and an icon from a WeatherInfo. The constructor
 * needs a MainActivity context and registers itself on it. It shows any weather stored through
 * ThemeUtils and makes the refresh icon call the activity's getLocationPermission(true).
 */
package com.tallevex;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.oppo.findx.theme.activity.MainActivity;
import com.oppo.findx.theme.h.WeatherInfo;
import com.oppo.findx.theme.util.ThemeUtils;
import com.theme.oppo.reno.findx.launcher.R;

public class WeatherWidget {

    private View viewContainer;
    private TextView tv_weather_cond, tv_temp, tv_weather_loc;
    private ImageView iv_weather_cond;

    public WeatherWidget(Context context) {

        viewContainer = LayoutInflater.from(context).inflate(R.layout.weather_widget, null, false);
        tv_weather_cond = viewContainer.findViewById(R.id.tv_weather_cond);
        tv_temp = viewContainer.findViewById(R.id.tv_temp);
        tv_weather_loc = viewContainer.findViewById(R.id.tv_weather_loc);
        iv_weather_cond = viewContainer.findViewById(R.id.iv_weather_cond);
        ImageView refreshWeatherLoc = viewContainer.findViewById(R.id.iv_refresh_weather_loc);
        MainActivity oppoMainActivity = (MainActivity) context;
        oppoMainActivity.weatherWidget = this;
        refreshWeatherLoc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity oppoMainActivity = (MainActivity) context;
                oppoMainActivity.getLocationPermission(true);
            }
        });
        WeatherInfo weatherInfo = ThemeUtils.RetriveWeatherInfo(context);
        // With no stored weather the constructor skips updateWeather, so no error toast appears at
        // start-up and the layout's default texts remain.
        if (weatherInfo != null) {
            updateWeather(weatherInfo, context);
        }
    }

    public View getViewContainer() {
        return viewContainer;
    }

    /**
     * A null argument shows an error toast and leaves every view unchanged.
     */
    public void updateWeather(WeatherInfo weatherInfo, Context context) {
        if (weatherInfo == null) {
            Toast.makeText(context, "Error getting weather!", Toast.LENGTH_LONG).show();
            return;
        }
        // A null temperature keeps the value already shown, while location, condition and icon are
        // always overwritten.
        if (!(weatherInfo.getTemprature() == null)) {
            ThemeUtils.setTemp(context, tv_temp, weatherInfo.getTemprature());
        }
        tv_weather_loc.setText(weatherInfo.getLocation());
        tv_weather_cond.setText(weatherInfo.getWeatherConditiongString());
        ThemeUtils.setWeatherIcon(weatherInfo.getWeatherIcon(), iv_weather_cond);
    }

}
