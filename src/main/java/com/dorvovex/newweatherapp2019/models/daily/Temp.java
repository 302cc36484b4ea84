/*
 * Holds a forecast day's six temperatures as Gson reads them from the "temp" object, with no unit
 * conversion. Parcelling writes them in the order day, min, max, night, eve, morn, and the Parcel
 * constructor reads them in that same order. Any key the JSON lacks stays null and is returned as
 * null by its getter.
 */
package com.dorvovex.newweatherapp2019.models.daily;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The "temp" block of a forecast day, raw as received. DailyList converts for display.
 */
public class Temp implements Parcelable {
    /**
     * Each field is a boxed Double, so a missing JSON key gives null instead of 0.0, and callers
     * must check before unboxing.
     */
    @SerializedName("day")
    @Expose
    private Double day;
    @SerializedName("min")
    @Expose
    private Double min;
    @SerializedName("max")
    @Expose
    private Double max;
    @SerializedName("night")
    @Expose
    private Double night;
    @SerializedName("eve")
    @Expose
    private Double eve;
    @SerializedName("morn")
    @Expose
    private Double morn;

    public Temp() {
    }

    /**
     * The order must match writeToParcel exactly; swapping two reads would silently move a value
     * into the wrong field, because every value is a Double.
     */
    protected Temp(Parcel in) {
        day = (Double) in.readValue(Double.class.getClassLoader());
        min = (Double) in.readValue(Double.class.getClassLoader());
        max = (Double) in.readValue(Double.class.getClassLoader());
        night = (Double) in.readValue(Double.class.getClassLoader());
        eve = (Double) in.readValue(Double.class.getClassLoader());
        morn = (Double) in.readValue(Double.class.getClassLoader());
    }

    /**
     * Android needs this static CREATOR to rebuild a Temp from a Parcel, one at a time or as an
     * array.
     */
    public static final Creator<Temp> CREATOR = new Creator<Temp>() {
        @Override
        public Temp createFromParcel(Parcel in) {
            return new Temp(in);
        }

        @Override
        public Temp[] newArray(int size) {
            return new Temp[size];
        }
    };

    public Double getDay() {
        return day;
    }

    public Double getMin() {
        return min;
    }

    public Double getMax() {
        return max;
    }

    public Double getNight() {
        return night;
    }

    public Double getEve() {
        return eve;
    }

    public Double getMorn() {
        return morn;
    }

    /**
     * Each boxed value is written with a type tag, so null fields come back as null after
     * unparcelling.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(day);
        dest.writeValue(min);
        dest.writeValue(max);
        dest.writeValue(night);
        dest.writeValue(eve);
        dest.writeValue(morn);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
