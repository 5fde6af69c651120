/*
 * An Observable source for one Tappx interstitial load. Each subscription stores the context on
 * the identity, reads the Tappx settings, creates an interstitial with the configured key,
 * attaches a listener and starts the load. A successful load becomes one emission of the identity,
 * and a failed load becomes completion with no value; both are also reported to the global
 * interstitial listener when one is set, as are dismissals. A missing context, missing settings or
 * any setup exception also completes the stream empty, so under IdentityLoadFunction's concat the
 * next identity is tried instead of the chain failing.
 */
package com.solvefen.adpps.unity;

import android.content.Context;

import com.orhanobut.logger.Logger;
import com.solvefen.adpps.unity.settings.models.ITappx;
import com.solvefen.adpps.unity.util.LogUtils;
import com.tappx.sdk.android.TappxAdError;
import com.tappx.sdk.android.TappxInterstitial;
import com.tappx.sdk.android.TappxInterstitialListener;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

final class TappxInterstitialSubscribe implements ObservableOnSubscribe {
    private final TappxInterstitialIdentity identity;
    private final Context context;

    private TappxInterstitialSubscribe(TappxInterstitialIdentity identity, Context context) {
        this.identity = identity;
        this.context = context;
    }

    public static ObservableOnSubscribe create(TappxInterstitialIdentity identity, Context context) {
        return new TappxInterstitialSubscribe(identity, context);
    }


    @Override
    public final void subscribe(final ObservableEmitter emitter) throws Exception {
        try {
            // The identity keeps the context even when it is null, and a null context sends the
            // load straight to completion below.
            identity.context = context;
            Logger.e("Load ITappx");
            if (identity.context != null) {
                ITappx iTappx = AdUtils.getTappxSettings(context);
                if (iTappx != null) {
                    Logger.e("ITappx with " + iTappx.key_tappx());
                    // Each subscription replaces any earlier interstitial, so show always targets
                    // the most recent one created.
                    identity.interstitial = new TappxInterstitial(context, iTappx.key_tappx());
                    identity.interstitial.setListener(new TappxInterstitialListener() {
                        @Override
                        public void onInterstitialShown (TappxInterstitial tappxInterstitial) {
                        }

                        @Override
                        public void onInterstitialClicked (TappxInterstitial tappxInterstitial) {
                        }

                        @Override
                        public void onInterstitialDismissed (TappxInterstitial tappxInterstitial) {
                            if (ADpps.sInterstitialListener != null) {
                                ADpps.sInterstitialListener.onAdClose(identity.name);
                            }
                        }

                        @Override
                        public void onInterstitialLoaded (TappxInterstitial tappxInterstitial) {
                            Logger.e("ITappx loaded");
                            // No onComplete follows this value, so the stream stays open after
                            // emitting the identity.
                            emitter.onNext(identity);
                            if (ADpps.sInterstitialListener != null) {
                                ADpps.sInterstitialListener.onAdLoaded(identity.name);
                            }
                        }

                        @Override
                        public void onInterstitialLoadFailed (TappxInterstitial tappxInterstitial, TappxAdError tappxAdError) {
                            Logger.e(tappxAdError.name() + " | " + tappxAdError.toString());
                            Logger.e("ITappx error");
                            // Completing rather than signalling an error lets a sequential concat
                            // move on to the next ad identity.
                            emitter.onComplete();
                            if (ADpps.sInterstitialListener != null) {
                                // The error passed on carries the Tappx error's name and text,
                                // formatted as "name: text".
                                ADpps.sInterstitialListener.onAdError(identity.name, new NoAdException(String.format("%s: %s", tappxAdError.name(),
                                                                                                                  tappxAdError.toString())));
                            }
                        }
                    });
                    // The load starts only after the listener is attached, so its callbacks have
                    // somewhere to go.
                    identity.interstitial.loadAd();
                } else {
                    // Without Tappx settings, the stream completes at once and no interstitial is
                    // created.
                    emitter.onComplete();
                }
            } else {
                emitter.onComplete();
            }
        } catch (Exception e) {
            // Setup exceptions are logged when a listener is set and then turned into an empty
            // completion.
            if (LogUtils.getInstance().getListener() != null) {
                LogUtils.getInstance().getListener().onLog(e);
            }
            emitter.onComplete();
        }
    }
}
