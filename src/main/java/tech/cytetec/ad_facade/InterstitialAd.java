/*
 * Base for network interstitials, each driven by its own small state machine and reporting to the
 * AdBomb it is attached to. attach moves IDLE to LOADING and calls the subclass's load(). The
 * subclass then reports onLoaded or onFailed, and after showAd reports onDismissed, which hands
 * control back to the bomb for the next ad. Load success and load failure both count as the end of
 * loading for the bomb, so a failing network doesn't hold the others up.
 */
package tech.cytetec.ad_facade;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import tech.cytetec.ad_facade.config.AdNetwork;
import tech.cytetec.ad_facade.model.AdSpec;

public abstract class InterstitialAd {
    protected final Activity activity;
    protected final AdNetwork adType;
    protected final String unitId;
    private AdBomb bomb;
    protected AdState state;
    private String tag = "null";

    protected InterstitialAd(final Activity activity, final AdSpec spec) {
        this.activity = activity;
        this.adType = spec.getNetwork();
        this.unitId = spec.getAdUnitId();
        state = AdState.IDLE;
    }

    public void attach(AdBomb adBomb){
        // Only the first attach starts loading; an ad already attached or cancelled ignores it.
        if (state == AdState.IDLE) {
            this.state = AdState.LOADING;
            this.bomb = adBomb;
            this.tag = bomb.getIdentifier() + "-" + adType.toString();
            load();
        }
    }

    public void show() {
        // Off the main thread the call re-posts itself to the main looper and returns, so showAd
        // runs on the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    show();
                }
            });
            return;
        }
        Log.d("Abr/FacadeInterstitial", tag + " show");

        if (state == AdState.LOADED) {
            state = AdState.SHOWING;
            showAd();
        } else {
            Log.d("Abr/FacadeInterstitial", tag +" cannot show, state: " + state);
        }
    }

    public boolean isLoaded() {
        return state == AdState.LOADED;
    }

    protected void onLoaded() {
        Log.d("Abr/FacadeInterstitial", tag + " loaded");

        if (state == AdState.LOADING) {
            state = AdState.LOADED;
            notifyLoadingEnded();
        }
    }

    protected void onFailed(String message) {
        Log.d("Abr/FacadeInterstitial",
                tag + " failed: " + (message == null ? "unknown" : message));

        // A failure after loading succeeded is only logged. bomb is cleared after reporting, so
        // later callbacks no longer reach it.
        if (state == AdState.IDLE || state == AdState.LOADING) {
            state = AdState.COMPLETED;
            notifyLoadingEnded();
            bomb = null;
        } else {
            Log.w("Abr/FacadeInterstitial", tag + " cannot fail, state: " + state.name());
        }
    }

    protected void onDismissed() {
        Log.d("Abr/FacadeInterstitial", tag + " dismissed");

        if (state == AdState.SHOWING) {
            state = AdState.COMPLETED;
            notifyShowNext();
        }
    }

    private void notifyLoadingEnded() {
        Log.d("Abr/FacadeInterstitial", tag + " endOfLoading");
        if (bomb != null) {
            bomb.onOneMoreLoaded();
        }
    }

    private void notifyShowNext() {
        Log.d("Abr/FacadeInterstitial", tag + " showNextAd");
        if (bomb != null) {
            bomb.showNextAd();
        }
    }

    public void cancel() {
        Log.d("Abr/FacadeInterstitial", tag + " cancel");
        // CANCELLED turns a later onLoaded, onFailed or onDismissed from the network into a no-op
        // for the bomb.
        state = AdState.CANCELLED;
        onDone();
    }

    public void onDone() {
        Log.d("Abr/FacadeInterstitial", tag + " done");
    }

    protected abstract void load();
    protected abstract void showAd();
}
