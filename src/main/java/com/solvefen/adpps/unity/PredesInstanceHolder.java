package com.solvefen.adpps.unity;

import android.content.Context;

import com.solvefen.adpps.unity.ad.Predes;

/**
 * Holds the one house ad that is being loaded or shown.
 */
public final class PredesInstanceHolder {
    private static Predes instance;

    private PredesInstanceHolder() {
    }

    /**
     * Replaces any earlier instance; the last one created is the one held.
     */
    public static Predes newInstance(Context context, String appId) {
        instance = new Predes(context, appId);
        return instance;
    }

    /**
     * The context is ignored. This returns null until newInstance has run.
     */
    public static Predes getInstance(Context context) {
        return instance;
    }
}
