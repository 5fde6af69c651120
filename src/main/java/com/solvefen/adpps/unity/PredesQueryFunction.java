/*
 * Ignores its input and builds a new Parse query on each call. The query targets init_predes_v12
 * rows whose html_url is not null and whose activo flag is true.
 */
package com.solvefen.adpps.unity;

import com.parse.ParseQuery;

import io.reactivex.functions.Function;

public final class PredesQueryFunction implements Function {
    private static final PredesQueryFunction instance = new PredesQueryFunction();

    private PredesQueryFunction() {
    }

    public static Function getInstance() {
        return instance;
    }


    @Override
    public final ParseQuery apply(Object value) {
        return ParseQuery.getQuery("init_predes_v12").whereNotEqualTo("html_url", null)
                .whereEqualTo("activo", true);
    }
}
