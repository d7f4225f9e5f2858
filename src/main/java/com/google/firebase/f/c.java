package com.google.firebase.f;

import androidx.annotation.NonNull;

/** Says which heartbeats are due for an SDK tag. */
public interface c {

    enum a_2 {
        NONE,
        SDK,
        GLOBAL,
        COMBINED
    }

    @NonNull
    a_2 a(@NonNull String str);
}
