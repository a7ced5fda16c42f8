/*
 * Mutable holder for one interstitial ad plus its show flag, retry flag and last show time; each
 * setter returns this, so calls can be chained as the ad manager does.
 */
package com.elvolio.blackpink.wallpaper.offline.ads;

import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;

public class InterstitialModel {
    private PublisherInterstitialAd ad;
    private boolean isShow = true;
    /**
     * True once a failed load has been retried; cleared when the ad is shown.
     */
    private boolean isReloaded = false;
    /**
     * Millisecond timestamp of the last attempt that passed the time gap; 0 lets the first attempt
     * through.
     */
    private long lastTimeShow = 0;

    public PublisherInterstitialAd getAd() {
        return this.ad;
    }

    public long getLastTimeShow() {
        return this.lastTimeShow;
    }

    public boolean isReloaded() {
        return this.isReloaded;
    }

    public boolean isShow() {
        return this.isShow;
    }

    public InterstitialModel setAd(PublisherInterstitialAd ad) {
        this.ad = ad;
        return this;
    }

    public InterstitialModel setLastTimeShow(long lastTimeShow) {
        this.lastTimeShow = lastTimeShow;
        return this;
    }

    public InterstitialModel setReloaded(boolean isReloaded) {
        this.isReloaded = isReloaded;
        return this;
    }

    public InterstitialModel setShow(boolean isShow) {
        this.isShow = isShow;
        return this;
    }
}
