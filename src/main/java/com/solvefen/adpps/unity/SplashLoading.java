package com.solvefen.adpps.unity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import com.solvefen.adpps.unity.Identity.AdIdentity;
import com.solvefen.adpps.unity.Identity.AdListener;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * Splash screen shown while the first ad identity loads; it closes on the first load, on an error,
 * or after six seconds, whichever comes first.
 */
public class SplashLoading extends AppCompatActivity {

    private DataFragment dataFragment;

    @Override
    protected
    void onCreate (@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The "custom.splash" extra picks the splash theme and layout; without it the plain
        // preload layout is shown.
        if (getIntent().getBooleanExtra("custom.splash", false)) {
            setTheme(R.style.SplashTheme);
            setContentView(R.layout.splash);
        } else {
            setContentView(R.layout.preload);
        }

        FragmentManager fm = getSupportFragmentManager();
        // The retained "data" fragment survives configuration changes, so finding it means loading
        // has already started and must not be started twice.
        dataFragment = (DataFragment) fm.findFragmentByTag("data");
        if (dataFragment == null) {
            dataFragment = new DataFragment();
            dataFragment.activity = this;
            fm.beginTransaction().add(dataFragment, "data").commit();
            // Fallback timer: finishes the splash shown after 6 seconds (the new one after a
            // rotation) even if no ad answers.
            // Held by the retained fragment so the timer is disposed when that fragment is
            // destroyed.
            dataFragment.disposable = Observable
                    .just(dataFragment)
                    .subscribeOn(Schedulers.newThread())
                    .delay(6L,
                            TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(FinishActivityConsumer.getInstance());
            final AdManager adManager = AdManager.getInstance(this);
            // Any load result or error ends the splash, the one shown now even after a rotation;
            // this replaces whatever listener the manager had before.
            adManager.listener = new AdListener() {
                @Override
                public void onLoaded (AdIdentity identity, String key) {
                    dataFragment.activity.finish();
                }

                @Override
                public void onError (Throwable error, String key) {
                    dataFragment.activity.finish();
                }
            };
            dataFragment.listener = adManager.listener;
            // take(1) keeps only the first identity that loads; later ones are ignored.
            if (AdUtils.isOnline(adManager.context)) {
                new IdentityLoader()
                        .load(adManager.context)
                        .take(1)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(SetFirstIdentity.create(adManager));
            } else if (adManager.listener != null) {
                adManager.listener.onError(new AdException("No Internet"), "no internet");
            }
        } else {
            // Keeps the fragment pointed at the recreated activity.
            dataFragment.activity = this;
        }
    }

    @Override
    public void onBackPressed () {
        //do nothing
    }
}
