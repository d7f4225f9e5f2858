/*
 * Holds one shared set of library versions, reached through getInstance, which
 * DefaultUserAgentPublisher appends to its user agent.
 */
package com.google.firebase.platforminfo;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** The global registrar of library versions: one instance, whose set is empty until one is registered. */
public class GlobalLibraryVersionRegistrar {
    private static GlobalLibraryVersionRegistrar instance;

    private final Set<LibraryVersion> registeredVersions = new HashSet<>();

    GlobalLibraryVersionRegistrar() {
    }

    /**
     * Synchronized, so two threads cannot each create an instance.
     */
    public static synchronized GlobalLibraryVersionRegistrar getInstance() {
        if (instance == null) {
            instance = new GlobalLibraryVersionRegistrar();
        }
        return instance;
    }

    public Set<LibraryVersion> getRegisteredVersions() {
        // A read-only view over the live set, so callers see later additions but cannot change the
        // set.
        return Collections.unmodifiableSet(this.registeredVersions);
    }
}
