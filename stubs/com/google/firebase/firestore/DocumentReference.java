// Stand-in for Cloud Firestore, which no registry serves: a small in-memory document store (collection/document/get/set/add).
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.LinkedHashMap;
import java.util.Map;

public class DocumentReference {
    private final FirebaseFirestore firestore;
    /** "collection/id". */
    private final String path;

    DocumentReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    public Task<DocumentSnapshot> get() {
        Map<String, Object> data;
        synchronized (firestore.documents) {
            Map<String, Object> stored = firestore.documents.get(path);
            data = stored == null ? null : new LinkedHashMap<>(stored);
        }
        return Tasks.forResult(new DocumentSnapshot(data));
    }

    /** Replaces the document with the given fields. */
    public Task<Void> set(Map<String, Object> data) {
        synchronized (firestore.documents) {
            // Only a shallow copy is kept, so nested maps and lists stay shared with the caller,
            // unlike Firestore, which converts every value.
            firestore.documents.put(path, new LinkedHashMap<>(data));
        }
        return Tasks.forResult(null);
    }
}
