// Stand-in for Firebase Auth, which no registry serves: accounts live in memory, and the app starts signed out.
package com.google.firebase.auth;

public class UserProfileChangeRequest {
    private String displayName;

    public String getDisplayName() {
        return displayName;
    }

    /**
     * Takes only a display name, with no setPhotoUri as in Firebase Auth.
     */
    public static class Builder {
        private String displayName;

        public Builder setDisplayName(String displayName) {
            this.displayName = displayName;
            return this;
        }

        public UserProfileChangeRequest build() {
            UserProfileChangeRequest request = new UserProfileChangeRequest();
            request.displayName = displayName;
            return request;
        }
    }
}
