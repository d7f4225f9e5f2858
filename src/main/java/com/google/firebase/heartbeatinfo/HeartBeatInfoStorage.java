/*
 * Keeps heartbeat timestamps in a private SharedPreferences file, one long per tag stored under
 * the tag as its key, with the global one under its own key. It reports whether a day has passed
 * since each.
 */
package com.google.firebase.heartbeatinfo;

import android.content.Context;
import android.content.SharedPreferences;

/** Heartbeat storage: the time of the last heartbeat sent per SDK tag, and of the global one. */
class HeartBeatInfoStorage {
    private static final String PREFERENCES_NAME = "FirebaseAppHeartBeat";
    private static final String GLOBAL = "fire-global";
    /**
     * 86,400,000 ms.
     */
    private static final long ONE_DAY_MILLIS = 24L * 60 * 60 * 1000;

    private static HeartBeatInfoStorage instance;

    private final SharedPreferences sharedPreferences;

    private HeartBeatInfoStorage(Context context) {
        this.sharedPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    static synchronized HeartBeatInfoStorage getInstance(Context context) {
        if (instance == null) {
            // The application context keeps the singleton from holding an Activity; the first
            // caller's context serves all later calls.
            instance = new HeartBeatInfoStorage(context.getApplicationContext());
        }
        return instance;
    }

    /** True when no heartbeat for the tag was stored in the last day; then stores this one. */
    synchronized boolean shouldSendSdkHeartBeat(String heartBeatTag, long millis) {
        if (!sharedPreferences.contains(heartBeatTag)
                || millis - sharedPreferences.getLong(heartBeatTag, -1) >= ONE_DAY_MILLIS) {
            sharedPreferences.edit().putLong(heartBeatTag, millis).apply();
            return true;
        }
        return false;
    }

    /** The same for the global heartbeat. */
    synchronized boolean shouldSendGlobalHeartBeat(long millis) {
        // Re-enters this object's lock, which Java allows; the global key shares its key space
        // with SDK tags.
        return shouldSendSdkHeartBeat(GLOBAL, millis);
    }
}
