/*
 * A mapping step for Rx. It runs Parse.initialize once per process with the app id, client key and
 * server URL of the IParse it receives, using the context of the PredesIdentity that created it.
 * It returns its input unchanged, so the chain goes on with the same settings.
 */
package com.solvefen.adpps.unity;

import com.parse.Parse;
import com.solvefen.adpps.unity.settings.models.IParse;

import io.reactivex.functions.Function;

/**
 * Initializes Parse from the shipped settings the first time the house ads run, and passes the
 * settings on.
 */
public final class ParseInitFunction implements Function {
    /**
     * Shared by all instances and guarded by the class lock, so concurrent chains initialize Parse
     * only once.
     */
    private static boolean initialized;
    private final PredesIdentity loader;

    private ParseInitFunction(PredesIdentity loader) {
        this.loader = loader;
    }

    public static Function create(PredesIdentity loader) {
        return new ParseInitFunction(loader);
    }

    @Override
    public final Object apply(Object settings) {
        synchronized (ParseInitFunction.class) {
            if (!initialized) {
                // The input must be an IParse; anything else throws ClassCastException.
                IParse parse = (IParse) settings;
                Parse.initialize(new Parse.Configuration.Builder(loader.context)
                        .applicationId(parse.app_id)
                        .clientKey(parse.client_key)
                        .server(parse.server_url)
                        .build());
                initialized = true;
            }
        }
        return settings;
    }
}
