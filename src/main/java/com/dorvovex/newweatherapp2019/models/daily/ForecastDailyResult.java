package com.dorvovex.newweatherapp2019.models.daily;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Parcelable daily forecast answer: the day count the server reports and the days themselves.
 */
public class ForecastDailyResult implements Parcelable {
    @SerializedName("cnt")
    @Expose
    private Integer cnt;
    @SerializedName("list")
    @Expose
    private List<DailyList> list = null;

    public ForecastDailyResult() {
    }

    /**
     * Read order must match writeToParcel.
     */
    protected ForecastDailyResult(Parcel in) {
        cnt = (Integer) in.readValue(Integer.class.getClassLoader());
        // A fresh list is filled in place, so list is never null after unparcelling.
        list = new ArrayList<>();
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

    /**
     * The "cnt" value as sent, or 0 when absent. It may differ from the list size.
     */
    public int getCnt() {
        if (cnt != null) {
            return cnt;
        }
        return 0;
    }

    public List<DailyList> getList() {
        return list;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(cnt);
        dest.writeTypedList(list);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
