/*
 * Background service that, for each intent it handles, rereads the raw city_list resource into
 * CityList's static list through the application context from MyApplication; the intent's contents
 * are not used.
 */
package com.dorvovex.newweatherapp2019.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.dorvovex.newweatherapp2019.R;
import com.dorvovex.newweatherapp2019.activities.MyApplication;
import com.dorvovex.newweatherapp2019.tasks.CityList;

public class GetCitiesIntentService extends IntentService {
    public GetCitiesIntentService() {
        super("GetCitiesIntentService");
    }

    @Override
    protected void onHandleIntent(final Intent intent) {
        Context ctx = MyApplication.getAppContext();
        // readCities closes the opened stream itself.
        CityList.readCities(ctx.getResources().openRawResource(R.raw.city_list));
    }
}
