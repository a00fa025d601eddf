/*
 * Stand-in for the in-app billing library's purchase info (replaces com.lorronex.iab.PurchaseInfo).
 */
package com.lorronex.iab;

public final class PurchaseInfo {
    public final PurchaseData purchaseData;

    public PurchaseInfo(PurchaseData purchaseData) {
        this.purchaseData = purchaseData;
    }
}
