// Stand-in for Cloud Firestore, which no registry serves: a small in-memory document store (collection/document/get/set/add).
package com.google.firebase.firestore;

import java.util.Map;

public class DocumentSnapshot {
    private final Map<String, Object> data;

    DocumentSnapshot(Map<String, Object> data) {
        this.data = data;
    }

    public boolean exists() {
        return data != null;
    }

    /** The fields, or null when the document does not exist. */
    public Map<String, Object> getData() {
        return data;
    }

    /**
     * Only top-level keys; Firestore reads a dotted name as a path into nested fields.
     */
    public boolean contains(String field) {
        return data != null && data.containsKey(field);
    }

    public Boolean getBoolean(String field) {
        return data == null ? null : (Boolean) data.get(field);
    }
}
