/*
 * A Tappx interstitial as an ad identity named "tappx". loadAd returns an Observable that creates
 * and loads the interstitial on subscription. show displays it when one exists and the app is not
 * exiting, and createView returns null.
 */
package com.solvefen.adpps.unity;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;

import com.solvefen.adpps.unity.Identity.AdIdentity;
import com.solvefen.adpps.unity.util.LogUtils;
import com.tappx.sdk.android.TappxInterstitial;

import io.reactivex.Observable;

public class TappxInterstitialIdentity extends AdIdentity {
    @Nullable
    TappxInterstitial interstitial;

    @Override
    @Nullable
    public final Observable<View> createView (Context context) {
        return null;
    }

    public TappxInterstitialIdentity() {
        // Because the name is "tappx", IdentityLoadFunction subscribes this identity's load on the
        // main thread.
        this.name = "tappx";
    }

    @Override
    public void show () {
        try {
            // The interstitial stays null until a load has created one, and the sExitApp flag
            // blocks display.
            if (interstitial != null && !ADpps.sExitApp) {
                interstitial.show();
                if (ADpps.sInterstitialListener != null) {
                    ADpps.sInterstitialListener.onAdShow(name);
                }
            }
        } catch (Exception e) {
            // Exceptions from show go to the log listener when one is set and are otherwise
            // dropped.
            if (LogUtils.getInstance().getListener() != null) {
                LogUtils.getInstance().getListener().onLog(e);
            }
        }
    }

    @Override
    public final Observable<AdIdentity> loadAd (Context context) {
        return Observable.create(TappxInterstitialSubscribe.create(this, context));
    }
}
