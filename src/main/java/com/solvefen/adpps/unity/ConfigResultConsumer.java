/*
 * Adapts a callback into an RxJava Consumer. Each value is cast to ConfigResult and passed, with
 * the captured loader, context and emitter, to a static ConfigLoader method.
 */
package com.solvefen.adpps.unity;

import android.content.Context;

import io.reactivex.ObservableEmitter;
import io.reactivex.functions.Consumer;

final class ConfigResultConsumer implements Consumer {
    private final ConfigLoader owner;
    private final Context context;
    private final ObservableEmitter emitter;

    private ConfigResultConsumer(ConfigLoader owner, Context context, ObservableEmitter emitter) {
        super();
        this.owner = owner;
        this.context = context;
        this.emitter = emitter;
    }

    public static Consumer create(ConfigLoader owner, Context context, ObservableEmitter emitter) {
        return new ConfigResultConsumer(owner, context, emitter);
    }

    @Override
    public final void accept(Object result) throws Exception {
        // A value that is not a ConfigResult throws ClassCastException here.
        ConfigLoader.configConsumer(this.owner, this.context, this.emitter, (ConfigResult) result);
    }
}
