/*
 * Builds a component runtime by hand, asks it for the heart-beat and user-agent services, and
 * checks what they produce. Each test registers only what its service needs: the application
 * Context for the heart beat, and two LibraryVersion set entries for the user agent. The runtime
 * is given an executor that runs each task on the calling thread, so no background thread or
 * looper has to be waited for.
 */
package com.google.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRuntime;
import com.google.firebase.heartbeatinfo.DefaultHeartBeatInfo;
import com.google.firebase.heartbeatinfo.HeartBeatInfo;
import com.google.firebase.platforminfo.DefaultUserAgentPublisher;
import com.google.firebase.platforminfo.LibraryVersion;
import com.google.firebase.platforminfo.UserAgentPublisher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FirebaseComponentsTest {

    @Test
    public void heartbeatIsDueOncePerDayPerTagAndGlobally() {
        Context context = RuntimeEnvironment.getApplication();
        HeartBeatInfo heartBeat = ComponentRuntime.builder(Runnable::run)
                .addComponent(Component.of(context, Context.class))
                .addComponent(DefaultHeartBeatInfo.component())
                .build()
                .get(HeartBeatInfo.class);

        // On a fresh store, neither this tag nor the global heart beat has been sent, so both are
        // due and the code is COMBINED.
        assertEquals(HeartBeatInfo.HeartBeat.COMBINED, heartBeat.getHeartBeatCode("fire-one"));
        // Asking again for the same tag right away finds both already recorded, so nothing is due.
        assertEquals(HeartBeatInfo.HeartBeat.NONE, heartBeat.getHeartBeatCode("fire-one"));
        // A new tag is due on its own, but the global beat was just sent, so only SDK comes back.
        assertEquals(HeartBeatInfo.HeartBeat.SDK, heartBeat.getHeartBeatCode("fire-two"));
    }

    @Test
    public void userAgentJoinsNameVersionPairsWithASpace() {
        UserAgentPublisher userAgent = ComponentRuntime.builder(Runnable::run)
                .addComponent(Component.intoSet(new LibraryVersion("fire-core", "19.3.0"), LibraryVersion.class))
                .addComponent(Component.intoSet(new LibraryVersion("kotlin", "1.4"), LibraryVersion.class))
                .addComponent(DefaultUserAgentPublisher.component())
                .build()
                .get(UserAgentPublisher.class);

        // The runtime's set has no fixed order.
        String joined = userAgent.getUserAgent();
        // The string itself is the assertion message, so a failure shows what was actually joined.
        assertTrue(joined, joined.equals("fire-core/19.3.0 kotlin/1.4") || joined.equals("kotlin/1.4 fire-core/19.3.0"));
    }
}
