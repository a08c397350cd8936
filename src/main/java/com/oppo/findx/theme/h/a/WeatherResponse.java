/*
 * Serializable bean for a weather response. It holds a timestamp, city name and id, visibility,
 * status code and base as strings, plus nested SysInfo, MainInfo, WindInfo and Coord objects, a
 * PathFragment for clouds and a list of WeatherCondition. Each field has a plain getter and setter
 * with no checks, so unset fields read as null.
 */
package com.oppo.findx.theme.h.a;

import java.io.Serializable;
import java.util.ArrayList;

public class WeatherResponse implements Serializable
{
    /**
     * dt, name, id, sys and cod are package-private, so classes in this package can read or change
     * them directly without the accessors.
     */
    String dt;
    String name;
    String id;
    private String visibility;
    SysInfo sys;
    private MainInfo main;
    private PathFragment clouds;
    private WindInfo wind;
    private Coord coord;
    /**
     * Java serialization also writes the nested objects and this list, so their types must be
     * Serializable too, or writing an instance throws NotSerializableException.
     */
    private ArrayList<WeatherCondition> weather;
    String cod;
    private String base;
    public void setDt(String dt) {
        this.dt = dt;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setVisibility(String visibility) {
        this.visibility = visibility;
    }

    public void setSys(SysInfo sys) {
        this.sys = sys;
    }

    public void setMain(MainInfo main) {
        this.main = main;
    }

    public void setClouds(PathFragment clouds) {
        this.clouds = clouds;
    }

    public void setWind(WindInfo wind) {
        this.wind = wind;
    }

    public void setCoord(Coord coord) {
        this.coord = coord;
    }

    public void setWeather(ArrayList<WeatherCondition> weather) {
        this.weather = weather;
    }

    public void setCod(String cod) {
        this.cod = cod;
    }

    public void setBase(String base) {
        this.base = base;
    }

    public String getDt() {
        return dt;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public String getVisibility() {
        return visibility;
    }

    public SysInfo getSys() {
        return sys;
    }

    public MainInfo getMain() {
        return main;
    }

    public PathFragment getClouds() {
        return clouds;
    }

    public WindInfo getWind() {
        return wind;
    }

    public Coord getCoord() {
        return coord;
    }

    /**
     * This returns the stored list itself, so a caller that modifies it changes this object's
     * contents.
     */
    public ArrayList<WeatherCondition> getWeather() {
        return weather;
    }

    public String getCod() {
        return cod;
    }

    public String getBase() {
        return base;
    }
}
