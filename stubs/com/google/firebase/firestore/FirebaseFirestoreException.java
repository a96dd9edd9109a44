// Stand-in for Cloud Firestore, which no registry serves: a small in-memory document store (collection/document/get/set/update/delete/add).
package com.google.firebase.firestore;

public class FirebaseFirestoreException extends Exception {
    public FirebaseFirestoreException(String message) {
        super(message);
    }
}
