package com.google.firebase.i;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** The global registrar of library versions: one instance, whose set is empty until one is registered. */
public class d {
    private static d a;

    private final Set<f> b = new HashSet<>();

    d() {
    }

    public static synchronized d b() {
        if (a == null) {
            a = new d();
        }
        return a;
    }

    public Set<f> a() {
        return Collections.unmodifiableSet(this.b);
    }
}
