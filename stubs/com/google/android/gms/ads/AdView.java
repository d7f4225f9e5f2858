// Stand-in for Google Mobile Ads' AdView: an ad service, not rebuilt here; a plain View that loads nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** No ad service here: nothing is requested, shown or reported. */
    public void loadAd(AdRequest adRequest) {
    }

    /**
     * The listener is kept but never called, unlike Google's AdView, which reports ad events to
     * it.
     */
    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }
}
