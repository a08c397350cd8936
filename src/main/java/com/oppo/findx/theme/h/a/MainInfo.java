package com.oppo.findx.theme.h.a;

import java.io.Serializable;

/**
 * The "main" part of a WeatherResponse: the temperature in degrees Celsius.
 */
public class MainInfo implements Serializable {
    private String temp;

    public String getTemp() {
        return temp;
    }
}
