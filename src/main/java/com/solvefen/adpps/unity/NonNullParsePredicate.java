/*
 * A shared, stateless predicate that passes any non-null value. ParseSettingsFunction applies it
 * to the settings it produces.
 */
package com.solvefen.adpps.unity;

import io.reactivex.functions.Predicate;

final class NonNullParsePredicate implements Predicate {
    private static final NonNullParsePredicate instance = new NonNullParsePredicate();

    private NonNullParsePredicate() {
    }

    public static Predicate getInstance() {
        return instance;
    }

    @Override
    public final boolean test(Object settings) {
        return settings != null;
    }
}
