/*
 * Starts an ad load backed by Parse. loadPredes chains the context, the Parse settings, Parse
 * initialisation and a query, then a fetch that yields one app id. That id is delivered on the
 * main thread to PredesLoadConsumer, which loads and shows the ad, and any error goes to the
 * shared error logger.
 */
package com.solvefen.adpps.unity;

import android.content.Context;

import com.parse.ParseObject;
import com.parse.ParseQuery;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class PredesIdentity {
    public Context context;
    /**
     * The preference key for the saved app-id order. The index key "initPredes_index" equals this
     * key plus "_index".
     */
    final String predesKey = "initPredes";

    public PredesIdentity(Context context) {
        this.context = context;
    }

    /**
     * Loads the next house ad of the stored order and shows it; the host calls it.
     */
    @SuppressWarnings("unchecked")
    public void loadPredes() {
        // A null context ends the chain before any Parse work. The returned subscription is not
        // kept, so nothing here disposes it.
        Observable.just(context)
                .filter(NonNullContextPredicate.getInstance())
                .flatMapMaybe(ParseSettingsFunction.getInstance())
                .map(ParseInitFunction.create(this))
                .map(PredesQueryFunction.getInstance())
                .flatMap(PredesFetchFunction.create(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(PredesLoadConsumer.create(this), LogErrorConsumer.getInstance());
    }

    final Observable<String> fetchPredes(final ParseQuery<ParseObject> query) {
        Observable<String> observable;
        try {
            observable = Observable.create(CachedQuerySubscribe.create(this, query));
        } catch (Exception e) {
            observable = Observable.error(e);
        }
        return observable;
    }
}
