/*
 * Stand-in for the in-app billing library (replaces app.core.billing.BillingManager, which the
 * code also imports as app.billing.BillingManager and app.ui.billing.BillingManager).
 * Billing is reported available and set-up succeeds, but nothing is ever sold: every purchase
 * ends unpaid with onBillingError(1 = user cancelled), and nothing is owned. The products and
 * prices come from the table PRODUCTS below.
 * All listener calls are posted on the main looper.
 */
package app.core.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.lorronex.iab.PurchaseData;
import com.lorronex.iab.PurchaseInfo;
import com.lorronex.iab.SkuDetails;
import com.lorronex.iab.TransactionDetails;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BillingManager {
    /** BILLING_RESPONSE_RESULT_USER_CANCELED of the billing API. */
    private static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;

    /** The shipped product data: product id, type ("inapp"/"subs"), price text, price, period. */
    private static final String[][] PRODUCTS = {
            {"remove_ads", "inapp", "$1.99", "1.99", null},
            {"lifetime", "inapp", "$9.99", "9.99", null},
            {"sub_month", "subs", "$2.99", "2.99", "P1M"},
    };

    /** Owned products and subscriptions with their purchase time; the store sells nothing, so empty. */
    static final Map<String, Date> ownedProducts = new HashMap<>();
    static final Map<String, Date> ownedSubscriptions = new HashMap<>();

    public boolean subsExtraParamsSupported;
    public BillingService billingService;
    public String contextPackageName;
    public ServiceConnection serviceConnection;
    public Context context;

    private final String licenseKey;
    private final BillingEventListener listener;
    private boolean initialized;

    public interface BillingEventListener {
        default void onBillingError(int errorCode, Throwable error) {
        }

        default void onBillingReady() {
        }

        default void onPurchasesUpdated() {
        }

        default void onProductPurchased(String productId, TransactionDetails details) {
        }

        default void onBillingInitialized() {
        }

        default void onPurchaseHistoryRestored() {
        }
    }

    public BillingManager(Context context, String licenseKey, BillingEventListener listener) {
        this.context = context;
        this.contextPackageName = context.getPackageName();
        this.licenseKey = licenseKey;
        this.listener = listener;
    }

    public static boolean checkAvailable(Context context) {
        return true;
    }

    public static boolean isBillingAvailable(Context context) {
        return true;
    }

    public static boolean isServiceAvailable(Context context) {
        return true;
    }

    /**
     * Marks the manager initialised, gives it a billing service that answers 0 (supported) to
     * every query, and tells the listener onBillingInitialized then onPurchaseHistoryRestored.
     */
    public void initialize() {
        initialized = true;
        billingService = (apiVersion, packageName, type, extraParams) -> 0;
        post(() -> {
            listener.onBillingInitialized();
            listener.onPurchaseHistoryRestored();
        });
    }

    public void connect() {
        initialize();
    }

    public boolean isInitialized() {
        return initialized;
    }

    public boolean launchPurchaseFlow(Activity activity, String productId, String developerPayload, Bundle extraParams) {
        return endUnpaid();
    }

    public boolean purchase(Activity activity, String productId, String developerPayload, Bundle extraParams) {
        return endUnpaid();
    }

    public boolean startPurchase(Activity activity, List<String> oldProductIds, String productId, String purchaseType,
                                 String developerPayload, Bundle extraParams) {
        return endUnpaid();
    }

    /** No purchase screen is ever started, so no activity result belongs to billing. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public boolean isPurchased(String productId) {
        return ownedProducts.containsKey(productId);
    }

    public boolean isSubscribed(String productId) {
        return ownedSubscriptions.containsKey(productId);
    }

    public boolean hasValidPurchase(String productId) {
        return isPurchased(productId);
    }

    public boolean hasValidSubscription(String productId) {
        return isSubscribed(productId);
    }

    public SkuDetails getSkuDetails(String productId) {
        return getSkuDetails(productId, null);
    }

    /** The listing of productId from the product table, limited to type unless type is null. */
    public SkuDetails getSkuDetails(String productId, String type) {
        for (String[] product : PRODUCTS) {
            if (product[0].equals(productId) && (type == null || product[1].equals(type))) {
                return new SkuDetails(product[0], product[2], Double.valueOf(product[3]), product[4], null, false);
            }
        }
        return null;
    }

    public SkuDetails findSkuDetails(String productId, String type) {
        return getSkuDetails(productId, type);
    }

    public SkuDetails getPurchaseListingDetails(String productId) {
        return getSkuDetails(productId, "inapp");
    }

    public ArrayList<SkuDetails> getSkuDetailsList(List<String> productIds, String type) {
        ArrayList<SkuDetails> list = new ArrayList<>();
        for (String productId : productIds) {
            SkuDetails details = getSkuDetails(productId, type);
            if (details != null) {
                list.add(details);
            }
        }
        return list;
    }

    /** The purchase record of an owned product or subscription; null when it is not owned. */
    public TransactionDetails getTransactionDetails(String productId) {
        Date purchaseTime = ownedProducts.get(productId);
        if (purchaseTime == null) {
            purchaseTime = ownedSubscriptions.get(productId);
        }
        return purchaseTime == null ? null : new TransactionDetails(new PurchaseInfo(new PurchaseData(purchaseTime)));
    }

    public TransactionDetails getSubscriptionTransactionDetails(String productId) {
        Date purchaseTime = ownedSubscriptions.get(productId);
        return purchaseTime == null ? null : new TransactionDetails(new PurchaseInfo(new PurchaseData(purchaseTime)));
    }

    // The owned set lives in this class, so reloading it has nothing to fetch.
    public void queryPurchases() {
    }

    public void loadOwnedPurchases() {
    }

    public void loadPurchases() {
    }

    public void restorePurchases() {
    }

    /** Removes an owned in-app product; answers whether it was owned. */
    public boolean consumePurchase(String productId) {
        return ownedProducts.remove(productId) != null;
    }

    private boolean endUnpaid() {
        post(() -> listener.onBillingError(BILLING_RESPONSE_RESULT_USER_CANCELED, null));
        return false;
    }

    private void post(Runnable runnable) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
