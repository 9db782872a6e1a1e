/*
 * Exercises AdMobManager under Robolectric. Every test builds a front activity and a new manager,
 * loads ads, and idles the main looper so posted load work runs; it then checks readiness, the
 * type showAd returns and the events a Recorder receives. The tests cover showing and reloading
 * each type, the order showAd picks among several types, a failed show, retry timing after failed
 * loads, and loads started off the main thread.
 */
package me.freecall.callindia.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import me.freecall.callglobal.R;
import me.freecall.callindia.ui.NativeAdActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AdMobManagerTest {
    /**
     * Bits 1, 2, 8, 4096 and 16384 OR to 20491, the same set CallIndiaApplication loads.
     */
    static final int ALL = 1 | 2 | 8 | 4096 | 16384;

    // Records each event as "event:type".
    static class Recorder implements AdEventListener {
        final List<String> events = new ArrayList<>();
        public void onAdShown(Object sender, int adType, Object userData) { events.add("shown:" + adType); }
        public void onAdClicked(Object sender, int adType, Object userData) { events.add("clicked:" + adType); }
        public void onAdClosed(Object sender, int adType, Object userData) { events.add("closed:" + adType); }
        public void onAdRewarded(Object sender, int adType, Object userData) { events.add("rewarded:" + adType); }
    }

    AdMobManager manager;
    Activity front;
    Recorder recorder = new Recorder();

    @Before
    public void setUp() {
        // setup resumes the activity, so it is the one in front when ads show.
        front = Robolectric.buildActivity(Activity.class).setup().get();
        manager = new AdMobManager(RuntimeEnvironment.getApplication());
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void eachTypeLoadsShowsAndReloadsAfterClose() {
        manager.initialize();
        assertFalse(manager.isAdReady(ALL));
        manager.loadAds(ALL);
        idle();
        // Type 8 is left out of this loop because it opens a separate screen, which is checked
        // below.
        for (int type : new int[] {1, 2, 4096, 16384}) {
            assertTrue(manager.isAdReady(type));
            assertEquals(type, manager.showAd(type, recorder));
            // Showing uses up the ad; it is ready again only after the looper idles and the reload
            // runs.
            assertFalse(manager.isAdReady(type));
            idle();
            assertTrue(manager.isAdReady(type));
        }
        // Types 1 and 2 report shown and closed; 4096 and 16384 also report rewarded between the
        // two; none reports a click.
        assertEquals(List.of("shown:1", "closed:1", "shown:2", "closed:2", "shown:4096", "rewarded:4096",
                "closed:4096", "shown:16384", "rewarded:16384", "closed:16384"), recorder.events);

        recorder.events.clear();
        assertEquals(8, manager.showAd(8, recorder));
        // showAd(8) starts NativeAdActivity from the front activity; the intent is taken from
        // there and the screen is built by hand.
        Intent intent = shadowOf(front).getNextStartedActivity();
        ActivityController<NativeAdActivity> nativeAd = Robolectric.buildActivity(NativeAdActivity.class, intent).setup();
        assertEquals(List.of("shown:8"), recorder.events);
        nativeAd.get().findViewById(R.id.native_close).performClick();
        assertTrue(nativeAd.get().isFinishing());
        // Driving the screen through pause, stop and destroy runs its onDestroy, which tells the
        // dismiss listener and produces closed:8.
        nativeAd.pause().stop().destroy();
        assertEquals(List.of("shown:8", "closed:8"), recorder.events);
        idle();
        assertTrue(manager.isAdReady(8));
    }

    @Test
    public void showAdPicksOneTypeInItsOrder() {
        manager.initialize();
        manager.loadAds(ALL);
        idle();
        int[] shown = new int[5];
        for (int i = 0; i < 5; i++)
            shown[i] = manager.showAd(ALL, recorder);
        // With everything ready, five calls return one type each, in the order 1, 8, 16384, 2,
        // 4096. No idle runs between the calls, so nothing reloads and the sixth call returns 0.
        assertEquals("[1, 8, 16384, 2, 4096]", java.util.Arrays.toString(shown));
        assertEquals(0, manager.showAd(ALL, recorder));
    }

    @Test
    public void failedShowEndsAsClosedAndReloads() {
        manager.initialize();
        manager.loadAds(4096);
        idle();
        // With the front activity finishing, the show fails; the listener hears only closed, with
        // no shown, and the ad reloads on the next idle.
        front.finish();
        assertEquals(4096, manager.showAd(4096, recorder));
        assertEquals(List.of("closed:4096"), recorder.events);
        idle();
        assertTrue(manager.isAdReady(4096));
    }

    @Test
    public void failedLoadRetriesWithDoublingDelayUntilSuccess() {
        // An empty ad unit makes every interstitial load fail.
        manager.interstitialAdId = "";
        manager.initialize();
        manager.loadAds(1);
        idle();
        // Each retry waits the delay that the failure before it left, and fails again.
        for (long delay : new long[] {10, 20, 40, 80, 160, 300, 300}) {
            // E.g. the first failure schedules a retry in 10 s and leaves 20000 ms. After the 160
            // s round, the doubled 320 s is capped at 300000 ms, so the last two rounds both wait
            // 300 s.
            assertEquals(Math.min(delay * 2, 300) * 1000, manager.interstitialRetryDelay);
            // One millisecond short of the delay the retry has not run, so the field is unchanged;
            // the final millisecond fires the retry.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(delay).minusMillis(1));
            assertEquals(Math.min(delay * 2, 300) * 1000, manager.interstitialRetryDelay);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        }
        // With a real unit, the next retry, at most 300 s away, succeeds and the delay resets to
        // 10000 ms.
        manager.interstitialAd.setAdUnitId("unit");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(300));
        assertTrue(manager.isAdReady(1));
        assertEquals(10000, manager.interstitialRetryDelay);
    }

    @Test
    public void loadAdsFromBackgroundThreadGoesThroughHandler() throws InterruptedException {
        manager.initialize();
        Thread thread = new Thread(() -> manager.loadAds(ALL));
        thread.start();
        thread.join();
        // Right after the thread ends no load is running yet, because loadAds called from another
        // thread only posts the work to the main looper.
        assertFalse(manager.interstitialAd.isLoading());
        idle();
        assertTrue(manager.isAdReady(1) && manager.isAdReady(2) && manager.isAdReady(8)
                && manager.isAdReady(4096) && manager.isAdReady(16384));
    }
}
