/*
 * Walks the host's steps in order and prints each one: it sets the log and interstitial listeners,
 * starts SplashLoading with the custom.splash extra and waits for it to finish, shows the identity
 * AdManager then holds, and loads the next one. Finally it starts the house ads from a plain
 * Activity and prints the app id and page of the dialog that opens. It asserts nothing, so only
 * the printed lines show how far the flow got.
 */
package com.solvefen.adpps.unity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.solvefen.adpps.unity.util.LogUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The host's part, as the game engine's Android player plays it, with Robolectric as the Android
 * host. The README's start command runs it against the local Parse Server; a plain mvn test does not.
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {

    /**
     * Idles the main looper in 10 ms steps until done holds, letting background Parse and Rx work
     * post back; it gives up without failing after 1000 rounds, about 10 seconds.
     */
    private static void runMainLooperUntil(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 1000 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Set before anything loads so that no error or ad event goes unseen.
        LogUtils.getInstance().setListener(e -> System.out.println("log listener: " + e));
        ADpps.sInterstitialListener = new ADpps.InterstitialListener() {
            public void onAdShow(String name) { System.out.println("interstitial shown: " + name); }
            public void onAdClose(String name) { System.out.println("interstitial closed: " + name); }
            public void onAdLoaded(String name) { System.out.println("interstitial loaded: " + name); }
            public void onAdError(String name, Exception e) { System.out.println("interstitial error: " + name + " " + e); }
        };
        System.out.println("1. log and interstitial listeners set");

        final SplashLoading splash = Robolectric.buildActivity(SplashLoading.class,
                new Intent(app, SplashLoading.class).putExtra("custom.splash", true)).setup().get();
        runMainLooperUntil(() -> splash.isFinishing());
        System.out.println("2. splash finished: " + splash.isFinishing());

        final AdManager manager = AdManager.getInstance(app);
        // The shown identity is kept so the wait below ends only once load() has stored a
        // different object.
        final Object shown = manager.loadedIdentity;
        System.out.println("3. AdManager loaded: " + manager.loadedIdentity.name + "; showing it");
        manager.loadedIdentity.show();
        // Called after show() so a fresh identity is ready for the next show.
        manager.load();
        runMainLooperUntil(() -> manager.loadedIdentity != shown);
        System.out.println("3. next ad loaded: " + manager.loadedIdentity.name);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new PredesIdentity(activity).loadPredes();
        runMainLooperUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's content frame holds the WebView from Predes.show() as its first child.
        WebView page = (WebView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        java.util.List<?> order = new com.google.gson.Gson().fromJson(
                (String) AdManager.getPreference(activity, "initPredes", String.class), java.util.List.class);
        // The stored index has already moved past the entry just shown, so the shown app id sits
        // at index - 1; after a wrap the index is 1 and entry 0 was shown.
        int index = (Integer) AdManager.getPreference(activity, "initPredes_index", Integer.class);
        System.out.println("4. house ad shown: app id " + order.get(index - 1) + ", page " + shadowOf(page).getLastLoadedUrl());
    }
}
