package com.oppo.findx.theme.h.a;

import java.io.Serializable;

/**
 * The "clouds" part of a WeatherResponse; the launcher reads none of its figures.
 */
public class PathFragment implements Serializable {
}
