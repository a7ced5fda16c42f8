// Stand-in for the ad SDK's banner view (no ad network here): a plain view that fills with a solid
// colour once loadAd is called.
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class PublisherAdView extends View {
    public PublisherAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(PublisherAdRequest request) {
        setBackgroundColor(Color.GRAY);
    }
}
