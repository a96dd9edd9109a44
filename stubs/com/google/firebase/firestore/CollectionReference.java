// Stand-in for Cloud Firestore, which no registry serves: a small in-memory document store (collection/document/get/set/add).
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

import java.util.Map;
import java.util.UUID;

public class CollectionReference {
    private final FirebaseFirestore firestore;
    private final String path;

    CollectionReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    public DocumentReference document(String documentPath) {
        if (documentPath == null || documentPath.isEmpty()) {
            throw new IllegalArgumentException("Provided document path must not be null.");
        }
        return new DocumentReference(firestore, path + "/" + documentPath);
    }

    /** Stores the fields under a new generated id. */
    public Task<DocumentReference> add(Map<String, Object> data) {
        // Twenty lowercase hex digits from a random UUID; Firestore's own ids mix letters of both
        // cases and digits.
        DocumentReference reference = document(UUID.randomUUID().toString().replace("-", "").substring(0, 20));
        return reference.set(data).continueWith(task -> reference);
    }
}
