/*
 * Stand-in for Firebase Performance Monitoring (replaces
 * com.google.firebase.perf.network.FirebasePerfUrlConnection). Measures nothing: the connection
 * is handed back unchanged.
 */
package com.google.firebase.perf.network;

public final class FirebasePerfUrlConnection {
    private FirebasePerfUrlConnection() {
    }

    public static Object instrument(Object connection) {
        return connection;
    }
}
