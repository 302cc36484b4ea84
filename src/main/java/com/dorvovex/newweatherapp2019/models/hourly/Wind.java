/*
 * Holds the wind of one forecast step as Gson reads it: speed as a Double and direction as an
 * Integer, each null when its key is missing. Parcelling writes speed before deg, and the Parcel
 * constructor reads them in that order.
 */
package com.dorvovex.newweatherapp2019.models.hourly;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The "wind" block of a forecast step, raw as received. HourlyList converts the speed for display.
 */
public class Wind implements Parcelable {
    /**
     * Left in the unit the JSON carries; no conversion happens in this class.
     */
    @SerializedName("speed")
    @Expose
    private Double speed;
    /**
     * The direction is kept as received, with no check on its range.
     */
    @SerializedName("deg")
    @Expose
    private Integer deg;

    public Wind() {
    }

    /**
     * Speed comes first as a Double and deg second as an Integer, matching writeToParcel; swapping
     * them would throw ClassCastException.
     */
    protected Wind(Parcel in) {
        speed = (Double) in.readValue(Double.class.getClassLoader());
        deg = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    /**
     * Android needs this static CREATOR to rebuild a Wind from a Parcel, one at a time or as an
     * array.
     */
    public static final Creator<Wind> CREATOR = new Creator<Wind>() {
        @Override
        public Wind createFromParcel(Parcel in) {
            return new Wind(in);
        }

        @Override
        public Wind[] newArray(int size) {
            return new Wind[size];
        }
    };

    public Double getSpeed() {
        return speed;
    }

    public Integer getDeg() {
        return deg;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(speed);
        dest.writeValue(deg);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
