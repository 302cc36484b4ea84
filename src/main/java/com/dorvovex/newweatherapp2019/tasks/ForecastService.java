/*
 * Retrofit interface for the forecast service: daily forecast, current weather and hourly
 * forecast, with paths resolved against the base URL of whichever Retrofit client creates it.
 * WeatherTasks calls the parameterless variants when its id argument is 0, and the id overloads
 * otherwise.
 */
package com.dorvovex.newweatherapp2019.tasks;

import com.dorvovex.newweatherapp2019.models.daily.ForecastDailyResult;
import com.dorvovex.newweatherapp2019.models.hourly.ForecastHourlyResult;
import com.dorvovex.newweatherapp2019.models.weather.Weather;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ForecastService {

    @GET("forecast/daily")
    Call<ForecastDailyResult> getDailyForecastById(@Query("id") int id);

    @GET("forecast/daily")
    Call<ForecastDailyResult> getDailyForecast();

    @GET("weather")
    Call<Weather> getCurrentWeather();

    @GET("forecast")
    Call<ForecastHourlyResult> getHourlyForecastById(@Query("id") int id);

    @GET("forecast")
    Call<ForecastHourlyResult> getHourlyForecast();

}
