package com.dorvovex.newweatherapp2019.models.weather;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dorvovex.newweatherapp2019.models.hourly.Clouds;
import com.dorvovex.newweatherapp2019.models.hourly.HourlyWeather;
import com.dorvovex.newweatherapp2019.utilities.WeatherUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Parcelable current weather of one city, filled by Gson from the JSON keys below. Temperatures
 * are Kelvin and wind speed is m/s, as OpenWeatherMap answers (WeatherTasks.getCurrentWeather
 * converts the proxy's values to these). The derived getters further down convert for display and
 * return 0 or "" instead of null.
 */
public class Weather implements Parcelable {
    /**
     * Only the first entry is read by the getters below; later entries are kept but never used.
     */
    @SerializedName("weather")
    @Expose
    private List<HourlyWeather> weather = null;
    /**
     * Main, Wind and Sys resolve to the classes in this package, while Clouds and HourlyWeather
     * come from the hourly package through the imports.
     */
    @SerializedName("main")
    @Expose
    private Main main;
    @SerializedName("wind")
    @Expose
    private Wind wind;
    @SerializedName("clouds")
    @Expose
    private Clouds clouds;
    /**
     * A boxed Long, so a missing "dt" is null until getUtc_time turns it into 0.
     */
    @SerializedName("dt")
    @Expose
    private Long dt;
    @SerializedName("sys")
    @Expose
    private Sys sys;
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;

    public Weather() {
    }

    /**
     * Values are read in exactly the order writeToParcel writes them.
     */
    protected Weather(Parcel in) {
        // A fresh list is filled in place, so weather is never null after unparcelling.
        weather = new ArrayList<>();
        // readTypedList must come first because writeToParcel writes the list before any other
        // field.
        in.readTypedList(weather, HourlyWeather.CREATOR);
        // For each nested block readValue reads the class name that writeValue wrote and finds
        // that class's CREATOR through the loader passed here; a null block comes back as null.
        main = (Main) in.readValue(Main.class.getClassLoader());
        wind = (Wind) in.readValue(Wind.class.getClassLoader());
        clouds = (Clouds) in.readValue(Clouds.class.getClassLoader());
        dt = (Long) in.readValue(Long.class.getClassLoader());
        sys = (Sys) in.readValue(Sys.class.getClassLoader());
        id = (Integer) in.readValue(Integer.class.getClassLoader());
        name = (String) in.readValue(String.class.getClassLoader());
    }

    public static final Creator<Weather> CREATOR = new Creator<Weather>() {
        @Override
        public Weather createFromParcel(Parcel in) {
            return new Weather(in);
        }

        @Override
        public Weather[] newArray(int size) {
            return new Weather[size];
        }
    };

    /**
     * Returns the raw block, which may be null; the converting getters below guard against that
     * case.
     */
    public Main getMain() {
        return main;
    }

    /**
     * Returns the raw block with speed in m/s, unlike getWindSpeed; it may be null.
     */
    public Wind getWind() {
        return wind;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The list goes first, then the seven other fields; the Parcel constructor depends on
        // exactly this order.
        dest.writeTypedList(weather);
        dest.writeValue(main);
        dest.writeValue(wind);
        dest.writeValue(clouds);
        dest.writeValue(dt);
        dest.writeValue(sys);
        dest.writeValue(id);
        dest.writeValue(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getCityId() {
        // A missing id becomes 0, so a city with a real id of 0 would look the same as one with no
        // id.
        if (id != null) {
            return id;
        }
        return 0;
    }

    public String getCityName() {
        if (name != null) {
            return name;
        }
        return "";
    }

    public String getCountry() {
        // A missing sys block and a missing country both give "".
        if (sys != null && sys.getCountry() != null) {
            return sys.getCountry();
        }
        return "";
    }

    /**
     * The dt value in seconds, or 0 when absent.
     */
    public Long getUtc_time() {
        if (dt != null) {
            return dt;
        }
        // The long 0 is boxed to Long, so callers get 0 and never null.
        return 0L;
    }

    /**
     * Only the first weather entry counts. A null or empty list, a null entry or a null id all
     * yield 0.
     */
    public Integer getWeatherId() {
        // For example, a list of entries with ids 800 and 500 gives 800; an empty list gives 0.
        if (weather != null && weather.size() > 0 && weather.get(0) != null && weather.get(0).getId() != null) {
            return weather.get(0).getId();
        }

        return 0;
    }

    public String getWeatherMain() {
        // Uses the same first-entry rule as getWeatherId, but returns "" in place of 0.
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
     * The temperature getters convert Kelvin with toDisplayTemp (°C or °F by unitSystem) and
     * return 0 when main or the field is null.
     */
    public double getTemp() {
        if (main != null && main.getTemp() != null) {
            // The check runs before the call because toDisplayTemp takes the unboxed value, and a
            // null would throw a NullPointerException.
            return WeatherUtils.toDisplayTemp(main.getTemp());
        }

        return 0;
    }

    public double getTempMin() {
        if (main != null && main.getTempMin() != null) {
            return WeatherUtils.toDisplayTemp(main.getTempMin());
        }

        return 0;
    }

    public double getTempMax() {
        if (main != null && main.getTempMax() != null) {
            return WeatherUtils.toDisplayTemp(main.getTempMax());
        }

        return 0;
    }

    /**
     * Always Celsius, whatever unitSystem is.
     */
    public double getTempCantigrat() {
        if (main != null && main.getTemp() != null) {
            // Skips the unit choice made by toDisplayTemp, so callers that need Celsius in every
            // case read it here.
            return WeatherUtils.kelvinToCelsius(main.getTemp());
        }

        return 0;
    }

    public int getHumidity() {
        if (main != null && main.getHumidity() != null) {
            // Returned as received with no conversion; 0 when the block or the value is missing.
            return main.getHumidity();
        }
        return 0;
    }

    public double getPressure() {
        if (main != null && main.getPressure() != null) {
            // Returned as received with no conversion; 0 when the block or the value is missing.
            return main.getPressure();
        }
        return 0;
    }

    /**
     * m/s converted to km/h, while getWind().getSpeed() still returns the raw value.
     */
    public double getWindSpeed() {
        if (wind != null && wind.getSpeed() != null) {
            // The raw speed stays unchanged inside wind; each call converts it again without
            // storing the result.
            return WeatherUtils.mpsToKmh(wind.getSpeed());
        }
        return 0;
    }

    /**
     * Returns the clouds "all" value, or 0 when absent.
     */
    public int getCloudsDegree() {
        // 0 stands for both a missing clouds block and a real value of 0.
        if (clouds != null && clouds.getAll() != null) {
            return clouds.getAll();
        }
        return 0;
    }
}
