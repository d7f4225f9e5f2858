package com.google.firebase.f;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.firebase.components.e;
import com.google.firebase.components.n;

public class b_2 implements c {

    private d a;

    @NonNull
    public static com.google.firebase.components.d<c> a() {
        com.google.firebase.components.d.b_2 builder = com.google.firebase.components.d.a(c.class);
        builder.a(n.a(Context.class));
        builder.a(com.google.firebase.f.a_2.a());
        return builder.b();
    }

    b_2(Context context) {
        this.a = d.a(context);
    }

    @Override
    @NonNull
    public c.a_2 a(@NonNull String str) {
        long currentTimeMillis = System.currentTimeMillis();
        // Combine the per-SDK check and the global check into one result
        boolean sdkDue = this.a.a(str, currentTimeMillis);
        boolean globalDue = this.a.a(currentTimeMillis);
        // Test the both-due case first, because either single test below would otherwise match it.
        if (sdkDue && globalDue) {
            return c.a_2.COMBINED;
        }
        if (globalDue) {
            return c.a_2.GLOBAL;
        }
        if (sdkDue) {
            return c.a_2.SDK;
        }
        return c.a_2.NONE;
    }

    static c access$1600(e container) {
        return new b_2(container.a(Context.class));
    }
}
