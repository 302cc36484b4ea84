/*
 * RequestManager subclass that hands out GlideRequestBuilder instances and keeps its stored
 * options as GlideRequestOptions, so typed builders and options chain without casts at the call
 * site.
 */
package com.dorvovex.newweatherapp2019.glidelib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

@SuppressWarnings("unused")
public class GlideRequests extends RequestManager{

    public GlideRequests(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    public <ResourceType> GlideRequestBuilder<ResourceType> as(Class<ResourceType> resourceClass) {
        // Builds the builder directly from this manager's glide and context, so the returned type
        // is certain.
        return new GlideRequestBuilder<>(this.glide, this, resourceClass, this.context);
    }

    public GlideRequestBuilder<Bitmap> asBitmap() {
        // This cast holds only while the superclass builds through as, which returns a
        // GlideRequestBuilder here.
        return (GlideRequestBuilder)super.asBitmap();
    }

    public GlideRequestBuilder<Drawable> asDrawable() {
        return (GlideRequestBuilder)super.asDrawable();
    }

    public GlideRequestBuilder<Drawable> load(String url) {
        return (GlideRequestBuilder)super.load(url);
    }

    // Stored options are always kept as GlideRequestOptions.
    @Override
    protected void setRequestOptions(RequestOptions options) {
        if (options instanceof GlideRequestOptions) {
            super.setRequestOptions(options);
        } else {
            // Plain options are applied onto a new GlideRequestOptions, so the caller's own object
            // is not passed on.
            super.setRequestOptions(new GlideRequestOptions().apply(options));
        }
    }
}
