package com.google.firebase.auth;

/** Stand-in for Firebase Authentication: sign-in is not rebuilt; it holds the current user,
 *  none until the host sets one. */
public final class FirebaseAuth {
    private static final FirebaseAuth instance = new FirebaseAuth();
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() { return instance; }

    public FirebaseUser getCurrentUser() { return currentUser; }

    public void setCurrentUser(FirebaseUser user) { currentUser = user; }
}
