/*
 * Shows the daily forecast and, when the remote flag ADMOB_NATIVE_AD_LIST_SHOW is on, puts a
 * native ad row at every fourth position. getItemViewType, getItemCount and adapterToDataPosition
 * share one layout rule that maps adapter rows to indexes in dailyList. Ad rows are filled lazily:
 * onBindViewHolder asks obtainAd, which either hands out an ad waiting in loadedAds or starts a
 * background request. When an ad arrives, onAdLoaded queues it and redraws the row, whose next
 * bind places it in adSlots. Clicks on day rows reach the listener with the data index.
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
import com.dorvovex.newweatherapp2019.models.daily.DailyList;
import com.dorvovex.newweatherapp2019.tasks.RemoteConfigUtils;
import com.dorvovex.newweatherapp2019.utilities.WeatherUtils;

import java.sql.Timestamp;
import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DailyListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final Activity activity;

    private final OnItemClickListener listener;

    /**
     * Backgrounds for the first six days, picked by data index in onBindViewHolder.
     */
    private static final int[] dayBackgrounds = new int[] {
            R.drawable.day_1,
            R.drawable.day_2,
            R.drawable.day_3,
            R.drawable.day_4,
            R.drawable.day_5,
            R.drawable.day_6,
    };

    private List<DailyList> dailyList;

    private AdLoader adLoader;

    /**
     * One entry per ad row, in list order; null means no ad is placed there yet. Its size is part
     * of getItemCount.
     */
    private List<UnifiedNativeAd> adSlots;
    /**
     * Ads that have arrived but are not placed yet; obtainAd takes them from here. Neither clear
     * nor setDailyList empties it, so arrived ads survive a list change.
     */
    private List<UnifiedNativeAd> loadedAds;

    /**
     * Every fourth adapter row is an ad, leaving three day rows between ads.
     */
    private final int adInterval = 4;

    public DailyListAdapter(Context context, Activity activity, List<DailyList> dailyList, OnItemClickListener listener) {
        this.context = context;
        this.activity = activity;
        this.dailyList = new ArrayList<>(dailyList);
        this.listener = listener;

        // When the flag is off, adSlots and loadedAds stay null, and every ad path is guarded by
        // the same flag. When it is on, the given days get their slots as in setDailyList.
        if (RemoteConfigUtils.getRemoteConfigFlag("ADMOB_NATIVE_AD_LIST_SHOW")) {
            this.adSlots = new ArrayList<UnifiedNativeAd>();
            this.loadedAds = new ArrayList<UnifiedNativeAd>();
            for (int i = 0; i < (dailyList.size() - 1) / (adInterval - 1); i++) {
                adSlots.add(null);
            }
        }
    }

    /**
     * Starts one request for the remotely configured ad unit. The returned ad goes to onAdLoaded
     * with the adapter row that asked for it.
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
     * Queues the ad, then redraws the requesting row on the UI thread so that its bind calls
     * obtainAd again and picks the ad up. With no activity, the ad waits in loadedAds until an ad
     * row is bound for another reason.
     */
    private void onAdLoaded(int position, UnifiedNativeAd ad) {
        loadedAds.add(ad);

        if (activity != null) {
            activity.runOnUiThread(() -> {
                notifyItemAt(position);
            });
        }

        adLoader.isLoading();
    }

    /**
     * Empties the days and, with the flag on, the slots, so getItemCount drops to zero.
     */
    public void clear() {
        dailyList = new ArrayList<>();
        if (RemoteConfigUtils.getRemoteConfigFlag("ADMOB_NATIVE_AD_LIST_SHOW")) {
            adSlots = new ArrayList<UnifiedNativeAd>();
        }
        notifyDataSetChanged();
    }

    /**
     * Replaces the days and rebuilds adSlots with null entries, so every ad row is filled again on
     * its next bind.
     */
    public void setDailyList(List<DailyList> dailyList) {
        this.dailyList = new ArrayList<>(dailyList);
        if (RemoteConfigUtils.getRemoteConfigFlag("ADMOB_NATIVE_AD_LIST_SHOW")) {
            this.adSlots = new ArrayList<UnifiedNativeAd>();

            // One ad for each three days that have at least one day after them. For example, 7
            // days give (7 - 1) / 3 = 2 slots, at rows 3 and 7 of 9, and 3 days give 0. An empty
            // list gives (-1) / 3 = 0 because Java division truncates toward zero.
            int maxSlots = (dailyList.size() - 1) / (adInterval - 1);

            for (int i = 0; i < maxSlots; i++) {
                adSlots.add(null);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Turns the adapter row of a day into its index in dailyList by subtracting the ad rows above
     * it. Only meaningful for day rows.
     */
    private int adapterToDataPosition(int position) {
        if (RemoteConfigUtils.getRemoteConfigFlag("ADMOB_NATIVE_AD_LIST_SHOW")) {
            // Ad as first item is not supported
            if (position < adInterval - 1) {
                return position;
            } else {
                // Row 4 has one ad above it, giving 4 - 4 / 4 = 3; row 8 has two, giving 8 - 8 / 4
                // = 6.
                return position - position / adInterval;
            }
        } else {
            return position;
        }
    }

    @Override
    public int getItemCount() {
        // Days plus slots, for example 7 + 2 = 9. The flag is read on every call, so count, view
        // types and index mapping agree only while its value stays the same.
        if (RemoteConfigUtils.getRemoteConfigFlag("ADMOB_NATIVE_AD_LIST_SHOW")) {
            return dailyList.size() + adSlots.size();
        } else {
            return dailyList.size();
        }
    }

    public DailyList getDaily(int position) {
        return dailyList.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        if (RemoteConfigUtils.getRemoteConfigFlag("ADMOB_NATIVE_AD_LIST_SHOW")) {
            // Ad as first item is not supported
            if (position == 0) {
                return 0;
            } else if (position > 0) {
                // Ads fall at rows 3, 7, 11 and so on; every other row is a day.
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
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_daily_weather, parent, false);
            return new DailyViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);

        if (type == 0) {
            // From here on, position is an index into dailyList, and the background choice below
            // also uses it.
            position = adapterToDataPosition(position);

            DailyList daily = getDaily(position);

            // utc_time is in seconds, and multiplying by 1000 gives the milliseconds Date expects.
            // Calendar.getInstance then reads the weekday in the device's default time zone.
            Timestamp timestamp = new Timestamp(daily.getUtc_time() * 1000L);
            Date date = new Date(timestamp.getTime());
            //Create Calendar instance with date
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            //Get day of week
            //Monday will be 2 and Sunday will be 1
            int day = calendar.get(Calendar.DAY_OF_WEEK);
            DateFormatSymbols dfs = new DateFormatSymbols(Locale.ENGLISH);
            String weekdays[] = dfs.getWeekdays();
            // getWeekdays is indexed by the Calendar day constants, so DAY_OF_WEEK indexes it
            // directly. Names are English whatever the device locale.
            String dayOfTheWeek = weekdays[day];

            // Rows after the sixth get no background, also when their view is a recycled one.
            if (position >= 0 && position < dayBackgrounds.length) {
                ((DailyViewHolder) holder).rootView.setBackgroundResource(dayBackgrounds[position]);
            } else {
                ((DailyViewHolder) holder).rootView.setBackgroundResource(0);
            }

            ((DailyViewHolder) holder).dayText.setText(dayOfTheWeek);
            ((DailyViewHolder) holder).temperatureText.setText(String.format("%s/%s %s",
                    (int) daily.getTemp_min(),
                    (int) daily.getTemp_max(),
                    WeatherUtils.unitSystem == 0 ? "°C" : "°F"));

            ((DailyViewHolder) holder).iconView.setImageResource(WeatherUtils.getWeatherIconRes(daily.getWeatherId()));
        } else if (type == 1) {

            if (RemoteConfigUtils.getRemoteConfigFlag("ADMOB_NATIVE_AD_LIST_SHOW")) {

                if (position > 0 ) {
                    // Ad rows count from 1: row 3 is slot (3 + 1) / 4 = 1 at adSlots index 0, and
                    // row 7 is slot 2 at index 1.
                    int slot = (position + 1) / adInterval;
                    int adIndex = slot - 1;

                    UnifiedNativeAd adData;

                    // If the ad slot already exists
                    if (adSlots != null && adSlots.size() >= slot) {
                        // A filled slot is reused, so the row keeps the same ad across rebinds.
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

                    // With no ad, the row is shrunk to zero size and hidden rather than removed,
                    // so the row count and the position mapping stay unchanged.
                    if (adData == null) {
                        layoutParams.height = 0;
                        layoutParams.width = 0;
                        ((NativeAdViewHolder) holder).itemView.setVisibility(View.GONE);
                    } else {
                        // Size and visibility are restored because a recycled holder may have been
                        // hidden for an empty slot.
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
     * Removes and returns the first waiting ad, so each ad is placed once. With none waiting, it
     * starts requestAd for this row on AsyncTask's background executor and returns null, which
     * leaves the row hidden until onAdLoaded redraws it.
     */
    private UnifiedNativeAd obtainAd(int position){
        if (loadedAds.size() == 0) {
            // trigger background load
            AsyncTask.execute(() -> {
                loadAdInBackground(position);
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

    private void notifyItemAt(int position){
        notifyItemChanged(position);
    }


    private class DailyViewHolder extends RecyclerView.ViewHolder {

        private final View rootView;
        private final TextView dayText;
        private final TextView temperatureText;
        private final ImageView iconView;

        DailyViewHolder(View view) {
            super(view);

            rootView = view;
            dayText = view.findViewById(R.id.ldwDayText);
            temperatureText = view.findViewById(R.id.ldwTemperatureText);
            iconView = view.findViewById(R.id.ldwImageSelect);

            // Day, temperature and icon share one handler, so the listener tells them apart by the
            // view it receives.
            View.OnClickListener onClickListener = viewClick -> onItemClick(viewClick);
            dayText.setOnClickListener(onClickListener);
            temperatureText.setOnClickListener(onClickListener);
            iconView.setOnClickListener(onClickListener);
        }

        private void onItemClick(View viewClick) {
            // Sends the index in dailyList rather than the adapter row, so it can go straight to
            // getDaily. NO_POSITION (-1) stays -1 after the mapping.
            listener.onItemClick(viewClick, adapterToDataPosition(getAdapterPosition()));
        }
    }
}
