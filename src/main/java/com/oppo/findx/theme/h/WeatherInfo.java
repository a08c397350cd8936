/*
 * Mutable bean holding a location, a temperature, condition text and a weather icon, all as
 * strings with plain getters and setters. Nothing is parsed or validated, so each getter returns
 * null until its setter has run.
 */
package com.oppo.findx.theme.h;

public class WeatherInfo {
    private String location;
    /**
     * The temperature is kept as text, so any unit or number formatting is whatever the setter's
     * caller supplied.
     */
    private String temprature;
    private String weatherConditiongString;
    private String weatherIcon;

    public String getLocation() {
        return location;
    }

    public String getTemprature() {
        return temprature;
    }

    public String getWeatherConditiongString() {
        return weatherConditiongString;
    }

    public String getWeatherIcon() {
        return weatherIcon;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setTemprature(String temprature) {
        this.temprature = temprature;
    }

    public void setWeatherConditiongString(String weatherConditiongString) {
        this.weatherConditiongString = weatherConditiongString;
    }

    public void setWeatherIcon(String weatherIcon) {
        this.weatherIcon = weatherIcon;
    }
}
