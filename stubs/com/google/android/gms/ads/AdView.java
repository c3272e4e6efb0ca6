// Stand-in for the Google Mobile Ads SDK, which no registry here serves: it fetches and shows nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

/** A banner's place in the layout; each request is logged under the tag "Ads". */
public class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** No banner is shown, so none is ever closed and the listener is never called. */
    public void setAdListener(AdListener adListener) {
    }

    public void loadAd(AdRequest adRequest) {
        Log.i("Ads", "banner requested");
    }

    /**
     * Does nothing here, whereas the SDK's AdView pauses its ad refresh and processing.
     */
    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
