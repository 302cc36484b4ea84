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
 * Typed wrapper over RequestOptions. Each short override forwards to a named method, and each
 * named method calls the superclass directly, so base-class calls still land here and keep this
 * type. If the named methods called the short overrides instead, the calls would recurse without
 * end.
 */
@SuppressWarnings("unused")
public final class GlideRequestOptions extends RequestOptions implements Cloneable {

    @Override
    public BaseRequestOptions a(float multiplier) {
        return sizeMultiplier(multiplier);
    }

    @Override
    public BaseRequestOptions a(int width, int height) {
        return overrideSize(width, height);
    }

    @Override
    public BaseRequestOptions a(Priority priority) {
        return priority(priority);
    }

    @Override
    public BaseRequestOptions a(DiskCacheStrategy strategy) {
        return diskCacheStrategy(strategy);
    }

    @Override
    public BaseRequestOptions a(DecodeFormat format) {
        return decodeFormat(format);
    }

    @Override
    public BaseRequestOptions a(DownsampleStrategy strategy) {
        return downsample(strategy);
    }

    @Override
    public BaseRequestOptions a(Key key) {
        return transform(key);
    }

    @Override
    public BaseRequestOptions a(Option option, Object value) {
        return setOption(option, value);
    }

    @Override
    public BaseRequestOptions a(Transformation transformation) {
        return bitmapTransform(transformation);
    }

    @Override
    public BaseRequestOptions a(Class resourceClass) {
        return resourceClass(resourceClass);
    }

    @Override
    public BaseRequestOptions a(boolean skip) {
        return skipMemoryCache(skip);
    }

    @Override
    public BaseRequestOptions b() {
        return copyOptions();
    }

    @Override
    public BaseRequestOptions b(BaseRequestOptions options) {
        return applyOptions(options);
    }

    @Override
    public BaseRequestOptions b(boolean enabled) {
        return useAnimationPool(enabled);
    }

    /**
     * Clone goes through copyOptions rather than Object.clone, so the copy comes back as this
     * type.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return copyOptions();
    }

    @Override
    public BaseRequestOptions e() {
        return centerCrop();
    }

    @Override
    public BaseRequestOptions f() {
        return fitCenter();
    }

    @Override
    public BaseRequestOptions g() {
        return centerInside();
    }

    @Override
    public BaseRequestOptions h() {
        return circleCrop();
    }

    @Override
    public BaseRequestOptions i() {
        return optionalCenterCrop();
    }

    @Override
    public BaseRequestOptions j() {
        return optionalFitCenter();
    }


    /**
     * Each named method casts the superclass result back to this type. That holds only while the
     * superclass returns this instance or another GlideRequestOptions; otherwise it throws
     * ClassCastException.
     */
    public GlideRequestOptions sizeMultiplier(float multiplier) {
        return (GlideRequestOptions) super.a(multiplier);
    }

    public GlideRequestOptions skipMemoryCache(boolean skip) {
        return (GlideRequestOptions) super.a(skip);
    }

    public GlideRequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
        return (GlideRequestOptions) super.a(strategy);
    }

    public GlideRequestOptions priority(Priority priority) {
        return (GlideRequestOptions) super.a(priority);
    }

    public GlideRequestOptions useAnimationPool(boolean enabled) {
        return (GlideRequestOptions) super.b(enabled);
    }

    public GlideRequestOptions overrideSize(int width, int height) {
        return (GlideRequestOptions) super.a(width, height);
    }

    public GlideRequestOptions transform(Key key) {
        return (GlideRequestOptions) super.a(key);
    }

    public GlideRequestOptions copyOptions() {
        return (GlideRequestOptions) super.b();
    }

    /**
     * Option<Y> ties the value type to the option. The raw override above accepts any value
     * without that check.
     */
    public <Y> GlideRequestOptions setOption(Option<Y> option, Y value) {
        return (GlideRequestOptions) super.a(option, value);
    }

    public GlideRequestOptions resourceClass(Class<?> resourceClass) {
        return (GlideRequestOptions) super.a(resourceClass);
    }

    public GlideRequestOptions decodeFormat(DecodeFormat format) {
        return (GlideRequestOptions) super.a(format);
    }

    public GlideRequestOptions downsample(DownsampleStrategy strategy) {
        return (GlideRequestOptions) super.a(strategy);
    }

    public GlideRequestOptions centerCrop() {
        return (GlideRequestOptions) super.e();
    }

    public GlideRequestOptions fitCenter() {
        return (GlideRequestOptions) super.f();
    }

    public GlideRequestOptions centerInside() {
        return (GlideRequestOptions) super.g();
    }

    public GlideRequestOptions circleCrop() {
        return (GlideRequestOptions) super.h();
    }

    public GlideRequestOptions bitmapTransform(Transformation<Bitmap> transformation) {
        return (GlideRequestOptions) super.a(transformation);
    }

    public GlideRequestOptions applyOptions(BaseRequestOptions<?> options) {
        return (GlideRequestOptions) super.b(options);
    }

    public GlideRequestOptions optionalCenterCrop() {
        return (GlideRequestOptions) super.i();
    }

    public GlideRequestOptions optionalFitCenter() {
        return (GlideRequestOptions) super.j();
    }
}
