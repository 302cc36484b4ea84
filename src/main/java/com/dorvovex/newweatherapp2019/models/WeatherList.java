/*
 * Gson target for a group answer: the "list" array decoded into Weather objects.
 */
package com.dorvovex.newweatherapp2019.models;

import com.dorvovex.newweatherapp2019.models.weather.Weather;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of the group request: one current weather per requested city id.
 */
public class WeatherList {
    /**
     * Stays null when the answer has no "list" key; callers get that null from getList.
     */
    @SerializedName("list")
    @Expose
    private List<Weather> list = null;

    public List<Weather> getList() {
        return list;
    }
}
