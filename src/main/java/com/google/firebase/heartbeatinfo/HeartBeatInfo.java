/*
 * Contract for heartbeat checks: one enum value per tag saying which heartbeats, if any, are due.
 */
package com.google.firebase.heartbeatinfo;

import androidx.annotation.NonNull;

/** Says which heartbeats are due for an SDK tag. */
public interface HeartBeatInfo {

    enum HeartBeat {
        NONE,
        SDK,
        GLOBAL,
        COMBINED
    }

    @NonNull
    HeartBeat getHeartBeatCode(@NonNull String heartBeatTag);
}
