/*
 * Runs the launch screen. It shows a wait dialog and posts SplashStartMainRunnable to run after
 * 2500 ms, while background tasks fetch modules and categories, register the device and scan saved
 * images. The companion functions build JSON condition arrays and enqueue calls whose callbacks
 * receive the activity itself. This makes the activity's public fields (webAPI, images, page and
 * index counters) the state that tasks and callbacks share. webAPI is assigned inside onCreate's
 * IO block before the tasks that need it start. Billing is connected separately when online, and
 * onPurchaseHistoryRestored turns purchase state into preferences and a broadcast.
 */
package com.lorronex.activity

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.preference.PreferenceManager
import androidx.core.content.ContextCompat
import com.lorronex.R
import com.lorronex.base.CoroutineAsyncTask
import com.lorronex.croppy.util.extensions.getUniqueDeviceIdentifier
import com.lorronex.croppy.util.extensions.saveString
import com.lorronex.iab.SkuDetails
import com.lorronex.iab.TransactionDetails
import com.lorronex.model.UserDataModel
import app.common.shared.util.CommonUtils
import app.ui.BaseActivity
import app.core.billing.BillingManager
import app.core.ApiService
import app.core.AppConstants
import app.core.ImageFileComparator
import app.core.ImageFileFilter
import app.core.MediaUtils.MediaHelper
import app.core.PrefStore
import app.core.StoragePermissionManager
import app.ui.listeners.ContentPageCallback
import app.ui.listeners.InstallCallback
import app.ui.listeners.ModuleLoadCallback
import app.ui.listeners.SplashFavoriteContentsCallback
import app.ui.listeners.SplashCategoriesCallback
import app.ui.listeners.SplashPremiumContentsCallback
import app.ui.listeners.SplashStartMainRunnable
import app.network.ApiClient
import app.ui.network.ApiClientCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import com.lorronex.model.Category
import java.io.File
import java.net.URLConnection
import java.text.SimpleDateFormat
import java.util.Arrays
import java.util.Calendar
import java.util.HashMap

class SplashActivity : BaseActivity(), BillingManager.BillingEventListener {
    companion object {
        /**
         * Kept in the companion, so the manager created in onCreate outlives a single call. It
         * stays null when offline or when checkAvailable returns false, and
         * onPurchaseHistoryRestored dereferences it with !!.
         */
        var billing: BillingManager? = null

        /**
         * The status = 1 condition is passed with the array to createConditionAndAdd. The object
         * it returns is set to = 0 and appended. The conditions go out as a JSON string, with id
         * appended to the subcategories URL and a millisecond timestamp, and the result is handled
         * by SplashFavoriteContentsCallback. webAPI must already be assigned.
         */
        @JvmStatic
        fun fetchSubcategories(activity: SplashActivity, id: String) {
            val conditions = JSONArray()
            var condition = CommonUtils.createCondition("key", "status", "condition", "=")
            condition.put("value", "1")
            condition = CommonUtils.createConditionAndAdd(conditions, condition, "scheduled", "key", "=", "condition", "0", "value", "key", "scheduled")
            condition.put("condition", "=")
            condition.put("value", "0")
            conditions.put(condition)
            activity.webAPI.fetchData(AppConstants.serverUrl("https://service.example/api/applications/subcategories/") + id, "yes", "5000", conditions.toString(), AppConstants.encodedValue, System.currentTimeMillis().toString())
                    .enqueue(SplashFavoriteContentsCallback(activity))
        }

        /**
         * Builds exactly the same conditions and URL as fetchSubcategories. Only the callback
         * differs: SplashPremiumContentsCallback handles the response.
         */
        @JvmStatic
        fun fetchSubcategoryList(activity: SplashActivity, id: String) {
            val conditions = JSONArray()
            var condition = CommonUtils.createCondition("key", "status", "condition", "=")
            condition.put("value", "1")
            condition = CommonUtils.createConditionAndAdd(conditions, condition, "scheduled", "key", "=", "condition", "0", "value", "key", "scheduled")
            condition.put("condition", "=")
            condition.put("value", "0")
            conditions.put(condition)
            activity.webAPI.fetchData(
                    AppConstants.serverUrl("https://service.example/api/applications/subcategories/") + id,
                    "yes", "5000", conditions.toString(), AppConstants.encodedValue, System.currentTimeMillis().toString())
                    .enqueue(SplashPremiumContentsCallback(activity))
        }

        /**
         * Rebuilds AppConstants.userDataList from activity.images, keeping only entries whose file
         * name maps to a MIME type containing "image". For example "a.jpg" gives "image/jpeg" and
         * is kept, while an unknown extension gives null and is skipped. Every entry needs a
         * non-null imgPath because of the !!.
         */
        fun filterImageFiles(activity: SplashActivity) {
            var type: String?
            AppConstants.userDataList.clear()
            for (i in activity.images.indices) {
                type = URLConnection.guessContentTypeFromName(activity.images[i].imgPath!!)
                if (type != null && type.contains("image")) {
                    AppConstants.userDataList.add(activity.images[i])
                }
            }
        }

        /**
         * Sends the app's version name and a device identifier to postInstall. If the package
         * lookup fails, the version is sent as an empty string rather than aborting.
         */
        fun registerDevice(activity: SplashActivity) {
            var version = ""
            try {
                val packageInfo = activity.packageManager.getPackageInfo(activity.packageName, 0)
                version = packageInfo.versionName
            } catch (e1: PackageManager.NameNotFoundException) {
                e1.printStackTrace()
            }

            val deviceName = getUniqueDeviceIdentifier(activity)
            activity.webAPI.postInstall(AppConstants.encodedValue, System.currentTimeMillis().toString(),
                    deviceName, version)
                    .enqueue(InstallCallback(activity))
        }

        /**
         * Uses its own ApiClient instead of webAPI, so it does not depend on webAPI having been
         * assigned. The request asks for the modules named in one hyphen-joined parameter.
         */
        fun fetchModuleContents(activity: SplashActivity) {
            val apiClient = ApiClient()
            val params = HashMap<String, String>()
            params["token"] = AppConstants.encodedValue
            params["t"] = System.currentTimeMillis().toString()
            params["modules"] = "extra-rateapp-appshare-updates"

            val service = apiClient.gsonAPI
            val call = service.getModulesContents("modules-contents", params)
            // ModuleLoadCallback is attached to the same client object that is handed to
            // ApiClientCallback, and it is set before the call is enqueued.
            apiClient.callBack = ModuleLoadCallback(activity)
            call.enqueue(ApiClientCallback(apiClient))
        }

        /**
         * Adds a third condition, category_id, to the status and scheduled conditions, and
         * requests the page given by activity.pageNumber.
         */
        @JvmStatic
        fun fetchCategoryItems(activity: SplashActivity) {
            val conditions = JSONArray()

            var statusCondition: JSONObject
            var condition: JSONObject
            statusCondition = CommonUtils.createCondition("key", "status", "condition", "=")
            statusCondition.put("value", "1")
            condition = CommonUtils.createConditionAndAdd(conditions, statusCondition, "scheduled", "key", "=", "condition", "0", "value", "key", "scheduled")
            condition.put("condition", "=")
            condition.put("value", "0")
            conditions.put(condition)

            // Reads the second entry of categoryItems. The list must hold at least two categories
            // or this throws IndexOutOfBoundsException.
            val id = AppConstants.categoryItems[1].id.toString()
            condition = CommonUtils.createCondition("key", "category_id", "condition", "=")
            condition.put("value", id)
            conditions.put(condition)

            activity.webAPI.fetchContents(AppConstants.encodedValue, conditions.toString(), activity.pageNumber.toString(), System.currentTimeMillis().toString())
                    .enqueue(ContentPageCallback(activity))
        }
    }

    /**
     * lateinit: any read before onCreate's IO block assigns it throws
     * UninitializedPropertyAccessException. When offline it is never assigned.
     */
    lateinit var webAPI: ApiService
    lateinit var categories: Category
    @JvmField
    var favoriteCategoryIndex = 0
    @JvmField
    var premiumCategoryIndex = 0
    @JvmField
    val maxCount = 10
    @JvmField
    var contentCount = 0
    @JvmField
    var pageNumber = 1
    @JvmField
    var totalPages = 1
    /**
     * Filled by ImageScanTask and read by filterImageFiles. ImageScanTask.onPreExecute replaces
     * the list object, so any code holding a reference to the old list will not see the new one.
     */
    var images = ArrayList<UserDataModel>()
    var versionCode = 602
    val permissions = listOf("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")
    /**
     * Starts as true and is overwritten only when the network check in onCreate succeeds.
     */
    private var billingReady = true
    /**
     * The no-argument Handler binds to the looper of the thread constructing the activity.
     * delayedStart therefore runs on that thread.
     */
    private val handler = Handler()
    private val delayedStart = SplashStartMainRunnable(this)
    lateinit var manageStoragePermissions: StoragePermissionManager

    override fun onBillingInitialized() {}

    override fun onBillingError(code: Int, error: Throwable?) {}

    override fun onProductPurchased(productId: String, details: TransactionDetails?) {}

    /**
     * Removing delayedStart first keeps the main screen from opening after the user has left the
     * splash.
     */
    override fun onBackPressed() {
        handler.removeCallbacks(delayedStart)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        window.statusBarColor = ContextCompat.getColor(this, R.color.colorPrimaryDark)
        window.navigationBarColor = ContextCompat.getColor(this, R.color.colorPrimaryDark)

        userPrefs = PrefStore(this)

        job = Job()

        // The start of the main screen is driven only by this 2500 ms timer. It does not wait for
        // the network or scan tasks below to finish.
        handler.postDelayed(delayedStart, 2500)

        manageStoragePermissions = StoragePermissionManager(this, permissions, versionCode)
        // The dialog is shown on the main thread, and then the network checks and task launches
        // move to the IO dispatcher.
        launch(Dispatchers.Main) {
            updateStoragePath()
            showProgress(getString(R.string.wait_msg_dialog))
            withContext(Dispatchers.IO) {

                if (MediaHelper.isNetworkConnected(activity)) {
                    // Safe to start before webAPI is assigned, because fetchModuleContents builds
                    // its own ApiClient.
                    ModulesTask().execute()

                    // webAPI is assigned here, before CategoriesTask and DeviceRegistrationTask use
                    // it; it stays uninitialised when offline.
                    webAPI = MediaHelper.createWebApi()
                    // Categories task
                    if (MediaHelper.isNetworkConnected(applicationContext)) {
                        // Connectivity is checked a second time here. The else branch below runs
                        // only if the connection dropped between the two checks.
                        CategoriesTask().execute()
                        val prefs = PreferenceManager.getDefaultSharedPreferences(this@SplashActivity)
                        // Registration is requested while the "install" flag in default
                        // preferences is missing or false. A null preferences object is treated
                        // the same way.
                        if (prefs == null || !prefs.getBoolean("install", false)) {
                            DeviceRegistrationTask().execute()
                        }
                    } else {
                        // Fallback share text is saved only in the offline-between-checks case.
                        saveString(applicationContext, "share_app_link", "link.example/app")
                        saveString(applicationContext, "share_app_desc", "Create images with NoCrop")
                    }
                    // Nested inside the outer network check, so saved images are scanned only when
                    // online and storage permission is already held.
                    if (manageStoragePermissions.hasPermissions()) {
                        ImageScanTask().execute()
                    }
                }
            }
        }

        // A separate connectivity check for billing. Any exception while reading the network state
        // counts as offline.
        var networkConnected: Boolean
        try {
            val connManager = getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            networkConnected = (connManager?.activeNetworkInfo?.isConnected ?: false)
        } catch (e: Exception) {
            networkConnected = false
        }

        try {
            if (networkConnected) {
                // The manager is created and connected only when billing reports itself available.
                // Failures are logged and do not stop the splash.
                billingReady = BillingManager.checkAvailable(this)
                if (billingReady) {
                    val publicKey = AppConstants.LICENSE_PUBLIC_KEY
                    billing = BillingManager(this, publicKey, this)
                    billing!!.connect()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onDestroy() {
        // Cancelling the job stops coroutines launched from this activity when it is destroyed,
        // and the pending start of the main screen is dropped with it.
        job.cancel()
        handler.removeCallbacks(delayedStart)
        super.onDestroy()
    }

    /**
     * Requires billing to be non-null; it is only created in onCreate when online. First the
     * remove-ads state is stored. Then the lifetime product and the monthly subscription are
     * checked in turn, and the monthly block runs second, so it overwrites PREMIUM_SKUID and the
     * success message when both apply.
     */
    override fun onPurchaseHistoryRestored() {
        billing!!.queryPurchases()

        val removeAdsPurchased = billing!!.isPurchased(AppConstants.SKU_REMOVE_ADS)
        userPrefs.putBoolean(AppConstants.KEY_IS_PREMIUM_PURCHASED, removeAdsPurchased)

        val dateFormat = SimpleDateFormat("dd MMMM, yyyy")

        var isProActive = false
        val lifetimeSku = AppConstants.SKU_LIFETIME
        if (billing!!.isPurchased(lifetimeSku)) {
            userPrefs.putString("PREMIUM_SKUID", lifetimeSku)
            userPrefs.putString("PRO_SUCCESS_MESSAGE", getString(R.string.lifetime_premium_success))
            isProActive = true

        }
        val monthlySku = AppConstants.SKU_MONTHLY
        if (billing!!.isSubscribed(monthlySku)) {
            userPrefs.putString("PREMIUM_SKUID", monthlySku)
            val details = billing!!.getSkuDetails(monthlySku) as SkuDetails
            val formatString = getString(R.string.sub_end_on)
            val transactionDetails = billing!!.getTransactionDetails(details.productId)
            val calendar = Calendar.getInstance()
            // The subscription end date is computed from the purchase time. The trial period is
            // added to it first and then the billing period.
            calendar.time = transactionDetails!!.purchaseInfo.purchaseData.purchaseTime

            // add trial period to the calendar
            if (details.haveTrialPeriod) {
                // Example: a period string "P7D" becomes "7" after the regex removes everything
                // but digits and dots. Its character at index 2 is 'D', which matches none of y, m
                // or w, so the day branch is taken.
                val trialPeriod = details.subscriptionFreeTrialPeriod.replace("[^\\d.]".toRegex(), "")
                val unitVal = details.subscriptionFreeTrialPeriod.toCharArray()[2].toString()
                if (unitVal.equals("y", ignoreCase = true)) {
                    CommonUtils.addPeriod(trialPeriod, calendar.get(Calendar.YEAR) + 1, calendar, Calendar.YEAR)
                } else if (unitVal.equals("m", ignoreCase = true)) {
                    CommonUtils.addPeriod(trialPeriod, calendar.get(Calendar.MONTH) + 1, calendar, Calendar.MONTH)
                } else if (unitVal.equals("w", ignoreCase = true)) {
                    CommonUtils.addPeriod(trialPeriod, calendar.get(Calendar.WEEK_OF_YEAR) + 1, calendar, Calendar.WEEK_OF_YEAR)
                } else {
                    CommonUtils.addPeriod(trialPeriod, calendar.get(Calendar.DAY_OF_MONTH) + 1, calendar, Calendar.DAY_OF_MONTH)
                }
            }

            // then add the period
            val subscriptionPeriod = details.subscriptionPeriod.replace("[^\\d.]".toRegex(), "")
            // Same parsing as the trial: "P1M" gives the amount "1" and the unit 'M', which
            // selects the month branch. Unlike the trial branches, the current field value is
            // passed without adding 1.
            val unitVal = details.subscriptionPeriod.toCharArray()[2].toString()
            if (unitVal.equals("y", ignoreCase = true)) {
                CommonUtils.addPeriod(subscriptionPeriod, calendar.get(Calendar.YEAR), calendar, Calendar.YEAR)
            } else if (unitVal.equals("m", ignoreCase = true)) {
                CommonUtils.addPeriod(subscriptionPeriod, calendar.get(Calendar.MONTH), calendar, Calendar.MONTH)
            } else if (unitVal.equals("w", ignoreCase = true)) {
                CommonUtils.addPeriod(subscriptionPeriod, calendar.get(Calendar.WEEK_OF_YEAR), calendar, Calendar.WEEK_OF_YEAR)
            } else {
                CommonUtils.addPeriod(subscriptionPeriod, calendar.get(Calendar.DAY_OF_MONTH), calendar, Calendar.DAY_OF_MONTH)
            }

            isProActive = true
            userPrefs.putString("PRO_SUCCESS_MESSAGE", String.format(formatString, getString(R.string.monthly), dateFormat.format(calendar.time)))
        }
        // isProActive is true when either the lifetime product or the monthly subscription is
        // active. The key is used as it stands for both cases.
        userPrefs.putBoolean(AppConstants.KEY_IS_LIFETIME_PREMIUM_PURCHASED, isProActive)

        val intent = Intent()
        intent.action = AppConstants.ACTION_PREMIUM_PURCHASED
        // The broadcast is sent on every restore, whether or not any purchase was found.
        sendBroadcast(intent)
    }

    // Get categories
    inner class CategoriesTask : CoroutineAsyncTask<Void, Void, String>() {
        override fun doInBackground(vararg params: Void): String {
            try {
                // Reading the lateinit property first throws if webAPI was never assigned. The
                // catch below then logs it, so no request is made.
                webAPI
                webAPI.fetchCategories(AppConstants.encodedValue, System.currentTimeMillis().toString())
                        .enqueue(SplashCategoriesCallback(this@SplashActivity))
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return ""
        }

        override fun onPreExecute() {}

        override fun onPostExecute(result: String?) {}

    }

    /**
     * Scans the Pictures/No Crop folder for saved images
     */
    inner class ImageScanTask : CoroutineAsyncTask<Void, Void, Boolean>() {
        /**
         * Returns true only when at least one file was found in Pictures/No Crop. An empty or
         * missing folder returns false and leaves AppConstants.userDataList untouched.
         */
        override fun doInBackground(vararg voids: Void): Boolean {
            try {
                var currentBitmap: Bitmap? = null
                var outWidth = 0
                var outHeight = 0

                images.clear()
                val paths = ArrayList<File>()

                val imagesFolder = File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES + "/No Crop")
                if (imagesFolder.exists()) {
                    // listFiles returns null when the folder cannot be read. The failure from the
                    // sort is then caught by the outer catch and the task returns false.
                    val files = imagesFolder.listFiles(ImageFileFilter.INSTANCE)
                    Arrays.sort(files, ImageFileComparator)
                    paths.addAll(files)
                }
                if (paths.size > 0) {
                    for (i in paths.indices) {
                        try {
                            outWidth = 0
                            outHeight = 0
                            // The full bitmap is decoded only to read its width and height. It is
                            // recycled right after the model is built.
                            currentBitmap = BitmapFactory.decodeFile(paths[i].absolutePath)
                            if (currentBitmap != null) {
                                outWidth = currentBitmap.width
                                outHeight = currentBitmap.height
                            }
                        } catch (error: OutOfMemoryError) {
                            error.printStackTrace()
                            // On OutOfMemoryError, inJustDecodeBounds reads just the dimensions
                            // without allocating pixels, so the size is still recorded.
                            val bmpFactoryOptions = BitmapFactory.Options()
                            bmpFactoryOptions.inJustDecodeBounds = true
                            BitmapFactory.decodeFile(paths[i].absolutePath, bmpFactoryOptions)
                            outWidth = bmpFactoryOptions.outWidth
                            outHeight = bmpFactoryOptions.outHeight
                        }

                        val userDataModel = UserDataModel()
                        userDataModel.imgPath = paths[i].absolutePath
                        userDataModel.imgName = paths[i].name
                        // When decoding returns null and no error is thrown, the width and height
                        // are 0.
                        userDataModel.imgWidth = outWidth
                        userDataModel.imgHeight = outHeight
                        images.add(userDataModel)
                        // Recycling frees the pixel memory before the next file is decoded, which
                        // keeps only one full bitmap alive at a time.
                        if (currentBitmap != null) {
                            try {
                                if (!currentBitmap.isRecycled) {
                                    currentBitmap.recycle()
                                    currentBitmap = null
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }

                        }
                    }
                    // Runs once after all files have been added, copying only the entries with
                    // image MIME types into userDataList.
                    filterImageFiles(this@SplashActivity)
                    return true
                }


            } catch (e: Exception) {
                e.printStackTrace()
            }

            return false
        }

        override fun onPreExecute() {
            // Replaces images with a fresh list rather than clearing it in place.
            images = ArrayList()
        }

        override fun onPostExecute(result: Boolean?) {
            try {
                result!!
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

    }

    /**
     * Wraps registerDevice so any exception from it, including an unassigned webAPI, is logged
     * instead of propagating.
     */
    inner class DeviceRegistrationTask : CoroutineAsyncTask<Void, Void, String>() {
        override fun doInBackground(vararg params: Void): String {
            try {
                registerDevice(this@SplashActivity)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return ""
        }

        override fun onPreExecute() {}

        override fun onPostExecute(result: String?) {}

    }

    /**
     * Wraps fetchModuleContents and logs any exception. The returned empty string is ignored.
     */
    inner class ModulesTask : CoroutineAsyncTask<Void, Void, String>() {

        override fun doInBackground(vararg params: Void): String {
            try {
                fetchModuleContents(this@SplashActivity)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return ""
        }

        override fun onPreExecute() {}

        override fun onPostExecute(result: String?) {}

    }

}
