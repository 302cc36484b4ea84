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
 * Typed builder over RequestBuilder. Each library override with a differently named twin forwards
 * to it, and the named method calls super. Calls made through the base types therefore return
 * through here as GlideRequestBuilder. Calling those overrides from the named methods would
 * recurse without end.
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

    public GlideRequestBuilder<TranscodeType> overrideSize(int width, int height) {
        return (GlideRequestBuilder) super.override(width, height);
    }

    public GlideRequestBuilder<TranscodeType> transform(Key key) {
        return (GlideRequestBuilder) super.signature(key);
    }

    public <Y> GlideRequestBuilder<TranscodeType> setOption(Option<Y> option, Y value) {
        return (GlideRequestBuilder) super.set(option, value);
    }

    public GlideRequestBuilder<TranscodeType> resourceClass(Class<?> resourceClass) {
        return (GlideRequestBuilder) super.decode(resourceClass);
    }

    public GlideRequestBuilder<TranscodeType> decodeFormat(DecodeFormat format) {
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

    public GlideRequestBuilder<TranscodeType> bitmapTransform(Transformation<Bitmap> transformation) {
        return (GlideRequestBuilder) super.transform(transformation);
    }

    /**
     * Both the RequestBuilder and BaseRequestOptions overrides that take options funnel here, so
     * options merge through one path.
     */
    public GlideRequestBuilder<TranscodeType> applyOptions(BaseRequestOptions<?> options) {
        return (GlideRequestBuilder) super.apply(options);
    }

    /**
     * listener and addListener call different superclass methods. Do not swap them.
     */
    public GlideRequestBuilder<TranscodeType> listener(RequestListener listener) {
        return (GlideRequestBuilder) super.listener(listener);
    }

    public GlideRequestBuilder<TranscodeType> addListener(RequestListener listener) {
        return (GlideRequestBuilder) super.addListener(listener);
    }

    public GlideRequestBuilder<TranscodeType> load(Object model) {
        return (GlideRequestBuilder) super.load(model);
    }

    public GlideRequestBuilder<TranscodeType> loadUrl(String url) {
        return (GlideRequestBuilder) super.load(url);
    }

    public GlideRequestBuilder<TranscodeType> copyBuilder() {
        return (GlideRequestBuilder) super.clone();
    }


    /**
     * Clone goes through copyBuilder, so the copy keeps this builder type. The copy methods of
     * both base types (RequestBuilder and BaseRequestOptions) are this one clone.
     */
    @Override
    public GlideRequestBuilder<TranscodeType> clone() {
        return copyBuilder();
    }

    @Override
    public BaseRequestOptions override(int width, int height) {
        return overrideSize(width, height);
    }

    @Override
    public BaseRequestOptions signature(Key key) {
        return transform(key);
    }

    @Override
    public BaseRequestOptions set(Option option, Object value) {
        return setOption(option, value);
    }

    @Override
    public BaseRequestOptions decode(Class resourceClass) {
        return resourceClass(resourceClass);
    }

    @Override
    public BaseRequestOptions format(DecodeFormat format) {
        return decodeFormat(format);
    }

    @Override
    public BaseRequestOptions transform(Transformation transformation) {
        return bitmapTransform(transformation);
    }

    @Override
    public RequestBuilder load(String url) {
        return loadUrl(url);
    }

    @Override
    public RequestBuilder apply(BaseRequestOptions options) {
        return applyOptions(options);
    }

}
