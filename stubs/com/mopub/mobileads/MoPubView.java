/*
 * Stand-in for the MoPub banner view (com.mopub.mobileads.MoPubView), which is not served.
 * There is no ad server here: the view stays empty.
 */
package com.mopub.mobileads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MoPubView extends FrameLayout {

    public MoPubView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd() {
    }

    public void destroy() {
        removeAllViews();
    }
}
