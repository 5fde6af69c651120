package com.solvefen.adpps.unity;

import com.solvefen.adpps.unity.Identity.AdIdentity;

/**
 * A provider named in the settings; the one with the highest priority is tried first.
 */
public final class IdentityProvider implements Comparable<IdentityProvider> {
    public String name;
    public int priority;

    /**
     * Only "tappx" is known; any other name gives null.
     */
    public AdIdentity createIdentity() {
        if ("tappx".equals(name)) {
            return new TappxInterstitialIdentity();
        }
        return null;
    }

    @Override
    public int compareTo(IdentityProvider other) {
        // The arguments are reversed so that higher priority sorts first, for example 9, 5, 1.
        return Integer.compare(other.priority, priority);
    }
}
