// Stand-in for the Tappx ad SDK (an ad service, not served here). loadAd answers on the main
// looper: loaded when the key is not empty, load failed otherwise; show reports shown, then
// dismissed when the main looper next runs. No ad is fetched or drawn.
package com.tappx.sdk.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TappxInterstitial {
    private final String key;
    private TappxInterstitialListener listener;

    /**
     * The context is ignored in this stub, unlike Tappx, which uses it to show the ad.
     */
    public TappxInterstitial(Context context, String key) {
        this.key = key;
    }

    public void setListener(TappxInterstitialListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        post(new Runnable() {
            @Override
            public void run() {
                if (key != null && !key.isEmpty()) {
                    listener.onInterstitialLoaded(TappxInterstitial.this);
                } else {
                    listener.onInterstitialLoadFailed(TappxInterstitial.this, TappxAdError.NO_KEY);
                }
            }
        });
    }

    public void show() {
        listener.onInterstitialShown(this);
        post(new Runnable() {
            @Override
            public void run() {
                listener.onInterstitialDismissed(TappxInterstitial.this);
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
