/*
 * Wraps a Parse query as an Observable source. Each subscription sets the caching rules on the
 * query and starts a background find, whose callback receives both the loader and this
 * subscription's emitter.
 */
package com.solvefen.adpps.unity;

import com.parse.ParseQuery;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

final class CachedQuerySubscribe implements ObservableOnSubscribe {
    private final PredesIdentity loader;
    private final ParseQuery query;


    @Override
    public final void subscribe(final ObservableEmitter emitter) {
        query.setCachePolicy(ParseQuery.CachePolicy.CACHE_ELSE_NETWORK);
        // CACHE_ELSE_NETWORK answers from the cache when it can. 14,400,000 ms is four hours, so a
        // cached result older than that goes back to the network.
        query.setMaxCacheAge(14_400_000L);
        query.findInBackground(PredesFindCallback.create(loader, emitter));
    }

    private CachedQuerySubscribe(PredesIdentity loader, ParseQuery query) {
        this.loader = loader;
        this.query = query;
    }

    public static ObservableOnSubscribe create(final PredesIdentity loader, final ParseQuery query) {
        return new CachedQuerySubscribe(loader, query);
    }
}
