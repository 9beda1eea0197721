/*
 * Stand-in for Firebase (FCM): the served versions no longer have FirebaseInstanceIdService and the
 * push server can't be had here. Only what the app calls: initializing keeps the application
 * context, which FirebaseInstanceId needs to keep this install's token.
 */
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    private static FirebaseApp instance;
    private final Context context;

    private FirebaseApp(Context context) {
        this.context = context.getApplicationContext();
    }

    public static FirebaseApp initializeApp(Context context) {
        instance = new FirebaseApp(context);
        return instance;
    }

    public static FirebaseApp getInstance() {
        if (instance == null) throw new IllegalStateException("FirebaseApp is not initialized");
        return instance;
    }

    public Context getApplicationContext() {
        return context;
    }
}
