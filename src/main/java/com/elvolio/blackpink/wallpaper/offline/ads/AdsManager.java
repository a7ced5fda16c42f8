/*
 * Lazily builds one manager that creates a single interstitial ad, keeps it in the shared static
 * intersAds model and requests it again after each close or after a first load failure. Callers
 * run init once to request the first ad, then call showInterstitialAd before moving on. The
 * listener they pass hears onAdClosed either at once, when showing is skipped, or from the ad's
 * close callback. Banner views are loaded through showBannerAd with the same request setup.
 */
package com.elvolio.blackpink.wallpaper.offline.ads;

import android.content.Context;

import com.elvolio.blackpink.wallpaper.offline.R;
import com.elvolio.blackpink.wallpaper.offline.util.LogUtil;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;

public class AdsManager {
    /**
     * Created by the first getInstance call; the Context passed then is the one kept.
     */
    private static AdsManager instance;
    /**
     * Shared model read by the ad callbacks below; callers pass it back into showInterstitialAd.
     */
    public static InterstitialModel intersAds;
    public final String TAG = getClass().getSimpleName();
    private boolean mIsShowBanner = true;
    private Context mContext;
    /**
     * Starts false, so the first loaded ad flips it to true and is shown.
     */
    private boolean mShowToggle = false;
    /**
     * Replaced by each showInterstitialAd call; the close callback forwards to the listener passed
     * most recently.
     */
    InterstitialAdListener adCloseListener;

    private AdsManager(Context context) {
        mContext = context;
        PublisherInterstitialAd ad = new PublisherInterstitialAd(mContext);
        ad.setAdUnitId(mContext.getString(R.string.interstitial_ads_id));
        ad.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Requests the next ad right after a close so one is ready for the next show.
                loadInterstitialAd(intersAds);
                adCloseListener.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                // Retries once per show cycle: showInterstitialAd clears isReloaded when it shows
                // an ad, so repeated failures do not loop.
                if (!intersAds.isReloaded()) {
                    intersAds.setReloaded(true);
                    loadInterstitialAd(intersAds);
                }
            }
        });
        intersAds = new InterstitialModel()
                .setAd(ad)
                .setShow(true);
    }

    // Toggles on every loaded ad, so only every other request is actually shown
    private boolean canShowInterstitialAd(InterstitialModel model) {
        if (model.getAd() != null && model.getAd().isLoaded()) {
            mShowToggle = !mShowToggle;
        }
        return mShowToggle;
    }

    private long getCurrentTime() {
        return System.currentTimeMillis();
    }

    /**
     * Later calls return the existing instance and ignore their context argument.
     */
    public static AdsManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdsManager(context);
        }
        return instance;
    }

    private long getLimitTime() {
        // Minimum gap in milliseconds (10 s) between show attempts.
        return 10000;
    }

    final void loadInterstitialAd(InterstitialModel model) {
        model.getAd().loadAd(new PublisherAdRequest.Builder().addTestDevice("FF3CB869EA073C871913D0CD5FDC113B").build());
    }

    public void init() {
        loadInterstitialAd(intersAds);
    }

    public void showBannerAd(PublisherAdView adView, AdListener adListener) {
        // mIsShowBanner starts true and nothing here changes it.
        if (mIsShowBanner) {
            adView.setAdListener(adListener);
            adView.loadAd(new PublisherAdRequest.Builder().addTestDevice("FF3CB869EA073C871913D0CD5FDC113B").build());
        }
    }

    public void showInterstitialAd(InterstitialModel model, InterstitialAdListener interstitialAdListener) {
        adCloseListener = interstitialAdListener;
        // With isShow false, interstitials are off for this model, but the caller still gets
        // onAdClosed.
        if (model.isShow()) {
            long currentTime = getCurrentTime();
            // lastTimeShow starts at 0, so the first call passes; after a pass at time T, a call
            // at T+4000 is refused and one at T+10000 passes. The time is stored before the toggle
            // check, so a skipped ad also restarts the wait.
            if (currentTime - model.getLastTimeShow() >= getLimitTime()) {
                model.setLastTimeShow(currentTime);
                if (canShowInterstitialAd(model)) {
                    model.setReloaded(false);
                    LogUtil.i(TAG, "show");
                    model.getAd().show();
                    return;
                }
                // Not loaded or skipped by the toggle: request an ad and let the caller continue
                // at once.
                loadInterstitialAd(model);
                interstitialAdListener.onAdClosed();
                return;
            }
            LogUtil.i(TAG, "not show");
            interstitialAdListener.onAdClosed();
            return;
        }
        LogUtil.i(TAG, "not show");
        interstitialAdListener.onAdClosed();
    }
}
