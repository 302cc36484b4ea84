/*
 * Shows a plain list of city names, one text row each. A tap on a name reaches the listener with
 * the row position, which is also the index to pass to getCity.
 */
package com.dorvovex.newweatherapp2019.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvovex.newweatherapp2019.R;
import com.dorvovex.newweatherapp2019.e.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class CityListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final OnItemClickListener listener;

    private List<String> cities;

    /**
     * Keeps the caller's list itself, not a copy, so the caller's later changes to it are what
     * getItemCount and binding see.
     */
    public CityListAdapter(List<String> cities, OnItemClickListener listener) {
        this.cities = cities;
        this.listener = listener;
    }

    public void setCities(List<String> cities) {
        // Copies the new names, then redraws every row because no finer change is reported.
        this.cities = new ArrayList<>(cities);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return cities.size();
    }

    public String getCity(int position){
        return cities.get(position);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_city, parent, false);
        return new CityViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        String city = getCity(position);
        ((CityViewHolder) holder).cityNameView.setText(city);
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    private class CityViewHolder extends RecyclerView.ViewHolder {

        private final TextView cityNameView;


        CityViewHolder(View view) {
            super(view);
            cityNameView = view.findViewById(R.id.lcCityName);

            // Only the name view gets a click handler, so the listener always receives that
            // TextView.
            cityNameView.setOnClickListener((v)-> {
                onCityClick(v);
            });
        }

        private void onCityClick(View view) {
            // The position is read at click time, so it reflects moves since binding. It is
            // RecyclerView.NO_POSITION (-1) when the row has no position.
            listener.onItemClick(view, getAdapterPosition());
        }
    }
}
