// Stand-in for Cloud Firestore, which no registry serves: a small in-memory document store (collection/document/get/set/add).
package com.google.firebase.firestore;

import java.util.LinkedHashMap;
import java.util.Map;

public class FirebaseFirestore {
    private static FirebaseFirestore instance;

    /** Documents by path "collection/id"; each value is a copy of the stored fields. */
    final Map<String, Map<String, Object>> documents = new LinkedHashMap<>();

    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) {
            instance = new FirebaseFirestore();
        }
        return instance;
    }

    public CollectionReference collection(String collectionPath) {
        if (collectionPath == null || collectionPath.isEmpty()) {
            throw new IllegalArgumentException("Provided collection path must not be null.");
        }
        // Any non-empty path is taken; Firestore rejects one naming a document, with an even
        // number of segments.
        return new CollectionReference(this, collectionPath);
    }

    /** Test hook: forgets every document. */
    public static void resetForTest() {
        getInstance().documents.clear();
    }
}
