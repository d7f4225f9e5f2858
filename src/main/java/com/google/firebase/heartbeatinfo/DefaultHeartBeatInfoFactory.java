/*
 * Stateless factory that the component system calls to build a HeartBeatInfo. It passes the
 * container to DefaultHeartBeatInfo.create, which pulls the Context from it.
 */
package com.google.firebase.heartbeatinfo;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

final class DefaultHeartBeatInfoFactory implements ComponentFactory<HeartBeatInfo> {
    /**
     * One shared instance is enough because this class holds no state.
     */
    private static final DefaultHeartBeatInfoFactory INSTANCE = new DefaultHeartBeatInfoFactory();

    /**
     * Private, so INSTANCE stays the only instance.
     */
    private DefaultHeartBeatInfoFactory() {
    }

    public static ComponentFactory<HeartBeatInfo> getInstance() {
        return INSTANCE;
    }

    @Override
    public HeartBeatInfo create(ComponentContainer container) {
        return DefaultHeartBeatInfo.create(container);
    }
}
