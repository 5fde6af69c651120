/*
 * Callbacks for a house ad's load, open, close and failure.
 */
package com.solvefen.adpps.unity.ad;

public interface PredesListener {
    void onLoadAd();

    void onCloseAd();

    void onOpenAd();

    void onErrorAd();
}
