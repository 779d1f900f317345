/*
 * Stand-in for the ad service's ad size. The stand-in shows no ad, so the size is not kept.
 */
package com.google.android.gms.ads;

public class AdSize {
    /** The standard banner size. */
    public static final AdSize BANNER = new AdSize(320, 50);

    /**
     * The real class keeps these sizes; this one drops them.
     */
    public AdSize(int width, int height) {
    }
}
