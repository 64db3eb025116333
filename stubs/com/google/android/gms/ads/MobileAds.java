/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves. There is no ad network:
 * every ad request fails a moment later with "no fill". Only the members the app calls exist.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    /** Nothing to set up without an ad network. */
    public static void initialize(Context context, String applicationCode) {
    }
}
