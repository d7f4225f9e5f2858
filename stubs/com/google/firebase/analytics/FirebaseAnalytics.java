// Stand-in for Firebase Analytics: an analytics service, not rebuilt here; logEvent writes the
// event to the log.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class FirebaseAnalytics {

    private static final String TAG = "FirebaseAnalytics";
    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    /**
     * The event is only written to the log, unlike Firebase, which queues it for upload.
     */
    public void logEvent(String name, Bundle params) {
        Log.i(TAG, name + " " + params);
    }

    public static final class Param {
        public static final String ITEM_ID = "item_id";

        private Param() {
        }
    }

    public static final class Event {
        public static final String SELECT_CONTENT = "select_content";

        private Event() {
        }
    }
}
