package com.google.firebase.database;

/** Stand-in for the error that ends a Firebase listener. */
public final class DatabaseError {}
