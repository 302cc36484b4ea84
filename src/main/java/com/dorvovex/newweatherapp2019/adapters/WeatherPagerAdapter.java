/*
 * Supplies a fixed set of three pages, positions 0 to 2, each built by
 * TutorialFragment.newInstance with its own position, to a pager backed by the given
 * FragmentManager.
 */
package com.dorvovex.newweatherapp2019.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.dorvovex.newweatherapp2019.d.TutorialFragment;

public class WeatherPagerAdapter extends FragmentPagerAdapter {

    public WeatherPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return TutorialFragment.newInstance(position);
    }

    @Override
    public int getCount() {
        return 3;
    }
}
