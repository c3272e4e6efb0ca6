// Stand-in for the Google Mobile Ads SDK, which no registry here serves: it fetches and shows nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

/**
 * Counts as loaded once loadAd was called. As there is no ad screen, show() reports the ad closed
 * at once. Requests and shows are logged under the tag "Ads".
 */
public class InterstitialAd {
    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;

    /**
     * The context is ignored here; the SDK's InterstitialAd keeps it to load and show ads.
     */
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        loaded = true;
        Log.i("Ads", "interstitial requested for " + adUnitId);
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
        Log.i("Ads", "interstitial shown");
        if (adListener != null) {
            adListener.onAdClosed();
        }
    }
}
