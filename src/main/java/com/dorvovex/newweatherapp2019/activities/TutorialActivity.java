/*
 * Tutorial pager that ends when the user swipes past its last page, with an interstitial preloaded
 * at start. preScreen, read from the intent with a default of 2, decides what ending means. The
 * value 1, set by SplashActivity, shows the interstitial if it is ready and then goes to
 * MainActivity; any other value simply finishes. The ad's completion callback and the not-ready
 * path both lead to proceedToNextScreen.
 */
package com.dorvovex.newweatherapp2019.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.dorvovex.newweatherapp2019.R;
import com.dorvovex.newweatherapp2019.adapters.WeatherPagerAdapter;
import com.dorvovex.newweatherapp2019.b.AdProvider;

import tech.cytetec.ad_facade.AdBomb;

public class TutorialActivity extends BaseActivity {

    public ViewPager viewPager;
    private int preScreen;
    private AdBomb interstitialAd;
    private boolean finishOnAdClose = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);
        preScreen = getIntent().getIntExtra("preScreen",
                2);

        viewPager = findViewById(R.id.taTutorialPageView);
        WeatherPagerAdapter adapter = new WeatherPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            private int selectedPage;
            private int edgeCount;
            private boolean finishTriggered;

            // swiping past the last page ends the tutorial
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The first callback that finds the pager at rest on the last page only increments
                // the count. A second consecutive one ends the tutorial, and any other scroll
                // resets the count to 0. finishTriggered makes the end fire at most once.
                if (viewPager != null && viewPager.getAdapter() != null &&
                        selectedPage == viewPager.getAdapter().getCount() - 1 && positionOffset == 0 && !finishTriggered) {
                    if (edgeCount != 0) {
                        finishTriggered = true;
                        if (finishOnAdClose)
                            onTutorialEnd();
                    }
                    edgeCount++;
                } else {
                    edgeCount = 0;
                }
            }

            @Override
            public void onPageSelected(int position) {
                selectedPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        showTopBanner();
        showBottomBanner();
        interstitialAd = AdProvider.getTutorialInterstitial(this, this);
        if (interstitialAd != null) {
            // When the shown ad completes, control continues to the next screen. Without an ad
            // object, onAdLoaded is called directly.
            interstitialAd.setOnLoaded(this::onAdLoaded).setOnComplete(this::proceedToNextScreen).load();
        } else {
            onAdLoaded();
        }
    }

    private void onAdLoaded() {
        finishOnAdClose = true;
    }

    public void onTutorialEnd() {
        if (preScreen == 1) {
            if (interstitialAd != null && interstitialAd.isReady())
                interstitialAd.fire();
            else
                proceedToNextScreen();
        } else {
            finish();
        }
    }

    private void proceedToNextScreen() {
        if (preScreen == 1)
            startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public void onBackPressed() {
        // When the tutorial was opened from the splash, back is ignored, so the user can leave
        // only by swiping through to the end.
        if (preScreen != 1) {
            finish();
        }
    }
}
