/*
 * Maps a Parse query to the Observable of app ids that the captured PredesIdentity builds for it
 * with fetchPredes. Used inside flatMap, so each query starts its own fetch.
 */
package com.solvefen.adpps.unity;

import com.parse.ParseQuery;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

public final class PredesFetchFunction implements Function {
    private final PredesIdentity owner;


    @Override
    public final Observable apply(Object query) {
        return this.owner.fetchPredes((ParseQuery) query);
    }

    private PredesFetchFunction(PredesIdentity loader) {
        this.owner = loader;
    }

    public static Function create(PredesIdentity loader) {
        return new PredesFetchFunction(loader);
    }

}
