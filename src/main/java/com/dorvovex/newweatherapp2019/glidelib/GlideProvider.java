/*
 * Gets the activity's Glide request manager as GlideRequests; any other manager type fails the
 * cast.
 */
package com.dorvovex.newweatherapp2019.glidelib;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;

public final class GlideProvider {

    public static GlideRequests with(FragmentActivity activity) {
        return (GlideRequests) Glide.with(activity);
    }
}
