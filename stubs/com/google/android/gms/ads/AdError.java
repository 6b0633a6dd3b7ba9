package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's error, handed to a full-screen ad callback when an ad fails to
 * show. The stand-in ads never show, so none is ever made; it carries nothing.
 */
public class AdError {
}
