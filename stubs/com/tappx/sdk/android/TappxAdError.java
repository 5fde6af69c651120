// Stand-in for the Tappx ad SDK (an ad service, not served here): the one error it reports.
package com.tappx.sdk.android;

public enum TappxAdError {
    NO_KEY
}
