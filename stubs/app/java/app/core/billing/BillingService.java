/*
 * Stand-in for the in-app billing service interface the billing library binds to (replaces the
 * type of BillingManager.billingService). Only the query the code makes is declared.
 */
package app.core.billing;

import android.os.Bundle;
import android.os.RemoteException;

public interface BillingService {
    int isBillingSupportedExtraParams(int apiVersion, String packageName, String type, Bundle extraParams)
            throws RemoteException;
}
