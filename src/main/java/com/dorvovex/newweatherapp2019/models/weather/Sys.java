/*
 * Holds the country code from the current weather's "sys" object, null when the key is missing. It
 * goes through a parcel as one tagged String, and Weather.getCountry turns a null into an empty
 * string.
 */
package com.dorvovex.newweatherapp2019.models.weather;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The "sys" block of the current weather: the city's country code.
 */
public class Sys implements Parcelable {
    /**
     * The only field Gson fills from "sys"; any other key in that object is ignored.
     */
    @SerializedName("country")
    @Expose
    private String country;

    public Sys() {
    }

    protected Sys(Parcel in) {
        country = (String) in.readValue(String.class.getClassLoader());
    }

    /**
     * Android needs this static CREATOR to rebuild a Sys from a Parcel; Weather's readValue finds
     * it through this class's loader.
     */
    public static final Creator<Sys> CREATOR = new Creator<Sys>() {
        @Override
        public Sys createFromParcel(Parcel in) {
            return new Sys(in);
        }

        @Override
        public Sys[] newArray(int size) {
            return new Sys[size];
        }
    };

    public String getCountry() {
        return country;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(country);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
