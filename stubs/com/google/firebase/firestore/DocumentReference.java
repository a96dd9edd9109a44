// Stand-in for Cloud Firestore, which no registry serves: a small in-memory document store (collection/document/get/set/update/delete/add).
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.LinkedHashMap;
import java.util.Map;

public class DocumentReference {
    private final FirebaseFirestore firestore;
    private final String collectionPath;
    private final String id;

    DocumentReference(FirebaseFirestore firestore, String collectionPath, String id) {
        this.firestore = firestore;
        this.collectionPath = collectionPath;
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public String getPath() {
        return collectionPath + "/" + id;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(firestore, getPath() + "/" + collectionPath);
    }

    public Task<DocumentSnapshot> get() {
        Map<String, Object> data;
        synchronized (firestore.documents) {
            Map<String, Object> stored = firestore.documents.get(getPath());
            data = stored == null ? null : new LinkedHashMap<>(stored);
        }
        return Tasks.forResult(new DocumentSnapshot(id, data));
    }

    /** Replaces the document with the given fields. */
    public Task<Void> set(Map<String, Object> data) {
        synchronized (firestore.documents) {
            firestore.documents.put(getPath(), new LinkedHashMap<>(data));
        }
        return Tasks.forResult(null);
    }

    /** Changes the given fields of an existing document. */
    public Task<Void> update(Map<String, Object> data) {
        synchronized (firestore.documents) {
            Map<String, Object> stored = firestore.documents.get(getPath());
            if (stored == null) {
                return Tasks.forException(new FirebaseFirestoreException("No document to update: " + getPath()));
            }
            stored.putAll(data);
        }
        return Tasks.forResult(null);
    }

    public Task<Void> delete() {
        synchronized (firestore.documents) {
            firestore.documents.remove(getPath());
        }
        return Tasks.forResult(null);
    }
}
