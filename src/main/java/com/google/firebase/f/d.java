package com.google.firebase.f;

import android.content.Context;
import android.content.SharedPreferences;

/** Heartbeat storage: the time of the last heartbeat sent per SDK tag, and of the global one. */
class d {
    private static final String PREFERENCES_NAME = "FirebaseAppHeartBeat";
    private static final String GLOBAL = "fire-global";
    private static final long ONE_DAY_MILLIS = 24L * 60 * 60 * 1000;

    private static d a;

    private final SharedPreferences b;

    private d(Context context) {
        this.b = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    static synchronized d a(Context context) {
        if (a == null) {
            a = new d(context.getApplicationContext());
        }
        return a;
    }

    /** True when no heartbeat for the tag was stored in the last day; then stores this one. */
    synchronized boolean a(String tag, long millis) {
        if (!b.contains(tag) || millis - b.getLong(tag, -1) >= ONE_DAY_MILLIS) {
            b.edit().putLong(tag, millis).apply();
            return true;
        }
        return false;
    }

    /** The same for the global heartbeat. */
    synchronized boolean a(long millis) {
        return a(GLOBAL, millis);
    }
}
