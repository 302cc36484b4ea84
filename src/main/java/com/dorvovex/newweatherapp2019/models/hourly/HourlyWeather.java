/*
 * Holds one weather condition entry: an id, a group and a description, each left null when its
 * JSON key is missing. It is parcelled in the order id, main, description, and the Parcel
 * constructor reads it in that same order. Weather reads only the first entry of its list.
 */
package com.dorvovex.newweatherapp2019.models.hourly;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One entry of a "weather" list (forecast steps and current weather): condition id, group and
 * description.
 */
public class HourlyWeather implements Parcelable {
    /**
     * A boxed Integer, so a missing id is null; Weather.getWeatherId turns that into 0.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("main")
    @Expose
    private String main;
    @SerializedName("description")
    @Expose
    private String description;

    public HourlyWeather() {
    }

    /**
     * The order must match writeToParcel; readValue returns each value as written, including
     * nulls.
     */
    protected HourlyWeather(Parcel in) {
        id = (Integer) in.readValue(Integer.class.getClassLoader());
        main = (String) in.readValue(String.class.getClassLoader());
        description = (String) in.readValue(String.class.getClassLoader());
    }

    /**
     * Android needs this static CREATOR to rebuild an entry from a Parcel, for example when
     * readTypedList rebuilds Weather's weather list.
     */
    public static final Creator<HourlyWeather> CREATOR = new Creator<HourlyWeather>() {
        @Override
        public HourlyWeather createFromParcel(Parcel in) {
            return new HourlyWeather(in);
        }

        @Override
        public HourlyWeather[] newArray(int size) {
            return new HourlyWeather[size];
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

    /**
     * Every value is written with a type tag, so the two Strings and the Integer keep their nulls
     * through the parcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeValue(main);
        dest.writeValue(description);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
