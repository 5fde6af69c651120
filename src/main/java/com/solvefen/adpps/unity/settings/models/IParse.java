package com.solvefen.adpps.unity.settings.models;

/**
 * The Parse Server part of the shipped settings.
 */
public class IParse {
    /**
     * Passed to Parse.initialize as applicationId, clientKey and server.
     */
    public String app_id;
    public String client_key;
    public String server_url;
}
