package com.solvefen.adpps.unity;

/**
 * State that the host sets: whether the app is exiting, and who hears of interstitial ads.
 */
public final class ADpps {
    /**
     * While true, an identity's show() reports no events, as the splash test checks.
     */
    public static boolean sExitApp;
    public static InterstitialListener sInterstitialListener;

    public interface InterstitialListener {
        void onAdShow(String name);

        void onAdClose(String name);

        void onAdLoaded(String name);

        void onAdError(String name, Exception e);
    }
}
