/*
 * Shared base for the app's screens that places ads and remote-configured promotions. Subclasses
 * call the show methods after setContentView, because each one looks up its container views by id.
 * The custom banner and the homepage popup are both driven by remote config: a flag decides
 * whether they appear, and their text and URIs come from config values. A tap on either opens its
 * URI with an ACTION_VIEW intent after setting launchSource to 2. onDestroy clears any banner
 * objects held in fields.
 */
package com.dorvovex.newweatherapp2019.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.dorvovex.newweatherapp2019.R;
import com.dorvovex.newweatherapp2019.b.AdProvider;
import com.dorvovex.newweatherapp2019.b.FacebookBannerLoader;
import com.dorvovex.newweatherapp2019.b.NativeAdBinder;
import com.dorvovex.newweatherapp2019.glidelib.GlideProvider;
import com.dorvovex.newweatherapp2019.tasks.RemoteConfigUtils;
import com.dorvovex.newweatherapp2019.utilities.ContextUtils;

import tech.cytetec.ad_facade.Banner;

public class BaseActivity extends AppCompatActivity {

    private Banner topBanner;
    private Banner bottomBanner;
    private LinearLayout customBannerLayout;
    private ImageView customBannerImage;
    /**
     * Starts at 0 and is set to 2 by both link openers just before the external activity starts.
     * It is protected, so subclasses can read it.
     */
    protected int launchSource = 0;

    protected void showTopBanner()  {
        FrameLayout topBannerContainer = findViewById(R.id.topBannerContainer);
        FacebookBannerLoader.showBanner(topBannerContainer, this , this,
                AdProvider.getTopFacebookNativeAd(this), FacebookBannerLoader.BannerHeight.HEIGHT_50);
    }

    protected void showBottomBanner() {
        // The returned Banner is kept so that onDestroy can clear it.
        bottomBanner = AdProvider.createBottomBanner(this, this,
                findViewById(R.id.bottomBannerContainer));
    }

    protected void showCustomBanner() {
        customBannerLayout = findViewById(R.id.customBannerLayout);
        // When the flag is off, the whole layout is hidden and the image view is never looked up
        // or loaded.
        boolean show =
                RemoteConfigUtils.getRemoteConfigFlag("CUSTOM_BANNER_SHOW");
        if (show) {
            // customBannerImage must be assigned before loadCustomBannerImage runs, because that
            // method loads into it.
            customBannerImage = findViewById(R.id.customBannerImage);
            customBannerImage.setOnClickListener(this::onCustomBannerClick);
            loadCustomBannerImage();
        } else {
            customBannerLayout.setVisibility(View.GONE);
        }
    }

    private void onCustomBannerClick(View v) {
        openCustomBannerLink();
    }

    protected void showNativeAd() {
        FrameLayout container = findViewById(R.id.topAdmobNative);
        NativeAdBinder.showBanner(container, this, this, AdProvider.getTopAdmobNativeAd(this), NativeAdBinder.AdStyle.SMALL);
    }

    private void loadCustomBannerImage() {
        RequestOptions options = new RequestOptions();
        options.diskCacheStrategy(DiskCacheStrategy.ALL);
        options.fitCenter();
        // The layout's visibility is not set up front; the load result below decides it.
        String imageUri = RemoteConfigUtils.getRemoteConfigValue("CUSTOM_BANNER_IMAGE_URI");
        GlideProvider.with(this)
                .load(imageUri)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model,
                                                Target<Drawable> target, boolean isFirstResource) {
                        // Both callbacks return false, which leaves Glide's own handling of the
                        // target in place; only the layout's visibility is changed here.
                        customBannerLayout.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model,
                                                   Target<Drawable> target, DataSource dataSource,
                                                   boolean isFirstResource) {
                        customBannerLayout.setVisibility(View.VISIBLE);
                        return false;
                    }
                })
                .apply(options)
                .into(customBannerImage);
    }

    private void openCustomBannerLink() {
        launchSource = 2;
        String uri = RemoteConfigUtils.getRemoteConfigValue("CUSTOM_BANNER_PACKAGE_URI");
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(uri));
        startActivity(intent);
    }

    protected void showHomepagePopup() {
        boolean show =
                RemoteConfigUtils.getRemoteConfigFlag("HOMEPAGE_POPUP_SHOW");
        // The popup is built only when config enables it and ContextUtils reports this activity
        // active, so no dialog is created for an activity that check rejects.
        if (show && ContextUtils.isActivityActive(this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(RemoteConfigUtils.getRemoteConfigValue("HOMEPAGE_POPUP_TITLE"));
            builder.setMessage(RemoteConfigUtils.getRemoteConfigValue("HOMEPAGE_POPUP_BODY"));
            // The title, body and both button labels are config strings. The positive button opens
            // HOMEPAGE_POPUP_URL, and the negative button only dismisses.
            builder.setPositiveButton(RemoteConfigUtils.getRemoteConfigValue("HOMEPAGE_POPUP_YES_TEXT"),
                    this::onPopupYes);
            builder.setNegativeButton(RemoteConfigUtils.getRemoteConfigValue("HOMEPAGE_POPUP_NO_TEXT"),
                    this::onPopupNo);
            AlertDialog alert = builder.create();
            alert.show();
        }
    }

    private void onPopupYes(DialogInterface dialog, int i) {
        // The link is opened before the dismiss, so the guard also covers the case where leaving
        // for the link has already made the activity inactive.
        openHomepageLink();
        if (dialog != null && ContextUtils.isActivityActive(BaseActivity.this)) {
            dialog.dismiss();
        }
    }

    private void onPopupNo(DialogInterface dialog, int i) {
        if (dialog != null && ContextUtils.isActivityActive(BaseActivity.this)) {
            dialog.dismiss();
        }
    }

    private void openHomepageLink() {
        launchSource = 2;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(RemoteConfigUtils.getRemoteConfigValue("HOMEPAGE_POPUP_URL")));
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Superclass teardown runs first. Each banner field is cleared only if it was set, which
        // covers screens that never called showBottomBanner.
        super.onDestroy();
        if (topBanner != null) topBanner.clear();
        if (bottomBanner != null) bottomBanner.clear();
    }
}
