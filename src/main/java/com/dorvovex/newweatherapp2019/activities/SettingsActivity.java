/*
 * Settings screen that shows the stored temperature unit as a checked radio button and saves every
 * change to it. On back it returns RESULT_OK, so the opener sees that it finished normally.
 */
package com.dorvovex.newweatherapp2019.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dorvovex.newweatherapp2019.R;
import com.dorvovex.newweatherapp2019.utilities.SettingsStore;
import com.dorvovex.newweatherapp2019.utilities.WeatherUtils;

public class SettingsActivity extends BaseActivity {

    @Override
    protected  void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        // 0 = Celsius, 1 = Fahrenheit
        int tempUnit = SettingsStore.getTempUnit(this);
        // A stored value other than 0 or 1 leaves both buttons unchecked. The listener is attached
        // only after this, so the initial setChecked does not trigger a save.
        if (tempUnit == 0)
            ((RadioButton) findViewById(R.id.radio_cantigrat)).setChecked(true);
        else if (tempUnit == 1)
            ((RadioButton) findViewById(R.id.radio_fahrenheit)).setChecked(true);
        ((RadioGroup) findViewById(R.id.radio_group_temp_unit_settings)).setOnCheckedChangeListener(this::onTempUnitChecked);

        this.showTopBanner();
        this.showBottomBanner();
        this.showCustomBanner();
        this.showNativeAd();
    }

    private void onTempUnitChecked(RadioGroup group, int checkedId) {
        // Any checked id other than the Celsius button maps to 1. The shared static is updated
        // before it is persisted, so screens that read WeatherUtils.unitSystem see the change at
        // once.
        WeatherUtils.unitSystem =
                (checkedId == R.id.radio_cantigrat) ? 0 : 1;
        SettingsStore.setTempUnit(this, WeatherUtils.unitSystem);
    }

    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    private void finishWithResult() {
        Intent okIntent = new Intent();
        setResult(Activity.RESULT_OK, okIntent);
        finish();
    }
}
