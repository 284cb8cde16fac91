package com.startapp.sdk.adsbase;

/** Stand-in for StartApp's ads: no ads are served; it keeps which ones were turned off. */
public final class StartAppAd {
    public static boolean splashDisabled, autoInterstitialDisabled;

    public static void disableSplash() { splashDisabled = true; }

    public static void disableAutoInterstitial() { autoInterstitialDisabled = true; }
}
