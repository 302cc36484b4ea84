package com.dorvovex.newweatherapp2019.e;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

public abstract class DrawableTouchListener implements View.OnTouchListener {

    private final int touchSlop;
    private Drawable drawable;

    public DrawableTouchListener(TextView tv, int touchSlop) {
        Drawable[] drawables = tv.getCompoundDrawables();
        if (drawables.length == 4) { // drawableLeft, top, right, bottom
            drawable = drawables[2];
        }
        this.touchSlop = touchSlop;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only the initial press is tested. Returning false otherwise leaves other touch handling
        // to run as usual.
        if (event.getAction() == MotionEvent.ACTION_DOWN && drawable != null) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            Rect bounds = drawable.getBounds();
            // The hit box is the drawable's strip inside the right padding, widened by touchSlop.
            // Example: width 300, drawable width 24, slop 8 and right padding 16 give x from 252
            // to 292.
            if ((x >= v.getWidth() - v.getPaddingRight() - bounds.width() - touchSlop)
                    && (x <= v.getWidth() - v.getPaddingRight()
                    + touchSlop)
                    && (y >= v.getPaddingTop() - touchSlop)
                    && (y <= v.getHeight()
                    - v.getPaddingBottom() + touchSlop)) {
                return onDrawableTouch(event);
            }
        }
        return false;
    }

    /**
     * Called when the right compound drawable is touched.
     */
    public abstract boolean onDrawableTouch(MotionEvent event);
}
