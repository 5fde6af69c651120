/*
 * A shared, stateless predicate that passes any non-null value. The chain in PredesIdentity uses
 * it to stop when there is no context.
 */
package com.solvefen.adpps.unity;

import io.reactivex.functions.Predicate;

public final class NonNullContextPredicate implements Predicate {
    private static final NonNullContextPredicate instance = new NonNullContextPredicate();

    private NonNullContextPredicate() {
    }

    public static Predicate getInstance() {
        return instance;
    }


    @Override
    public final boolean test(Object context) {
        return context != null;
    }
}
