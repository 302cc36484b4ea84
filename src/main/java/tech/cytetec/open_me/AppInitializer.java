package tech.cytetec.open_me;

import android.content.Context;

/**
 * One per process, holding the application context. SplashActivity calls start() once remote
 * config is fetched; a later start() finds it already started and does nothing.
 */
public class AppInitializer {

    private static AppInitializer instance;

    private final Context context;
    private boolean started = false;

    private AppInitializer(Context context) {
        this.context = context;
    }

    public static synchronized AppInitializer getInstance(Context context) {
        if (instance == null) {
            instance = new AppInitializer(context.getApplicationContext());
        }
        return instance;
    }

    public synchronized void start() {
        if (started) {
            return;
        }
        started = true;
    }
}
