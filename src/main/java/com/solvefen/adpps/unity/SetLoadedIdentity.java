/*
 * Stores each received ad identity as the manager's loaded identity and tells the manager's
 * listener, if any, passing the identity's name as the key. The body matches SetFirstIdentity.
 */
package com.solvefen.adpps.unity;

import com.orhanobut.logger.Logger;
import com.solvefen.adpps.unity.Identity.AdIdentity;

import io.reactivex.functions.Consumer;

public final class SetLoadedIdentity implements Consumer {
    private final AdManager manager;

    private SetLoadedIdentity(AdManager manager) {
        super();
        this.manager = manager;
    }

    public static Consumer create(AdManager manager) {
        return new SetLoadedIdentity(manager);
    }

    @Override
    public final void accept(Object loaded) {
        AdIdentity identity = (AdIdentity) loaded;
        // Each call overwrites the previous identity, so the most recent one received is the one
        // kept.
        manager.loadedIdentity = identity;
        if (manager.listener != null) {
            manager.listener.onLoaded(identity, identity.name);
        }
        Logger.e(identity.name + " se ha cargado");
    }
}
