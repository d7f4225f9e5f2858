/*
 * Builds a user-agent string from library versions: the component versions given at construction,
 * joined once into componentVersions, followed by whatever the global registrar holds at call
 * time. component registers this class with the component system, which needs every LibraryVersion
 * component, and the factory builds it through create.
 */
package com.google.firebase.platforminfo;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.Dependency;

import java.util.Iterator;
import java.util.Set;

public class DefaultUserAgentPublisher implements UserAgentPublisher {
    private final String componentVersions;
    private final GlobalLibraryVersionRegistrar registrar;

    public static Component<UserAgentPublisher> component() {
        Component.Builder<UserAgentPublisher> builder = Component.builder(UserAgentPublisher.class);
        builder.add(Dependency.setOf(LibraryVersion.class));
        builder.factory(DefaultUserAgentPublisherFactory.getInstance());
        return builder.build();
    }

    DefaultUserAgentPublisher(Set<LibraryVersion> set, GlobalLibraryVersionRegistrar registrar) {
        // Built once here, so later changes to the set never show up in getUserAgent().
        this.componentVersions = toUserAgent(set);
        this.registrar = registrar;
    }

    @Override
    public String getUserAgent() {
        // The registrar is read on each call, so its later registrations appear here.
        if (this.registrar.getRegisteredVersions().isEmpty()) {
            return this.componentVersions;
        }
        // When the second set is empty, only the first string is returned, with no trailing space.
        return this.componentVersions + ' ' + toUserAgent(this.registrar.getRegisteredVersions());
    }

    // Joins entries as "name/version" separated by spaces
    private static String toUserAgent(Set<LibraryVersion> set) {
        StringBuilder sb = new StringBuilder();
        for (Iterator<LibraryVersion> it = set.iterator(); it.hasNext(); ) {
            LibraryVersion item = it.next();
            sb.append(item.getLibraryName());
            sb.append('/');
            sb.append(item.getVersion());
            // No space after the last entry. For example, x with 1 and y with 2 give "x/1 y/2",
            // and an empty set gives "". Order follows the set's iteration.
            if (it.hasNext()) {
                sb.append(' ');
            }
        }
        return sb.toString();
    }

    static UserAgentPublisher create(ComponentContainer container) {
        // Takes every LibraryVersion the container provides, plus the one global registrar.
        return new DefaultUserAgentPublisher(container.setOf(LibraryVersion.class), GlobalLibraryVersionRegistrar.getInstance());
    }
}
