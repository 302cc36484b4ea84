package com.dorvovex.newweatherapp2019.utilities;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ContextUtils {

    /**
     * isDestroyed exists only from API 17, so older devices rely on isFinishing alone.
     */
    public static boolean isActivityActive(Activity activity) {
        boolean is17 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
        boolean isDestroyed = activity != null && is17 && activity.isDestroyed();
        return activity != null && !isDestroyed && !activity.isFinishing();
    }

    /**
     * Only a null check is made.
     */
    public static boolean isContextValid(Context context) {
        return context != null;
    }

    /**
     * Shows a short toast from any thread: it is posted to the main thread, where toasts are made.
     */
    public static void showToast(Context context, String text) {
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, text, Toast.LENGTH_SHORT).show());
    }
}
