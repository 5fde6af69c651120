package com.solvefen.adpps.unity.settings.models;

import com.solvefen.adpps.unity.IdentityProvider;

import java.util.List;

/**
 * The settings file that the library ships in its assets.
 */
public class Settings {
    /**
     * Gson leaves null any part that is missing from the JSON.
     */
    public List<IdentityProvider> providers;
    public ITappx tappx;
    public IParse parse;
}
