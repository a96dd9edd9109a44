// Stand-in for Cloud Storage for Firebase, which no registry serves: a small in-memory file store.
package com.google.firebase.storage;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class StorageReference implements Comparable<StorageReference> {
    private final FirebaseStorage storage;
    private final String path;

    StorageReference(FirebaseStorage storage, String path) {
        this.storage = storage;
        this.path = path;
    }

    public StorageReference child(String pathString) {
        if (pathString == null || pathString.isEmpty()) {
            throw new IllegalArgumentException("childName cannot be null or empty");
        }
        String child = pathString.replaceAll("^/+|/+$", "").replaceAll("/+", "/");
        return new StorageReference(storage, path.isEmpty() ? child : path + "/" + child);
    }

    /** The file's bytes; fails when no file is stored there or it is larger than maxDownloadSizeBytes. */
    public Task<byte[]> getBytes(long maxDownloadSizeBytes) {
        byte[] data;
        synchronized (storage.files) {
            data = storage.files.get(path);
        }
        if (data == null) {
            return Tasks.forException(new StorageException("Object does not exist at location."));
        }
        if (data.length > maxDownloadSizeBytes) {
            return Tasks.forException(new StorageException("the maximum allowed buffer size was exceeded."));
        }
        return Tasks.forResult(data.clone());
    }

    /** Stores the bytes as the file at this path. */
    public Task<Void> putBytes(byte[] bytes) {
        // Returns a plain completed Task<Void>, where Firebase returns an UploadTask whose result
        // is a TaskSnapshot.
        synchronized (storage.files) {
            storage.files.put(path, bytes.clone());
        }
        return Tasks.forResult(null);
    }

    /** Orders references by path (the upgrade-config loader holds one as a Comparable). */
    @Override
    public int compareTo(StorageReference other) {
        return path.compareTo(other.path);
    }
}
