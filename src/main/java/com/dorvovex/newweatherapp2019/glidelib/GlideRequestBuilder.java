/*
 * Request builder whose option methods delegate to RequestBuilder and cast the result back, so
 * chained calls keep this type and GlideRequests can return it from as, asBitmap, asDrawable and
 * load. TranscodeType is only a compile-time label: the class extends the raw RequestBuilder, so
 * these casts are unchecked and nothing at runtime ties the result to TranscodeType.
 */
package com.dorvovex.newweatherapp2019.glidelib;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

/**
 * Typed builder over RequestBuilder. Each method calls super, so calls made through the base types
 * also return through here as GlideRequestBuilder.
 */
@SuppressWarnings("unused")
public class GlideRequestBuilder<TranscodeType> extends RequestBuilder implements Cloneable {

    /**
     * Package-private, so builders are made within this package, such as by
     * GlideRequests.as.
     */
    GlideRequestBuilder(Glide glide, RequestManager requestManager, Class transcodeClass, Context context) {
        // transcodeClass is passed raw, so nothing here ties it to TranscodeType; GlideRequests.as
        // supplies the matching class.
        super(glide, requestManager, transcodeClass, context);
    }


    public GlideRequestBuilder<TranscodeType> sizeMultiplier(float multiplier) {
        // Each cast holds only while the superclass returns this instance or another
        // GlideRequestBuilder. Glide takes the multiplier as a fraction from 0 to 1 of the target
        // size and rejects other values with IllegalArgumentException.
        return (GlideRequestBuilder) super.sizeMultiplier(multiplier);
    }

    public GlideRequestBuilder<TranscodeType> skipMemoryCache(boolean skip) {
        return (GlideRequestBuilder) super.skipMemoryCache(skip);
    }

    public GlideRequestBuilder<TranscodeType> diskCacheStrategy(DiskCacheStrategy strategy) {
        return (GlideRequestBuilder) super.diskCacheStrategy(strategy);
    }

    public GlideRequestBuilder<TranscodeType> priority(Priority priority) {
        return (GlideRequestBuilder) super.priority(priority);
    }

    public GlideRequestBuilder<TranscodeType> useAnimationPool(boolean enabled) {
        return (GlideRequestBuilder) super.useAnimationPool(enabled);
    }

    public GlideRequestBuilder<TranscodeType> override(int width, int height) {
        // Fixes the target width and height in pixels instead of taking them from the target.
        return (GlideRequestBuilder) super.override(width, height);
    }

    public GlideRequestBuilder<TranscodeType> signature(Key key) {
        return (GlideRequestBuilder) super.signature(key);
    }

    public GlideRequestBuilder<TranscodeType> set(Option option, Object value) {
        // Stores one option value; with the raw Option type the value's type is not checked at
        // compile time.
        return (GlideRequestBuilder) super.set(option, value);
    }

    public GlideRequestBuilder<TranscodeType> decode(Class resourceClass) {
        return (GlideRequestBuilder) super.decode(resourceClass);
    }

    public GlideRequestBuilder<TranscodeType> format(DecodeFormat format) {
        return (GlideRequestBuilder) super.format(format);
    }

    public GlideRequestBuilder<TranscodeType> downsample(DownsampleStrategy strategy) {
        return (GlideRequestBuilder) super.downsample(strategy);
    }

    public GlideRequestBuilder<TranscodeType> centerCrop() {
        return (GlideRequestBuilder) super.centerCrop();
    }

    public GlideRequestBuilder<TranscodeType> fitCenter() {
        return (GlideRequestBuilder) super.fitCenter();
    }

    public GlideRequestBuilder<TranscodeType> centerInside() {
        return (GlideRequestBuilder) super.centerInside();
    }

    public GlideRequestBuilder<TranscodeType> circleCrop() {
        return (GlideRequestBuilder) super.circleCrop();
    }

    public GlideRequestBuilder<TranscodeType> transform(Transformation transformation) {
        return (GlideRequestBuilder) super.transform(transformation);
    }

    public GlideRequestBuilder<TranscodeType> apply(BaseRequestOptions options) {
        // Merges the given options into this builder's options, and values set in options override
        // earlier ones.
        return (GlideRequestBuilder) super.apply(options);
    }

    public GlideRequestBuilder<TranscodeType> listener(RequestListener listener) {
        // listener replaces any listeners set so far, while addListener below adds one to them.
        return (GlideRequestBuilder) super.listener(listener);
    }

    public GlideRequestBuilder<TranscodeType> addListener(RequestListener listener) {
        return (GlideRequestBuilder) super.addListener(listener);
    }

    public GlideRequestBuilder<TranscodeType> load(Object model) {
        // For a String argument, Java picks the load(String) overload below as the more specific
        // one.
        return (GlideRequestBuilder) super.load(model);
    }

    public GlideRequestBuilder<TranscodeType> load(String url) {
        return (GlideRequestBuilder) super.load(url);
    }

    public GlideRequestBuilder<TranscodeType> clone() {
        // Copies the builder so a shared base request can be varied without changing the original.
        return (GlideRequestBuilder) super.clone();
    }

}
