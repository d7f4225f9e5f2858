/*
 * Drives HeartBeatInfoStorage directly with invented millisecond times to pin down the once-a-day
 * rule for one tag.
 */
package com.google.firebase.heartbeatinfo;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HeartBeatRulesTest {

    @Test
    public void tagIsDueAgainOnceAFullDayHasPassedSinceTheLastOneSent() {
        long day = 24L * 60 * 60 * 1000;
        HeartBeatInfoStorage store = HeartBeatInfoStorage.getInstance(RuntimeEnvironment.getApplication());
        // Time 0 on an unused tag is due. At day - 1 it falls one millisecond short. At exactly
        // day it is due again. Day + 1 is measured from the send at day, so it is not due.
        assertTrue(store.shouldSendSdkHeartBeat("rules-tag", 0));
        assertFalse(store.shouldSendSdkHeartBeat("rules-tag", day - 1));
        assertTrue(store.shouldSendSdkHeartBeat("rules-tag", day));
        assertFalse(store.shouldSendSdkHeartBeat("rules-tag", day + 1));
    }
}
