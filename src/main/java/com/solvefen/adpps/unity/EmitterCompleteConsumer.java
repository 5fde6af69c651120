/*
 * A Consumer that ignores the value it receives and passes the captured emitter to
 * ConfigLoader.handleEmitterOnComplete on every emission.
 */
package com.solvefen.adpps.unity;

import io.reactivex.ObservableEmitter;
import io.reactivex.functions.Consumer;

final class EmitterCompleteConsumer implements Consumer {
    private final ObservableEmitter emitter;

    private EmitterCompleteConsumer(ObservableEmitter emitter) {
        super();
        this.emitter = emitter;
    }

    public static Consumer create(ObservableEmitter emitter) {
        return new EmitterCompleteConsumer(emitter);
    }

    @Override
    public final void accept(Object value) throws Exception {
        ConfigLoader.handleEmitterOnComplete(this.emitter);
    }
}
