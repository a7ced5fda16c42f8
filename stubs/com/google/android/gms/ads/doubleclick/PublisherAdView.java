// Stand-in for the ad SDK's banner view (no ad network here): a plain view that fills with a solid
// colour once loadAd is called.
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.gms.ads.AdListener;

public class PublisherAdView extends View {
    public PublisherAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** A load here always fills and a banner never closes, so no callback has anything to report. */
    public void setAdListener(AdListener listener) {
    }

    public void loadAd(PublisherAdRequest request) {
        setBackgroundColor(Color.GRAY);
    }
}
