package com.google.firebase;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.google.firebase.components.e;
import com.google.firebase.f.b_2;
import com.google.firebase.f.c;
import com.google.firebase.i.f;
import com.google.firebase.i.h;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FirebaseComponentsTest {

    /** The host's part: a container that hands a factory one object or one set. */
    private static e container(Object single, Set<?> set) {
        return new e() {
            @Override
            public <T> T a(Class<T> anInterface) {
                return anInterface.cast(single);
            }

            @Override
            @SuppressWarnings("unchecked")
            public <T> Set<T> b(Class<T> anInterface) {
                return (Set<T>) set;
            }
        };
    }

    @Test
    public void heartbeatIsDueOncePerDayPerTagAndGlobally() {
        Context context = RuntimeEnvironment.getApplication();
        c heartBeat = (c) b_2.a().getFactory().a(container(context, null));

        assertEquals(c.a_2.COMBINED, heartBeat.a("fire-one"));
        assertEquals(c.a_2.NONE, heartBeat.a("fire-one"));
        assertEquals(c.a_2.SDK, heartBeat.a("fire-two"));
    }

    @Test
    public void userAgentJoinsNameVersionPairsWithASpace() {
        Set<f> versions = new LinkedHashSet<>(Arrays.asList(new f("fire-core", "19.3.0"), new f("kotlin", "1.4")));
        h userAgent = (h) com.google.firebase.i.c.b().getFactory().a(container(null, versions));

        assertEquals("fire-core/19.3.0 kotlin/1.4", userAgent.a());
    }
}
