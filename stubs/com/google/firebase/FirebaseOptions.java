/*
 * Unlike Firebase, build returns the same mutable object and never checks the application id.
 */
package com.google.firebase;

/** Stand-in for Firebase's app options: keeps what the app was configured with. */
public final class FirebaseOptions {
    public String apiKey, applicationId, projectId, gcmSenderId, databaseUrl;

    public static final class Builder {
        private final FirebaseOptions o = new FirebaseOptions();
        public Builder setApiKey(String v) { o.apiKey = v; return this; }
        public Builder setApplicationId(String v) { o.applicationId = v; return this; }
        public Builder setProjectId(String v) { o.projectId = v; return this; }
        public Builder setGcmSenderId(String v) { o.gcmSenderId = v; return this; }
        public Builder setDatabaseUrl(String v) { o.databaseUrl = v; return this; }
        public FirebaseOptions build() { return o; }
    }
}
