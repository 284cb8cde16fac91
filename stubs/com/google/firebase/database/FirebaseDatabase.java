package com.google.firebase.database;

import com.google.firebase.FirebaseApp;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Stand-in for the Firebase Realtime Database, a server that can't be had here: it keeps each
 *  path's value and listeners in memory. */
public final class FirebaseDatabase {
    private static FirebaseDatabase instance;
    final Map<String, Object> values = new HashMap<String, Object>();
    final Map<String, List<ValueEventListener>> listeners = new HashMap<String, List<ValueEventListener>>();

    /** The default app's database; IllegalStateException when no app was initialized. */
    public static synchronized FirebaseDatabase getInstance() {
        FirebaseApp.getInstance();
        if (instance == null) instance = new FirebaseDatabase();
        return instance;
    }

    public DatabaseReference getReference(String path) { return new DatabaseReference(this, path); }
}
