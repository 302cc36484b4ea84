/*
 * Gives chart screens two shared pieces: writing a LineChart image to the gallery with a result
 * toast, and the storage-permission round trip that ends by calling the subclass's saveChart
 * again. The only shared state is the request code that ties the request to its answer.
 */
package com.dorvovex.newweatherapp2019.utilities;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.dorvovex.newweatherapp2019.activities.BaseActivity;
import com.github.mikephil.charting.charts.LineChart;

/**
 * Base of the chart screens. Each screen saves its own chart in saveChart, checking the storage
 * permission first; when it is missing the screen asks through requestStoragePermission, and the
 * save is retried here once the permission is granted.
 */
public abstract class BaseChartActivity extends BaseActivity {

    /**
     * Request code sent with the permission request and checked on the answer; a result that
     * arrives with any other code is ignored.
     */
    private static final int PERMISSION_STORAGE = 0;

    protected abstract void saveChart();

    /**
     * Saves the chart's picture to the gallery as name_<millis>.png and toasts whether it worked.
     */
    protected void saveToGallery(LineChart chart, String name) {
        // The millisecond suffix gives each save a new file name; 70 is the image quality passed
        // through to the chart library.
        if (chart.saveToGallery(name + "_" + System.currentTimeMillis(), 70))
            Toast.makeText(getApplicationContext(), "Saving SUCCESSFUL!", Toast.LENGTH_SHORT).show();
        else
            Toast.makeText(getApplicationContext(), "Saving FAILED!", Toast.LENGTH_SHORT).show();
    }

    /**
     * Asks for the storage permission; the answer comes to onRequestPermissionsResult.
     */
    protected void requestStoragePermission(View view) {
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_STORAGE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked because exactly one permission is requested. The length
        // test covers an interrupted request, which delivers empty arrays.
        if (requestCode == PERMISSION_STORAGE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            saveChart();
        }
    }
}
