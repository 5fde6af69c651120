/*
 * Turns a list of ad identities into one Observable that runs their loadAd calls one after
 * another, in list order. Each load is subscribed on the main thread or the io scheduler,
 * depending on the identity's name.
 */
package com.solvefen.adpps.unity;

import com.solvefen.adpps.unity.Identity.AdIdentity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class IdentityLoadFunction implements Function {
    private final AdManager manager;

    private IdentityLoadFunction(AdManager manager) {
        super();
        this.manager = manager;
    }

    public static Function create(AdManager manager) {
        return new IdentityLoadFunction(manager);
    }

    @Override
    public final Observable apply(Object identities) {
        List observableRequests = new ArrayList();
        Iterator iterator = ((List) identities).iterator();
        while (iterator.hasNext()) {
            // An element that is not an AdIdentity throws ClassCastException, and a null name
            // throws NullPointerException in the checks below.
            AdIdentity adIdentity = (AdIdentity) iterator.next();
            // admob and tappx are loaded on the main thread, the rest on io
            if (adIdentity.name.equals("admob") || adIdentity.name.equals("tappx")) {
                observableRequests.add(adIdentity.loadAd(manager.context).subscribeOn(AndroidSchedulers.mainThread()));
            } else {
                observableRequests.add(adIdentity.loadAd(manager.context).subscribeOn(Schedulers.io()));
            }
        }
        // concat subscribes to the next load only after the previous one completes. A load that
        // completes without a value hands over to the next identity, while an error stops the
        // rest.
        return Observable.concat(Observable.fromIterable(observableRequests));
    }
}
