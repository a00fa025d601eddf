/*
 * Stand-in for the Facebook Audience Network SDK (replaces com.facebook.ads.NativeAdBase).
 * The common type of native ads; the code only passes it to AdOptionsView.
 */
package com.facebook.ads;

public abstract class NativeAdBase implements Ad {
}
