package com.google.ads.mediation.admob;

/** Stand-in for the ad SDK (an ad service is not rebuilt): the key of the network extras. */
public class AdMobAdapter {
}
