/*
 * Synchronous weather and forecast fetches, each building a Retrofit service from
 * OpenWeatherClient or WeatherMapClient, running the call on the calling thread and returning the
 * parsed body, or null (an empty list for city groups) when the request fails. A one-entry static
 * cache links setCurrentCity and getWeatherById: setCurrentCity prefetches a city's weather, and
 * the next getWeatherById for that same id consumes it. getCurrentWeather also converts units in
 * place before returning.
 */
package com.dorvovex.newweatherapp2019.tasks;

import com.dorvovex.newweatherapp2019.models.WeatherList;
import com.dorvovex.newweatherapp2019.models.daily.ForecastDailyResult;
import com.dorvovex.newweatherapp2019.models.hourly.ForecastHourlyResult;
import com.dorvovex.newweatherapp2019.models.weather.Main;
import com.dorvovex.newweatherapp2019.models.weather.Weather;
import com.dorvovex.newweatherapp2019.models.weather.Wind;
import com.dorvovex.newweatherapp2019.utilities.WeatherUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class WeatherTasks {

    /**
     * Weather prefetched by setCurrentCity; it is null if that fetch failed.
     */
    private static Weather cachedWeather;
    /**
     * Id whose weather sits in cachedWeather; 0 means no cached entry is waiting to be used.
     */
    private static int lastCityId = 0;

    public static Weather getWeatherByName(String cityName) {
        WeatherService weatherService = OpenWeatherClient.getClient().create(WeatherService.class);

        Call<Weather> weatherCall = weatherService.getWeatherByQuery(cityName,
                "YOUR_OPENWEATHERMAP_APP_ID", WeatherUtils.resolveLanguage());
        try {
            // execute blocks until the response arrives; an unsuccessful HTTP status gives a null
            // body rather than an exception, so callers get null in both failure cases.
            Response<Weather> forecastResponse = weatherCall.execute();
            return forecastResponse.body();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Serves the cached weather at most once: after setCurrentCity(42), getWeatherById(42) returns
     * the cache and resets lastCityId to 0, so a second getWeatherById(42) fetches again. Id 0 or
     * any id other than lastCityId goes to the network.
     */
    public static Weather getWeatherById(int cityId) {
        if (cityId == 0 || lastCityId != cityId) {
            return fetchWeatherById(cityId);
        } else {
            lastCityId = 0;
            return cachedWeather;
        }

    }

    public static Weather fetchWeatherById(int cityId) {
        WeatherService weatherService = OpenWeatherClient.getClient().create(WeatherService.class);

        Call<Weather> weatherCall = weatherService.getWeatherById(cityId,
                "YOUR_OPENWEATHERMAP_APP_ID", WeatherUtils.resolveLanguage());
        try {
            Response<Weather> forecastResponse = weatherCall.execute();
            return forecastResponse.body();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Id 0 is ignored, leaving any earlier cache in place; otherwise the fetch result, even a null
     * one, becomes the cached value.
     */
    public static void setCurrentCity(int cityId) {
        if (cityId != 0) {
            cachedWeather = fetchWeatherById(cityId);
            lastCityId = cityId;
        }
    }

    public static Weather getWeatherByCoordinates(double latitude, double longitude) {
        WeatherService weatherService = OpenWeatherClient.getClient().create(WeatherService.class);

        Call<Weather> weatherCall = weatherService.getWeatherAt(latitude, longitude,
                "YOUR_OPENWEATHERMAP_APP_ID", WeatherUtils.resolveLanguage());
        try {
            Response<Weather> forecastResponse = weatherCall.execute();
            return forecastResponse.body();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Uses WeatherMapClient rather than OpenWeatherClient and rewrites the parsed values:
     * temperatures from Fahrenheit to Kelvin, and wind speed from miles to kilometres and then
     * from km/h to m/s. Each field is converted only when present, and a null body or an exception
     * returns null.
     */
    public static Weather getCurrentWeather() {
        Retrofit weatherMapClient = WeatherMapClient.getClient();
        ForecastService forecastService = weatherMapClient.create(ForecastService.class);
        Call<Weather> forecastCall = forecastService.getCurrentWeather();
        Weather currentWeather = null;
        try {
            Response<Weather> forecastResponse = forecastCall.execute();
            currentWeather = forecastResponse.body();
            if (currentWeather != null) {
                Main main = currentWeather.getMain();
                if (main != null) {
                    if (main.getTemp() != null)
                        main.setTemp(WeatherUtils.fahrenheitToKelvin(main.getTemp()));
                    if (main.getTempMin() != null)
                        main.setTempMin(WeatherUtils.fahrenheitToKelvin(main.getTempMin()));
                    if (main.getTempMax() != null)
                        main.setTempMax(WeatherUtils.fahrenheitToKelvin(main.getTempMax()));
                }
                Wind wind = currentWeather.getWind();
                if (wind != null) {
                    if (wind.getSpeed() != null)
                        wind.setSpeed(WeatherUtils.kmhToMps(WeatherUtils.milesToKm(wind.getSpeed())));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return currentWeather;
    }

    /**
     * A null or empty set returns an empty list without sending any request.
     */
    public static List<Weather> getWeatherForCities(HashSet<String> list) {
        List<Weather> returnList = new ArrayList<>();
        if (list == null || list.size() <= 0)
            return returnList;
        // Joins the ids with commas, adding the separator before every id after the first;
        // {"524901","703448"} gives "524901,703448" or the reverse, since HashSet order is
        // unspecified.
        StringBuilder sb = new StringBuilder();
        Iterator<String> it = list.iterator();
        if (list.size() > 0) {
            while (it.hasNext()) {
                String id = it.next();

                if (sb.toString().equalsIgnoreCase("")) {
                    sb.append(id);
                } else {
                    sb.append(",").append(id);
                }

            }
        }
        WeatherService weatherService = OpenWeatherClient.getClient().create(WeatherService.class);

        Call<WeatherList> weatherCall = weatherService.getWeatherGroup(sb.toString(),
                "YOUR_OPENWEATHERMAP_APP_ID", WeatherUtils.resolveLanguage());
        try {
            Response<WeatherList> response = weatherCall.execute();
            WeatherList obj = response.body();
            // A null body, as on an error status, keeps the empty list.
            if (obj != null)
                returnList = obj.getList();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnList;
    }

    /**
     * Id 0 selects the endpoint without an id parameter; any other id is sent as the id query.
     * Returns null when the call throws or the body is missing.
     */
    public static ForecastDailyResult getDailyForecast(int id) {
        Retrofit weatherMapClient = WeatherMapClient.getClient();
        ForecastService forecastService = weatherMapClient.create(ForecastService.class);
        Call<ForecastDailyResult> forecastCall;
        if (id == 0) {
            forecastCall = forecastService.getDailyForecast();
        } else {
            forecastCall = forecastService.getDailyForecastById(id);
        }
        ForecastDailyResult forecast = null;
        try {
            Response<ForecastDailyResult> forecastResponse = forecastCall.execute();
            forecast = forecastResponse.body();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return forecast;
    }

    /**
     * Same endpoint selection and failure handling as getDailyForecast, against the hourly
     * forecast endpoints.
     */
    public static ForecastHourlyResult getHourlyForecast(int id) {
        Retrofit weatherMapClient = WeatherMapClient.getClient();
        ForecastService forecastService = weatherMapClient.create(ForecastService.class);
        Call<ForecastHourlyResult> forecastCall;
        if (id == 0) {
            forecastCall = forecastService.getHourlyForecast();
        } else {
            forecastCall = forecastService.getHourlyForecastById(id);
        }
        ForecastHourlyResult forecast = null;
        try {
            Response<ForecastHourlyResult> forecastResponse = forecastCall.execute();
            forecast = forecastResponse.body();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return forecast;
    }
}
