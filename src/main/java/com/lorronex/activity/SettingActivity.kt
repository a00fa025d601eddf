/*
 * Drives the settings screen: onCreate inflates the layout, wires each row to a listener class,
 * builds the tappable legal-link line, decides which rows show, and starts the billing manager.
 * Purchase state flows one way: billing callbacks write flags and the success message to
 * userPrefs, then broadcast ACTION_PREMIUM_PURCHASED, which purchaseReceiver turns into
 * updateProState on this same screen. A language-change broadcast only sets toUpdate, and onResume
 * then either relaunches the activity under the new locale or re-reads every label and rebuilds
 * the links. The receiver registered in onCreate is released in onDestroy.
 */
package com.lorronex.activity

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.os.Bundle
import android.os.SystemClock
import android.preference.PreferenceManager
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.Snackbar
import com.lorronex.R
import com.lorronex.base.MyApplication
import com.lorronex.croppy.util.extensions.getStoredString
import com.lorronex.croppy.util.extensions.getUniqueDeviceIdentifier
import com.lorronex.iab.SkuDetails
import com.lorronex.iab.TransactionDetails
import app.core.billing.BillingManager
import app.ui.listeners.PrivacyPolicyClickListener
import app.ui.listeners.PurchaseRestoreClickListener
import app.ui.listeners.RateAppClickListener
import app.ui.listeners.RestoreSettingsClickListener
import app.ui.listeners.SettingBackClickListener
import app.ui.listeners.SettingOpenFeedbackListener
import app.ui.listeners.SettingOpenLanguagesListener
import app.ui.listeners.SettingPrivacyClickListener
import app.ui.listeners.SettingProClickListener
import app.ui.listeners.SettingShareAppListener
import app.ui.listeners.SettingsPrivacyPolicyClickListener
import app.ui.listeners.SettingsShareAppClickListener
import app.ui.BaseActivity
import app.core.AppConstants
import app.core.MediaUtils
import app.core.PrefStore
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.Locale

/**
 * Implements BillingEventListener so the manager created in onCreate can call back onBillingError,
 * onBillingReady, onPurchasesUpdated and onProductPurchased on this activity.
 */
@Suppress("NAME_SHADOWING")
class SettingActivity : BaseActivity(), BillingManager.BillingEventListener {

    /**
     * Null until onCreate finds billing available and builds and initializes the manager. Later
     * uses either check for null or assert non-null with !!, so the purchase callbacks rely on
     * that setup having succeeded.
     */
    @JvmField var billing: BillingManager? = null
    /**
     * Starts true and is replaced by BillingManager.isBillingAvailable in onCreate. The remove-ads
     * click needs both this flag and a non-null billing.
     */
    var billingAvailable = true
    var state = 1
    /**
     * Set by purchaseReceiver on a language-change broadcast and cleared at the end of onResume,
     * after the screen has been relaunched or refreshed.
     */
    var toUpdate = false

    /**
     * Each view getter calls findViewById on every access, so none may be read before
     * setContentView in onCreate, and repeated reads in one method repeat the lookup.
     */
    val settingsToolbar: Toolbar get() = findViewById(R.id.report_app2)
    val mainSettings: ConstraintLayout get() = findViewById(R.id.mainSettings)
    val layout_back: View get() = findViewById(R.id.layout_back)
    val layout_feedback: View get() = findViewById(R.id.layout_feedback)
    val layout_rate_app: View get() = findViewById(R.id.layout_rate_app)
    val layout_language: View get() = findViewById(R.id.layout_language)
    val layout_about_app: View get() = findViewById(R.id.layout_about_app)
    val layout_policy: View get() = findViewById(R.id.layout_policy)
    val layout_update: View get() = findViewById(R.id.layout_update)
    val layout_remove_ad: View get() = findViewById(R.id.layout_remove_ad)
    val sub_if_purchased: View get() = findViewById(R.id.sub_if_purchased)
    val sub_if_not_purchased: View get() = findViewById(R.id.sub_if_not_purchased)
    val tv_success: TextView get() = findViewById(R.id.tv_success)
    val tv_language: TextView get() = findViewById(R.id.tv_language)
    val tv_app_version_name: TextView get() = findViewById(R.id.tv_app_version_name)
    val txtMultipleClick_setting: TextView get() = findViewById(R.id.txtMultipleClick_setting)
    val tv_setting_title: TextView get() = findViewById(R.id.tv_setting_title)
    val tv_app_opensource_name: TextView get() = findViewById(R.id.tv_app_opensource_name)
    val tv_light_description: TextView get() = findViewById(R.id.tv_light_description)
    val tv_version_header: TextView get() = findViewById(R.id.tv_version_header)
    val tv_rate_app: TextView get() = findViewById(R.id.tv_rate_app)
    val tv_remove_ads: TextView get() = findViewById(R.id.tv_remove_ads)
    val tv_feedback: TextView get() = findViewById(R.id.tv_feedback)
    val tv_pro_title: TextView get() = findViewById(R.id.tv_pro_title)
    val tv_share_app: TextView get() = findViewById(R.id.tv_share_app)


    /**
     * Registered in onCreate for both actions. A premium broadcast, including the ones this
     * activity sends from its own billing callbacks, refreshes the purchase panel at once. A
     * language broadcast is deferred to onResume through toUpdate.
     */
    val purchaseReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            if (intent != null && intent.action == AppConstants.ACTION_PREMIUM_PURCHASED) {
                updateProState()
                return
            }
            if (intent != null && intent.action == AppConstants.ACTION_LANGUAGE_CHANGE){
                toUpdate = true
            }
        }
    }

    /**
     * Re-applies the purchase-dependent visibility after a premium broadcast, using the same
     * checks onCreate makes at start-up.
     */
    fun updateProState() {
        if (MyApplication.getInstance().isStoredFlagC) {
            layout_remove_ad.visibility = View.GONE

        } else {
            layout_remove_ad.visibility = View.GONE
        }

        // When isStoredFlagD holds, the purchased panel replaces the buy prompt and shows the
        // PRO_SUCCESS_MESSAGE last written by onPurchasesUpdated or onResume.
        if (MyApplication.getInstance().isStoredFlagD) {
            sub_if_purchased.visibility = View.VISIBLE
            sub_if_not_purchased.visibility = View.GONE
            tv_success.text = userPrefs.getString("PRO_SUCCESS_MESSAGE")
        } else {
            sub_if_purchased.visibility = View.GONE
            sub_if_not_purchased.visibility = View.VISIBLE

        }

    }

    /**
     * Wraps the whole text, from index 0 to its length, in one ListenerSpan, so a tap anywhere on
     * it runs listener. With INCLUSIVE_EXCLUSIVE, text inserted at the start would join the span
     * and text added at the end would not.
     */
    fun createLinkText(context: Context, url: CharSequence, listener: View.OnClickListener): SpannableString {
        val spannableString = SpannableString(url)
        val clickableSpan = ListenerSpan(context, listener)
        spannableString.setSpan(clickableSpan, 0,
                url.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        return spannableString
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be inflated before any view getter below runs.
        setContentView(R.layout.activity_settings)

        window.statusBarColor = ContextCompat.getColor(this, R.color.colorPrimary)
        window.navigationBarColor = ContextCompat.getColor(this, R.color.colorPrimary)
        setSupportActionBar(settingsToolbar)
        supportActionBar!!.title = ""
        supportActionBar!!.subtitle = ""

        // activity and userPrefs are assigned before setupLegalLinks, the language label and the
        // billing setup read them.
        activity = this
        userPrefs = PrefStore(this)

        val intentFilter = IntentFilter()
        intentFilter.addAction(AppConstants.ACTION_PREMIUM_PURCHASED)
        intentFilter.addAction(AppConstants.ACTION_LANGUAGE_CHANGE)
        // Unregistered in onDestroy, which tolerates a failed unregister.
        registerReceiver(purchaseReceiver, intentFilter)
        // The feedback row shows only when a non-empty feedback_mail string is stored.
        if (getStoredString(this@SettingActivity, "feedback_mail", "") != "") {
            layout_feedback.visibility = View.VISIBLE
        } else {
            layout_feedback.visibility = View.GONE
        }

        layout_feedback.setOnClickListener(SettingOpenFeedbackListener(this@SettingActivity))
        layout_rate_app.setOnClickListener(RateAppClickListener(this@SettingActivity))
        layout_back.setOnClickListener(SettingBackClickListener(this@SettingActivity))

        tv_language.text = userPrefs.getString(AppConstants.KEY_DEFAULT_LANGUAGE)
        layout_language.setOnClickListener(SettingOpenLanguagesListener(this@SettingActivity))

        // Relies on userPrefs set above, since the link layout depends on the stored language.
        setupLegalLinks(this@SettingActivity)

        layout_about_app.setOnClickListener(SettingsShareAppClickListener(this@SettingActivity))

        if (getStoredString(this@SettingActivity, "policy_url", "") != "") {
            (layout_policy).visibility = View.GONE

        } else {
            (layout_policy).visibility = View.GONE

        }

        layout_policy.setOnClickListener(SettingPrivacyClickListener(this@SettingActivity))

        layout_update.setOnClickListener(SettingShareAppListener(this@SettingActivity))

        if (MyApplication.getInstance().isStoredFlagC) {
            layout_remove_ad.visibility = View.GONE
        } else {
            layout_remove_ad.visibility = View.GONE
        }

        layout_remove_ad.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Debounce on the static MediaUtils.lastClickTime: a tap less than 600 ms after
                // the last stamped click does nothing. Otherwise the time is stamped before the
                // purchase flow starts.
                if (SystemClock.elapsedRealtime() - MediaUtils.lastClickTime < 600) {
                    //to early
                } else {
                    MediaUtils.lastClickTime = SystemClock.elapsedRealtime()
                    try {
                        // The purchase starts only when billing was set up in onCreate. Exceptions
                        // from the flow are printed and swallowed.
                        if (billing != null && billingAvailable) {
                            val flags = Bundle()
                            billing!!.launchPurchaseFlow(activity, AppConstants.SKU_REMOVE_ADS, null, flags)

                        }
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                }


            }


        })

        // Same purchased/not-purchased switch as updateProState, applied once at creation.
        if (MyApplication.getInstance().isStoredFlagD) {
            sub_if_not_purchased.visibility = View.GONE
            sub_if_purchased.visibility = View.VISIBLE
            tv_success.text = userPrefs.getString("PRO_SUCCESS_MESSAGE")
        } else {
            sub_if_purchased.visibility = View.GONE
            sub_if_not_purchased.visibility = View.VISIBLE

        }

        sub_if_not_purchased.setOnClickListener(SettingProClickListener(this@SettingActivity))

        // Tapping the version label starts PurchaseRestoreClickListener.
        tv_app_version_name.setOnClickListener(PurchaseRestoreClickListener(this@SettingActivity))

        tv_app_version_name.text = "v3.0.5"

        // The update row appears only when the loaded moduleContent update entry has an app_ver
        // that parses to an int greater than installUpdate. A missing entry, a null moduleContent
        // or a non-numeric app_ver all fall back to a value equal to installUpdate, which hides
        // the row. For example, app_ver "43" shows it and "42" hides it.
        var availUpdate : Int
        try {
            if (MyApplication.getInstance().moduleContent!!.data.updates != null){
                availUpdate =  MyApplication.getInstance().moduleContent!!.data.updates!!.app_ver.toInt()

            }else{
                availUpdate = 42
            }
        }catch (ignored: java.lang.Exception) {
            ignored.printStackTrace()
            availUpdate = 42
        }
        val installUpdate = 42

        if (availUpdate > installUpdate){
            layout_update.visibility = View.VISIBLE
        } else {
            layout_update.visibility = View.GONE
        }

        // Billing is set up last. Any failure is printed and leaves billing null, so the
        // remove-ads click and onActivityResult skip it.
        try {
            billingAvailable = BillingManager.isBillingAvailable(activity)
            if (billingAvailable) {
                billing = BillingManager(activity, AppConstants.LICENSE_PUBLIC_KEY, this)
                billing!!.initialize()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Builds one line of three tappable links (restore purchase, privacy policy, purchase policy)
     * in txtMultipleClick_setting. The strings come from context, so onResume can pass the
     * application base context after a language change.
     */
    fun setupLegalLinks(context: Context) {

        // Restore purchase
        val restoreTitle = context.getString(R.string.restore_purchase)
        val spannableRestoreSettings = createLinkText(this@SettingActivity, restoreTitle, RestoreSettingsClickListener(this@SettingActivity, context))

        // Privacy policy
        val privacyText = context.getString(R.string.privacy_policy)
        val spannablePrivacyPolicyClickListener = createLinkText(this@SettingActivity, privacyText, PrivacyPolicyClickListener(this@SettingActivity, context))

        // Purchase policy
        val share = context.getString(R.string.purchase_policy)
        val spannableShare = createLinkText(this@SettingActivity, share, SettingsPrivacyPolicyClickListener(this@SettingActivity, context))


        // The layout follows the position of the stored DEFAULT_LANGUAGE in
        // R.array.language_codes. Codes 0 or 2 keep all three links on one line, codes 1, 3, 4 or
        // 6 break before the last link, and code 5 breaks before each of the last two. A code
        // matching none leaves the previous text untouched. The checks short-circuit, so index 6
        // is read only when the earlier codes fail to match.
        val languages = resources.getStringArray(R.array.language_codes)
        val languageCodes = arrayListOf(*languages)

        // the line breaks depend on how long the link texts are in the selected language
        if (userPrefs.getString("DEFAULT_LANGUAGE") == languageCodes[0] || userPrefs.getString("DEFAULT_LANGUAGE") == languageCodes[2]) {
            txtMultipleClick_setting.text = ""
            txtMultipleClick_setting.append(spannableRestoreSettings)
            txtMultipleClick_setting.append("  |  ")
            txtMultipleClick_setting.append(spannablePrivacyPolicyClickListener)
            txtMultipleClick_setting.append("  |  ")
            txtMultipleClick_setting.append(spannableShare)
        } else if (userPrefs.getString("DEFAULT_LANGUAGE") == languageCodes[1] || userPrefs.getString("DEFAULT_LANGUAGE") == languageCodes[3] || userPrefs.getString("DEFAULT_LANGUAGE") == languageCodes[4] || userPrefs.getString("DEFAULT_LANGUAGE") == languageCodes[6]) {
            txtMultipleClick_setting.text = ""
            txtMultipleClick_setting.append(spannableRestoreSettings)
            txtMultipleClick_setting.append("  |  ")
            txtMultipleClick_setting.append(spannablePrivacyPolicyClickListener)
            txtMultipleClick_setting.append("\n")
            txtMultipleClick_setting.append("  |  ")
            txtMultipleClick_setting.append(spannableShare)
        } else if (userPrefs.getString("DEFAULT_LANGUAGE") == languageCodes[5]) {
            txtMultipleClick_setting.text = ""
            txtMultipleClick_setting.append(spannableRestoreSettings)
            txtMultipleClick_setting.append("\n")
            txtMultipleClick_setting.append("  |  ")
            txtMultipleClick_setting.append(spannablePrivacyPolicyClickListener)
            txtMultipleClick_setting.append("\n")
            txtMultipleClick_setting.append("  |  ")
            txtMultipleClick_setting.append(spannableShare)
        }

        // Spans only respond to taps under a LinkMovementMethod. It is installed only when none is
        // set yet and the view allows clickable links.
        val tv: TextView = txtMultipleClick_setting
        try {
            val method = tv.movementMethod
            if (method == null || method !is LinkMovementMethod) {
                if (tv.linksClickable) {
                    tv.movementMethod = LinkMovementMethod.getInstance()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Span that forwards taps to a plain click listener and draws its text white with no
     * underline, replacing the default link look.
     */
    class ListenerSpan constructor(val context: Context, private val listener: View.OnClickListener) : ClickableSpan() {

        override fun onClick(widget: View) {
            listener.onClick(widget)
        }

        override fun updateDrawState(ds: TextPaint) {
            ds.color = ContextCompat.getColor(context, R.color.colorWhite)
            ds.isUnderlineText = false
        }
    }


    /**
     * Wrapped in try because unregisterReceiver throws when the receiver is not registered.
     */
    override fun onDestroy() {
        try {
            unregisterReceiver(purchaseReceiver)

        } catch (e: Exception) {
            e.printStackTrace()
        }

        super.onDestroy()
    }

    /**
     * Request code 2021 bypasses billing and goes straight to the default handling. Any other
     * result is offered to billing first and reaches super only when billing is null or reports it
     * unhandled.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Pass on the activity result to the helper for handling
        if (requestCode == 2021)
            super.onActivityResult(requestCode, resultCode, data)
        else if (billing == null || !billing!!.handleActivityResult(
                        requestCode, resultCode, data))
        // not handled by the billing manager
            super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * When the launching intent carries an isRefresh extra, whatever its value, the caller gets
     * RESULT_OK before the screen closes. Otherwise normal back handling runs.
     */
    override fun onBackPressed() {
        if (intent.extras != null) {
            val extras = intent.extras!!
            if (extras.containsKey("isRefresh")) {
                setResult(Activity.RESULT_OK)
                finish()
            } else {
                super.onBackPressed()
            }
        } else {
            super.onBackPressed()
        }
    }

    public override fun onResume() {
        super.onResume()

        // Runs only after a language-change broadcast has been received.
        if (toUpdate) {
            // With MediaUtils.languageChanged set, the screen is relaunched with its own original
            // intent, so extras such as isRefresh carry over to the new instance.
            if (MediaUtils.languageChanged) {
                finish()
                startActivity(intent)
                // store and apply the selected language before the activity is shown again
                val context = activity
                val language = userPrefs.getString("DEFAULT_LANGUAGE")
                val editor = PreferenceManager.getDefaultSharedPreferences(context).edit()
                // The code is also stored in the default shared preferences under this key,
                // separately from userPrefs.
                editor.putString("Locale.Helper.Selected.Language.NoCrop", language)
                editor.apply()
                val locale = Locale(language)
                Locale.setDefault(locale)
                val configuration = Configuration()
                configuration.setLocale(locale)
                context.resources.updateConfiguration(configuration, context.resources.displayMetrics)
            } else {
                // Without a relaunch, the activity stays and its labels are reloaded in place. The
                // success message is rebuilt only when billing is non-null. A monthly subscription
                // overwrites the lifetime text when both hold.
                val df = SimpleDateFormat("dd MMMM, yyyy")
                if (billing?.isPurchased(AppConstants.SKU_LIFETIME) == true) {
                    userPrefs.putString("PRO_SUCCESS_MESSAGE",
                            MyApplication.getInstance().baseContext!!.getString(R.string.lifetime_premium_success))
                }

                if (billing?.isSubscribed(AppConstants.SKU_MONTHLY) == true) {
                    val details = billing!!.getSkuDetails(AppConstants.SKU_MONTHLY) as SkuDetails
                    userPrefs.putString("PRO_SUCCESS_MESSAGE",
                            String.format(
                                    MyApplication.getInstance().baseContext!!.getString(
                                            R.string.sub_end_on),
                                    MyApplication.getInstance().baseContext!!.getString(
                                            R.string.cancel_anytime),
                                    df.format(computeSubscriptionEnd(details))))
                }
                // Labels are read through the application's base context rather than this
                // activity's own resources.
                tv_setting_title.text = MyApplication.getInstance().baseContext!!.getString(R.string.nocrop_settings_title)
                tv_app_opensource_name.text = MyApplication.getInstance().baseContext!!.getString(R.string.string_open_sources)
                tv_light_description.text = MyApplication.getInstance().baseContext!!.getString(R.string.string_github_description)
                tv_version_header.text = MyApplication.getInstance().baseContext!!.getString(R.string.nocrop_version_header)
                tv_rate_app.text = MyApplication.getInstance().baseContext!!.getString(R.string.rate_app)
                tv_remove_ads.text = MyApplication.getInstance().baseContext!!.getString(R.string.remove_ads)
                tv_language.text = userPrefs.getString(AppConstants.KEY_DEFAULT_LANGUAGE)
                tv_feedback.text = MyApplication.getInstance().baseContext!!.getString(R.string.feedback)
                tv_pro_title.text = MyApplication.getInstance().baseContext!!.getString(R.string.purchase_premium)
                tv_share_app.text = MyApplication.getInstance().baseContext!!.getString(R.string.share_app)
                // Shows the message just rebuilt, or the stored one if billing reported nothing.
                tv_success.text = userPrefs.getString("PRO_SUCCESS_MESSAGE")
                setupLegalLinks(MyApplication.getInstance().baseContext!!)
            }
            // Cleared in both branches, so each broadcast triggers one refresh.
            toUpdate = false
        }

}

    /**
     * Maps billing error codes to messages: 1 and 2 use their own strings, and 4 to 6 use
     * billing_error_3 to billing_error_5. Code 3 and any other code return without a message.
     */
    override fun onBillingError(errorCode: Int, error: Throwable?) {
        val toastMessage: Int
        when (errorCode) {
            1 -> toastMessage = R.string.billing_error_1
            2 -> toastMessage = R.string.billing_error_2
            4 -> toastMessage = R.string.billing_error_3
            5 -> toastMessage = R.string.billing_error_4
            6 -> toastMessage = R.string.billing_error_5
            else -> return
        }
        // The Snackbar is anchored to mainSettings. Failures in building or showing it are only
        // printed.
        try {
            val content = mainSettings
            val message = getString(toastMessage)
            try {
                val snackbar = Snackbar.make(content, message, Snackbar.LENGTH_SHORT)
                snackbar.show()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Nothing is done when billing becomes ready. Purchase state arrives through
     * onPurchasesUpdated.
     */
    override fun onBillingReady() {
    }

    /**
     * The purchase list is queried first, so the checks below read current state. Remove-ads sets
     * KEY_IS_PREMIUM_PURCHASED, and either lifetime or monthly sets
     * KEY_IS_LIFETIME_PREMIUM_PURCHASED.
     */
    override fun onPurchasesUpdated() {
        val df = SimpleDateFormat("dd MMMM, yyyy")
        billing!!.queryPurchases()

        val removeAds = billing!!.isPurchased(AppConstants.SKU_REMOVE_ADS)
        userPrefs.putBoolean(AppConstants.KEY_IS_PREMIUM_PURCHASED, removeAds)

        // either the lifetime purchase or the subscription counts as premium
        var lifetimePremium = false
        if (billing!!.isPurchased(AppConstants.SKU_LIFETIME)) {
            userPrefs.putString("PREMIUM_SKUID", AppConstants.SKU_LIFETIME)
            userPrefs.putString("PRO_SUCCESS_MESSAGE", getString(R.string.lifetime_premium_success))
            lifetimePremium = true
        }

        // This is checked after lifetime, so when both hold, PREMIUM_SKUID and the message end
        // with the monthly values, including the end date from computeSubscriptionEnd.
        if (billing!!.isSubscribed(AppConstants.SKU_MONTHLY)) {
            userPrefs.putString("PREMIUM_SKUID", AppConstants.SKU_MONTHLY)
            val details = billing!!.getSkuDetails(AppConstants.SKU_MONTHLY) as SkuDetails
            userPrefs.putString("PRO_SUCCESS_MESSAGE",
                    String.format(
                            getString(R.string.sub_end_on),
                            getString(R.string.cancel_anytime),
                            df.format(computeSubscriptionEnd(details))))
            lifetimePremium = true
        }
        userPrefs.putBoolean(AppConstants.KEY_IS_LIFETIME_PREMIUM_PURCHASED, lifetimePremium)
        // purchaseReceiver picks this broadcast up and runs updateProState.
        val intent = Intent()
        intent.action = AppConstants.ACTION_PREMIUM_PURCHASED
        sendBroadcast(intent)

    }

    /**
     * The SkuDetails lookup and cast run first. If either fails, the catch skips the snackbar, the
     * flag and the broadcast entirely.
     */
    override fun onProductPurchased(productId: String, details: TransactionDetails) {
        try {
            val skuDetails = billing!!.findSkuDetails(productId, "inapp") as SkuDetails
            // Anchored to the window content view rather than mainSettings.
            val content = findViewById<View>(android.R.id.content)
            val message = getString(R.string.all_ads_removed)
            try {
                val snackbar = Snackbar.make(
                        content, message, Snackbar.LENGTH_SHORT)
                snackbar.show()
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // Marks ads as removed and broadcasts, so purchaseReceiver refreshes the panel.
            userPrefs.putBoolean(AppConstants.KEY_IS_PREMIUM_PURCHASED, true)
            val intent = Intent()
            intent.action = AppConstants.ACTION_PREMIUM_PURCHASED
            sendBroadcast(intent)
            val eventValue = HashMap<String, String>()
            eventValue["user_id"] = getUniqueDeviceIdentifier(this@SettingActivity)
            eventValue["item_name"] = productId
            eventValue["item_price"] = skuDetails.priceValue.toString()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Computes when the current subscription period ends: it starts from the stored purchase time,
     * adds the free trial if there is one, then adds one billing period. Both periods are ISO 8601
     * strings such as P1W. Digits and dots give the count, and the character at index 2, which is
     * the unit letter when the count has one digit, picks years, months, weeks or otherwise days.
     */
    fun computeSubscriptionEnd(details: SkuDetails): Date {
        // !! throws if billing returns no transaction details for the product.
        val tdetails = billing!!.getTransactionDetails(details.productId)!!

        val subTime = Calendar.getInstance()
        subTime.time = tdetails.purchaseInfo.purchaseData.purchaseTime

        // The trial adds one unit more than its count: P3D on day-of-month 10 moves to day 14.
        // Calendar is lenient by default, so an overflowing field rolls into the next one, e.g.
        // MONTH 11 plus 2 becomes month 1 of the next year.
        if (details.haveTrialPeriod) {
            val tmp = details.subscriptionFreeTrialPeriod
            val trial = Regex("[^\\d.]").replace(tmp, "")

            // the unit letter of the ISO 8601 period, e.g. "P1W"
            val tmpp = details.subscriptionFreeTrialPeriod.toCharArray()

            when {
                tmpp[2].toString().equals("y", ignoreCase = true) -> subTime.set(Calendar.YEAR,
                        subTime.get(Calendar.YEAR) + 1 + trial.toInt())
                tmpp[2].toString().equals("m", ignoreCase = true) -> subTime.set(Calendar.MONTH,
                        subTime.get(Calendar.MONTH) + 1 + trial.toInt())
                tmpp[2].toString().equals("w", ignoreCase = true) -> subTime.set(Calendar.WEEK_OF_YEAR,
                        subTime.get(Calendar.WEEK_OF_YEAR) + 1 + trial.toInt())
                else -> subTime.set(Calendar.DAY_OF_MONTH,
                        subTime.get(Calendar.DAY_OF_MONTH) + 1 + trial.toInt())
            }
        }
        // The paid period is then added on top. P1M after that trial moves month index 4 to 5 and
        // keeps day 14, which Calendar carries into the following month when the target month is
        // shorter than the day.
        val tmp = details.subscriptionPeriod
        val period = Regex("[^\\d.]").replace(tmp, "")

        val tmpp = details.subscriptionPeriod.toCharArray()

        when {
            tmpp[2].toString().equals("y", ignoreCase = true) -> subTime.set(Calendar.YEAR,
                    subTime.get(Calendar.YEAR) + period.toInt())
            tmpp[2].toString().equals("m", ignoreCase = true) -> subTime.set(Calendar.MONTH,
                    subTime.get(Calendar.MONTH) + period.toInt())
            tmpp[2].toString().equals("w", ignoreCase = true) -> subTime.set(Calendar.WEEK_OF_YEAR,
                    subTime.get(Calendar.WEEK_OF_YEAR) + period.toInt())
            else -> subTime.set(Calendar.DAY_OF_MONTH,
                    subTime.get(Calendar.DAY_OF_MONTH) + period.toInt())
        }

        return subTime.time
    }

    companion object {

        const val DEFAULT_INDEX = 0
    }

}
