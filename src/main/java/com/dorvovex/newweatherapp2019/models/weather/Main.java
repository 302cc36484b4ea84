/*
 * Holds the current weather's measurements, read by Gson from the "main" object. Unlike the hourly
 * Main, the three temperature fields have setters, so one instance can be changed after parsing,
 * and every Weather getter that reads it sees the new values. The Parcel constructor reads the
 * fields in the same order writeToParcel writes them: temp, tempMin, tempMax, pressure, humidity.
 */
package com.dorvovex.newweatherapp2019.models.weather;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The "main" block of the current weather. Values are raw as received; WeatherTasks rewrites the
 * temperatures in place through the setters.
 */
public class Main implements Parcelable {
    /**
     * Weather.getTemp converts this value again on every read, so a value written back through
     * setTemp must still be in the unit that conversion expects.
     */
    @SerializedName("temp")
    @Expose
    private Double temp;
    @SerializedName("temp_min")
    @Expose
    private Double tempMin;
    @SerializedName("temp_max")
    @Expose
    private Double tempMax;
    @SerializedName("pressure")
    @Expose
    private Double pressure;
    /**
     * The only Integer field, so the Parcel constructor must cast it as Integer and not Double.
     */
    @SerializedName("humidity")
    @Expose
    private Integer humidity;

    public Main() {
    }

    /**
     * The reads must follow writeToParcel's order exactly, because four values share the Double
     * type and a swap would go unnoticed.
     */
    protected Main(Parcel in) {
        temp = (Double) in.readValue(Double.class.getClassLoader());
        tempMin = (Double) in.readValue(Double.class.getClassLoader());
        tempMax = (Double) in.readValue(Double.class.getClassLoader());
        pressure = (Double) in.readValue(Double.class.getClassLoader());
        humidity = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    /**
     * Android needs this static CREATOR to rebuild a Main from a Parcel; Weather's readValue call
     * finds it through Main's class loader.
     */
    public static final Creator<Main> CREATOR = new Creator<Main>() {
        @Override
        public Main createFromParcel(Parcel in) {
            return new Main(in);
        }

        @Override
        public Main[] newArray(int size) {
            return new Main[size];
        }
    };

    public Double getTemp() {
        return temp;
    }

    /**
     * Accepts null, which makes Weather.getTemp return 0 afterwards.
     */
    public void setTemp(Double temp) {
        this.temp = temp;
    }

    public Double getTempMin() {
        return tempMin;
    }

    public void setTempMin(Double tempMin) {
        this.tempMin = tempMin;
    }

    public Double getTempMax() {
        return tempMax;
    }

    public void setTempMax(Double tempMax) {
        this.tempMax = tempMax;
    }

    public Double getPressure() {
        return pressure;
    }

    public Integer getHumidity() {
        return humidity;
    }

    /**
     * writeValue tags each value's type, so null temperatures stay null after a parcel round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(temp);
        dest.writeValue(tempMin);
        dest.writeValue(tempMax);
        dest.writeValue(pressure);
        dest.writeValue(humidity);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
