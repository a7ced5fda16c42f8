/*
 * Callback telling the caller the interstitial step is over and it may continue.
 */
package com.elvolio.blackpink.wallpaper.offline.ads;

public interface InterstitialAdListener {
    void onAdClosed();
}
