// Stand-in for the Firebase component model's Component (ProGuard name d): the interface a
// component provides, the dependencies it needs and the factory that makes it. Firebase's runtime,
// which resolves the dependencies into a container (e), is the host's part and not rebuilt here.
package com.google.firebase.components;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public final class d<T> {

    private final Class<T> providedInterface;
    private final Set<n> dependencies;
    private final g factory;

    private d(Class<T> providedInterface, Set<n> dependencies, g factory) {
        this.providedInterface = providedInterface;
        this.dependencies = Collections.unmodifiableSet(dependencies);
        this.factory = factory;
    }

    public static <T> b_2<T> a(Class<T> providedInterface) {
        return new b_2<>(providedInterface);
    }

    public Class<T> getProvidedInterface() {
        return providedInterface;
    }

    public Set<n> getDependencies() {
        return dependencies;
    }

    public g getFactory() {
        return factory;
    }

    /** Builder of a component. */
    public static final class b_2<T> {

        private final Class<T> providedInterface;
        private final Set<n> dependencies = new LinkedHashSet<>();
        private g factory;

        private b_2(Class<T> providedInterface) {
            this.providedInterface = providedInterface;
        }

        public b_2<T> a(n dependency) {
            dependencies.add(dependency);
            return this;
        }

        public b_2<T> a(g factory) {
            this.factory = factory;
            return this;
        }

        public d<T> b() {
            return new d<>(providedInterface, new LinkedHashSet<>(dependencies), factory);
        }
    }
}
