/*
 * Final RequestOptions subclass whose option methods delegate to RequestOptions and cast back, so
 * chained calls keep the GlideRequestOptions type. GlideRequests stores each options object in
 * this form, wrapping other instances by applying them onto a new one.
 */
package com.dorvovex.newweatherapp2019.glidelib;

import android.graphics.Bitmap;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * Typed wrapper over RequestOptions. Each method calls the superclass directly, so base-class calls
 * still land here and keep this type.
 */
@SuppressWarnings("unused")
public final class GlideRequestOptions extends RequestOptions implements Cloneable {

    /**
     * Each method casts the superclass result back to this type. That holds only while the
     * superclass returns this instance or another GlideRequestOptions; otherwise it throws
     * ClassCastException.
     */
    public GlideRequestOptions sizeMultiplier(float multiplier) {
        return (GlideRequestOptions) super.sizeMultiplier(multiplier);
    }

    public GlideRequestOptions skipMemoryCache(boolean skip) {
        return (GlideRequestOptions) super.skipMemoryCache(skip);
    }

    public GlideRequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
        // Chooses which forms of the loaded data Glide caches on disk, such as the source, the
        // decoded result, both or none.
        return (GlideRequestOptions) super.diskCacheStrategy(strategy);
    }

    public GlideRequestOptions priority(Priority priority) {
        return (GlideRequestOptions) super.priority(priority);
    }

    public GlideRequestOptions useAnimationPool(boolean enabled) {
        return (GlideRequestOptions) super.useAnimationPool(enabled);
    }

    public GlideRequestOptions override(int width, int height) {
        // Sets a fixed target width and height in pixels rather than sizing from the target.
        return (GlideRequestOptions) super.override(width, height);
    }

    public GlideRequestOptions signature(Key key) {
        return (GlideRequestOptions) super.signature(key);
    }

    public GlideRequestOptions clone() {
        // Copying lets shared options change per request without altering the original; the cast
        // holds while the superclass copy keeps this runtime class.
        return (GlideRequestOptions) super.clone();
    }

    /**
     * The type parameter Y ties the value to the option's declared type at compile time.
     */
    public <Y> GlideRequestOptions set(Option<Y> option, Y value) {
        return (GlideRequestOptions) super.set(option, value);
    }

    public GlideRequestOptions decode(Class<?> resourceClass) {
        return (GlideRequestOptions) super.decode(resourceClass);
    }

    public GlideRequestOptions format(DecodeFormat format) {
        return (GlideRequestOptions) super.format(format);
    }

    public GlideRequestOptions downsample(DownsampleStrategy strategy) {
        return (GlideRequestOptions) super.downsample(strategy);
    }

    public GlideRequestOptions centerCrop() {
        return (GlideRequestOptions) super.centerCrop();
    }

    public GlideRequestOptions fitCenter() {
        return (GlideRequestOptions) super.fitCenter();
    }

    public GlideRequestOptions centerInside() {
        return (GlideRequestOptions) super.centerInside();
    }

    public GlideRequestOptions circleCrop() {
        return (GlideRequestOptions) super.circleCrop();
    }

    // RequestOptions has a static bitmapTransform, so the typed method takes the library's name.
    public GlideRequestOptions transform(Transformation<Bitmap> transformation) {
        return (GlideRequestOptions) super.transform(transformation);
    }

    public GlideRequestOptions apply(BaseRequestOptions<?> options) {
        // Merges the given options in, with values set there overriding those already here; this
        // is how GlideRequests converts plain RequestOptions.
        return (GlideRequestOptions) super.apply(options);
    }

    public GlideRequestOptions optionalCenterCrop() {
        // The optional variants apply the transform only to resource types Glide has a
        // transformation for, and skip the rest instead of failing.
        return (GlideRequestOptions) super.optionalCenterCrop();
    }

    public GlideRequestOptions optionalFitCenter() {
        return (GlideRequestOptions) super.optionalFitCenter();
    }
}
