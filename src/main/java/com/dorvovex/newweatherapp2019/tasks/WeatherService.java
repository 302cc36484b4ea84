/*
 * Retrofit interface for current-weather requests under the 2.5 path: by query text, by latitude
 * and longitude, by numeric city id, or for a group of cities. Every call passes the app id and
 * language as query parameters, which WeatherTasks supplies.
 */
package com.dorvovex.newweatherapp2019.tasks;

import com.dorvovex.newweatherapp2019.models.WeatherList;
import com.dorvovex.newweatherapp2019.models.weather.Weather;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface WeatherService {

    @GET("2.5/weather")
    Call<Weather> getWeatherByQuery(
            @Query("q") String query,
            @Query("appid") String apiKey,
            @Query("lang") String lang
    );

    @GET("2.5/weather")
    Call<Weather> getWeatherAt(
            @Query("lat") double latitude,
            @Query("lon") double longitude,
            @Query("appid") String apiKey,
            @Query("lang") String lang
    );

    @GET("2.5/weather")
    Call<Weather> getWeatherById(
            @Query("id") int cityId,
            @Query("appid") String apiKey,
            @Query("lang") String lang
    );

    /**
     * ids is one comma-joined string, such as "524901,703448", built by
     * WeatherTasks.getWeatherForCities.
     */
    @GET("2.5/group")
    Call<WeatherList> getWeatherGroup(
            @Query("id") String ids,
            @Query("appid") String apiKey,
            @Query("lang") String lang
    );

}
