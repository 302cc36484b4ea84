/*
 * Holds one day of a daily forecast as Gson maps it from JSON, and lets it travel between Android
 * components as a Parcelable. The Parcel constructor reads fields in exactly the order
 * writeToParcel writes them, so the two must change together. The derived getters read the first
 * weather entry and the Temp object, falling back to 0 or an empty string when any link is null.
 * They pass temperatures through WeatherUtils.toMetricTemp and speed through
 * WeatherUtils.milesToKm, so callers get those results rather than the stored numbers.
 */
package com.dorvovex.newweatherapp2019.models.daily;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dorvovex.newweatherapp2019.utilities.WeatherUtils;

import java.util.ArrayList;
import java.util.List;

public class DailyList implements Parcelable {
    @SerializedName("dt")
    @Expose
    private Long dt;
    @SerializedName("temp")
    @Expose
    private Temp temp;
    @SerializedName("pressure")
    @Expose
    private Double pressure;
    @SerializedName("humidity")
    @Expose
    private Integer humidity;
    @SerializedName("weather")
    @Expose
    private List<DailyWeather> weather = null;
    @SerializedName("speed")
    @Expose
    private Double speed;
    @SerializedName("deg")
    @Expose
    private Integer deg;
    @SerializedName("clouds")
    @Expose
    private Integer clouds;

    public DailyList() {
    }

    /**
     * Each readValue must match the writeValue at the same position in writeToParcel; readValue
     * and writeValue carry nulls, so null boxed fields survive the round trip.
     */
    protected DailyList(Parcel in) {
        dt = (Long) in.readValue(Long.class.getClassLoader());
        temp = (Temp) in.readValue(Temp.class.getClassLoader());
        pressure = (Double) in.readValue(Double.class.getClassLoader());
        humidity = (Integer) in.readValue(Integer.class.getClassLoader());
        // readTypedList fills a list it is given rather than returning one, so a fresh list is
        // created first.
        weather = new ArrayList<>();
        in.readTypedList(weather, DailyWeather.CREATOR);
        speed = (Double) in.readValue(Double.class.getClassLoader());
        deg = (Integer) in.readValue(Integer.class.getClassLoader());
        clouds = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    /**
     * Factory Android uses to rebuild instances from a Parcel; createFromParcel delegates to the
     * protected constructor and newArray sizes arrays for typed array reads.
     */
    public static final Creator<DailyList> CREATOR = new Creator<DailyList>() {
        @Override
        public DailyList createFromParcel(Parcel in) {
            return new DailyList(in);
        }

        @Override
        public DailyList[] newArray(int size) {
            return new DailyList[size];
        }
    };

    public Long getDt() {
        return dt;
    }

    public void setDt(Long dt) {
        this.dt = dt;
    }

    public Temp getTemp() {
        return temp;
    }

    public void setTemp(Temp temp) {
        this.temp = temp;
    }

    public Double getPressure() {
        return pressure;
    }

    public void setPressure(Double pressure) {
        this.pressure = pressure;
    }

    public Integer getHumidity() {
        return humidity;
    }

    public void setHumidity(Integer humidity) {
        this.humidity = humidity;
    }

    public List<DailyWeather> getWeather() {
        return weather;
    }

    public void setWeather(List<DailyWeather> weather) {
        this.weather = weather;
    }

    /**
     * Returns the stored speed passed through WeatherUtils.milesToKm, while setSpeed and
     * writeToParcel use the raw field, so handing this result to setSpeed converts it again on the
     * next read.
     */
    public Double getSpeed() {
        return WeatherUtils.milesToKm(speed);
    }

    public void setSpeed(Double speed) {
        this.speed = speed;
    }

    public Integer getDeg() {
        return deg;
    }

    public void setDeg(Integer deg) {
        this.deg = deg;
    }

    public Integer getClouds() {
        return clouds;
    }

    public void setClouds(Integer clouds) {
        this.clouds = clouds;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must stay identical to the Parcel constructor; writeTypedList for weather pairs
        // with readTypedList and DailyWeather.CREATOR there.
        dest.writeValue(dt);
        dest.writeValue(temp);
        dest.writeValue(pressure);
        dest.writeValue(humidity);
        dest.writeTypedList(weather);
        dest.writeValue(speed);
        dest.writeValue(deg);
        dest.writeValue(clouds);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no special objects such as file descriptors.
        return 0;
    }

    /**
     * Same raw dt value as getDt, unconverted.
     */
    public Long getUtc_time() {
        return dt;
    }

    /**
     * Only the first entry of weather is consulted; a null list, an empty list, a null first
     * element or a null id each yield 0.
     */
    public Integer getWeatherId() {
        if (weather != null && weather.size() > 0 && weather.get(0) != null && weather.get(0).getId() != null) {
            return weather.get(0).getId();
        }

        return 0;
    }

    /**
     * Same first-entry chain as getWeatherId, but it returns an empty string instead of null, so
     * callers can display or concatenate it without a check.
     */
    public String getWeatherMain() {
        if (weather != null && weather.size() > 0 && weather.get(0) != null && weather.get(0).getMain() != null) {
            return weather.get(0).getMain();
        }

        return "";
    }

    public String getWeatherDesc() {
        if (weather != null && weather.size() > 0 && weather.get(0) != null && weather.get(0).getDescription() != null) {
            return weather.get(0).getDescription();
        }

        return "";
    }

    /**
     * Returns a primitive; a missing temp or min gives 0, which looks the same as a reading that
     * converts to exactly 0.
     */
    public double getTemp_min() {
        if (temp != null && temp.getMin() != null) {
            return WeatherUtils.toMetricTemp(temp.getMin());
        }

        return 0;
    }

    public double getTemp_max() {
        if (temp != null && temp.getMax() != null) {
            return WeatherUtils.toMetricTemp(temp.getMax());
        }

        return 0;
    }

    /**
     * Morning, day, evening and night follow the same pattern, each reading its own Temp field and
     * returning 0 when it or temp is null.
     */
    public double getTemp_morning() {
        if (temp != null && temp.getMorn() != null) {
            return WeatherUtils.toMetricTemp(temp.getMorn());
        }

        return 0;
    }

    public double getTemp_day() {
        if (temp != null && temp.getDay() != null) {
            return WeatherUtils.toMetricTemp(temp.getDay());
        }

        return 0;
    }

    public double getTemp_evening() {
        if (temp != null && temp.getEve() != null) {
            return WeatherUtils.toMetricTemp(temp.getEve());
        }

        return 0;
    }

    public double getTemp_night() {
        if (temp != null && temp.getNight() != null) {
            return WeatherUtils.toMetricTemp(temp.getNight());
        }

        return 0;
    }
}
