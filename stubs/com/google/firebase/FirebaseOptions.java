/*
 * Stand-in for Firebase's FirebaseOptions: the identity of a Firebase project. The app fills the
 * builder's fields a to e and passes null for the three settings it has no value for.
 */
package com.google.firebase;

public final class FirebaseOptions {
    public final String applicationId;
    public final String apiKey;
    public final String gcmSenderId;
    public final String storageBucket;
    public final String projectId;

    public FirebaseOptions(String applicationId, String apiKey, String unused3, String unused4,
            String gcmSenderId, String storageBucket, String unused7, String projectId) {
        this.applicationId = applicationId;
        this.apiKey = apiKey;
        this.gcmSenderId = gcmSenderId;
        this.storageBucket = storageBucket;
        this.projectId = projectId;
    }

    public static final class Builder {
        /** API key. */
        public String a;
        /** Application id. */
        public String b;
        /** GCM sender id (the project number). */
        public String c;
        /** Storage bucket. */
        public String d;
        /** Project id. */
        public String e;
    }
}
