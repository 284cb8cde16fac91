package com.startapp.sdk.adsbase;

import android.content.Context;

/** Stand-in for the StartApp ad SDK's start: no ads are served; it keeps the app id it got. */
public final class StartAppSDK {
    public static String appId;

    public static void init(Context context, String appId) { StartAppSDK.appId = appId; }
}
