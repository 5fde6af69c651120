/*
 * A house ad for one app id. load queries a Parse class for the first row with that app_id, keeps
 * its html_url and tells the listener whether it loaded or failed. show opens that URL in a
 * WebView inside a full-screen dialog, reports open at once and reports close when the dialog is
 * dismissed. The listener must be set before load or show, and show needs a load that succeeded
 * first.
 */
package com.solvefen.adpps.unity.ad;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.webkit.WebView;

import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

/**
 * One house ad: its app's row gives the page that show() opens full screen.
 */
public class Predes {
    public PredesListener listener;
    private final Context context;
    private final String appId;
    private String htmlUrl;

    public Predes(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    public void load(String className) {
        ParseQuery.getQuery(className).whereEqualTo("app_id", appId)
                .getFirstInBackground(new GetCallback<ParseObject>() {
                    @Override
                    public void done(ParseObject row, ParseException e) {
                        // Any query error leaves htmlUrl null and is reported as an error, and so
                        // is a row without html_url.
                        htmlUrl = e == null ? row.getString("html_url") : null;
                        if (htmlUrl != null) {
                            listener.onLoadAd();
                        } else {
                            listener.onErrorAd();
                        }
                    }
                });
    }

    public void show() {
        WebView webView = new WebView(context);
        webView.loadUrl(htmlUrl);
        Dialog dialog = new Dialog(context, android.R.style.Theme_NoTitleBar_Fullscreen);
        dialog.setContentView(webView);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                listener.onCloseAd();
            }
        });
        dialog.show();
        // onOpenAd follows dialog.show() at once, without waiting for the page to load.
        listener.onOpenAd();
    }
}
