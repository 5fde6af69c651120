package com.solvefen.adpps.unity;

import android.app.Activity;

import io.reactivex.functions.Consumer;

/**
 * Stateless shared consumer that finishes the Activity it receives; any other value throws
 * ClassCastException.
 */
final class FinishActivityConsumer implements Consumer {
    private static final FinishActivityConsumer instance = new FinishActivityConsumer();

    private FinishActivityConsumer() {
    }

    public static Consumer getInstance() {
        return instance;
    }

    @Override
    public final void accept(Object activity) {
        ((Activity) activity).finish();
    }
}
