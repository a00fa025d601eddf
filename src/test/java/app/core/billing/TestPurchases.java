package app.core.billing;

import java.util.Date;

/** Test-only: records and forgets purchases in the billing stand-in's owned set (the app itself can't). */
public final class TestPurchases {
    private TestPurchases() {
    }

    /** Records productId as bought now (a subscription when subscription is true). */
    public static void record(String productId, boolean subscription) {
        (subscription ? BillingManager.ownedSubscriptions : BillingManager.ownedProducts).put(productId, new Date());
    }

    /** Forgets every recorded purchase (a fresh install's store). */
    public static void forgetAll() {
        BillingManager.ownedProducts.clear();
        BillingManager.ownedSubscriptions.clear();
    }
}
