package com.oppo.findx.theme.h.a;

import java.io.Serializable;

/**
 * One entry of a WeatherResponse's "weather" list: its description and icon code.
 */
public class WeatherCondition implements Serializable {
    private String description;
    private String icon;

    public String getDescription() {
        return description;
    }

    public String getIcon() {
        return icon;
    }
}
