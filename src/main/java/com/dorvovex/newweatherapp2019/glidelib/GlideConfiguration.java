/*
 * Glide module whose applyOptions sets app-wide default request options that prefer ARGB_8888
 * decoding; a single request can still set another format over these defaults.
 */
package com.dorvovex.newweatherapp2019.glidelib;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;

public class GlideConfiguration extends AppGlideModule {

    // Decode images as ARGB_8888 by default.
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        builder.setDefaultRequestOptions(new RequestOptions().format(DecodeFormat.PREFER_ARGB_8888));
    }
}
