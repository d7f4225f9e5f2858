// Stand-in for the Firebase component model's ComponentContainer (ProGuard name e): what hands a
// factory its dependencies. Firebase's runtime implements it; here the host (a test) does.
package com.google.firebase.components;

import java.util.Set;

public interface e {

    <T> T a(Class<T> anInterface);

    <T> Set<T> b(Class<T> anInterface);
}
