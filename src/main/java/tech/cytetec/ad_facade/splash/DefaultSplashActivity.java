/*
 * Splash screen that waits on three conditions before showing an interstitial: the ad has loaded,
 * the activity is started, and the subclass has not closed the gate. Control runs from onCreate to
 * the Remote Config fetch, whose completion (or a Firebase failure) builds and loads the AdBomb.
 * Its onLoaded callback, onStart and openGate each call tryProceed, and whichever arrives last
 * fires the ad. The AdBomb's completion then opens the next activity once and finishes this one.
 */
package tech.cytetec.ad_facade.splash;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import tech.cytetec.ad_facade.AdBomb;
import tech.cytetec.ad_facade.AdConfig;

/*
 * An Activity that shows ad.
 * Followings are steps involved:
 * 1. load ad config from remote config
 * 2. fetch ad from network
 * 3. show ad if ad fetched and activity reached started state
 * 4. launch next activity when ad completes
 */
public abstract class DefaultSplashActivity extends AppCompatActivity {

    /**
     * Stays null when Firebase setup throws before getInstance returns; that path skips
     * onRemoteConfigFetched and goes straight to loadAd.
     */
    protected FirebaseRemoteConfig remoteConfig;
    /**
     * Assigned in loadAd. tryProceed calls fire on it once adLoaded is set, which the AdBomb's
     * onLoaded callback does only after this field is assigned.
     */
    private AdBomb adFlow = null;
    /**
     * Each flag covers one condition: proceeded makes fire() run at most once, and navigated makes
     * launchNext run at most once.
     */
    private boolean adLoaded = false;
    private boolean navigated = false;
    /**
     * Open by default, so the ad runs unless a subclass calls closeGate before the other
     * conditions are met.
     */
    private boolean gateOpen = true;
    private boolean started = false;
    private boolean proceeded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpRemoteConfig();
    }

    /*
     * Call closeGate() to block ad from being displayed
     */
    protected void closeGate() {
        gateOpen = false;
    }

    /**
     * Runs when any condition becomes true, so whichever of the gate, the load or onStart comes
     * last triggers the ad.
     */
    private void tryProceed() {
        if (gateOpen && adLoaded && started && !proceeded) {
            // Set before fire, so any call back into tryProceed during fire finds it already true.
            proceeded = true;
            adFlow.fire();
        }
    }

    /*
     * Call openGate() to reopen gate. Things will proceed if entry condition satisfied.
     */
    protected void openGate() {
        if (!gateOpen) {
            gateOpen = true;
            tryProceed();
        }
    }

    /*
     * Notify DefaultSplashActivity that Ad is loaded and should be displayed when gate is open
     */
    protected void onAdLoaded() {
        if (!adLoaded) {
            adLoaded = true;
            tryProceed();
        }
    }

    /*
     * Override this method to customize Intent
     */
    protected void configureIntent(Intent intent) {
    }

    /*
     * Launch next activity
     */
    protected void launchNext() {
        // Guards against starting the next activity twice if completion is reported more than
        // once.
        if (!navigated) {
            navigated = true;
            // getNextActivity and configureIntent are read only now, when the ad flow completes,
            // not earlier.
            Intent intent = new Intent(this, getNextActivity());
            configureIntent(intent);
            startActivity(intent);
            // Finishing removes the splash from the back stack, so Back from the next screen does
            // not return here.
            finish();
        }
    }

    /*
     * Called right after Firebase Remote Config is ready. Client can access fetched config data here.
     */
    protected abstract void onRemoteConfigFetched();

    /*
     * Return default remote config values
     */
    protected abstract Integer getDefaultsResId();

    /*
     * Returns Ad Placement to be used with AdConfig
     */
    protected abstract String getAdPlacement();

    /*
     * Returns the next activity to go to after Ad completes
     */
    protected abstract Class<?> getNextActivity();

    /*
     * Override this method to specify how long we should continue loading AD even after activity has started
     */
    protected int getAdTimeoutSeconds() {
        // Seconds, passed straight to AdBomb.setTimeout in loadAd.
        return 15;
    }

    private void setUpRemoteConfig() {
        try {
            FirebaseApp.initializeApp(getApplicationContext());
            remoteConfig = FirebaseRemoteConfig.getInstance();
            FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder()
                    .setDeveloperModeEnabled(false)
                    .build();
            remoteConfig.setConfigSettings(settings);
            // Subclasses may return null to skip registering defaults.
            Integer resId = getDefaultsResId();
            if (resId != null) remoteConfig.setDefaults(resId);
            // Applies any values fetched on an earlier run before the new fetch starts, so the
            // callbacks below see at least those.
            remoteConfig.activateFetched();
            // Cached values up to 600 seconds old satisfy the fetch. activateFetched() runs only on
            // success, but onRemoteConfigFetched and loadAd run either way.
            remoteConfig.fetch(600L).addOnCompleteListener(
                    new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(Task<Void> task) {
                            if (task.isSuccessful()) {
                                remoteConfig.activateFetched();
                            }
                            onRemoteConfigFetched();
                            loadAd();
                        }
                    });
        } catch (IllegalStateException e) {
            // initializeApp or getInstance throws IllegalStateException when Firebase is not set
            // up; the ad still loads so the splash can move on.
            Log.w("Abr/DefaultSplash", "firebase is not available.", e);
            loadAd();
        }
    }

    private void loadAd() {
        // The placement returned by the subclass picks which specs AdConfig puts into this AdBomb.
        adFlow = AdConfig.getConfig(this).createAdBomb(this, getAdPlacement());
        adFlow
                .setTimeout(getAdTimeoutSeconds())
                .setOnLoaded(new Runnable() {
                    @Override
                    public void run() {
                        onAdLoaded();
                    }
                })
                .setOnComplete(new Runnable() {
                    @Override
                    public void run() {
                        launchNext();
                    }
                })
                .load();
    }


    @Override
    protected void onStart() {
        super.onStart();
        // If the ad finished loading while the activity was stopped, this call fires it now.
        started = true;
        tryProceed();
    }

    @Override
    protected void onStop() {
        // Clearing started while stopped keeps the ad from firing in the background. onStart
        // retries.
        started = false;
        super.onStop();
    }
}
