package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for a Firebase path: listeners hear its value at once and after each write. */
public final class DatabaseReference {
    private final FirebaseDatabase db;
    private final String path;

    DatabaseReference(FirebaseDatabase db, String path) { this.db = db; this.path = path; }

    public ValueEventListener addValueEventListener(ValueEventListener l) {
        db.listeners.computeIfAbsent(path, k -> new ArrayList<ValueEventListener>()).add(l);
        l.onDataChange(new DataSnapshot(db.values.get(path)));
        return l;
    }

    /** The write that the Firebase console or an admin client makes: a Map for a node, a List
     *  for an array, else String, Boolean, Long or Double. */
    public void setValue(Object value) {
        db.values.put(path, value);
        List<ValueEventListener> ls = db.listeners.get(path);
        if (ls == null) return;
        for (ValueEventListener l : new ArrayList<ValueEventListener>(ls)) l.onDataChange(new DataSnapshot(value));
    }

    /** Ends this path's listeners, as Firebase does when its rules refuse the read. */
    public void cancelListeners() {
        List<ValueEventListener> ls = db.listeners.remove(path);
        if (ls == null) return;
        for (ValueEventListener l : ls) l.onCancelled(new DatabaseError());
    }
}
