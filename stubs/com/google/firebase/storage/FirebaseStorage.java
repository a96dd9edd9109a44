// Stand-in for Cloud Storage for Firebase, which no registry serves: a small in-memory file store.
package com.google.firebase.storage;

import java.util.LinkedHashMap;
import java.util.Map;

public class FirebaseStorage {
    private static FirebaseStorage instance;

    /** The stored files by path. */
    final Map<String, byte[]> files = new LinkedHashMap<>();

    public static synchronized FirebaseStorage getInstance() {
        if (instance == null) {
            instance = new FirebaseStorage();
        }
        return instance;
    }

    public StorageReference getReference() {
        return new StorageReference(this, "");
    }

    public StorageReference getReference(String location) {
        return getReference().child(location);
    }

    /** Test hook: forgets every file. */
    public static void resetForTest() {
        synchronized (getInstance().files) {
            getInstance().files.clear();
        }
    }
}
