package com.solvefen.adpps.unity;

import android.content.Context;

import com.solvefen.adpps.unity.Identity.AdIdentity;

import io.reactivex.Observable;

/**
 * Config, then the providers' identities in order, then their loads one after the other.
 */
public final class IdentityLoader {

    @SuppressWarnings("unchecked")
    public Observable<AdIdentity> load(Context context) {
        AdManager manager = AdManager.getInstance(context);
        // Nothing loads until subscription. The manager is handed to the stages, which record the
        // providers on it.
        return new ConfigLoader().load(context)
                .flatMap(IdentityListFunction.create(manager))
                .flatMap(IdentityLoadFunction.create(manager));
    }
}
