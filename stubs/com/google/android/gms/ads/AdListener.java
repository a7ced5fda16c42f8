// Stand-in for the ad SDK's AdListener (no ad network here): the callbacks an ad reports through.
package com.google.android.gms.ads;

public class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
