// Stand-in for Firebase Auth, which no registry serves: accounts live in memory, and the app starts signed out.
package com.google.firebase.auth;

import android.net.Uri;

public class UserProfileChangeRequest {
    private String displayName;
    private Uri photoUri;

    public String getDisplayName() {
        return displayName;
    }

    public Uri getPhotoUri() {
        return photoUri;
    }

    public static class Builder {
        private String displayName;
        private Uri photoUri;

        public Builder setDisplayName(String displayName) {
            this.displayName = displayName;
            return this;
        }

        public Builder setPhotoUri(Uri photoUri) {
            this.photoUri = photoUri;
            return this;
        }

        public UserProfileChangeRequest build() {
            UserProfileChangeRequest request = new UserProfileChangeRequest();
            request.displayName = displayName;
            request.photoUri = photoUri;
            return request;
        }
    }
}
