/*
 * Shows the hourly forecast, one row per entry, each with a short weekday and 24-hour time, a
 * whole-number temperature in the current unit and a weather icon. The list is copied when given
 * and replaced wholesale. With a single row type, adapter positions equal list indexes, so clicks
 * report the index into hourlyList.
 */
package com.dorvovex.newweatherapp2019.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvovex.newweatherapp2019.R;
import com.dorvovex.newweatherapp2019.e.OnItemClickListener;
import com.dorvovex.newweatherapp2019.models.hourly.HourlyList;
import com.dorvovex.newweatherapp2019.utilities.WeatherUtils;

import java.sql.Timestamp;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class HourlyListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;

    private final OnItemClickListener listener;

    private List<HourlyList> hourlyList;

    public HourlyListAdapter(Context context, List<HourlyList> hourlyList, OnItemClickListener listener) {
        this.context = context;
        // Copied, so later changes to the caller's list do not alter what the adapter counts.
        this.hourlyList = new ArrayList<>(hourlyList);
        this.listener = listener;
    }

    /**
     * Drops every entry and redraws, leaving zero rows.
     */
    public void clear() {
        hourlyList = new ArrayList<>();
        notifyDataSetChanged();
    }

    public void setHourlyList(List<HourlyList> hourlyList) {
        this.hourlyList = new ArrayList<>(hourlyList);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return hourlyList.size();
    }

    public HourlyList getHourly(int position) {
        return hourlyList.get(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_hourly_weather, parent, false);
        return new HourlyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HourlyList hourly = getHourly(position);

        // utc_time is in seconds; multiplying by 1000 gives milliseconds, read in the device's
        // default time zone.
        Timestamp timestamp = new Timestamp(hourly.getUtc_time() * 1000L);
        Date date = new Date(timestamp.getTime());
        //Create Calendar instance with date
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        //Get day of week
        //Monday will be 2 and Sunday will be 1
        int day = calendar.get(Calendar.DAY_OF_WEEK);
        DateFormatSymbols dfs = new DateFormatSymbols(Locale.ENGLISH);
        // The short English names are indexed by the Calendar day constants, so DAY_OF_WEEK
        // indexes them directly, for example giving "Mon".
        String weekdays[] = dfs.getShortWeekdays();
        String dayOfTheWeek = weekdays[day];

        // 24-hour time in the same default time zone, so a row reads like "Mon 14:00". The
        // temperature below is cast to int, which truncates toward zero: 12.7 shows as 12, and
        // -3.6 as -3.
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
        String time = dateFormat.format(calendar.getTime());

        ((HourlyViewHolder) holder).timeText.setText(String.format("%s %s", dayOfTheWeek, time));

        ((HourlyViewHolder) holder).temperatureText.setText(String.format("%s %s",
                (int) hourly.getTemp(),
                WeatherUtils.unitSystem == 0 ? "°C" : "°F"));

        ((HourlyViewHolder) holder).iconView.setImageResource(WeatherUtils.getBlackWeatherIconRes(hourly.getWeatherId()));
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }


    private class HourlyViewHolder extends RecyclerView.ViewHolder {

        private final TextView timeText;
        private final TextView temperatureText;
        private final ImageView iconView;

        HourlyViewHolder(View view) {
            super(view);

            timeText = view.findViewById(R.id.lhwHourText);
            temperatureText = view.findViewById(R.id.lhwTemperatureText);
            iconView = view.findViewById(R.id.lhwImageSelect);

            // Time, temperature and icon share one handler, and the listener receives the view
            // that was tapped.
            View.OnClickListener onClickListener = (view1) -> onItemClick(view1);

            timeText.setOnClickListener(onClickListener);
            temperatureText.setOnClickListener(onClickListener);
            iconView.setOnClickListener(onClickListener);
        }

        private void onItemClick(View view1) {
            // The adapter position is the list index; it is NO_POSITION (-1) when the row has no
            // position.
            listener.onItemClick(view1, getAdapterPosition());
        }
    }
}
