/*
 * Holds one condition entry of a forecast day. Gson fills the three fields from the matching JSON
 * keys, and Parcel writes them in the order id, main, description. The constructor that reads a
 * Parcel expects that same order, and any field missing from the JSON stays null.
 */
package com.dorvovex.newweatherapp2019.models.daily;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One entry of a forecast day's "weather" list: condition id, group and description.
 */
public class DailyWeather implements Parcelable {
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("main")
    @Expose
    private String main;
    @SerializedName("description")
    @Expose
    private String description;

    public DailyWeather() {
    }

    /**
     * Reads in the order writeToParcel writes; readValue gives back a null where a null was
     * written, so missing fields survive a parcel round trip.
     */
    protected DailyWeather(Parcel in) {
        id = (Integer) in.readValue(Integer.class.getClassLoader());
        main = (String) in.readValue(String.class.getClassLoader());
        description = (String) in.readValue(String.class.getClassLoader());
    }

    /**
     * Android needs this static CREATOR to rebuild the object from a Parcel, one at a time or as
     * an array.
     */
    public static final Creator<DailyWeather> CREATOR = new Creator<DailyWeather>() {
        @Override
        public DailyWeather createFromParcel(Parcel in) {
            return new DailyWeather(in);
        }

        @Override
        public DailyWeather[] newArray(int size) {
            return new DailyWeather[size];
        }
    };

    public Integer getId() {
        return id;
    }

    public String getMain() {
        return main;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue records a type tag before each value, so a null field is written as null and
        // not as 0 or an empty string.
        dest.writeValue(id);
        dest.writeValue(main);
        dest.writeValue(description);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
