/*
 * Holds the cloud cover as the single "all" value. It stays null when the key is missing, and
 * writeValue and readValue carry that null through a parcel unchanged.
 */
package com.dorvovex.newweatherapp2019.models.hourly;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The "clouds" block of a forecast step or of the current weather: cloudiness in percent.
 */
public class Clouds implements Parcelable {
    /**
     * A boxed Integer, so callers must check for null before unboxing; Weather.getCloudsDegree
     * turns null into 0.
     */
    @SerializedName("all")
    @Expose
    private Integer all;

    public Clouds() {
    }

    protected Clouds(Parcel in) {
        all = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    /**
     * Android needs this static CREATOR to rebuild a Clouds from a Parcel, one at a time or as an
     * array.
     */
    public static final Creator<Clouds> CREATOR = new Creator<Clouds>() {
        @Override
        public Clouds createFromParcel(Parcel in) {
            return new Clouds(in);
        }

        @Override
        public Clouds[] newArray(int size) {
            return new Clouds[size];
        }
    };

    public Integer getAll() {
        return all;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(all);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
