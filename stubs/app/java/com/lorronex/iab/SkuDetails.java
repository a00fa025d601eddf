/*
 * Stand-in for the in-app billing library's product listing (replaces com.lorronex.iab.SkuDetails).
 * Filled by BillingManager from the product table it ships.
 */
package com.lorronex.iab;

public final class SkuDetails {
    public final String productId;
    public final String priceText;
    public final Double priceValue;
    /** ISO-8601 period of a subscription, e.g. "P1M"; null for an in-app product. */
    public final String subscriptionPeriod;
    /** ISO-8601 free-trial period; null when there is no trial. */
    public final String subscriptionFreeTrialPeriod;
    public final boolean haveTrialPeriod;

    public SkuDetails(String productId, String priceText, Double priceValue, String subscriptionPeriod,
                      String subscriptionFreeTrialPeriod, boolean haveTrialPeriod) {
        this.productId = productId;
        this.priceText = priceText;
        this.priceValue = priceValue;
        this.subscriptionPeriod = subscriptionPeriod;
        this.subscriptionFreeTrialPeriod = subscriptionFreeTrialPeriod;
        this.haveTrialPeriod = haveTrialPeriod;
    }
}
