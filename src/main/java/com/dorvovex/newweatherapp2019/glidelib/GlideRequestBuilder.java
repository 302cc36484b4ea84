package com.dorvovex.newweatherapp2019.glidelib;

import android.content.Context;
import android.graphics.Bitmap;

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
 * Typed builder over RequestBuilder. Each short override forwards to a named method, and the named
 * method calls super. Calls made through the base types therefore return through here as
 * GlideRequestBuilder. Calling the short overrides from the named methods would recurse without
 * end.
 */
@SuppressWarnings("unused")
public class GlideRequestBuilder<TranscodeType> extends RequestBuilder implements Cloneable {

    /**
     * Package-private, so builders are made within this package, such as by
     * GlideRequests.builderFor.
     */
    GlideRequestBuilder(Glide glide, RequestManager requestManager, Class transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }


    /**
     * The casts assume super returns this builder or another GlideRequestBuilder, or else
     * ClassCastException. TranscodeType is not checked at runtime, so a mismatch shows up only
     * where the result is used.
     */
    public GlideRequestBuilder<TranscodeType> sizeMultiplier(float multiplier) {
        return (GlideRequestBuilder) super.a(multiplier);
    }

    public GlideRequestBuilder<TranscodeType> skipMemoryCache(boolean skip) {
        return (GlideRequestBuilder) super.a(skip);
    }

    public GlideRequestBuilder<TranscodeType> diskCacheStrategy(DiskCacheStrategy strategy) {
        return (GlideRequestBuilder) super.a(strategy);
    }

    public GlideRequestBuilder<TranscodeType> priority(Priority priority) {
        return (GlideRequestBuilder) super.a(priority);
    }

    public GlideRequestBuilder<TranscodeType> useAnimationPool(boolean enabled) {
        return (GlideRequestBuilder) super.b(enabled);
    }

    public GlideRequestBuilder<TranscodeType> overrideSize(int width, int height) {
        return (GlideRequestBuilder) super.a(width, height);
    }

    public GlideRequestBuilder<TranscodeType> transform(Key key) {
        return (GlideRequestBuilder) super.a(key);
    }

    public <Y> GlideRequestBuilder<TranscodeType> setOption(Option<Y> option, Y value) {
        return (GlideRequestBuilder) super.a(option, value);
    }

    public GlideRequestBuilder<TranscodeType> resourceClass(Class<?> resourceClass) {
        return (GlideRequestBuilder) super.a(resourceClass);
    }

    public GlideRequestBuilder<TranscodeType> decodeFormat(DecodeFormat format) {
        return (GlideRequestBuilder) super.a(format);
    }

    public GlideRequestBuilder<TranscodeType> downsample(DownsampleStrategy strategy) {
        return (GlideRequestBuilder) super.a(strategy);
    }

    public GlideRequestBuilder<TranscodeType> centerCrop() {
        return (GlideRequestBuilder) super.e();
    }

    public GlideRequestBuilder<TranscodeType> fitCenter() {
        return (GlideRequestBuilder) super.f();
    }

    public GlideRequestBuilder<TranscodeType> centerInside() {
        return (GlideRequestBuilder) super.g();
    }

    public GlideRequestBuilder<TranscodeType> circleCrop() {
        return (GlideRequestBuilder) super.h();
    }

    public GlideRequestBuilder<TranscodeType> bitmapTransform(Transformation<Bitmap> transformation) {
        return (GlideRequestBuilder) super.a(transformation);
    }

    /**
     * Both the RequestBuilder and BaseRequestOptions overrides that take options funnel here, so
     * options merge through one path.
     */
    public GlideRequestBuilder<TranscodeType> applyOptions(BaseRequestOptions<?> options) {
        return (GlideRequestBuilder) super.a(options);
    }

    /**
     * listener and addListener call different superclass methods. Do not swap them.
     */
    public GlideRequestBuilder<TranscodeType> listener(RequestListener<TranscodeType> listener) {
        return (GlideRequestBuilder) super.a(listener);
    }

    public GlideRequestBuilder<TranscodeType> addListener(RequestListener<TranscodeType> listener) {
        return (GlideRequestBuilder) super.b(listener);
    }

    public GlideRequestBuilder<TranscodeType> load(Object model) {
        return (GlideRequestBuilder) super.a(model);
    }

    public GlideRequestBuilder<TranscodeType> loadUrl(String url) {
        return (GlideRequestBuilder) super.a(url);
    }

    public GlideRequestBuilder<TranscodeType> copyBuilder() {
        return (GlideRequestBuilder) super.a();
    }


    /**
     * Clone goes through copyBuilder, so the copy keeps this builder type.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return copyBuilder();
    }


    @Override
    public BaseRequestOptions a(float multiplier) {
        return sizeMultiplier(multiplier);
    }

    @Override
    public BaseRequestOptions a(boolean skip) {
        return skipMemoryCache(skip);
    }

    @Override
    public BaseRequestOptions a(DiskCacheStrategy strategy) {
        return diskCacheStrategy(strategy);
    }

    @Override
    public BaseRequestOptions a(Priority priority) {
        return priority(priority);
    }

    @Override
    public BaseRequestOptions b(boolean enabled) {
        return useAnimationPool(enabled);
    }

    @Override
    public BaseRequestOptions a(int width, int height) {
        return overrideSize(width, height);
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
    public BaseRequestOptions a(Class resourceClass) {
        return resourceClass(resourceClass);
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
    public BaseRequestOptions a(Transformation transformation) {
        return bitmapTransform(transformation);
    }

    /**
     * The no-argument copy overrides from both base types return copyBuilder, so copying through
     * either type gives the same typed copy.
     */
    @Override
    public BaseRequestOptions b() {
        return copyBuilder();
    }

    @Override
    public BaseRequestOptions b(BaseRequestOptions options) {
        return applyOptions(options);
    }

    @Override
    public RequestBuilder b(RequestListener listener) {
        return addListener(listener);
    }

    @Override
    public RequestBuilder a(RequestListener listener) {
        return listener(listener);
    }

    @Override
    public RequestBuilder a(Object model) {
        return load(model);
    }

    @Override
    public RequestBuilder a(String url) {
        return loadUrl(url);
    }

    @Override
    public RequestBuilder a() {
        return copyBuilder();
    }

    @Override
    public RequestBuilder a(BaseRequestOptions options) {
        return applyOptions(options);
    }

}
