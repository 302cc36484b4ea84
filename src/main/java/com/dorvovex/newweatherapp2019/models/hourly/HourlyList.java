/*
 * Holds one entry of an hourly forecast as mapped by Gson, with nested main, wind, clouds and sys
 * objects, a list of weather conditions and the raw dt_txt string. It is Parcelable: the Parcel
 * constructor and writeToParcel must keep the same field order. Flat getters reach into the nested
 * objects and return primitives, or an empty string, when any level is null. Temperatures go
 * through WeatherUtils.toMetricTemp and wind speed through WeatherUtils.milesToKm.
 */
package com.dorvovex.newweatherapp2019.models.hourly;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dorvovex.newweatherapp2019.utilities.WeatherUtils;

import java.util.ArrayList;
import java.util.List;

public class HourlyList implements Parcelable {
    @SerializedName("dt")
    @Expose
    private Long dt;
    @SerializedName("main")
    @Expose
    private Main main;
    @SerializedName("weather")
    @Expose
    private List<HourlyWeather> weather = null;
    @SerializedName("clouds")
    @Expose
    private Clouds clouds;
    @SerializedName("wind")
    @Expose
    private Wind wind;
    @SerializedName("sys")
    @Expose
    private Sys sys;
    /**
     * Kept as the JSON string; nothing here parses it, and getUtc_time uses dt instead.
     */
    @SerializedName("dt_txt")
    @Expose
    private String dtTxt;

    /**
     * Reads in the exact order writeToParcel writes: dt, main, weather, clouds, wind, sys, dtTxt.
     */
    protected HourlyList(Parcel in) {
        dt = (Long) in.readValue(Long.class.getClassLoader());
        main = (Main) in.readValue(Main.class.getClassLoader());
        // A new list is needed because readTypedList fills the one it is given.
        weather = new ArrayList<>();
        in.readTypedList(weather, HourlyWeather.CREATOR);
        clouds = (Clouds) in.readValue(Clouds.class.getClassLoader());
        wind = (Wind) in.readValue(Wind.class.getClassLoader());
        sys = (Sys) in.readValue(Sys.class.getClassLoader());
        dtTxt = (String) in.readValue(String.class.getClassLoader());
    }

    public static final Creator<HourlyList> CREATOR = new Creator<HourlyList>() {
        @Override
        public HourlyList createFromParcel(Parcel in) {
            return new HourlyList(in);
        }

        @Override
        public HourlyList[] newArray(int size) {
            return new HourlyList[size];
        }
    };

    public Long getDt() {
        return dt;
    }

    public void setDt(Long dt) {
        this.dt = dt;
    }

    public Main getMain() {
        return main;
    }

    public void setMain(Main main) {
        this.main = main;
    }

    public List<HourlyWeather> getWeather() {
        return weather;
    }

    public void setWeather(List<HourlyWeather> weather) {
        this.weather = weather;
    }

    public Clouds getClouds() {
        return clouds;
    }

    public void setClouds(Clouds clouds) {
        this.clouds = clouds;
    }

    public Wind getWind() {
        return wind;
    }

    public void setWind(Wind wind) {
        this.wind = wind;
    }

    public Sys getSys() {
        return sys;
    }

    public void setSys(Sys sys) {
        this.sys = sys;
    }

    public String getDtTxt() {
        return dtTxt;
    }

    public void setDtTxt(String dtTxt) {
        this.dtTxt = dtTxt;
    }

    /**
     * Any field added here must also be read at the same position in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(dt);
        dest.writeValue(main);
        dest.writeTypedList(weather);
        dest.writeValue(clouds);
        dest.writeValue(wind);
        dest.writeValue(sys);
        dest.writeValue(dtTxt);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Leaves every field null, including weather, until Gson or the setters fill them; the derived
     * getters below tolerate that.
     */
    public HourlyList() {

    }

    public Long getUtc_time() {
        return dt;
    }

    /**
     * Uses only the first weather entry; any null along the chain, or an empty list, gives 0.
     */
    public Integer getWeatherId() {
        if (weather != null && weather.size() > 0 && weather.get(0) != null && weather.get(0).getId() != null) {
            return weather.get(0).getId();
        }

        return 0;
    }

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
     * Goes through getWind rather than the field; the boxed speed is unboxed with doubleValue
     * before milesToKm, and a missing wind or speed returns 0 without conversion.
     */
    public double getWindSpeed() {
        if (getWind() != null && getWind().getSpeed() != null) {
            return WeatherUtils.milesToKm(getWind().getSpeed().doubleValue());
        }
        return 0;
    }

    /**
     * The degree is widened to double; a missing wind or deg returns 0.
     */
    public double getWindDegree() {

        if (getWind() != null && getWind().getDeg() != null) {
            return getWind().getDeg();
        }
        return 0;
    }

    /**
     * Unlike DailyList.getHumidity, this returns a primitive int, so a missing value reads as 0
     * rather than null.
     */
    public int getHumidity() {
        if (getMain() != null && getMain().getHumidity() != null) {
            return getMain().getHumidity();
        }
        return 0;
    }

    /**
     * Returned as stored, with no unit conversion, unlike the temperature getters.
     */
    public double getPressure() {
        if (getMain() != null && getMain().getPressure() != null) {
            return getMain().getPressure();
        }
        return 0;
    }

    /**
     * Returns the converted main temperature, not the Main object; 0 when main or its temp is
     * null.
     */
    public double getTemp() {
        if (getMain() != null && getMain().getTemp() != null) {
            return WeatherUtils.toMetricTemp(getMain().getTemp());
        }

        return 0;
    }

    public double getTemp_max() {
        if (getMain() != null && getMain().getTempMax() != null) {
            return WeatherUtils.toMetricTemp(getMain().getTempMax());
        }

        return 0;
    }

    public double getTemp_min() {
        if (getMain() != null && getMain().getTempMin() != null) {
            return WeatherUtils.toMetricTemp(getMain().getTempMin());
        }

        return 0;
    }

    /**
     * Reads clouds.all, or 0 when clouds or its value is missing.
     */
    public int getCloudsDegree() {
        if (getClouds() != null && getClouds().getAll() != null) {
            return getClouds().getAll();
        }
        return 0;
    }
}
