/*
 * Lazily builds one shared Retrofit instance with Gson conversion and a default OkHttp client. The
 * base URL comes from the openweather.url system property, or the fixed default when it is unset;
 * the first call fixes it, and later property changes have no effect.
 */
package com.dorvovex.newweatherapp2019.tasks;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class OpenWeatherClient {
    private static Retrofit client;

    public static Retrofit getClient() {
        if (client == null) {
            OkHttpClient okClient = new OkHttpClient.Builder()
                    .build();

            client = new Retrofit.Builder()
                    .baseUrl(System.getProperty("openweather.url", "https://api.openweathermap.org/data/"))
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(okClient)
                    .build();
        }

        return client;
    }
}
