package com.solvefen.adpps.unity;

import io.reactivex.functions.Consumer;

/**
 * Stateless shared consumer that finishes the activity that the DataFragment it receives points at
 * now; any other value throws ClassCastException.
 */
final class FinishActivityConsumer implements Consumer {
    private static final FinishActivityConsumer instance = new FinishActivityConsumer();

    private FinishActivityConsumer() {
    }

    public static Consumer getInstance() {
        return instance;
    }

    @Override
    public final void accept(Object fragment) {
        ((DataFragment) fragment).activity.finish();
    }
}
