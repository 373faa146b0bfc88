/*
 * Stand-in for Firebase's FirebaseApp. No Firebase project is reached: an app is a named holder of
 * the application context, its options and its components. A component (Crashlytics, Remote
 * Config, ...) is made on first request from its stand-in's constructor that takes the app.
 */
package com.google.firebase;

import android.content.Context;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

public class FirebaseApp {
    public static final String DEFAULT_APP_NAME = "[DEFAULT]";
    private static final Map<String, FirebaseApp> INSTANCES = new HashMap<>();

    /** The application context. */
    public final Context a;
    private final FirebaseOptions options;
    private final Map<Class<?>, Object> components = new HashMap<>();

    private FirebaseApp(Context context, FirebaseOptions options) {
        this.a = context;
        this.options = options;
    }

    /** Returns the default app, made on the first call. */
    public static synchronized FirebaseApp initializeApp(Context context) {
        FirebaseApp app = INSTANCES.get(DEFAULT_APP_NAME);
        return app != null ? app : initializeApp(context, null, DEFAULT_APP_NAME);
    }

    public static synchronized FirebaseApp initializeApp(Context context, FirebaseOptions options, String name) {
        if (INSTANCES.containsKey(name)) {
            throw new IllegalStateException("FirebaseApp name " + name + " already exists!");
        }
        FirebaseApp app = new FirebaseApp(context.getApplicationContext(), options);
        INSTANCES.put(name, app);
        return app;
    }

    public static FirebaseApp getInstance() {
        return getInstance(DEFAULT_APP_NAME);
    }

    public static synchronized FirebaseApp getInstance(String name) {
        FirebaseApp app = INSTANCES.get(name);
        if (app == null) {
            throw new IllegalStateException("FirebaseApp with name " + name + " doesn't exist.");
        }
        return app;
    }

    public FirebaseOptions getOptions() {
        return options;
    }

    /** Checks that the app is not deleted; apps are never deleted here, so it always passes. */
    public void a() {
    }

    public synchronized <T> T get(Class<T> type) {
        Object component = components.get(type);
        if (component == null) {
            try {
                Constructor<T> constructor = type.getDeclaredConstructor(FirebaseApp.class);
                constructor.setAccessible(true);
                component = constructor.newInstance(this);
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("No Firebase component " + type.getName(), e);
            }
            components.put(type, component);
        }
        return type.cast(component);
    }
}
