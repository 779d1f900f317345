/*
 * Stand-in for the ad service's banner view, so the app builds and runs without the ad service.
 * It is an empty view: it never loads or shows an ad.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    /**
     * The real view fetches and shows an ad here.
     */
    public void loadAd(AdRequest adRequest) {
    }

    public void destroy() {
    }
}
