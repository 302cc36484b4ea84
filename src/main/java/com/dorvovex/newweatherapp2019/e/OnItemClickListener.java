/*
 * Callback taking the clicked item's view and its position.
 */
package com.dorvovex.newweatherapp2019.e;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
