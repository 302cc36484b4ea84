/*
 * Holds an hourly forecast answer: the count the server reports and the list of steps. Gson fills
 * both from "cnt" and "list", and Parcel writes cnt before the list, so the Parcel constructor
 * reads them in that order. getCnt turns a missing count into 0 without looking at the list.
 */
package com.dorvovex.newweatherapp2019.models.hourly;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Parcelable hourly forecast answer: the step count the server reports and the steps themselves.
 */
public class ForecastHourlyResult implements Parcelable {
    /**
     * Boxed, so a missing "cnt" key stays null here; only getCnt turns it into 0.
     */
    @SerializedName("cnt")
    @Expose
    private Integer cnt;
    @SerializedName("list")
    @Expose
    private List<HourlyList> list = null;

    public ForecastHourlyResult() {
    }

    /**
     * Read order must match writeToParcel.
     */
    protected ForecastHourlyResult(Parcel in) {
        cnt = (Integer) in.readValue(Integer.class.getClassLoader());
        // A fresh list is filled in place, so list is never null after unparcelling.
        list = new ArrayList<>();
        // HourlyList.CREATOR rebuilds each step in the order written.
        in.readTypedList(list, HourlyList.CREATOR);
    }

    public static final Creator<ForecastHourlyResult> CREATOR = new Creator<ForecastHourlyResult>() {
        @Override
        public ForecastHourlyResult createFromParcel(Parcel in) {
            return new ForecastHourlyResult(in);
        }

        @Override
        public ForecastHourlyResult[] newArray(int size) {
            return new ForecastHourlyResult[size];
        }
    };

    /**
     * The "cnt" value as sent, or 0 when absent. It may differ from the list size.
     */
    public int getCnt() {
        // The check comes before unboxing because returning a null Integer as int would throw a
        // NullPointerException.
        if (cnt != null) {
            return cnt;
        }
        return 0;
    }

    public List<HourlyList> getList() {
        return list;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // cnt is written with writeValue, so a null count stays null after unparcelling and getCnt
        // still returns 0.
        dest.writeValue(cnt);
        dest.writeTypedList(list);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
