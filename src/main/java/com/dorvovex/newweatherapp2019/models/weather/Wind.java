/*
 * Parcelable holder for the wind speed that Gson fills from the JSON field "speed". The same value
 * is written to a Parcel and read back from it, so it survives being passed between Android
 * components.
 */
package com.dorvovex.newweatherapp2019.models.weather;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The "wind" block of the current weather. The speed is raw as received; WeatherTasks rewrites it
 * in place through setSpeed.
 */
public class Wind implements Parcelable {
    @SerializedName("speed")
    @Expose
    private Double speed;

    public Wind() {
    }

    protected Wind(Parcel in) {
        // readValue pairs with writeValue in writeToParcel, so a null speed comes back as null
        // instead of failing. Any new field must be read and written in the same order on both
        // sides.
        speed = (Double) in.readValue(Double.class.getClassLoader());
    }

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

    public void setSpeed(Double speed) {
        this.speed = speed;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(speed);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
