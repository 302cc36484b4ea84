/*
 * Carries Glide's one-time setup for the app. Glide calls applyOptions, registerComponents and
 * isManifestParsingEnabled once on startup, and each call is passed unchanged to a single
 * GlideConfiguration instance. The request manager factory decides the type of every
 * RequestManager that Glide hands out.
 */
package com.bumptech.glide;

import android.content.Context;

import com.bumptech.glide.manager.RequestManagerRetriever;
import com.dorvovex.newweatherapp2019.glidelib.GlideConfiguration;
import com.dorvovex.newweatherapp2019.glidelib.GlideRequests;

import java.util.Collections;
import java.util.Set;

/**
 * The module Glide looks up by name (Class.forName, then its (Context) constructor) when it is
 * first initialised. Glide's annotation processor would generate it; it is written by hand here.
 * It applies the app's GlideConfiguration and makes every RequestManager a GlideRequests, which
 * GlideProvider casts to.
 */
@SuppressWarnings("unused")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    /**
     * Created once in the constructor and used by all three delegating calls; the Context argument
     * is not needed to build it.
     */
    private final GlideConfiguration appGlideModule;

    public GeneratedAppGlideModuleImpl(Context context) {
        appGlideModule = new GlideConfiguration();
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        // An empty set means no library module is excluded.
        return Collections.emptySet();
    }

    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        // The constructor reference fits the factory's build method, so every RequestManager that
        // Glide creates is a GlideRequests; a cast to GlideRequests elsewhere depends on this.
        return GlideRequests::new;
    }
}
