/*
 * Stores a loaded ad identity as the manager's current one, tells the manager's listener when one
 * is set and logs the name. The splash screen subscribes it to the first identity that loads.
 */
package com.solvefen.adpps.unity;

import com.orhanobut.logger.Logger;
import com.solvefen.adpps.unity.Identity.AdIdentity;

import io.reactivex.functions.Consumer;

public final class SetFirstIdentity implements Consumer {
    private final AdManager manager;

    private SetFirstIdentity(AdManager manager) {
        super();
        this.manager = manager;
    }

    public static Consumer create(AdManager manager) {
        return new SetFirstIdentity(manager);
    }

    @Override
    public final void accept(Object loaded) {
        AdIdentity identity = (AdIdentity) loaded;
        manager.loadedIdentity = identity;
        // DataFragment.onDestroy can clear the listener, so it may be null by the time an identity
        // arrives.
        if (manager.listener != null) {
            manager.listener.onLoaded(identity, identity.name);
        }
        Logger.e(identity.name + " se ha cargado");
    }
}
