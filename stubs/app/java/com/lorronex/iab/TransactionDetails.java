/*
 * Stand-in for the in-app billing library's purchase record (replaces
 * com.lorronex.iab.TransactionDetails). BillingManager hands one out only for an owned product.
 */
package com.lorronex.iab;

public final class TransactionDetails {
    public final PurchaseInfo purchaseInfo;

    public TransactionDetails(PurchaseInfo purchaseInfo) {
        this.purchaseInfo = purchaseInfo;
    }
}
