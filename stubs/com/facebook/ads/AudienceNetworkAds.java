// A stand-in for the Facebook Audience Network SDK's AudienceNetworkAds: there is nothing to set up.
package com.facebook.ads;

import android.content.Context;

/**
 * SDK start-up; nothing to do here.
 */
public class AudienceNetworkAds {

    public static void initialize(Context context) {
    }
}
