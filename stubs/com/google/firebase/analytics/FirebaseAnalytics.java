/*
 * Stand-in for Firebase Analytics. No analytics service is reached: the collection and consent
 * settings are kept in memory, and an event is written to the log while collection is on and
 * analytics storage is not denied.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.EnumMap;
import java.util.Map;

public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    private boolean collectionEnabled = true;
    private final Map<ConsentType, ConsentStatus> consent = new EnumMap<>(ConsentType.class);

    public enum ConsentType {
        AD_STORAGE,
        ANALYTICS_STORAGE,
        AD_USER_DATA,
        AD_PERSONALIZATION
    }

    public enum ConsentStatus {
        GRANTED,
        DENIED
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) instance = new FirebaseAnalytics();
        return instance;
    }

    public synchronized void setAnalyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }

    public synchronized void setConsent(Map<ConsentType, ConsentStatus> consentSettings) {
        consent.putAll(consentSettings);
    }

    public synchronized void logEvent(String name, Bundle params) {
        if (collectionEnabled && consent.get(ConsentType.ANALYTICS_STORAGE) != ConsentStatus.DENIED) {
            Log.i("FirebaseAnalytics", "event " + name + " " + params);
        }
    }
}
