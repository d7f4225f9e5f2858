/*
 * Immutable pair of a library name and its version, which DefaultUserAgentPublisher writes as
 * name/version.
 */
package com.google.firebase.platforminfo;

/** A library version: its name and its version. */
public final class LibraryVersion {
    private final String libraryName;
    private final String version;

    public LibraryVersion(String libraryName, String version) {
        this.libraryName = libraryName;
        this.version = version;
    }

    public String getLibraryName() {
        return this.libraryName;
    }

    public String getVersion() {
        return this.version;
    }
}
