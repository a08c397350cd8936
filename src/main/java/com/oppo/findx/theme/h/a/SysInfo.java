package com.oppo.findx.theme.h.a;

import java.io.Serializable;

/**
 * The "sys" part of a WeatherResponse: the country of the place.
 */
public class SysInfo implements Serializable {
    private String country;

    public String getCountry() {
        return country;
    }
}
