// Stand-in for the ad SDK's interstitial (no ad network here): a load fills at once, and show()
// reports the ad closed at once through the listener.
package com.google.android.gms.ads.doubleclick;

import android.content.Context;

import com.google.android.gms.ads.AdListener;

public class PublisherInterstitialAd {
    private AdListener mListener = new AdListener();
    private boolean mLoaded;

    public PublisherInterstitialAd(Context context) {
    }

    /** No ad network here, so the unit id selects nothing. */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        mListener = listener;
    }

    public void loadAd(PublisherAdRequest request) {
        mLoaded = true;
    }

    public boolean isLoaded() {
        return mLoaded;
    }

    public void show() {
        if (mLoaded) {
            mLoaded = false;
            mListener.onAdClosed();
        }
    }
}
