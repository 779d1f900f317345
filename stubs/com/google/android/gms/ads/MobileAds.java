/*
 * Stand-in for the ad service's start-up call. There is no ad service to start.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    /**
     * The real call starts the ad service.
     */
    public static void initialize(Context context, String appId) {
    }
}
