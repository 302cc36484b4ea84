// Stand-in for Google Mobile Ads SDK (play-services-ads 17.x) com.google.android.gms.ads.formats.MediaView:
// the native ad's media frame, a plain view here.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
