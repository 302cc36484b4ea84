/*
 * Base for banner ads that render into a container the caller supplies. Subclasses build the
 * network view in createView. When it loads they call showView, which swaps the view into the
 * container and makes it visible. When it fails they call onFailed, which hides and empties the
 * container.
 */
package tech.cytetec.ad_facade;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import tech.cytetec.ad_facade.model.AdSpec;

public abstract class Banner {

    protected final Activity activity;
    protected final AdSpec spec;
    protected final ViewGroup container;

    protected Banner(final Activity activity, final AdSpec spec, ViewGroup container) {
        this.activity = activity;
        this.spec = spec;
        this.container = container;
    }

    /**
     * Read by AdBuilder.buildBanner before it applies FrameLayout layout params to createView().
     */
    protected boolean shouldShow() {
        return true;
    }

    protected abstract View createView();

    public void clear() {
        container.removeAllViews();
    }

    protected void showView() {
        Log.d("Abr/FacadeBanner", spec.getNetwork().toString() + " loaded." );

        container.removeAllViews();
        View view = createView();
        container.addView(view);
        container.setVisibility(View.VISIBLE);
    }

    protected void onFailed(String message) {
        Log.w("Abr/FacadeBanner", spec.getNetwork().toString() + " failed: "
                + (message == null ? "unknown" : message));

        container.setVisibility(View.GONE);
        clear();
    }

}
