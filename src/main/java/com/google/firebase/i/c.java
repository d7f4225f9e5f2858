package com.google.firebase.i;

import com.google.firebase.components.n;

import java.util.Iterator;
import java.util.Set;

public class c implements h {
    private final String a;
    private final d b;

    public static com.google.firebase.components.d<h> b() {
        com.google.firebase.components.d.b_2 builder = com.google.firebase.components.d.a(h.class);
        builder.a(n.b(f.class));
        builder.a(b_2.a());
        return builder.b();
    }

    c(Set<f> set, d b) {
        // Built once here, so later changes to the set never show up in a().
        this.a = a(set);
        this.b = b;
    }

    @Override
    public String a() {
        if (this.b.a().isEmpty()) {
            return this.a;
        }
        // When the second set is empty, only the first string is returned, with no trailing space.
        return this.a + ' ' + a(this.b.a());
    }

    // Joins entries as "name/version" separated by spaces
    private static String a(Set<f> set) {
        StringBuilder sb = new StringBuilder();
        for (Iterator<f> it = set.iterator(); it.hasNext(); ) {
            f item = it.next();
            sb.append(item.a());
            sb.append('/');
            sb.append(item.b());
            // No space after the last entry. For example, x with 1 and y with 2 give "x/1 y/2",
            // and an empty set gives "". Order follows the set's iteration.
            if (it.hasNext()) {
                sb.append(' ');
            }
        }
        return sb.toString();
    }

    static h access$1600(com.google.firebase.components.e container) {
        return new c(container.b(f.class), d.b());
    }
}
