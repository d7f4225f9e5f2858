/*
 * Contract for supplying a user-agent string built from library versions.
 */
package com.google.firebase.platforminfo;

/** Gives the user-agent string. */
public interface UserAgentPublisher {
    String getUserAgent();
}
