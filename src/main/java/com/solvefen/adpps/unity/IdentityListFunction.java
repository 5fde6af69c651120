/*
 * Turns a config result into one Observable holding the list of ad identities to try. It stores
 * the result's providers on the manager, sorts them in place by their natural order and asks each
 * one for an identity, skipping any null identity.
 */
package com.solvefen.adpps.unity;

import com.solvefen.adpps.unity.Identity.AdIdentity;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class IdentityListFunction implements Function {
    private final AdManager manager;

    private IdentityListFunction(AdManager manager) {
        super();
        this.manager = manager;
    }

    public static Function create(AdManager manager) {
        return new IdentityListFunction(manager);
    }

    @Override
    public final Observable apply(Object result) {
        List<AdIdentity> adIdentities = new ArrayList<>();
        this.manager.providers = ((ConfigResult) result).providers;
        // The sort changes the very list the manager now holds, so the manager also sees the
        // sorted order.
        Collections.sort(this.manager.providers);
        Iterator<IdentityProvider> iterator = this.manager.providers.iterator();
        while (iterator.hasNext()) {
            IdentityProvider provider = iterator.next();
            AdIdentity adIdentity = provider.createIdentity();
            if (adIdentity != null) {
                adIdentities.add(adIdentity);
            }
        }
        return Observable.just(adIdentities);
    }
}
