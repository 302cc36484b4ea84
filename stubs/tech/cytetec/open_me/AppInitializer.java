// Stand-in for the maker's own start-up library (tech.cytetec.open_me), which no registry serves
// and whose work no caller shows: getInstance(Context) and start(), which does nothing.
package tech.cytetec.open_me;

import android.content.Context;

public class AppInitializer {

    private static AppInitializer instance;

    public static synchronized AppInitializer getInstance(Context context) {
        if (instance == null) {
            instance = new AppInitializer();
        }
        return instance;
    }

    public void start() {
    }
}
