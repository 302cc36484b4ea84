package com.dorvovex.newweatherapp2019.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.j;

import com.dorvovex.newweatherapp2019.d.TutorialFragment;

public class WeatherPagerAdapter extends j {

    public WeatherPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment a(int position) {
        return TutorialFragment.newInstance(position);
    }

    @Override
    public int getCount() {
        // Always three pages; each page index goes to TutorialFragment.newInstance.
        return 3;
    }
}
