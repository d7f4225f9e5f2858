package com.google.firebase.f;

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
        d store = d.a(RuntimeEnvironment.getApplication());
        assertTrue(store.a("rules-tag", 0));
        assertFalse(store.a("rules-tag", day - 1));
        assertTrue(store.a("rules-tag", day));
        assertFalse(store.a("rules-tag", day + 1));
    }
}
