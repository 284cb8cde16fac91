/*
 * Holds one static app; unlike Firebase, it ignores the given context.
 */
package com.google.firebase;

import android.content.Context;

/** Stand-in for Firebase's default app: set up once, as Firebase allows. */
public final class FirebaseApp {
    private static FirebaseApp instance;
    public final FirebaseOptions options;

    private FirebaseApp(FirebaseOptions options) { this.options = options; }

    public static FirebaseApp initializeApp(Context context, FirebaseOptions options) {
        if (instance != null) throw new IllegalStateException("FirebaseApp already exists");
        return instance = new FirebaseApp(options);
    }

    public static FirebaseApp getInstance() {
        if (instance == null) throw new IllegalStateException("FirebaseApp is not initialized");
        return instance;
    }
}
