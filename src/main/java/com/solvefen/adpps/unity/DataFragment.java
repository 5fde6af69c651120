/*
 * A retained fragment that holds three things for the splash screen: the timer subscription, the
 * activity to finish and the listener registered on the ad manager. When it is destroyed it
 * disposes the timer and unregisters that listener.
 */
package com.solvefen.adpps.unity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.solvefen.adpps.unity.Identity.AdListener;

import io.reactivex.disposables.Disposable;

public class DataFragment extends Fragment {
    @Nullable
    Disposable disposable;
    @Nullable
    AppCompatActivity activity;
    @Nullable
    AdListener listener;

    @Override
    public void onCreate (@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the fragment keeps these fields across a rotation, and the new activity
        // reassigns the activity field.
        setRetainInstance(true);
    }

    @Override
    public void onDestroy () {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        // The splash is done for good: the manager lets go of its listener and so of the activity.
        AdManager manager = AdManager.getInstance(getActivity());
        // The listener is cleared only if the manager still holds this fragment's own listener, so
        // a listener set later elsewhere is kept.
        if (manager.listener == listener) {
            manager.listener = null;
        }
        super.onDestroy();
    }
}
