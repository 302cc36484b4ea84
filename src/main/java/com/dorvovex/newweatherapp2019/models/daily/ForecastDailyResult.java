/*
 * Holds the days of a daily forecast answer. Gson fills list from the "list" key, and it stays
 * null if that key is missing. Parcelling writes the list with writeTypedList and reads it back
 * into a new ArrayList with DailyList.CREATOR, so DailyList must itself be Parcelable.
 */
package com.dorvovex.newweatherapp2019.models.daily;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Parcelable daily forecast answer: the days themselves.
 */
public class ForecastDailyResult implements Parcelable {
    /**
     * Null after Gson only when the JSON has no "list" key.
     */
    @SerializedName("list")
    @Expose
    private List<DailyList> list = null;

    public ForecastDailyResult() {
    }

    /**
     * Read order must match writeToParcel.
     */
    protected ForecastDailyResult(Parcel in) {
        // A fresh list is filled in place, so list is never null after unparcelling.
        list = new ArrayList<>();
        // readTypedList uses DailyList.CREATOR to rebuild each day in the order they were written.
        in.readTypedList(list, DailyList.CREATOR);
    }

    public static final Creator<ForecastDailyResult> CREATOR = new Creator<ForecastDailyResult>() {
        @Override
        public ForecastDailyResult createFromParcel(Parcel in) {
            return new ForecastDailyResult(in);
        }

        @Override
        public ForecastDailyResult[] newArray(int size) {
            return new ForecastDailyResult[size];
        }
    };

    public List<DailyList> getList() {
        return list;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList writes the count and then each day, which matches the readTypedList call
        // in the Parcel constructor.
        dest.writeTypedList(list);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
