package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/** Stand-in for a value read from the Firebase database. */
public final class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) { this.value = value; }

    /** A missing child is an empty snapshot. */
    public DataSnapshot child(String name) {
        return new DataSnapshot(value instanceof Map ? ((Map<?, ?>) value).get(name) : null);
    }

    public Object getValue() { return value; }

    /** The value when it is of that class, else null. */
    public <T> T getValue(Class<T> type) { return type.isInstance(value) ? type.cast(value) : null; }

    /** A node's children by key, an array's by index. */
    public Iterable<DataSnapshot> getChildren() {
        Collection<?> c = value instanceof Map ? new TreeMap<Object, Object>((Map<?, ?>) value).values()
                : value instanceof List ? (List<?>) value : Collections.emptyList();
        List<DataSnapshot> out = new ArrayList<DataSnapshot>();
        for (Object o : c) out.add(new DataSnapshot(o));
        return out;
    }
}
