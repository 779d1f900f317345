/*
 * Stand-in for the ad service's listener of ad events. The stand-in never loads an ad, so it
 * never calls these.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    /**
     * Abstract here, so subclasses must override every method; the real class gives each an empty
     * default.
     */
    public abstract void onAdLoaded();

    public abstract void onAdOpened();

    public abstract void onAdClosed();
}
