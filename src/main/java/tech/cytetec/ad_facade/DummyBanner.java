/*
 * Placeholder banner that fails as soon as it is built, so the container is hidden and emptied.
 * createView returns a blank wrap-content View made in the constructor.
 */
package tech.cytetec.ad_facade;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import tech.cytetec.ad_facade.model.AdSpec;

public class DummyBanner extends Banner {
    View view;
    protected DummyBanner(final Activity activity, final AdSpec spec, final ViewGroup container) {
        super(activity, spec, container);

        view = new View(activity);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        onFailed("dummy fail");
    }

    @Override
    protected View createView() {
        return view;
    }

}
