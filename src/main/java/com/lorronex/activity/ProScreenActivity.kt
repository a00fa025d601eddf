/*
 * Shows a paywall offering a one-time lifetime product and a subscription, and runs purchases
 * through BillingManager, whose callbacks this activity receives. onCreate fills in placeholder
 * prices, registers purchaseReceiver and starts billing. onBillingInitialized then calls
 * refreshPurchaseState, which loads owned purchases, stores the premium flag and SKU in userPrefs,
 * and rewrites the price labels through updatePriceLabel and updatePlanSelection. A tap on the
 * subscribe button uses selectedPlan to pick the product to buy. onProductPurchased verifies the
 * purchase, records it, broadcasts ACTION_PREMIUM_PURCHASED and closes the screen, and onDestroy
 * undoes the receiver registration and the billing service binding.
 */
package com.lorronex.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.RemoteException
import android.os.SystemClock
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.Log
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.core.billing.BillingManager
import app.ui.listeners.ProScreenClickListener
import app.ui.listeners.ProScreenPrivacyPolicyClick
import app.ui.listeners.ProScreenPurchasePolicyClick
import app.ui.listeners.ProScreenRestoreClick
import app.ui.BaseActivity
import app.core.AppConstants
import app.core.EventLogger
import app.core.MediaUtils
import app.core.PrefStore
import com.google.android.material.snackbar.Snackbar
import com.lorronex.R
import com.lorronex.iab.SkuDetails
import com.lorronex.iab.TransactionDetails
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.HashMap

class ProScreenActivity : BaseActivity(), View.OnClickListener, BillingManager.BillingEventListener {
    @JvmField var billingProcessor: BillingManager? = null
    /**
     * Set from BillingManager.isServiceAvailable in onCreate; when false, purchaseProduct and the
     * subscription branch of onClick do nothing.
     */
    var billingAvailable = true
    /**
     * Starts as an empty list, not null, so get(0) on it throws until refreshPurchaseState
     * replaces it; updatePriceLabel's catch absorbs that.
     */
    var subscriptionSkuList: ArrayList<SkuDetails>? = ArrayList()
    /**
     * -1 means nothing chosen yet, 1 the lifetime product and 2 the subscription; onClick treats
     * any value other than 1 or 2 as lifetime.
     */
    var selectedPlan = -1
    /**
     * Listing details of SKU_LIFETIME, filled by refreshPurchaseState; while it is null,
     * updatePriceLabel(1) returns without touching the lifetime label.
     */
    var purchaseDetails: SkuDetails? = null
    /**
     * Holds 3 only until onCreate reads the SCREEN_TYPE extra, whose absent value is
     * DEFAULT_SCREEN_TYPE.
     */
    var screenType = 3
    /**
     * Registered in onCreate and unregistered in onDestroy, so it receives premium-purchase
     * broadcasts sent while this screen exists, including the one onProductPurchased sends.
     */
    val purchaseReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            if (intent != null) {
                val action = intent.action
                if (action == AppConstants.ACTION_PREMIUM_PURCHASED)
                    refreshPurchaseState()
            }
        }
    }

    /**
     * Adds the trial length, plus one unit, and then one billing period to the purchase time. For
     * a trial "P3D" and a period "P1M" bought on 10 March, it adds 4 days and then 1 month, giving
     * 14 April. Calendar is lenient by default, so an overflowing field rolls into the next unit:
     * adding 3 months to November gives February of the following year.
     */
    fun computeExpiryDate(sku: SkuDetails): Date {
        // Both !! throw when billing or the transaction is missing; the only caller,
        // onProductPurchased, catches the exception.
        val txDetails = billingProcessor!!.getSubscriptionTransactionDetails(sku.productId)!!
        val c = Calendar.getInstance()
        c.time = txDetails.purchaseInfo.purchaseData.purchaseTime
        // Free trial available ?
        if (sku.haveTrialPeriod) {
            // Drops every character other than digits and dots, so "P3D" becomes "3", which toInt
            // then reads.
            val introductoryPeriodAmount = Regex("[^\\d.]").replace(sku.subscriptionFreeTrialPeriod, "")
            // Takes the character at index 2 as the unit, for example 'D' in "P3D"; a string
            // shorter than three characters throws here.
            val trialPeriodUnit = (sku.subscriptionFreeTrialPeriod).toCharArray()[2].toString()
            // The unit is compared without regard to case; any letter other than y, m or w is
            // treated as days.
            when {
                trialPeriodUnit.equals("y", true) -> {
                    // Years
                    c[Calendar.YEAR] = c[Calendar.YEAR] + 1 + introductoryPeriodAmount.toInt()
                }
                trialPeriodUnit.equals("m", true) -> {
                    // Months
                    c[Calendar.MONTH] = c[Calendar.MONTH] + 1 + introductoryPeriodAmount.toInt()
                }
                trialPeriodUnit.equals("w", true) -> {
                    // Weeks
                    c[Calendar.WEEK_OF_YEAR] = c[Calendar.WEEK_OF_YEAR] + 1 + introductoryPeriodAmount.toInt()
                }
                else -> {
                    // Fallback - Days
                    c[Calendar.DAY_OF_MONTH] = c[Calendar.DAY_OF_MONTH] + 1 + introductoryPeriodAmount.toInt()
                }
            }
        }
        // The billing period is parsed the same way as the trial, but without the extra unit, so
        // "P1Y" adds exactly one year.
        val subscriptionPeriodAmount = Regex("[^\\d.]").replace(sku.subscriptionPeriod, "")
        val periodUnit = (sku.subscriptionPeriod).toCharArray()[2].toString()
        when {
            periodUnit.equals("y", true) -> {
                // Years
                c[Calendar.YEAR] = c[Calendar.YEAR] + subscriptionPeriodAmount.toInt()
            }
            periodUnit.equals("m", true) -> {
                // Months
                c[Calendar.MONTH] = c[Calendar.MONTH] + subscriptionPeriodAmount.toInt()
            }
            periodUnit.equals("w", true) -> {
                // Weeks
                c[Calendar.WEEK_OF_YEAR] = c[Calendar.WEEK_OF_YEAR] + subscriptionPeriodAmount.toInt()
            }
            else -> {
                // Fallback - Days
                c[Calendar.DAY_OF_MONTH] = c[Calendar.DAY_OF_MONTH] + subscriptionPeriodAmount.toInt()
            }
        }
        return c.time
    }

    /**
     * Wraps the whole text in a single ClickableLinkSpan. SPAN_EXCLUSIVE_EXCLUSIVE keeps text
     * later appended next to it, such as the " | " separators in onCreate, from becoming part of
     * the link.
     */
    fun buildClickableText(context: Context, text: CharSequence, clickListener: View.OnClickListener): SpannableString {
        val spannable = SpannableString(text)
        val clickableSpan: ClickableSpan = ClickableLinkSpan(context, clickListener)
        spannable.setSpan(clickableSpan, 0, text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannable
    }

    /**
     * Silently ignores the request when billing is absent or unavailable; any exception from
     * purchase is printed and not rethrown.
     */
    fun purchaseProduct(SKUId: String) {
        try {
            if (billingProcessor == null || !billingAvailable) return
            billingProcessor!!.purchase(activity, SKUId, null, null)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Moves the check mark between the two plan cards and records the choice in selectedPlan.
     * Every value other than 1, including -1, marks the second card and stores that value
     * unchanged.
     */
    fun updatePlanSelection(selectedItem: Int) {
        try {
            if (selectedItem == 1) {
                selectedPlan = selectedItem
                (findViewById<View>(R.id.cv_imgViewCurveSignOne) as AppCompatImageView).setImageResource(R.drawable.aminimal_marked_check)
                (findViewById<View>(R.id.cv_imgViewCurveSignTwo) as AppCompatImageView).setImageResource(R.drawable.aminimal_uncheck_off)
            } else {
                selectedPlan = selectedItem
                (findViewById<View>(R.id.cv_imgViewCurveSignOne) as AppCompatImageView).setImageResource(R.drawable.aminimal_uncheck_off)
                (findViewById<View>(R.id.cv_imgViewCurveSignTwo) as AppCompatImageView).setImageResource(R.drawable.aminimal_marked_check)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Rewrites one plan's price label: 1 for lifetime, anything else for the subscription. A ".00"
     * suffix is removed, so "$4.00" is shown as "$4". For an active subscription the label shows
     * an expiry date instead of a price. Errors, including get(0) on an empty subscriptionSkuList,
     * are caught and leave the label unchanged.
     */
    fun updatePriceLabel(selectedItem: Int) {
        try {
            // Date format for the subscription expiry; it differs from the "dd MMMM, yyyy" pattern
            // that onProductPurchased uses for the success message.
            val formatter = SimpleDateFormat("MMMM dd, yyyy")
            if (selectedItem == 1) {
                if (purchaseDetails == null) return
                // Check Nocrop83LifetimePlanAvailable
                if (billingProcessor!!.isPurchased(AppConstants.SKU_LIFETIME)) {
                    // This local val shadows the purchaseDetails field; the else-if branch below
                    // reads the field instead.
                    val purchaseDetails = billingProcessor!!.getPurchaseListingDetails(AppConstants.SKU_LIFETIME)
                    if (purchaseDetails != null) {
                        (findViewById<View>(R.id.cv_tvNocrop83LifetimePlanText) as AppCompatTextView).text = StringBuilder().append(
                                if (purchaseDetails.priceText.endsWith(".00", true)) purchaseDetails.priceText.replace(".00", "") else purchaseDetails.priceText).append(" ")
                                .append(getString(R.string.lifetime_dropdown_text)).toString()
                    }
                } else if (selectedItem == 1 && purchaseDetails != null) {
                    (findViewById<View>(R.id.cv_tvNocrop83LifetimePlanText) as AppCompatTextView).text = StringBuilder().append(
                            if (purchaseDetails!!.priceText.endsWith(".00", true)) purchaseDetails!!.priceText.replace(".00", "") else purchaseDetails!!.priceText).append(" ")
                            .append(getString(R.string.lifetime_dropdown_text)).toString()
                }
            } else {
                // Only the first subscription SKU is ever shown, since refreshPurchaseState
                // requests a single SKU.
                if (subscriptionSkuList == null) return
                // Check Subscrription Available ?
                if (billingProcessor!!.isSubscribed(subscriptionSkuList!!.get(0).productId)) {
                    // Repeats the expiry calculation of computeExpiryDate for the first
                    // subscription SKU: the trial plus one unit, then one period, added to the
                    // purchase time.
                    val mTxn = billingProcessor!!.getSubscriptionTransactionDetails(subscriptionSkuList!!.get(0).productId)!!
                    val c = Calendar.getInstance()
                    c.time = mTxn.purchaseInfo.purchaseData.purchaseTime

                    // Free trial available ?
                    if (subscriptionSkuList!!.get(0).haveTrialPeriod) {
                        val introductoryPeriodAmount = Regex("[^\\d.]").replace(subscriptionSkuList!!.get(0).subscriptionFreeTrialPeriod, "")
                        val trialPeriodUnit = (subscriptionSkuList!!.get(0).subscriptionFreeTrialPeriod).toCharArray()[2].toString()
                        when {
                            trialPeriodUnit.equals("y", true) -> {
                                // Years
                                c[Calendar.YEAR] = c[Calendar.YEAR] + 1 + introductoryPeriodAmount.toInt()
                            }
                            trialPeriodUnit.equals("m", true) -> {
                                // Months
                                c[Calendar.MONTH] = c[Calendar.MONTH] + 1 + introductoryPeriodAmount.toInt()
                            }
                            trialPeriodUnit.equals("w", true) -> {
                                // Weeks
                                c[Calendar.WEEK_OF_YEAR] = c[Calendar.WEEK_OF_YEAR] + 1 + introductoryPeriodAmount.toInt()
                            }
                            else -> {
                                // Fallback - Days
                                c[Calendar.DAY_OF_MONTH] = c[Calendar.DAY_OF_MONTH] + 1 + introductoryPeriodAmount.toInt()
                            }
                        }
                    }
                    val subscriptionPeriodAmount = Regex("[^\\d.]").replace(subscriptionSkuList!!.get(0).subscriptionPeriod, "")
                    val periodUnit = (subscriptionSkuList!!.get(0).subscriptionPeriod).toCharArray()[2].toString()
                    when {
                        periodUnit.equals("y", true) -> {
                            // Years
                            c[Calendar.YEAR] = c[Calendar.YEAR] + subscriptionPeriodAmount.toInt()
                        }
                        periodUnit.equals("m", true) -> {
                            // Months
                            c[Calendar.MONTH] = c[Calendar.MONTH] + subscriptionPeriodAmount.toInt()
                        }
                        periodUnit.equals("w", true) -> {
                            // Weeks
                            c[Calendar.WEEK_OF_YEAR] = c[Calendar.WEEK_OF_YEAR] + subscriptionPeriodAmount.toInt()
                        }
                        else -> {
                            // Fallback - Days
                            c[Calendar.DAY_OF_MONTH] = c[Calendar.DAY_OF_MONTH] + subscriptionPeriodAmount.toInt()
                        }
                    }
                    (findViewById<View>(R.id.cv_tvNocrop83SubPlanText) as AppCompatTextView).text = getString(R.string.nc_nocrop_yearly_plan_text) + " " + formatter.format(c.time)
                    // An active subscription moves the check mark to the second card, whatever
                    // selectedItem was.
                    updatePlanSelection(2)
                    if (selectedItem == 2) {
                        (findViewById<View>(R.id.cv_tvNocrop83SubPlanText) as AppCompatTextView).text = getString(R.string.nc_nocrop_yearly_plan_text) + " " + formatter.format(c.time)
                        updatePlanSelection(2)
                    }
                } else if (subscriptionSkuList != null) {
                    (findViewById<View>(R.id.cv_tvNocrop83SubPlanText) as AppCompatTextView).text = StringBuilder().append(
                            if (subscriptionSkuList!!.get(0).priceText.endsWith(".00", true)) subscriptionSkuList!!.get(0).priceText.replace(".00", "") else subscriptionSkuList!!.get(0).priceText).append("/")
                            .append(getString(R.string.nc_nocrop_yearly_dropdown_text)).toString()
                    if (selectedItem == 2) {
                        (findViewById<View>(R.id.cv_tvNocrop83SubPlanText) as AppCompatTextView).text = StringBuilder().append(
                                if (subscriptionSkuList!!.get(0).priceText.endsWith(".00", true)) subscriptionSkuList!!.get(0).priceText.replace(".00", "") else subscriptionSkuList!!.get(0).priceText).append("/")
                                .append(getString(R.string.nc_nocrop_yearly_dropdown_text)).toString()
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Rebuilds the purchase state from the billing library. It loads owned purchases first so that
     * isSubscribed and isPurchased see current data, then checks SKU_MONTHLY and then
     * SKU_LIFETIME, and writes PREMIUM_SKUID and the premium flag. When both are owned, the
     * lifetime SKU is written last and wins. Nothing is stored when the subscription details come
     * back null. Called from onBillingInitialized, purchaseReceiver and billing error 7.
     */
    fun refreshPurchaseState() {
        try {
            var isSubscribed1 = false
            var isSubscribed2 = false
            billingProcessor!!.loadOwnedPurchases()

            //Check IF Subscription Available ?
            val subSkuList = ArrayList<String>()
            subSkuList.add(AppConstants.SKU_MONTHLY)
            // When this query returns null, the whole block is skipped, including the lifetime
            // check and the premium flag update.
            if (billingProcessor!!.getSkuDetailsList(subSkuList, "subs") != null) {
                subscriptionSkuList = billingProcessor!!.getSkuDetailsList(subSkuList, "subs") as ArrayList<SkuDetails>
                for (i in subscriptionSkuList!!.indices) {
                    if (billingProcessor!!.isSubscribed(subscriptionSkuList!!.get(i).productId)) {
                        userPrefs.putString("PREMIUM_SKUID", subscriptionSkuList!!.get(i).productId)
                        isSubscribed1 = true
                    }
                    // Runs once per list entry, whether or not the entry is subscribed, so the
                    // subscription label always reflects the first SKU.
                    updatePriceLabel(2)
                }
                // Check Nocrop83LifetimePlanAvailable
                purchaseDetails = billingProcessor!!.getPurchaseListingDetails(AppConstants.SKU_LIFETIME)
                if (purchaseDetails != null) {
                    if (billingProcessor!!.isPurchased(AppConstants.SKU_LIFETIME)) {
                        userPrefs.putString("PREMIUM_SKUID", AppConstants.SKU_LIFETIME)
                        isSubscribed2 = true
                    }
                    updatePriceLabel(1)
                }
                // Pro Purchase Status
                userPrefs.putBoolean(AppConstants.KEY_IS_LIFETIME_PREMIUM_PURCHASED, isSubscribed1 || isSubscribed2)
                // Runs last, so plan 1 ends up selected even when updatePriceLabel(2) selected
                // plan 2 for an active subscription.
                updatePlanSelection(1)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onPurchaseHistoryRestored() {}
    /**
     * The result is passed to the billing library first; super sees it only when the library does
     * not handle it, and not at all when billingProcessor is null.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (billingProcessor != null) {
            if (!billingProcessor!!.handleActivityResult(requestCode, resultCode, data))
                super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_bSubscribe -> {
                // Taps closer than 600 ms to the last recorded action are ignored. For example,
                // taps at 1000 ms and 1400 ms of elapsedRealtime leave only the first one acting.
                // The timestamp lives in MediaUtils, so actions elsewhere that update it also
                // count.
                if (SystemClock.elapsedRealtime() - MediaUtils.lastActionTime < 600) return else MediaUtils.lastActionTime = SystemClock.elapsedRealtime()
                if (billingProcessor == null || !billingProcessor!!.isInitialized()) return
                // Plan 1 buys SKU_LIFETIME and plan 2 subscribes to SKU_MONTHLY; -1 and any other
                // value fall through to the lifetime purchase.
                if (selectedPlan == 1) {
                    // Purchase Lifetime
                    purchaseProduct(AppConstants.SKU_LIFETIME)
                } else if (selectedPlan == 2) {
                    // Subscribe Monthly
                    val subscriptionSku = AppConstants.SKU_MONTHLY
                    try {
                        if (billingProcessor != null && billingAvailable) {
                            val currentActivity = activity
                            // Cache whether the billing service supports extra params for subscriptions
                            if (!billingProcessor!!.subsExtraParamsSupported) {
                                try {
                                    billingProcessor!!.subsExtraParamsSupported = billingProcessor!!.billingService.isBillingSupportedExtraParams(7,
                                            billingProcessor!!.contextPackageName, "subs", null) == 0
                                } catch (e: RemoteException) {
                                    e.printStackTrace()
                                }
                            }
                            // Starts the purchase flow directly with the "subs" type instead of
                            // going through purchaseProduct.
                            billingProcessor!!.startPurchase(currentActivity, null, subscriptionSku, "subs", null, null)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    // Default Purchase Lifetime
                    purchaseProduct(AppConstants.SKU_LIFETIME)
                }
            }
            // This card selects plan 1, the lifetime product, and cv_crdYearly selects plan 2, the
            // subscription.
            R.id.cv_crdMonthly -> {
                updatePlanSelection(1)
            }
            R.id.cv_crdYearly -> {
                updatePlanSelection(2)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pro_screen)
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.main_background_color))
        getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.main_background_color))
        // Must run before the language lookup further down, which reads DEFAULT_LANGUAGE from
        // userPrefs.
        userPrefs = PrefStore(this)
        (findViewById<View>(R.id.cv_tvNocrop83SubPlanText) as AppCompatTextView).text = "$0/" + getString(R.string.nc_nocrop_yearly_dropdown_text)
        (findViewById<View>(R.id.cv_tvNocrop83LifetimePlanText) as AppCompatTextView).text = "$0 " + getString(R.string.lifetime_dropdown_text)
        if (intent != null) {
            // screenType is only consumed in onProductPurchased after a verified purchase.
            screenType = intent.getIntExtra("SCREEN_TYPE", DEFAULT_SCREEN_TYPE)
        }
        val intentFilter = IntentFilter()
        intentFilter.addAction(AppConstants.ACTION_PREMIUM_PURCHASED)
        // The receiver is registered before billing starts, so a broadcast arriving during
        // initialisation still triggers refreshPurchaseState.
        registerReceiver(purchaseReceiver, intentFilter)
        //Check In App Billing
        try {
            // If this throws, billingAvailable keeps its previous value and billingProcessor stays
            // null, so the button does nothing.
            billingAvailable = BillingManager.isServiceAvailable(activity)
            if (billingAvailable) {
                billingProcessor = BillingManager(activity, AppConstants.LICENSE_PUBLIC_KEY, this)
                // The result arrives later through onBillingInitialized or onBillingError.
                billingProcessor!!.initialize()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        // The toolbar's navigation icon is handled by ProScreenClickListener, not by this
        // activity's onClick.
        toolbar.setNavigationOnClickListener(ProScreenClickListener(this))
        findViewById<View>(R.id.btn_bSubscribe).setOnClickListener(this)
        findViewById<View>(R.id.cv_crdMonthly).setOnClickListener(this)
        findViewById<View>(R.id.cv_crdYearly).setOnClickListener(this)
        // Restore Click
        val styledRestoreText: CharSequence = buildClickableText(this, getString(R.string.restore_purchase), ProScreenRestoreClick(this))
        val styledPrivacyText: CharSequence = buildClickableText(this, getString(R.string.privacy_policy), ProScreenPrivacyPolicyClick(this))
        val styledTermsText: CharSequence = buildClickableText(this, getString(R.string.purchase_policy), ProScreenPurchasePolicyClick(this))
        val languageCodeArray = resources.getStringArray(R.array.language_codes)
        // The layouts below depend on positions in the language_codes array: indexes 0 and 2 keep
        // the links on one line, indexes 1, 3, 4 and 6 break the line before the terms link, and
        // index 5 breaks before both the privacy and terms links.
        val languageCodes = languageCodeArray.toList() as ArrayList<String>
        val privacyTermsTextView = findViewById<View>(R.id.txtMultipleClick_pro) as AppCompatTextView

        // A stored language matching none of these indexes leaves the text view with its text from
        // the layout, so the three links are not added.
        if (userPrefs.getString("DEFAULT_LANGUAGE") == languageCodes.get(0) || userPrefs.getString("DEFAULT_LANGUAGE") == languageCodes.get(2)) {
            privacyTermsTextView.text = ""
            privacyTermsTextView.append(styledRestoreText)
            privacyTermsTextView.append("  |  ")
            privacyTermsTextView.append(styledPrivacyText)
            privacyTermsTextView.append("  |  ")
            privacyTermsTextView.append(styledTermsText)
        } else if (userPrefs.getString("DEFAULT_LANGUAGE") == languageCodes.get(1) || userPrefs.getString("DEFAULT_LANGUAGE") == languageCodes.get(3) ||
                userPrefs.getString("DEFAULT_LANGUAGE") == languageCodes.get(4) || userPrefs.getString("DEFAULT_LANGUAGE") == languageCodes.get(6)) {
            privacyTermsTextView.text = ""
            privacyTermsTextView.append(styledRestoreText)
            privacyTermsTextView.append("  |  ")
            privacyTermsTextView.append(styledPrivacyText)
            privacyTermsTextView.append("\n")
            privacyTermsTextView.append("  |  ")
            privacyTermsTextView.append(styledTermsText)
        } else if (userPrefs.getString("DEFAULT_LANGUAGE") == languageCodes.get(5)) {
            privacyTermsTextView.text = ""
            privacyTermsTextView.append(styledRestoreText)
            privacyTermsTextView.append("\n")
            privacyTermsTextView.append("  |  ")
            privacyTermsTextView.append(styledPrivacyText)
            privacyTermsTextView.append("\n")
            privacyTermsTextView.append("  |  ")
            privacyTermsTextView.append(styledTermsText)
        }
        try {
            val method = privacyTermsTextView.movementMethod
            // ClickableSpan taps are delivered only through LinkMovementMethod, so it is installed
            // unless one is already set or linksClickable is false.
            if (method == null || method !is LinkMovementMethod) {
                if (privacyTermsTextView.linksClickable) {
                    privacyTermsTextView.movementMethod = LinkMovementMethod.getInstance()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDestroy() {
        // Unregister the Broadcast
        super.onDestroy()
        // Pairs with registerReceiver in onCreate; calling it a second time would throw
        // IllegalArgumentException.
        unregisterReceiver(purchaseReceiver)
        // Release the billing service connection
        if (billingProcessor != null && billingProcessor!!.isInitialized()) {
            // The service is unbound only when the billing manager reports itself initialised and
            // exposes a connection; clearing billingService afterwards keeps the manager from
            // using the released binder.
            val connection = billingProcessor!!.serviceConnection
            if (connection != null) {
                try {
                    billingProcessor!!.context.unbindService(connection)
                } catch (e: Exception) {
                    Log.e("iabv3", "Error in release", e)
                }
                // Runs even when unbindService threw, because that exception is only logged.
                billingProcessor!!.billingService = null
            }
        }
    }

    /**
     * Maps billing error codes to messages: 1, 2, 5 and 6 map to messages 1, 2, 4 and 5, and code
     * 4 maps to message 3. Code 7 reloads the purchase state instead of showing a message. All
     * other codes, including 3, are ignored silently.
     */
    override fun onBillingError(errorCode: Int, error: Throwable?) {
        val errorText: Int
        when (errorCode) {
            1 -> errorText = R.string.billing_error_1
            2 -> errorText = R.string.billing_error_2
            4 -> errorText = R.string.billing_error_3
            5 -> errorText = R.string.billing_error_4
            6 -> errorText = R.string.billing_error_5
            7 -> {
                refreshPurchaseState()
                return
            }
            else -> return
        }
        try {
            // The root view is looked up as a ConstraintLayout, so a different root type in the
            // layout makes this cast throw, and the outer catch then drops the message.
            val coordinatorLayout = findViewById<View>(R.id.root_proscreen) as ConstraintLayout
            val content = getString(errorText)
            try {
                val snackbar = Snackbar.make(coordinatorLayout, content, Snackbar.LENGTH_SHORT)
                snackbar.show()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Runs after onCreate's initialize call succeeds; it is the first point where prices and owned
     * purchases are loaded.
     */
    override fun onBillingInitialized() {
        try {
            if (billingProcessor != null && billingProcessor!!.isInitialized()) {
                refreshPurchaseState()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Reloads owned purchases so that hasValidPurchase or hasValidSubscription sees the new
     * transaction. It logs the event, and only when validation passes does it store the success
     * message, set the premium flag, broadcast ACTION_PREMIUM_PURCHASED and finish. Any exception,
     * including a missing ANDROID_DEVICE_TOKEN hitting !!, stops the whole process before the flag
     * is set.
     */
    override fun onProductPurchased(productId: String, details: TransactionDetails?) {
        try {
            val sdf = SimpleDateFormat("dd MMMM, yyyy")
            var purchaseVerified = false
            billingProcessor!!.loadOwnedPurchases()
            // The product type is inferred from the ID: SKU_LIFETIME is looked up as "inapp", and
            // every other ID as "subs".
            if (productId == AppConstants.SKU_LIFETIME) {
                // Check Nocrop83LifetimePlanAvailable
                val purchaseDetails = billingProcessor!!.getSkuDetails(productId, "inapp") as SkuDetails
                EventLogger.logEvent(productId, userPrefs.getString("ANDROID_DEVICE_TOKEN")!!, productId, purchaseDetails.priceValue.toString())
                val params: MutableMap<String, String> = HashMap()
                params["user_id"] = userPrefs.getString("ANDROID_DEVICE_TOKEN")!!
                params["item_name"] = productId
                params["item_price"] = purchaseDetails.priceValue.toString()
                // Pro Purchase
                if (billingProcessor!!.hasValidPurchase(productId)) {
                    userPrefs.putString("PRO_SUCCESS_MESSAGE", getString(R.string.lifetime_premium_success))
                    purchaseVerified = true
                }
            } else {
                val purchaseDetails = billingProcessor!!.getSkuDetails(productId, "subs") as SkuDetails
                EventLogger.logEvent(productId, userPrefs.getString("ANDROID_DEVICE_TOKEN")!!, productId, purchaseDetails.priceValue.toString())
                val params: MutableMap<String, String> = HashMap()
                params["user_id"] = userPrefs.getString("ANDROID_DEVICE_TOKEN")!!
                params["item_name"] = productId
                params["item_price"] = purchaseDetails.priceValue.toString()
                // Pro Purchase
                if (billingProcessor!!.hasValidSubscription(productId)) {
                    // The message joins the subscription name with the expiry from
                    // computeExpiryDate, formatted as for example "14 April, 2025".
                    userPrefs.putString("PRO_SUCCESS_MESSAGE", String.format(getString(R.string.sub_end_on),
                            getString(R.string.nc_nocrop_subscription_name), sdf.format(computeExpiryDate(purchaseDetails))))
                    purchaseVerified = true
                }
            }
            // An unverified purchase leaves the preferences and the screen as they were.
            if (!purchaseVerified) return
            userPrefs.putBoolean(AppConstants.KEY_IS_LIFETIME_PREMIUM_PURCHASED, true)
            userPrefs.putString("PREMIUM_SKUID", productId)
            val retIntent = Intent()
            retIntent.action = AppConstants.ACTION_PREMIUM_PURCHASED
            // Any receiver registered for this action gets the broadcast, including
            // purchaseReceiver here, which is still registered until onDestroy.
            sendBroadcast(retIntent)
            finish()
            // Every screenType value, including the default, leads to the same
            // ExitHandler.handleExit call.
            when (screenType) {
                1 -> ExitHandler.handleExit()
                2 -> ExitHandler.handleExit()
                else -> ExitHandler.handleExit()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * A link span that forwards taps to the given listener and draws the text in highlighterblack
     * with no underline; updateDrawState overrides the default link colour and underline.
     */
    class ClickableLinkSpan(val context: Context,
                            val listener: View.OnClickListener) : ClickableSpan() {
        override fun onClick(v: View) {
            listener.onClick(v)
        }

        override fun updateDrawState(ds: TextPaint) {
            ds.color = ContextCompat.getColor(context, R.color.highlighterblack)
            ds.isUnderlineText = false // Here to remove the underline
        }
    }

    companion object {
        /**
         * Used as the SCREEN_TYPE value when the launching intent does not carry that extra.
         */
        const val DEFAULT_SCREEN_TYPE = 0
    }
}
