/*
 * Decides which Firebase heartbeats are due for an SDK tag by asking HeartBeatInfoStorage, a
 * singleton over shared preferences. component registers this class with the component system,
 * which needs a Context, and its factory builds instances through create.
 */
package com.google.firebase.heartbeatinfo;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.Dependency;

public class DefaultHeartBeatInfo implements HeartBeatInfo {

    private HeartBeatInfoStorage storage;

    @NonNull
    public static Component<HeartBeatInfo> component() {
        Component.Builder<HeartBeatInfo> builder = Component.builder(HeartBeatInfo.class);
        builder.add(Dependency.required(Context.class));
        builder.factory(DefaultHeartBeatInfoFactory.getInstance());
        return builder.build();
    }

    DefaultHeartBeatInfo(Context context) {
        this.storage = HeartBeatInfoStorage.getInstance(context);
    }

    @Override
    @NonNull
    public HeartBeat getHeartBeatCode(@NonNull String heartBeatTag) {
        long currentTimeMillis = System.currentTimeMillis();
        // Combine the per-SDK check and the global check into one result
        boolean sdkDue = this.storage.shouldSendSdkHeartBeat(heartBeatTag, currentTimeMillis);
        boolean globalDue = this.storage.shouldSendGlobalHeartBeat(currentTimeMillis);
        // Test the both-due case first, because either single test below would otherwise match it.
        if (sdkDue && globalDue) {
            return HeartBeat.COMBINED;
        }
        // A tag last sent two days ago with a global heartbeat sent one hour ago gives SDK; when
        // both are over a day old, the result is COMBINED.
        if (globalDue) {
            return HeartBeat.GLOBAL;
        }
        if (sdkDue) {
            return HeartBeat.SDK;
        }
        return HeartBeat.NONE;
    }

    static HeartBeatInfo create(ComponentContainer container) {
        return new DefaultHeartBeatInfo(container.get(Context.class));
    }
}
