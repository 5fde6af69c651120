/*
 * Robolectric tests of the splash and identity loading. A splash started with custom.splash
 * finishes when the tappx identity loads, and that identity shows and closes through the
 * interstitial listener unless sExitApp is set. Offline, the splash ends at once with nothing
 * loaded; a failed load completes empty, reports NoAdException, and lets a 6-second timer end the
 * splash. The tests also check that a rotation keeps the one load, that AdManager.load sets the
 * identity, and that providers are sorted by priority with unknown names skipped. The manager
 * singleton and the ADpps statics are reset before each test, and the Rx scheduler hooks after
 * each one.
 */
package com.solvefen.adpps.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.solvefen.adpps.unity.Identity.AdIdentity;
import com.solvefen.adpps.unity.settings.models.ITappx;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.functions.Function;
import io.reactivex.observers.TestObserver;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SplashLoadingTest {
    /**
     * Interstitial callbacks as short strings in arrival order, so tests compare whole sequences.
     */
    private final List<String> events = new ArrayList<>();
    private Application app;
    private AdManager manager;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        manager = AdManager.getInstance(app);
        // Each test is a new process for the host: the one manager starts afresh on its application.
        manager.context = app;
        manager.loadedIdentity = null;
        // Reset because one test sets it, and while it is set show() reports nothing.
        ADpps.sExitApp = false;
        ADpps.sInterstitialListener = new ADpps.InterstitialListener() {
            public void onAdShow(String name) { events.add("show " + name); }
            public void onAdClose(String name) { events.add("close " + name); }
            public void onAdLoaded(String name) { events.add("loaded " + name); }
            public void onAdError(String name, Exception e) { events.add("error " + name + " " + e.getClass().getSimpleName()); }
        };
    }

    @After
    public void tearDown() {
        // Undoes the scheduler replacements that some tests install.
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
        ADpps.sExitApp = false;
        ADpps.sInterstitialListener = null;
    }

    private ActivityController<SplashLoading> start() {
        Intent intent = new Intent(app, SplashLoading.class).putExtra("custom.splash", true);
        // setup() runs create, start and resume, so the splash begins loading here.
        return Robolectric.buildActivity(SplashLoading.class, intent).setup();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void splashFinishesOnTheTappxLoadAndShowsItUnlessTheAppExits() {
        SplashLoading splash = start().get();
        idle();
        assertTrue(splash.isFinishing());
        AdIdentity identity = manager.loadedIdentity;
        assertEquals("tappx", identity.name);

        identity.show();
        idle();
        // After one show, the listener has seen loaded, show and close in that order.
        assertEquals(Arrays.asList("loaded tappx", "show tappx", "close tappx"), events);

        ADpps.sExitApp = true;
        identity.show();
        idle();
        // With sExitApp set, show() adds no event, so the count stays at 3.
        assertEquals(3, events.size());
    }

    @Test
    public void offlineSplashFinishesThroughOnError() {
        // No active network makes AdUtils.isOnline false.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SplashLoading splash = start().get();
        // Already finishing before any idle, so the offline path ends the splash during setup
        // itself.
        assertTrue(splash.isFinishing());
        idle();
        assertNull(manager.loadedIdentity);
        assertTrue(events.isEmpty());
    }

    @Test
    public void failedTappxLoadCompletesEmptyAndTheSplashEndsOnItsTimer() {
        ITappx tappx = AdUtils.getTappxSettings(app);
        String key = tappx.key_tappx;
        final TestScheduler timer = new TestScheduler();
        // Timers on the computation scheduler run on the TestScheduler, so the test moves time by
        // hand.
        RxJavaPlugins.setComputationSchedulerHandler(new Function<Scheduler, Scheduler>() {
            public Scheduler apply(Scheduler scheduler) { return timer; }
        });
        // New-thread work runs inline on the trampoline, keeping the load on the test thread.
        RxJavaPlugins.setNewThreadSchedulerHandler(new Function<Scheduler, Scheduler>() {
            public Scheduler apply(Scheduler scheduler) { return Schedulers.trampoline(); }
        });
        // AdUtils caches one shared settings object, so the changed key is put back in finally for
        // the other tests.
        tappx.key_tappx = "";
        try {
            TestObserver<AdIdentity> load = new IdentityLoader().load(app).test();
            idle();
            // A failed load ends the stream with no item rather than an error, and reports
            // NoAdException to the interstitial listener instead.
            load.assertNoValues().assertComplete();
            assertEquals(Collections.singletonList("error tappx NoAdException"), events);

            SplashLoading splash = start().get();
            idle();
            // At 5999 ms the splash still waits; the extra 1 ms reaches 6000 ms and ends it, which
            // pins the timeout exactly.
            timer.advanceTimeBy(5999, TimeUnit.MILLISECONDS);
            idle();
            assertFalse(splash.isFinishing());
            timer.advanceTimeBy(1, TimeUnit.MILLISECONDS);
            idle();
            assertTrue(splash.isFinishing());
            assertNull(manager.loadedIdentity);

            // After a rotation the timer ends the splash shown then.
            ActivityController<SplashLoading> rotated = start();
            // recreate() builds a new splash; advancing 6 s checks that the timer finishes the
            // activity that is current then.
            rotated.recreate();
            timer.advanceTimeBy(6, TimeUnit.SECONDS);
            idle();
            assertTrue(rotated.get().isFinishing());
        } finally {
            tappx.key_tappx = key;
        }
    }

    @Test
    public void rotationKeepsTheOneLoadAndItEndsTheNewSplash() {
        // The load waits on this main-thread scheduler, so that it answers after the rotation.
        final TestScheduler mainThread = new TestScheduler();
        // Every hop to the main thread now waits until triggerActions runs.
        RxAndroidPlugins.setMainThreadSchedulerHandler(new Function<Scheduler, Scheduler>() {
            public Scheduler apply(Scheduler scheduler) { return mainThread; }
        });
        ActivityController<SplashLoading> controller = start();
        controller.recreate();
        // Nothing is delivered before the first trigger, so the load's answer is still pending
        // across the rotation.
        assertTrue(events.isEmpty());
        mainThread.triggerActions();
        idle();
        // The queue is drained twice with an idle between, because running the first actions can
        // queue more.
        mainThread.triggerActions();
        // A single loaded event shows the recreated splash did not start a second load.
        assertEquals(Collections.singletonList("loaded tappx"), events);
        // controller.get() returns the recreated activity, and the one load finished it.
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void loadOutsideTheSplashSetsTheLoadedIdentity() {
        // Outside a splash, load() alone sets loadedIdentity and reports loaded.
        manager.load();
        idle();
        assertEquals("tappx", manager.loadedIdentity.name);
        assertEquals(Collections.singletonList("loaded tappx"), events);
    }

    @Test
    public void providersAreTriedByPriorityAndUnknownOnesSkipped() throws Exception {
        ConfigResult config = new ConfigResult();
        config.providers = new ArrayList<>(Arrays.asList(provider("tappx", 1), provider("unknown", 9), provider("tappx", 5)));
        // Applied directly to a hand-built config; it returns an Observable of the identity list.
        Observable<?> identities = (Observable<?>) IdentityListFunction.create(manager).apply(config);
        // Only the two tappx providers give identities, because createIdentity returns null for
        // any other name.
        assertEquals(2, ((List<?>) identities.blockingFirst()).size());
        // manager.providers ends up sorted highest first by IdentityProvider.compareTo, and the
        // unknown provider stays in it: priorities 1, 9, 5 become 9, 5, 1.
        assertEquals(Arrays.asList(9, 5, 1), Arrays.asList(manager.providers.get(0).priority, manager.providers.get(1).priority, manager.providers.get(2).priority));
    }

    private static IdentityProvider provider(String name, int priority) {
        IdentityProvider provider = new IdentityProvider();
        provider.name = name;
        provider.priority = priority;
        return provider;
    }
}
