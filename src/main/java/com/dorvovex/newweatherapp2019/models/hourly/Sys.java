/*
 * Holds the part of day of one forecast step, read from the "pod" key and null when that key is
 * missing. It goes through a parcel as a single tagged value.
 */
package com.dorvovex.newweatherapp2019.models.hourly;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The "sys" block of a forecast step: its part of day, "d" or "n".
 */
public class Sys implements Parcelable {
    /**
     * Kept as the raw String; no check limits it to "d" or "n".
     */
    @SerializedName("pod")
    @Expose
    private String pod;

    public Sys() {
    }

    protected Sys(Parcel in) {
        pod = (String) in.readValue(String.class.getClassLoader());
    }

    /**
     * Android needs this static CREATOR to rebuild a Sys from a Parcel, one at a time or as an
     * array.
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

    public String getPod() {
        return pod;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(pod);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
