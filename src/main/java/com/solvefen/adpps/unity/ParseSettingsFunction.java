/*
 * Maps a context to a Maybe built from AdUtils' Parse settings for that context and filtered by
 * the non-null predicate. The singleton keeps no state.
 */
package com.solvefen.adpps.unity;

import android.content.Context;

import io.reactivex.Maybe;
import io.reactivex.Single;
import io.reactivex.functions.Function;

public final class ParseSettingsFunction implements Function {
    private static final ParseSettingsFunction instance = new ParseSettingsFunction();

    private ParseSettingsFunction() {
    }

    public static Function getInstance() {
        return instance;
    }


    @Override
    public final Maybe apply(final Object context) {
        return Single.just(AdUtils.getParseSettings((Context) context))
                .filter(NonNullParsePredicate.getInstance());
    }
}
