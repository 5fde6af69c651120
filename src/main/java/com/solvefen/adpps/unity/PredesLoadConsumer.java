/*
 * Takes the chosen app id, creates a new holder instance for it, attaches a listener and starts
 * loading from the init_predes_v12 class. When the ad loads, the listener shows it and advances
 * the saved index, so the next loadPredes call picks the following id.
 */
package com.solvefen.adpps.unity;

import com.orhanobut.logger.Logger;
import com.solvefen.adpps.unity.ad.PredesListener;

import io.reactivex.functions.Consumer;

public final class PredesLoadConsumer implements Consumer {
    private final PredesIdentity loader;


    @Override
    public final void accept(Object value) {
        String appId = (String) value;

        // The listener is attached before load is started below, so the load callback finds it in
        // place.
        PredesInstanceHolder.newInstance(loader.context, appId).listener = new PredesListener() {
            @Override
            public void onLoadAd () {
                Logger.e("SHOW predes");
                // The instance is looked up again at load time, and nothing is shown if the holder
                // has none for this context.
                if (PredesInstanceHolder.getInstance(loader.context) != null) {
                    PredesInstanceHolder.getInstance(loader.context).show();
                    // The index advances only after a show. For example, a stored 2 becomes 3, and
                    // PredesFindCallback wraps it back to 0 once it reaches the number of rows.
                    int index = (Integer) AdManager.getPreference(loader.context,
                                                                     loader.predesKey + "_index",
                                                                     Integer.class);
                    if (index < 0)
                        index = 0;

                    AdManager.setPreference(loader.context,
                                loader.predesKey + "_index", ++index);
                } else {
                    Logger.e("Error SHOW, no existe Istancia: " + loader.predesKey);
                }
            }

            @Override
            public void onCloseAd () {

            }

            @Override
            public void onOpenAd () {
                Logger.e("Show InitPredesIdentity");
            }

            @Override
            public void onErrorAd () {

            }
        };
        Logger.e("Load InitPredesIdentity");
        PredesInstanceHolder.getInstance(loader.context).load("init_predes_v12");
    }

    private PredesLoadConsumer(PredesIdentity loader) {
        this.loader = loader;
    }

    public static Consumer create(final PredesIdentity loader) {
        return new PredesLoadConsumer(loader);
    }
}
