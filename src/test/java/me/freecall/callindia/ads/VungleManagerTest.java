package me.freecall.callindia.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.vungle.warren.Vungle;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VungleManagerTest {
    VungleManager manager;
    AdMobManagerTest.Recorder recorder = new AdMobManagerTest.Recorder();

    // The SDK is process-wide and the app's start initializes it: each test begins without it.
    @Before
    public void setUp() throws Exception {
        // Clearing the playable set as well keeps placements loaded by an earlier test from
        // counting as ready.
        Field initialized = Vungle.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        initialized.set(null, false);
        Field playable = Vungle.class.getDeclaredField("playable");
        playable.setAccessible(true);
        ((Set<?>) playable.get(null)).clear();
        manager = new VungleManager(RuntimeEnvironment.getApplication());
    }

    @Test
    public void eachTypeLoadsPlaysAndReloadsAfterEnd() {
        assertFalse(manager.isAdReady(131072));
        manager.initialize();
        manager.loadAds(131072 | 262144);
        for (int type : new int[] {131072, 262144}) {
            assertTrue(manager.isAdReady(type));
            assertEquals(type, manager.showAd(type, recorder));
            assertTrue(manager.isAdReady(type));
        }
        assertEquals(List.of("shown:131072", "closed:131072", "shown:262144", "closed:262144"), recorder.events);
    }

    @Test
    public void failedLoadRetriedAfterItsDelay() {
        manager.loadAds(262144);
        manager.initialize();
        assertFalse(manager.isAdReady(262144));
        // At 10 s less 1 ms nothing is ready yet; the final millisecond brings the retry.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10).minusMillis(1));
        assertFalse(manager.isAdReady(262144));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertTrue(manager.isAdReady(262144));
        // 131072 was never loaded, yet the mask is ready, so one ready type is enough; showing
        // 131072 alone returns 0.
        assertTrue(manager.isAdReady(131072 | 262144));
        assertEquals(0, manager.showAd(131072, recorder));
    }
}
