/*
 * Wraps the shipped settings in an Observable. On subscribe, subscribeConfig builds a ConfigResult
 * whose providers list is never null and passes it through a one-item stream whose steps are given
 * the emitter. configConsumer emits the result and handleEmitterOnComplete completes the stream.
 */
package com.solvefen.adpps.unity;

import android.content.Context;

import com.solvefen.adpps.unity.settings.models.Settings;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.ArrayList;

/**
 * Emits the providers of the shipped settings as one ConfigResult, then completes.
 */
public final class ConfigLoader {

    public Observable<ConfigResult> load(Context context) {
        return Observable.create(ConfigSubscribe.create(this, context));
    }

    static void subscribeConfig(ConfigLoader owner, Context context, ObservableEmitter emitter) {
        Settings settings = AdUtils.getSettings(context);
        ConfigResult result = new ConfigResult();
        // Missing settings or a missing providers list give an empty list, so downstream steps get
        // no providers rather than null.
        result.providers = settings == null || settings.providers == null
                ? new ArrayList<IdentityProvider>() : settings.providers;
        Observable.just(result)
                .doOnNext(ConfigResultConsumer.create(owner, context, emitter))
                .subscribe(EmitterCompleteConsumer.create(emitter));
    }

    static void configConsumer(ConfigLoader owner, Context context, ObservableEmitter emitter, ConfigResult result) {
        emitter.onNext(result);
    }

    static void handleEmitterOnComplete(ObservableEmitter emitter) {
        emitter.onComplete();
    }
}
