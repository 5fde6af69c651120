/*
 * An Observable source that hands all of its work to ConfigLoader. Each subscription passes the
 * captured loader and context, plus its own emitter, to a static method, so nothing runs until
 * something subscribes.
 */
package com.solvefen.adpps.unity;

import android.content.Context;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

final class ConfigSubscribe implements ObservableOnSubscribe {
    private final ConfigLoader owner;
    private final Context context;

    private ConfigSubscribe(ConfigLoader owner, Context context) {
        super();
        this.owner = owner;
        this.context = context;
    }

    public static ObservableOnSubscribe create(ConfigLoader owner, Context context) {
        return new ConfigSubscribe(owner, context);
    }

    @Override
    public final void subscribe(ObservableEmitter emitter) throws Exception {
        ConfigLoader.subscribeConfig(this.owner, this.context, emitter);
    }
}
