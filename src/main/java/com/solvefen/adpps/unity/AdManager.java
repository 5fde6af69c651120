/*
 * Keeps ad state for the whole process: getInstance builds one AdManager on the application
 * context, and the package and the host share its public fields. load() runs IdentityLoader's
 * chain, keeps only its first identity, and hands that identity on the main thread to
 * SetLoadedIdentity.create(this); errors go to LogErrorConsumer. The two static helpers store and
 * read ints and strings in the default SharedPreferences.
 */
package com.solvefen.adpps.unity;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.solvefen.adpps.unity.Identity.AdIdentity;
import com.solvefen.adpps.unity.Identity.AdListener;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

/**
 * One per process: holds the providers and the loaded identity, whose show() the host calls.
 */
public final class AdManager {
    private static AdManager instance;

    public Context context;
    public AdListener listener;
    public List<IdentityProvider> providers;
    public AdIdentity loadedIdentity;

    private AdManager(Context context) {
        // The application context outlives any Activity a caller passes in, so the singleton does
        // not keep a screen alive.
        this.context = context.getApplicationContext();
    }

    /**
     * Synchronized so two first callers cannot build two managers; later calls ignore their
     * context argument.
     */
    public static synchronized AdManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdManager(context);
        }
        return instance;
    }

    /**
     * Loads the next ad outside the splash, so that it is ready after a show.
     */
    public void load() {
        // take(1) ends the chain after the first identity is emitted and disposes the rest, so
        // later providers are not loaded once one succeeds.
        new IdentityLoader()
                .load(context)
                .take(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(SetLoadedIdentity.create(this), LogErrorConsumer.getInstance());
    }

    public static Object getPreference(Context context, String key, Class type) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Any type but Integer.class is read as a String; a missing int reads 0 and a missing
        // string reads null.
        if (type == Integer.class) {
            return preferences.getInt(key, 0);
        }
        return preferences.getString(key, null);
    }

    public static void setPreference(Context context, String key, Object value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        // Any value that is not an Integer is cast to String, so other types throw
        // ClassCastException; apply() writes in the background.
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else {
            editor.putString(key, (String) value);
        }
        editor.apply();
    }
}
