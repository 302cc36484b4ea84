/*
 * Performs the same city-list reload as GetCitiesIntentService, but as JobIntentService work: each
 * enqueued item rereads raw city_list into CityList, ignoring the intent.
 */
package com.dorvovex.newweatherapp2019.services;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import com.dorvovex.newweatherapp2019.R;
import com.dorvovex.newweatherapp2019.activities.MyApplication;
import com.dorvovex.newweatherapp2019.tasks.CityList;

public class GetCitiesJobIntentService extends JobIntentService {

    @Override
    protected void onHandleWork(Intent intent) {
        Context ctx = MyApplication.getAppContext();
        CityList.readCities(ctx.getResources().openRawResource(R.raw.city_list));
    }
}
