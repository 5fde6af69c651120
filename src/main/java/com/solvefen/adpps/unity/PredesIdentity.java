package com.solvefen.adpps.unity;

import android.content.Context;

import com.parse.ParseObject;
import com.parse.ParseQuery;

import io.reactivex.Observable;

/**
 * Holds the context used for the Parse query and the stored preferences in the predes flow.
 */
public class PredesIdentity {
    public Context context;
    final String predesKey = "initPredes";

    public PredesIdentity(Context context) {
        this.context = context;
    }

    final Observable<String> fetchPredes(final ParseQuery<ParseObject> query) {
        Observable<String> observable;
        try {
            // Creating the Observable is lazy; the query runs only when it is subscribed.
            observable = Observable.create(CachedQuerySubscribe.create(this, query));
        } catch (Exception e) {
            observable = Observable.error(e);
        }
        return observable;
    }
}
