/*
 * Counts clicks on a settings item using the activity's state field and acts only on a click where
 * state is exactly 10. When that click happens with a connected network, it reloads purchases
 * through the billing helper. For each owned product among the two SKUs, it consumes the purchase
 * and sets the matching premium flag in the preference store to false. If either product was
 * found, it broadcasts ACTION_PREMIUM_PURCHASED and shows a short Snackbar.
 */
package app.ui.listeners

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.core.AppConstants
import com.google.android.material.snackbar.Snackbar
import com.lorronex.R
import com.lorronex.activity.SettingActivity

class PurchaseRestoreClickListener(private val activity: SettingActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        // state is incremented on every click at the end. After a connected trigger resets it to 0
        // and the increment makes it 1, the tenth following click, at state 10, triggers again.
        if (activity.state == 10) {
            var isConnected = false
            try {
                val connMgr = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                isConnected = connMgr.activeNetworkInfo != null && connMgr.activeNetworkInfo!!.isConnected
            } catch (ignored: Exception) {
                isConnected = false
            }

            // Without a connection nothing happens beyond the increment, and state is not reset.
            if (isConnected) {
                val billingHelper = activity.billing
                var purchased = false
                // With no billing helper, purchased stays false, so state is reset but no
                // broadcast or Snackbar follows.
                if (billingHelper != null) {
                    billingHelper.loadPurchases()
                    if (billingHelper.isPurchased(AppConstants.SKU_REMOVE_ADS)) {
                        billingHelper.consumePurchase(AppConstants.SKU_REMOVE_ADS)
                        activity.getPrefStore().putBoolean(AppConstants.KEY_IS_PREMIUM_PURCHASED, false)
                        purchased = true
                    }
                    if (billingHelper.isPurchased(AppConstants.SKU_LIFETIME)) {
                        billingHelper.consumePurchase(AppConstants.SKU_LIFETIME)
                        activity.getPrefStore().putBoolean(AppConstants.KEY_IS_LIFETIME_PREMIUM_PURCHASED, false)
                        purchased = true
                    }
                }

                // The reset happens before the increment at the end, so state ends this click at
                // 1.
                activity.state = 0
                if (purchased) {
                    val premiumIntent = Intent()
                    premiumIntent.action = AppConstants.ACTION_PREMIUM_PURCHASED
                    activity.sendBroadcast(premiumIntent)
                    val layout = activity.findViewById<View>(R.id.mainSettings) as ConstraintLayout
                    val content = activity.getString(R.string.purchase)
                    try {
                        // A duration of -1 is Snackbar.LENGTH_SHORT.
                        Snackbar.make(
                            layout,
                            content,
                            -1
                        ).show()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
        activity.state++
    }
}
