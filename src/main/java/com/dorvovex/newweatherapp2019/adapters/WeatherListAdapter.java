/*
 * Lists the saved cities' current weather, marks the selected city with a tick and, when the
 * ADMOB_NATIVE_AD_LIST_SHOW flag is on, puts a native ad row at every fourth position. Callers
 * address cities by their index in weathers; dataToAdapterPosition and adapterToDataPosition
 * convert between that index and adapter rows. insertWeather and removeWeather add or drop a
 * trailing slot so that the count stays n + (n - 1) / 3. Ad rows are filled lazily: obtainAd hands
 * out a waiting ad or starts a background request, and onAdLoaded redraws the row once the ad
 * arrives.
 */
package com.dorvovex.newweatherapp2019.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.dorvovex.newweatherapp2019.R;
import com.dorvovex.newweatherapp2019.b.NativeAdBinder;
import com.dorvovex.newweatherapp2019.e.OnItemClickListener;
import com.dorvovex.newweatherapp2019.models.weather.Weather;
import com.dorvovex.newweatherapp2019.tasks.RemoteConfigUtils;
import com.dorvovex.newweatherapp2019.utilities.WeatherUtils;

import java.util.ArrayList;
import java.util.List;

public class WeatherListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final Activity activity;

    private final OnItemClickListener listener;

    private List<Weather> weathers;
    /**
     * City id whose row shows the tick; it is compared with each Weather's getCityId when binding.
     */
    private int selectedCityId;
    private AdLoader adLoader;
    /**
     * Holds ads that have arrived but are not placed yet. adSlots has one entry per ad row in
     * order, null until an ad is placed, and its size counts toward getItemCount.
     */
    private List<UnifiedNativeAd> loadedAds;
    private List<UnifiedNativeAd> adSlots; // AdMob Native Ad List

    private final int adInterval = 4;

    public WeatherListAdapter(Context context, Activity activity, List<Weather> weathers, int selectedCityId, OnItemClickListener listener) {
        this.context = context;
        this.activity = activity;
        this.weathers = new ArrayList<>(weathers);
        this.selectedCityId = selectedCityId;
        this.listener = listener;

        // When the flag is off, both ad lists stay null. Every ad path checks the same flag before
        // using them. When it is on, the given cities get their slots as in setWeathers.
        if (RemoteConfigUtils.getRemoteConfigFlag("ADMOB_NATIVE_AD_LIST_SHOW")) {
            this.adSlots = new ArrayList<UnifiedNativeAd>();
            this.loadedAds = new ArrayList<UnifiedNativeAd>();
            for (int i = 0; i < (weathers.size() - 1) / (adInterval - 1); i++) {
                adSlots.add(null);
            }
        }
    }

    /**
     * Starts one request for the remotely configured ad unit. The returned ad goes to onAdLoaded
     * with the row that asked for it.
     */
    private void requestAd(int position) {
        String adId = RemoteConfigUtils.getRemoteConfigValue("ADMOB_NATIVE_AD_LIST_ID");
        adLoader = new AdLoader.Builder(context, adId)
                .forUnifiedNativeAd(unifiedNativeAd -> {
                    onAdLoaded(position, unifiedNativeAd);
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        Log.e("MainActivity", "The previous native ad failed to load. Attempting to load another.");
                        adLoader.isLoading();
                    }
                })
                .build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Queues the arrived ad and redraws the requesting row on the UI thread, so that row's next
     * obtainAd takes it from loadedAds.
     */
    private void onAdLoaded(int position, UnifiedNativeAd ad) {
        loadedAds.add(ad);

        if (activity != null) {
            activity.runOnUiThread(() -> {
                refreshItem(position);
            });
        }

        adLoader.isLoading();
    }

    private void refreshItem(int position){
        notifyItemChanged(position);
    }

    /**
     * Replaces the cities and resets adSlots to (n - 1) / 3 null entries; for example, 5 cities
     * give 1 slot at row 3. Waiting ads in loadedAds are kept for later binds.
     */
    public void setWeathers(List<Weather> weathers) {
        this.weathers = new ArrayList<>(weathers);
        if (RemoteConfigUtils.getRemoteConfigFlag("ADMOB_NATIVE_AD_LIST_SHOW")) {
            this.adSlots = new ArrayList<UnifiedNativeAd>();

            int maxSlots = (weathers.size() - 1) / (adInterval - 1);

            for (int i = 0; i < maxSlots; i++) {
                adSlots.add(null);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Removes the city at data index position, then drops the last slot if the shorter list no
     * longer needs it.
     */
    public void removeWeather(int position) {
        weathers.remove(position);
        // The row is computed after the removal, which still gives the right row because the
        // mapping depends only on the index.
        notifyItemRemoved(dataToAdapterPosition(position));

        if (RemoteConfigUtils.getRemoteConfigFlag("ADMOB_NATIVE_AD_LIST_SHOW")) {
            int maxSlots = (weathers.size() - 1) / (adInterval - 1);

            // One removal lowers the needed count by at most one. For example, 4 cities minus one
            // leaves (3 - 1) / 3 = 0 slots, so slot 0 is dropped and row (0 + 1) * 4 - 1 = 3 is
            // reported removed.
            if (maxSlots < adSlots.size()) {
                final int index = adSlots.size() - 1;

                adSlots.remove(index);
                notifyItemRemoved((index + 1) * adInterval - 1);
            }
        }
    }

    /**
     * Returns the index in weathers of the first city with this id, not the adapter row, or -1 if
     * none matches. Null entries are skipped.
     */
    public int findPositionByCityId(int selectedCityId) {
        for (int i = 0; i < weathers.size(); i++) {
            if (getItemViewType(dataToAdapterPosition(i)) == 0) {
                Weather weather = weathers.get(i);
                if (weather != null && weather.getCityId() == selectedCityId) {
                    return i;
                }
            }
        }

        return -1;
    }

    /**
     * Inserts at data index position and reports that row first, then adds a trailing slot if the
     * larger list needs one more.
     */
    public void insertWeather(int position, Weather weather) {
        int size = weathers.size();
        weathers.add(position, weather);
        notifyItemInserted(dataToAdapterPosition(position));

        if (RemoteConfigUtils.getRemoteConfigFlag("ADMOB_NATIVE_AD_LIST_SHOW")) {
            // size is the count before the insert: maxSlots is the slot count for that size, and
            // actSlots is the count for size + 1, since (size + 1 - 1) / 3 = size / 3. Going from
            // 3 to 4 cities gives 0 and 1, so a slot is added and row 1 * 4 - 1 = 3 is reported
            // inserted.
            int maxSlots = (size - 1) / (adInterval - 1);
            int actSlots = size / (adInterval - 1);

            if (actSlots > maxSlots) {
                adSlots.add(null);
                notifyItemInserted(adSlots.size() * adInterval - 1);
            }
        }
    }

    /**
     * Replaces the city in place and redraws only its adapter row.
     */
    public void updateWeather(int position, Weather weather) {
        weathers.set(position, weather);

        notifyItemChanged(dataToAdapterPosition(position));
    }

    /**
     * Turns a data index into its adapter row by adding one ad row for every three cities before
     * it.
     */
    private int dataToAdapterPosition(int position) {
        if (RemoteConfigUtils.getRemoteConfigFlag("ADMOB_NATIVE_AD_LIST_SHOW")) {
            // Ad as first item is not supported
            if (position < adInterval - 1) {
                return position;
            } else {
                // Index 3 becomes 3 + 1 = 4, past the ad at row 3; index 6 becomes 6 + 2 = 8.
                return position + position / (adInterval - 1);
            }
        } else {
            return position;
        }
    }

    /**
     * Inverse mapping for city rows: row 4 gives 4 - 1 = 3, and row 8 gives 8 - 2 = 6. Only
     * meaningful for city rows.
     */
    private int adapterToDataPosition(int position) {
        if (RemoteConfigUtils.getRemoteConfigFlag("ADMOB_NATIVE_AD_LIST_SHOW")) {
            // Ad as first item is not supported
            if (position < adInterval - 1) {
                return position;
            } else {
                return position - position / adInterval;
            }
        } else {
            return position;
        }
    }

    @Override
    public int getItemCount() {
        // The flag is read on every call, so count, view types and mappings agree only while its
        // value stays the same.
        if (RemoteConfigUtils.getRemoteConfigFlag("ADMOB_NATIVE_AD_LIST_SHOW")) {
            return weathers.size() + adSlots.size();
        } else {
            return weathers.size();
        }
    }

    /**
     * Counts cities alone, without ad rows, unlike getItemCount.
     */
    public int getWeatherCount() {
        return weathers.size();
    }

    public Weather getWeather(int position) {
        return weathers.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        if (RemoteConfigUtils.getRemoteConfigFlag("ADMOB_NATIVE_AD_LIST_SHOW")) {
            // Ad as first item is not supported
            if (position == 0) {
                return 0;
            } else if (position > 0) {
                // Ads fall at rows 3, 7, 11 and so on; every other row is a city.
                return (position + 1) % adInterval == 0 ? 1 : 0;
            }
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            View adView = LayoutInflater.from(parent.getContext()).inflate(R.layout.small_admob_native_ad_layout, parent, false);
            return new NativeAdViewHolder(adView);
        } else {
            View cityView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_city_weather, parent, false);
            return new WeatherViewHolder(cityView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        int type = getItemViewType(position);

        if (type == 0) {
            Weather weather = getWeather(adapterToDataPosition(position));

            ((WeatherViewHolder) holder).iconView.setImageResource(WeatherUtils.getBlackWeatherIconRes(weather.getWeatherId()));

            ((WeatherViewHolder) holder).cityText.setText(String.format("%s, %s", weather.getCityName(), weather.getCountry()));

            ((WeatherViewHolder) holder).temperatureText.setText(String.format("%s %s",
                    (int) weather.getTemp(),
                    WeatherUtils.unitSystem == 0 ? "°C" : "°F"));

            // Otherwise the tick is cleared, because a recycled holder may still show it from
            // another city.
            if (weather.getCityId() == selectedCityId) {
                ((WeatherViewHolder) holder).selectIcon.setImageResource(R.drawable.tick);
            } else {
                ((WeatherViewHolder) holder).selectIcon.setImageResource(0);
            }

        } else if (type == 1) {

            if (RemoteConfigUtils.getRemoteConfigFlag("ADMOB_NATIVE_AD_LIST_SHOW")) {

                if (position > 0 ) {
                    int slot = (position + 1) / adInterval;
                    int adIndex = slot - 1;

                    UnifiedNativeAd adData;

                    // If the ad slot already exists
                    if (adSlots != null && adSlots.size() >= slot) {
                        // A filled slot is reused, so the row keeps its ad across rebinds.
                        adData = adSlots.get(adIndex);

                        if (adData == null) {
                            // Ad not loaded yet. Load new ad
                            adData = obtainAd(position);
                            if (adData != null) {
                                // Some ad obtained
                                adSlots.set(adIndex, adData);
                            }
                        }
                    } else {
                        // Not enough ad slots or no ad slots yet
                        adData = obtainAd(position);
                        adSlots.add(adData);
                    }

                    RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) ((NativeAdViewHolder) holder).itemView.getLayoutParams();

                    // An empty slot shrinks its row to zero size and hides it, keeping the row in
                    // place so the mappings stay valid. The else branch restores size for recycled
                    // holders.
                    if (adData == null) {
                        layoutParams.height = 0;
                        layoutParams.width = 0;
                        ((NativeAdViewHolder) holder).itemView.setVisibility(View.GONE);
                    } else {
                        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        ((NativeAdViewHolder) holder).itemView.setVisibility(View.VISIBLE);
                        NativeAdBinder.populateNativeAdView(adData, ((NativeAdViewHolder) holder).getAdView());
                    }
                    ((NativeAdViewHolder) holder).itemView.setLayoutParams(layoutParams);
                }
            }
        }
    }


   /**
    * Removes and returns the first waiting ad, so each ad is placed once. If none is waiting, it
    * starts requestAd for this row on AsyncTask's background executor and returns null.
    */
   private UnifiedNativeAd obtainAd(int adapterPosition){
       if (loadedAds.size() == 0) {
           // trigger background load
           AsyncTask.execute(() -> {
               loadAdInBackground(adapterPosition);
           });

           return null;
       } else {
           for (int i = 0; i < loadedAds.size(); i++) {
               UnifiedNativeAd adData = loadedAds.get(i);
               if (adData != null) {
                   loadedAds.remove(i);
                   return adData;
               }
           }

           return null;
       }
   }

   private void loadAdInBackground(int position){
       requestAd(position);
   }

    /**
     * Redraws every row, because the rows of the old and new selection are not looked up.
     */
    public void setSelectedCity(int cityId) {
        selectedCityId = cityId;
        notifyDataSetChanged();
    }


    private class WeatherViewHolder extends RecyclerView.ViewHolder {

        private final ImageView iconView;
        private final TextView cityText;
        private final TextView temperatureText;
        private final View deleteButton;
        private final ImageView selectIcon;

        WeatherViewHolder(View view) {
            super(view);

            iconView = view.findViewById(R.id.lcwWeatherMain);
            cityText = view.findViewById(R.id.lcwCityText);
            temperatureText = view.findViewById(R.id.lcwTemperatureText);
            deleteButton = view.findViewById(R.id.lcwImageDelete);
            selectIcon = view.findViewById(R.id.lcwImageSelect);

            // Icon, name, temperature and delete share one handler, so the listener tells them
            // apart by the view it gets; a delete tap, for example, passes deleteButton.
            View.OnClickListener onClickListener = view1 -> onItemClick(view1);
            iconView.setOnClickListener(onClickListener);
            cityText.setOnClickListener(onClickListener);
            temperatureText.setOnClickListener(onClickListener);
            deleteButton.setOnClickListener(onClickListener);

        }

        private void onItemClick(View view) {
            // Reports the index in weathers, which callers can pass straight to removeWeather,
            // updateWeather or getWeather. NO_POSITION (-1) stays -1 after the mapping.
            listener.onItemClick(view, adapterToDataPosition(getAdapterPosition()));
        }
    }
}
