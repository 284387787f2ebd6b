package com.torrator.tangjiang;

import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

/**
 * The host's SystemClock.sleep: a thread that sleeps waits for real, as on a phone (Robolectric's
 * own returns at once, so a loop that sleeps between steps would spin).
 */
@Implements(SystemClock.class)
public class RealSleepShadow extends ShadowPausedSystemClock {

    @Implementation
    protected static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Catching the exception clears the thread's interrupt flag; setting it again lets the
            // caller still see that it was asked to stop.
            Thread.currentThread().interrupt();
        }
    }
}
