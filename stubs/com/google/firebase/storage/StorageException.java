// Stand-in for Cloud Storage for Firebase, which no registry serves: a small in-memory file store.
package com.google.firebase.storage;

public class StorageException extends Exception {
    /**
     * Only a message; Firebase's StorageException also reports an error code through getErrorCode.
     */
    StorageException(String message) {
        super(message);
    }
}
