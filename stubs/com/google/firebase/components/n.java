// Stand-in for the Firebase component model's Dependency (ProGuard name n): the class a component
// needs, either one instance (a) or the set of all instances (b).
package com.google.firebase.components;

public final class n {

    private final Class<?> anInterface;
    private final boolean set;

    private n(Class<?> anInterface, boolean set) {
        this.anInterface = anInterface;
        this.set = set;
    }

    /** A required dependency on one instance of the class. */
    public static n a(Class<?> anInterface) {
        return new n(anInterface, false);
    }

    /** A dependency on the set of all instances of the class. */
    public static n b(Class<?> anInterface) {
        return new n(anInterface, true);
    }

    public Class<?> getInterface() {
        return anInterface;
    }

    public boolean isSet() {
        return set;
    }
}
