/*
 * Static helpers shared across the app. They cover temperature, distance and speed conversions,
 * weather-condition-ID to drawable lookups, and time-of-day choices. They also reorder weather
 * lists, split sets into chunks, enlarge touch targets, rotate bitmaps and map the device language
 * to the weather service's code. Two static fields are shared state: `unitSystem` is read by the
 * chart bounds and the display conversions, and `language` is kept by `resolveLanguage`.
 * `loadUnitSystem` must run before those readers reflect the saved setting; until then
 * `unitSystem` stays 0.
 */
package com.dorvovex.newweatherapp2019.utilities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.view.TouchDelegate;
import android.view.View;

import com.dorvovex.newweatherapp2019.R;
import com.dorvovex.newweatherapp2019.models.weather.Weather;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

public class WeatherUtils {

    /**
     * Last accepted service language code, starting as "en"; only `resolveLanguage` overwrites it,
     * and only with a code from `supportedLanguages`.
     */
    public static String language = "en";
    /**
     * 0 selects the Celsius branches of `toDisplayTemp`, `toMetricTemp` and the chart bounds; any
     * other value selects the Fahrenheit ones.
     */
    public static int unitSystem = 0;

    /**
     * With an invalid context the previous `unitSystem` is kept, so callers may read a stale or
     * default 0 value.
     */
    public static void loadUnitSystem(Context context) {
        if (ContextUtils.isContextValid(context)) {
            unitSystem = SettingsStore.getTempUnit(context);
        }
    }

    // Check whether internet connection is available or not
    public static boolean isNetworkAvailable(Context context) {
        // Starts as available: a null context or a missing ConnectivityManager both report true.
        // False comes only when the manager exists and has no active network.
        boolean isAvailable = true;
        if (context != null) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null && cm.getActiveNetworkInfo() == null) {
                isAvailable = false;
            }
        }
        return isAvailable;
    }

    public static boolean isDaytime() {
        Calendar calendar = Calendar.getInstance();
        int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
        // Uses the device's default time zone; 6:00 through 17:59 counts as day, so 18:00 already
        // counts as night.
        return hourOfDay >= 6 && hourOfDay <= 17;
    }

    public static double getMaxChartValue() {
        // Upper chart bound: 90 for unitSystem 0, 200 otherwise. `getMinChartValue` pairs it with
        // -90 and -130.
        return unitSystem == 0 ? 90 : 200;
    }

    public static double getMinChartValue() {
        return unitSystem == 0 ? -90 : -130;
    }

    public static double toDisplayTemp(double temp) {
        // Input is in Kelvin; 300 K becomes 26.85 with unitSystem 0 and 80.33 otherwise.
        return unitSystem == 0 ? kelvinToCelsius(temp) : kelvinToFahrenheit(temp);
    }

    public static double toMetricTemp(double temp) {
        // With unitSystem 0 the input is treated as Fahrenheit and converted (50 becomes 10); with
        // any other unit it is returned unchanged.
        return unitSystem == 0 ? fahrenheitToCelsius(temp) : temp;
    }

    public static double computeFeelsLike(double temp, int humidity, double windSpeed) {
        // Apparent temperature from temperature, humidity and wind speed
        double temp_f = celsiusToFahrenheit(temp);
        // `temp` is in Celsius and humidity is a percentage (divided by 100); wind speed is
        // divided by 3.6 as in `kmhToMps`. Trace for 20 °C, 50 %, wind 0: temp_f is 68, the
        // divisor is 0.68 - 0.07 + 1/1.76 ≈ 1.178, so 37 + 31/1.178 ≈ 63.31. Subtracting
        // 0.29·68·0.5 = 9.86 gives ≈ 53.45 °F, returned as ≈ 11.9 °C.
        double at_f = 37.0 - (37.0 - temp_f) /
                (0.68 - 0.0014 * humidity + 1.0 / (1.76 + 1.4 * Math.pow((windSpeed / 3.6), 0.75)))
                - 0.29 * temp_f * (1.0 - humidity / 100.0);
        return fahrenheitToCelsius(at_f);
    }

    /**
     * Only the listed IDs get a specific icon; any other ID (for example 202 or 504) falls through
     * to `clear_day` regardless of the hour. Only 800 varies with `isDaytime`.
     */
    public static int getWeatherIconRes(int weatherId) {
        // Thunderstorm
        if (weatherId == 201 || weatherId == 200) {
            return R.drawable.thunderstorm_rain;
        }
        // Drizzle
        else if (weatherId == 301 || weatherId == 300) {
            return R.drawable.drizzle;
        }
        // Rain
        else if (weatherId == 500 || weatherId == 501 || weatherId == 520) {
            return R.drawable.rainy;
        }
        // Heavy Rain
        else if (weatherId == 502 || weatherId == 503) {
            return R.drawable.rainy_heavy;
        }
        // Rain, Snow
        else if (weatherId == 612 || weatherId == 615) {
            return R.drawable.rain_snow;
        }
        // Snow
        else if (weatherId == 600 || weatherId == 601 || weatherId == 602) {
            return R.drawable.snow;
        }
        // Mist
        else if (weatherId == 701) {
            return R.drawable.mist;
        }
        // Haze
        else if (weatherId == 721) {
            return R.drawable.haze;
        }
        // Fog
        else if (weatherId == 741) {
            return R.drawable.fog;
        }
        // Dust
        else if (weatherId == 761) {
            return R.drawable.dust;
        }
        // Cloudy
        else if (weatherId == 804) {
            return R.drawable.cloudy;
        }
        // Partly cloudy
        else if (weatherId == 801 || weatherId == 802 || weatherId == 803) {
            return R.drawable.p;
        }
        // Clear sky
        else if (weatherId == 800) {
            return isDaytime() ? R.drawable.clear_day : R.drawable.clear_night;
        }

        return R.drawable.clear_day;
    }

    /**
     * Same ID groups and fallback as `getWeatherIconRes`, but with the black drawables; when an ID
     * is added, both methods need the same change to stay in step.
     */
    public static int getBlackWeatherIconRes(int weatherId) {
        // Thunderstorm
        if (weatherId == 201 || weatherId == 200) {
            return R.drawable.thunderstorm_rain_black;
        }
        // Drizzle
        else if (weatherId == 301 || weatherId == 300) {
            return R.drawable.drizzle_black;
        }
        // Rain
        else if (weatherId == 500 || weatherId == 501 || weatherId == 520) {
            return R.drawable.rainy_black;
        }
        // Heavy Rain
        else if (weatherId == 502 || weatherId == 503) {
            return R.drawable.rainy_heavy_black;
        }
        // Rain, Snow
        else if (weatherId == 612 || weatherId == 615) {
            return R.drawable.rain_snow_black;
        }
        // Snow
        else if (weatherId == 600 || weatherId == 601 || weatherId == 602) {
            return R.drawable.snow_black;
        }
        // Mist
        else if (weatherId == 701) {
            return R.drawable.mist_black;
        }
        // Haze
        else if (weatherId == 721) {
            return R.drawable.haze_black;
        }
        // Fog
        else if (weatherId == 741) {
            return R.drawable.fog_black;
        }
        // Dust
        else if (weatherId == 761) {
            return R.drawable.dust_black;
        }
        // Cloudy
        else if (weatherId == 804) {
            return R.drawable.cloudy_black;
        }
        // Partly cloudy
        else if (weatherId == 801 || weatherId == 802 || weatherId == 803) {
            return R.drawable.p_black;
        }
        // Clear sky
        else if (weatherId == 800) {
            return isDaytime() ? R.drawable.clear_day_black : R.drawable.clear_night_black;
        }

        return R.drawable.clear_day_black;
    }

    public static int getDayPartBackground() {
        int resId;
        Calendar rightNow = Calendar.getInstance();
        int hourOfDay = rightNow.get(Calendar.HOUR_OF_DAY);

        // Four bands of the device clock: 0–5 night, 6–11 day, 12–17 midday, 18–23 evening. These
        // split differently from `isDaytime`, which calls 17:00 day and 18:00 night.
        if (hourOfDay >= 0 && hourOfDay < 6) {
            resId = R.drawable.weather_bg_night;
        } else if (hourOfDay >= 6 && hourOfDay < 12) {
            resId = R.drawable.weather_bg_day;
        } else if (hourOfDay >= 12 && hourOfDay < 18) {
            resId = R.drawable.weather_bg_midday;
        } else if (hourOfDay >= 18 && hourOfDay <= 23) {
            resId = R.drawable.weather_bg_evening;
        } else {
            resId = R.drawable.weather_bg_day;
        }

        return resId;
    }

    /**
     * Moves the first item whose city ID matches to the front and keeps the rest in their original
     * order. For [A(1), B(2), C(3)] and cityId 3 the result is [C, A, B]. The caller's list is
     * changed as well: C is removed from it. A null or empty input yields a new empty list; with
     * no match the result is a same-order copy.
     */
    public static List<Weather> prioritizeCity(List<Weather> weatherList, int cityId) {
        if (weatherList != null && weatherList.size() > 0) {
            List<Weather> result = new ArrayList<>(weatherList.size());

            // Find the city with cityId so we can add to result at once in order to put it first in list
            for (int index = 0; index < weatherList.size(); index++) {
                Weather item = weatherList.get(index);
                if (item.getCityId() == cityId) {
                    result.add(item);
                    // Removing inside the indexed loop is only sound because of the immediate
                    // break. Removal also keeps `addAll` from adding the matched item a second
                    // time.
                    weatherList.remove(index);
                    break;
                }
            }
            result.addAll(weatherList);
            return result;
        }
        return new ArrayList<>();
    }

    public static void expandTouchArea(final View bigView, final View smallView, final int extraPadding) {
        // Deferred with `post` so the hit rectangle is read later, once the view has been laid
        // out, instead of immediately.
        bigView.post(() -> applyTouchArea(smallView, extraPadding, bigView));
    }

    /**
     * `getHitRect` gives `smallView`'s bounds in its parent's coordinates, while the delegate is
     * checked in `bigView`'s, so `bigView` is expected to be that parent. A hit rect of
     * (10,10,50,50) with padding 8 becomes (2,2,58,58). `setTouchDelegate` replaces any earlier
     * delegate, so each big view can enlarge just one small view.
     */
    private static void applyTouchArea(View smallView, int extraPadding, View bigView) {
        Rect bounds = new Rect();
        smallView.getHitRect(bounds);
        bounds.top -= extraPadding;
        bounds.left -= extraPadding;
        bounds.right += extraPadding;
        bounds.bottom += extraPadding;
        bigView.setTouchDelegate(new TouchDelegate(bounds, smallView));
    }

    public static String trimOrNull(String strings) {
        // A null input returns null.
        return (strings != null) ? strings.trim() : strings;
    }

    public static String trimOrEmpty(String strings) {
        // A null input returns "" instead.
        return (strings != null) ? strings.trim() : "";
    }

    // Rotates a bitmap by the given angle
    public static Bitmap rotateBitmap(Bitmap source, float angle) {
        // Creates a new bitmap whose size is the rotated bounds; at 90 degrees a 100×50 source
        // gives 50×100. The `true` argument enables filtering.
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(),
                matrix, true);
    }

    /**
     * Matches Locale.getLanguage() against the list by exact string, after turning the ISO codes
     * that the weather service spells its own way into its codes (for example "cs" into "cz", and
     * "zh" in Taiwan into "zh_tw"). If there is no match, the last matched language is returned,
     * initially "en".
     */
    public static String resolveLanguage() {
        String result = Locale.getDefault().getLanguage();
        // The index found here is used in `serviceLanguages`, so both arrays must keep the same
        // length and order.
        int iso = Arrays.asList(isoLanguages).indexOf(result);
        if (iso >= 0) {
            result = serviceLanguages[iso];
        } else if (result.equals("zh")) {
            // The country is lowercased and appended: a "zh" locale in CN gives "zh_cn". A country
            // outside the list, such as HK, gives "zh_hk", which is not supported.
            result = "zh_" + Locale.getDefault().getCountry().toLowerCase(Locale.ROOT);
        }
        List<String> languages = Arrays.asList(supportedLanguages);
        // A code that is not listed, such as "zh_hk" or "da", leaves `language` untouched.
        if (languages.contains(result)) {
            language = result;
        }
        return language;
    }

    // ISO 639 codes and, at the same index, the weather service's code for that language.
    private static final String[] isoLanguages = new String[]{"cs", "ko", "lv", "sv", "uk"};
    private static final String[] serviceLanguages = new String[]{"cz", "kr", "la", "se", "ua"};

    /**
     * Entries are in the service's spelling, the form produced after conversion. That is why "ua"
     * is present and "uk" is not.
     */
    private static final String[] supportedLanguages = new String[]{
            "ar", //Arabic
            "bg", //Bulgarian
            "ca", //Catalan
            "cz", //Czech
            "de", //German
            "el", //Greek
            "en", //English
            "fa", //Persian (Farsi)
            "fi", //Finnish
            "fr", //French
            "gl", //Galician
            "hr", //Croatian
            "hu", //Hungarian
            "it", //Italian
            "ja", //Japanese
            "kr", //Korean
            "la", //Latvian
            "lt", //Lithuanian
            "mk", //Macedonian
            "nl", //Dutch
            "pl", //Polish
            "pt", //Portuguese
            "ro", //Romanian
            "ru", //Russian
            "se", //Swedish
            "sk", //Slovak
            "sl", //Slovenian
            "es", //Spanish
            "tr", //Turkish
            "ua", //Ukrainian
            "vi", //Vietnamese
            "zh_cn", //Chinese Simplified
            "zh_tw"  //Chinese Traditional
    };

    /**
     * Chunk count is the ceiling of size over chunkSize: 7 items with chunkSize 3 give 3 chunks of
     * 3, 3 and 1. Items go in the set's iteration order. A null or empty set returns null, not an
     * empty array; chunkSize 0 throws ArithmeticException at the modulo.
     */
    public static HashSet<String>[] splitIntoChunks(HashSet<String> set, int chunkSize) {
        if (set != null && set.size() > 0) {
            int setSize = set.size();
            int remainder = setSize % chunkSize;
            int chunkNumber = remainder == 0 ? 0 : 1; // One more chunk for the remainder
            HashSet<String>[] result = new HashSet[(setSize / chunkSize) + chunkNumber];

            for (int index = 0; index < result.length; index++) {
                result[index] = new HashSet<>();
            }

            int chunkIndex = 0;
            int setIndex = 0;

            for (String item : set) {
                result[chunkIndex].add(item);
                setIndex++;
                // The index advances after each full chunk. With 6 items and chunkSize 3 it
                // reaches 2, equal to the array length, only after the last item, so no write goes
                // past the end.
                if (((setIndex) % chunkSize) == 0) {
                    chunkIndex++;
                }
            }

            return result;
        }

        return null;
    }


    //region Temperature Conversions
    public static double kelvinToCelsius(double temp) {
        // 0 K gives -273.15 °C.
        return temp - 273.15;
    }

    public static double kelvinToFahrenheit(double temp) {
        return (temp - 273.15) * 1.8 + 32;
    }

    public static double fahrenheitToKelvin(double temp) {
        // Inverse of `kelvinToFahrenheit`: 32 °F gives 273.15 K.
        return (temp - 32) / 1.8 + 273.15;
    }

    public static double fahrenheitToCelsius(double temp) {
        return (temp - 32) / 1.8;
    }

    public static double celsiusToFahrenheit(double temp) {
        return temp * 1.8 + 32;
    }
    //endregion

    //region Distance Conversions
    public static double milesToKm(double miles) {
        // 1.609344 is the exact kilometre length of a mile; 10 miles give 16.09344 km.
        return miles * 1.609344;
    }
    //endregion

    //region Speed Conversions
    public static double mpsToKmh(double mps) {
        // 1 m/s is 3.6 km/h, so 10 m/s gives 36; `kmhToMps` divides by the same factor.
        return mps * 3.6;
    }

    public static double kmhToMps(double kmh) {
        return kmh / 3.6;
    }
    //endregion

}
