package com.solvefen.adpps.unity.Identity;

import android.content.Context;
import android.view.View;

import io.reactivex.Observable;

/**
 * One ad provider's ad: loadAd emits this identity once its ad is ready, and show() shows it.
 */
public abstract class AdIdentity {
    /**
     * The provider name the interstitial listener reports, for example "tappx".
     */
    public String name;
    public Context context;

    public abstract Observable<View> createView(Context context);

    public abstract void show();

    public abstract Observable<AdIdentity> loadAd(Context context);
}
