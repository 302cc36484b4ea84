// Stand-in for Firebase Core (com.google.firebase:firebase-common): FirebaseApp, the default app
// that Firebase services read the application context from.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {

    private static FirebaseApp defaultApp;

    private final Context applicationContext;

    private FirebaseApp(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    /**
     * Creates the default app once; later calls return the one already made.
     */
    public static synchronized FirebaseApp initializeApp(Context context) {
        // No Firebase options are needed. Firebase returns null when it finds no default options
        // resource, while this stub always makes the app.
        if (defaultApp == null) {
            Context appContext = context.getApplicationContext();
            defaultApp = new FirebaseApp(appContext != null ? appContext : context);
        }
        return defaultApp;
    }

    /**
     * The default app; as in Firebase, IllegalStateException until initializeApp has run.
     */
    public static synchronized FirebaseApp getInstance() {
        if (defaultApp == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized in this process");
        }
        return defaultApp;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }
}
