/*
 * Stand-in for the Facebook Audience Network SDK (replaces com.facebook.ads.Ad).
 * The ad a listener callback is about; the code reads nothing from it.
 */
package com.facebook.ads;

public interface Ad {
}
