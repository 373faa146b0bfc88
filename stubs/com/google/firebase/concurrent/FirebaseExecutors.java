/* Stand-in for Firebase's executors: a() runs each task at once on the calling thread. */
package com.google.firebase.concurrent;

import java.util.concurrent.Executor;

public final class FirebaseExecutors {
    public static Executor a() {
        return Runnable::run;
    }
}
