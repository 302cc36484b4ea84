/*
 * Loads and shows one interstitial placement. load() builds an InterstitialAd for each spec that
 * passes sampling and attaches each one so it starts loading. It then counts their load reports
 * until all are in or the optional timeout fires. fire() records the request to show, and
 * whichever of fire() and the end of loading comes second starts showing. Loaded ads then show one
 * at a time, each dismissal calling showNextAd, and when the list runs out the bomb completes and,
 * with repeat set, loads again.
 */
package tech.cytetec.ad_facade;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import java.util.LinkedList;
import java.util.List;

import tech.cytetec.ad_facade.model.AdSpec;

public class AdBomb {

    private final Activity activity;
    private final String identifier;
    private final List<AdSpec> specs;

    private Class<?> targetActivity;
    private boolean finishActivity;

    private Runnable onLoadedCallback;
    private Runnable onCompleteCallback;

    private boolean repeat = false;

    private long timeoutMillis = 0;

    /**
     * Moves through IDLE, LOADING, LOADED, SHOWING and COMPLETED. load() restarts from IDLE,
     * COMPLETED or CANCELLED, and each other method acts only in the state it checks.
     */
    private AdState state;
    /**
     * Built in the constructor, so it posts to the looper of the thread that created the bomb; it
     * carries only the timeout.
     */
    private Handler handler;

    private List<InterstitialAd> ads = null;
    /**
     * Cleared only when a repeating bomb reloads, so extra fire() calls within one cycle do
     * nothing.
     */
    private boolean fired;
    private int loadedCount;
    private int index;

    /**
     * These flags make each callback run at most once per cycle; load() resets them.
     */
    private boolean loadedNotified;
    private boolean shownNotified;
    private boolean completeNotified;

    public AdBomb(final Activity activity, final String identifier, final List<AdSpec> specs) {
        this.activity = activity;
        this.identifier = identifier;
        this.specs = specs;

        finishActivity = false;

        state = AdState.IDLE;

        handler = new Handler();
    }

    public String getIdentifier() {
        return identifier;
    }

    public AdBomb setOnLoaded(Runnable callback) {
        onLoadedCallback = callback;
        return this;
    }

    public AdBomb setOnComplete(Runnable callback) {
        onCompleteCallback = callback;
        return this;
    }

    public AdBomb setRepeat() {
        repeat = true;
        return this;
    }

    /**
     * load() multiplies this by 1000, so the unit is seconds: setTimeout(5) ends loading at most
     * 5000 ms after load(). Zero or less sets no timeout.
     */
    public AdBomb setTimeout(long timeout) {
        timeoutMillis = timeout;
        return this;
    }

    public AdBomb load() {
        if (state == AdState.IDLE || state == AdState.COMPLETED || state == AdState.CANCELLED) {
            if (timeoutMillis > 0) {
                // Tagged with lock so onAllLoaded can remove this pending timeout once every ad
                // has reported.
                handler.postAtTime(new Runnable() {
                    @Override
                    public void run() {
                        onAllLoaded();
                    }
                }, lock, SystemClock.uptimeMillis() + timeoutMillis * 1000);
            }

            state = AdState.LOADING;

            loadedNotified = false;
            shownNotified = false;
            completeNotified = false;

            loadedCount = 0;
            ads = new LinkedList<>();
            for (AdSpec spec : specs) {
                // A spec that fails sampling, or whose class can't be built, is left out of this
                // cycle.
                if (spec.shouldSample()) {
                    try {
                        InterstitialAd ad = AdBuilder.buildInterstitial(activity, spec);
                        Log.d("Abr/AdBomb", identifier + "-> will load " + spec.getNetwork().name());
                        ads.add(ad);
                    } catch (AdException e) {
                        Log.w("Abr/AdBomb", "failed to build interstitial for " + identifier, e);
                    }
                }
            }
            // Attaching starts only after the list is complete, so ads.size() is final before any
            // ad reports through onOneMoreLoaded.
            for (InterstitialAd ad : ads) {
                ad.attach(this);
            }

            // 所有广告 attach 之后, 再在主线程检查是否全部加载完毕
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // With no sampled ads nothing calls onOneMoreLoaded, so this check (0 == 0)
                    // moves the bomb to LOADED. If every ad already reported during attach, it
                    // does nothing.
                    checkIfAllLoaded();
                }
            });
        }

        return this;
    }

    final private Object lock = new Object();

    public AdBomb fire() {
        // Before loading ends this only records the request, and onAllLoaded shows later; once
        // LOADED it shows at once.
        if (state != AdState.CANCELLED) {
            Log.d("Abr/AdBomb", identifier + " fire");
            if (!fired) {
                fired = true;
                show();
            }
        }

        return this;
    }

    public boolean isReady() {
        return state == AdState.LOADED && !fired;
    }

    // 全部load 完毕或者超时回调
    void onAllLoaded() {
        Log.d("Abr/AdBomb", identifier + " allLoaded");
        // Reached from the count or the timeout, and the state check makes the later one a no-op.
        // After a timeout, showNextAd cancels the ads still loading.
        if (state == AdState.LOADING) {
            state = AdState.LOADED;
            handler.removeCallbacksAndMessages(lock);
            notifyLoaded();
            show();
        }
    }

    private void checkIfAllLoaded() {
        Log.d("Abr/AdBomb", identifier + " checkIfAllLoaded, count=" + loadedCount);

        // ads is already null if the cycle completed before this posted check ran.
        if (ads != null && loadedCount == ads.size()) {
            onAllLoaded();
        }
    }

    // 每一个 interstitialAd 数数
    void onOneMoreLoaded() {
        Log.d("Abr/AdBomb", "oneMoreLoaded, state: " + state );
        // Reports after loading has ended, such as after the timeout, are not counted.
        if (state == AdState.LOADING) {
            loadedCount += 1;
            checkIfAllLoaded();
        }
    }

    private void show() {
        Log.d("Abr/AdBomb", "show");
        if (fired && state == AdState.LOADED) {
            state = AdState.SHOWING;
            index = 0;
            showNextAd();
        }
    }

    void showNextAd() {
        if (state == AdState.SHOWING) {
            // Resumes at index, shows the first loaded ad and returns; that ad's dismissal calls
            // this again. Example with three ads where only the second loaded: the first is
            // cancelled and the second shown, then after dismissal the third is cancelled and
            // complete() runs.
            while (index < ads.size()) {
                InterstitialAd ad = ads.get(index++);
                if (ad.isLoaded()) {
                    notifyShown();
                    ad.show();
                    return;
                } else {
                    ad.cancel();
                }
            }

            complete();
        }
    }

    private void notifyLoaded() {
        if (!loadedNotified && state != AdState.CANCELLED) {
            loadedNotified = true;
            if (onLoadedCallback != null) {
                onLoadedCallback.run();
            }
        }
    }

    private void notifyShown() {
        if (!shownNotified && state != AdState.CANCELLED) {
            shownNotified = true;
            if (onShownCallback != null) {
                onShownCallback.run();
            }
        }
    }

    private void complete() {
        if (state != AdState.CANCELLED) {
            state = AdState.COMPLETED;

            Log.d("Abr/AdBomb", "completed");

            // Runs the loaded and shown callbacks if they haven't run yet, so callers get both
            // even when no ad loaded or showed.
            notifyLoaded();
            notifyShown();

            if (ads != null) {
                for (InterstitialAd ad : ads) {
                    ad.onDone();
                }

                ads = null;
            }

            notifyComplete();
            if (repeat) {
                // The next cycle waits for a new fire(), and load() accepts the COMPLETED state.
                fired = false;
                load();
            }
        }
    }

    private void notifyComplete() {
        if (!completeNotified && state != AdState.CANCELLED) {
            completeNotified = true;
            if (onCompleteCallback != null) {
                onCompleteCallback.run();
            }

            if (targetActivity != null) {
                activity.startActivity(new Intent(activity, targetActivity));
                if (finishActivity) {
                    activity.finish();
                }
            }
        }
    }

    private Runnable onShownCallback;

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("AdBomb[identifier=")
                .append(identifier)
                .append(", specs=[");

        for (AdSpec spec : specs) {
            builder.append("(")
                    .append(spec.getNetwork().name())
                    .append(",")
                    .append(spec.getAdUnitId())
                    .append(",")
                    .append(spec.getSampleRate())
                    .append(")");
        }

        builder.append("]]");

        return builder.toString();
    }
}
