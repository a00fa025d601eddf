/*
 * Stand-in for the in-app billing library's purchase data (replaces com.lorronex.iab.PurchaseData).
 */
package com.lorronex.iab;

import java.util.Date;

public final class PurchaseData {
    public final Date purchaseTime;

    public PurchaseData(Date purchaseTime) {
        this.purchaseTime = purchaseTime;
    }
}
