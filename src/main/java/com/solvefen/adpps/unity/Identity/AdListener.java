/*
 * Callback for an identity's load result or error, tagged by key.
 */
package com.solvefen.adpps.unity.Identity;

public interface AdListener {
    void onLoaded(AdIdentity identity, String key);

    void onError(Throwable error, String key);
}
