package com.solvefen.adpps.unity.settings.models;

/**
 * The Tappx part of the shipped settings.
 */
public class ITappx {
    public String key_tappx;

    /**
     * Returns the raw field. An empty key makes the Tappx load fail, as the splash test shows.
     */
    public String key_tappx() {
        return key_tappx;
    }
}
