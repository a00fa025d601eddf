/*
 * Hosts the home screen: a two-row horizontal grid is filled from a string array, and tapping a
 * cell records the chosen function, checks storage access and opens MediaActivity to pick one
 * image. The picked path comes back through onActivityResult. It goes to MirrorEditActivity when
 * the function is "1" and to EditActivity otherwise, so selectedFunction has to be set before the
 * picker returns. Alongside this it shows update dialogs or an in-app update prompt from the
 * module content held by MyApplication, switches the ad banner, and downloads a share image in the
 * background. A receiver registered in onCreate and removed in onDestroy reacts to purchase
 * broadcasts at once; a language change is only flagged, and onResume acts on the flag by
 * recreating the activity.
 */
package com.lorronex.activity

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.SystemClock
import android.preference.PreferenceManager
import android.util.Log
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.tasks.TaskExecutors
import com.google.gson.Gson
import com.lorronex.R
import com.lorronex.base.CoroutineAsyncTask
import com.lorronex.base.MyApplication
import com.lorronex.gallerymodule.MediaActivity
import com.lorronex.gallerymodule.model.ImageItem
import com.lorronex.model.ModuleContent
import app.core.ApiService
import app.core.AppConstants
import app.core.MediaUtils
import app.core.PrefStore
import app.core.StoragePermissionManager
import app.network.ApiClient
import app.ui.BaseActivity
import app.ui.listeners.DismissDialogListener
import app.ui.listeners.InAppReviewListener
import app.ui.listeners.InAppUpdateSuccessListener
import app.ui.listeners.MainActivityAdListener
import app.ui.listeners.MainActivityBannerRunnable
import app.ui.listeners.MainActivityDialogCancelListener
import app.ui.listeners.MainActivityOpenSettingsListener
import app.ui.listeners.MainActivitySnackbarDismissRunnable
import app.ui.listeners.MainFailureListener
import app.ui.listeners.ManageStorageDialogClick
import app.home.adapter.HomeAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.io.BufferedInputStream
import java.io.File
import java.io.FileOutputStream
import java.util.Locale

class MainActivity : BaseActivity(), View.OnClickListener, HomeAdapter.OnItemSelectedListener, InstallStateUpdatedListener {
    /**
     * Created only by requestInAppReview; while it is null, onResume skips its update-info queries
     * and onDestroy has no listener to remove.
     */
    @JvmField
    var appUpdateManager: AppUpdateManager? = null
    /**
     * Set by the first back press; only a back press while this is true reaches the default back
     * handling.
     */
    @JvmField
    var exitPending = false
    /**
     * Built in onCreate from a Retrofit instance with a Gson converter; being lateinit, reading it
     * before onCreate throws.
     */
    lateinit var webApi: ApiService
    /**
     * Created in onCreate with the two storage permissions and storageRequestCode;
     * onHomeItemSelected asks it whether access is granted, and onRequestPermissionsResult asks
     * again after the user answers.
     */
    lateinit var manageStoragePermissions: StoragePermissionManager
    /**
     * Set by the receiver when a language change broadcast arrives, then read and cleared by the
     * next onResume.
     */
    private var languageChanged = false

    private val cameraRequestCode = 501
    /**
     * Has to match the code StoragePermissionManager is built with, since
     * onRequestPermissionsResult reacts only to results carrying this value.
     */
    @JvmField
    val storageRequestCode = 502
    private val cameraPermissions = listOf(
        Manifest.permission.CAMERA,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE
    )
    private val storagePermissions = listOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE
    )

    /**
     * A premium purchase refreshes the banner immediately, while a language change only sets a
     * flag so that recreating the activity waits for onResume.
     */
    private val appEventReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent?.action == AppConstants.ACTION_PREMIUM_PURCHASED) {
                refreshBannerState()
            }
            if (intent?.action == AppConstants.ACTION_LANGUAGE_CHANGE) {
                languageChanged = true
            }
        }
    }

    private fun requestInAppReview() {
        try {
            // APP_UPDATE_COUNT is shared with the optional-update branch of checkAppUpdate, so
            // both prompts draw on one counter: stored counts 0 to 3 each allow another attempt
            // and raise the count, and at 4 this returns early.
            if (userPrefs.getInt("APP_UPDATE_COUNT") > 3) return
            userPrefs.putInt("APP_UPDATE_COUNT", userPrefs.getInt("APP_UPDATE_COUNT") + 1)

            // The activity registers itself as install-state listener so onStateUpdate receives
            // install progress, and onDestroy removes it; the update info arrives asynchronously
            // and InAppUpdateSuccessListener receives it on the main thread.
            appUpdateManager = AppUpdateManagerFactory.create(this)
            appUpdateManager!!.registerListener(this)
            val task = appUpdateManager!!.appUpdateInfo
            task.addOnSuccessListener(TaskExecutors.MAIN_THREAD, InAppUpdateSuccessListener(this))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Backing list for HomeAdapter, filled once in onCreate from R.array.home_array.
     */
    private val homeItems = ArrayList<String>()
    var homeAdapter: HomeAdapter? = null
    /**
     * Position of the last tapped home cell as a string; onActivityResult reads it to pick the
     * editor, with "1" going to MirrorEditActivity. While it is still empty, results go to
     * EditActivity.
     */
    private var selectedFunction = ""

    /**
     * Acts only when module content has an updates entry with status 1. A forced update shows the
     * update dialog with false as its flag. An optional update with a non-empty link shows it with
     * true, subject to the shared APP_UPDATE_COUNT limit. Otherwise the method falls back to
     * requestInAppReview. Any exception is printed and swallowed, so a malformed update entry
     * simply shows nothing.
     */
    fun checkAppUpdate() {
        try {
            if (MyApplication.instance.getModuleContent() == null) return
            if (MyApplication.instance.getModuleContent()!!.data.updates == null) return
            val updateObj = MyApplication.instance.getModuleContent()!!.data.updates!!
            if (updateObj.status == 1) {
                val updateUrl = MyApplication.instance.updateLink
                if (MyApplication.instance.isForcedUpdateAvailable()) {
                    MediaUtils.MediaHelper.showUpdateDialog(this, false)
                } else if (MyApplication.instance.isOptionalUpdateAvailable && updateUrl != null && updateUrl.isNotEmpty()) {
                    if (userPrefs.getInt("APP_UPDATE_COUNT") > 3) return
                    userPrefs.putInt("APP_UPDATE_COUNT", userPrefs.getInt("APP_UPDATE_COUNT") + 1)
                    if (MyApplication.instance.isOptionalUpdateAvailable) MediaUtils.MediaHelper.showUpdateDialog(this, true)
                } else {
                    requestInAppReview()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The snackbar stays up until dismissed, and its action runs checkAppUpdate again rather than
     * starting an install itself.
     */
    fun showUpdateSnackbar() {
        val mainContentView: View = findViewById<ConstraintLayout>(R.id.ll_main_layout)
        val snackbar = Snackbar.make(mainContentView, R.string.nocrop_update_desc, Snackbar.LENGTH_INDEFINITE)
        snackbar.setActionTextColor(ContextCompat.getColor(this, R.color.secondary))
        snackbar.setAction(R.string.nocrop_update) { checkAppUpdate() }
        snackbar.show()
    }

    /**
     * Positions 0 to 5 map to the same digit as a string, and any other position keeps the
     * previous value. On API 23 and above the picker opens only when storage access is granted;
     * otherwise access is requested, and onRequestPermissionsResult opens the gallery once it is
     * approved. Below API 23, permissions are granted at install time, so the picker opens
     * directly.
     */
    override fun onHomeItemSelected(position: Int) {
        selectedFunction = when (position) {
            0 -> "0"
            1 -> "1" // mirror
            2 -> "2"
            3 -> "3"
            4 -> "4"
            5 -> "5"
            else -> selectedFunction
        }
        Log.d("TestData", "Test => $selectedFunction")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (manageStoragePermissions.hasPermissions()) {
                // Request code 100 ties the result to onActivityResult, which ignores every other
                // code; maxSize 1 with isMultipleMode false asks for a single image.
                startActivityForResult(
                    Intent(
                        getActivity(),
                        MediaActivity::class.java
                    ).putExtra("maxSize", 1).putExtra("requestCode", 100)
                        .putExtra("isMultipleMode", false), 100
                )
            } else {
                manageStoragePermissions.requestPermissions()
            }
        } else {
            startActivityForResult(
                Intent(
                    getActivity(),
                    MediaActivity::class.java
                ).putExtra("maxSize", 1).putExtra("requestCode", 100)
                    .putExtra("isMultipleMode", false), 100
            )
        }
    }

    /**
     * Reached after storage access is granted. The NoCropTemp folder under the shared Pictures
     * directory is deleted if present, and its path is passed to the media scanner before the
     * single-image picker opens.
     */
    private fun openGallery() {
        MediaUtils.MediaHelper.clearTempFolder(this)
        val drStorage =
            File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES + "/NoCropTemp")
        if (drStorage.exists()) {
            MediaUtils.MediaHelper.deleteRecursively(this, drStorage)
            MediaUtils.MediaHelper.scanMediaFile(this, drStorage.path)
        }
        MediaUtils.MediaHelper.scanMediaFile(this, drStorage.path)
        startActivityForResult(
            Intent(getActivity(), MediaActivity::class.java).putExtra("maxSize", 1)
                .putExtra("requestCode", 100).putExtra("isMultipleMode", false), 100
        )
    }

    /**
     * Three cases. First, for a non-pro user whose banner is hidden: the banner is shown and a
     * native ad is loaded unless the user is ad-free, and the ad description text is set either
     * way. Second, for a pro or ad-free user: the banner is made invisible and the success text is
     * set. Third, for a non-pro, non-ad-free user whose banner is already visible: it stays
     * visible with the ad text.
     */
    private fun refreshBannerState() {
        val banner = findViewById<ConstraintLayout>(R.id.llup_itemBanner)
        if(!MyApplication.instance.isProUser() && (banner.visibility == View.GONE || banner.visibility ==View.INVISIBLE)){
            if(!MyApplication.instance.isAdFree()){
                banner.visibility=View.VISIBLE
                MyApplication.instance.facebookAdUtils.loadNativeAd(findViewById(R.id.llup_itemBanner),null,AppConstants.NATIVE_AD_HOME)
            }
            val tvAdDesc=findViewById<AppCompatTextView>(R.id.tv_ad_desc)
            tvAdDesc.text=getString(R.string.nocrop_ad_desc)
        }else if(MyApplication.instance.isProUser() || MyApplication.instance.isAdFree()){
            banner.visibility=View.INVISIBLE
            val tvAdDesc=findViewById<AppCompatTextView>(R.id.tv_ad_desc)
            tvAdDesc.text=getString(R.string.nocrop_pop_up_success)
        }else{
            banner.visibility=View.VISIBLE
            val tvAdDesc=findViewById<AppCompatTextView>(R.id.tv_ad_desc)
            tvAdDesc.text=getString(R.string.nocrop_ad_desc)
        }
    }

    /**
     * Status 11 brings up the install snackbar. Statuses 5 and 6 rerun checkAppUpdate only while a
     * forced update is pending, so the forced dialog appears again.
     */
    override fun onStateUpdate(installState: InstallState) {
        if (installState.installStatus() == 11) {
            showUpdateSnackbar()
        } else if (installState.installStatus() == 6 || installState.installStatus() == 5) {
            if (MyApplication.instance.isForcedUpdateAvailable()) {
                checkAppUpdate()
            }
        }
    }

    /**
     * Only successful results for request code 100 that carry data are handled. When a "paths"
     * extra is present, the first ImageItem's path is used; otherwise the path left in
     * MediaUtils.lastMessage is used. Both branches route on selectedFunction, with "1" opening
     * MirrorEditActivity.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data != null && requestCode == 100 && resultCode == Activity.RESULT_OK) {
            var fileURI = ""
            if (data.hasExtra("paths")) {
                val extras = data.extras
                // Only the first item is read, which matches the maxSize of 1 in the picker
                // request.
                val images = extras!!.getSerializable("paths") as ArrayList<ImageItem>
                fileURI = images[0].path
                if (!fileURI.equals("") && fileURI.isNotEmpty()) {
                    if (selectedFunction.equals("1")) {
                        val intent = Intent(this, MirrorEditActivity::class.java)
                        intent.putExtra("selectedFunction", selectedFunction)
                        intent.putExtra("img_url", fileURI)
                        startActivity(intent)
                    } else {
                        val intent = Intent(this, EditActivity::class.java)
                        intent.putExtra("selectedFunction", selectedFunction)
                        intent.putExtra("img_url", fileURI)
                        startActivity(intent)
                    }
                }
            } else {
                if (MediaUtils.lastMessage != null) {
                    Log.d("TestData", "Test1 => $selectedFunction")
                    if (selectedFunction.equals("1")) {
                        Log.d("TestData", "Test2 => $selectedFunction")
                        val intent = Intent(this@MainActivity, MirrorEditActivity::class.java)
                        intent.putExtra("img_url", MediaUtils.lastMessage)
                        intent.putExtra("selectedFunction", selectedFunction)
                        // Unlike the paths branch, this one also passes img_uri, built from the
                        // file path.
                        intent.putExtra("img_uri", Uri.fromFile(File(MediaUtils.lastMessage)))
                        // The path has already been copied into the intent before lastMessage is
                        // reset to an empty string.
                        MediaUtils.lastMessage = ""
                        startActivity(intent)
                    } else {
                        Log.d("TestData", "Test3 => $selectedFunction")
                        val intent = Intent(this@MainActivity, EditActivity::class.java)
                        intent.putExtra("img_url", MediaUtils.lastMessage)
                        intent.putExtra("selectedFunction", selectedFunction)
                        intent.putExtra("img_uri", Uri.fromFile(File(MediaUtils.lastMessage)))
                        MediaUtils.lastMessage = ""
                        startActivity(intent)
                    }
                }
            }
        }
    }

    /**
     * The temp folder is cleared on every press. The first press sets exitPending and shows an
     * indefinite exit message, and a runnable posted for 2000 ms receives the snackbar and this
     * activity. Only a press made while exitPending is true closes the screen.
     */
    override fun onBackPressed() {
        MediaUtils.MediaHelper.clearTempFolder(this)
        if (exitPending) {
            super.onBackPressed()
        } else {
            exitPending = true
            val snackbar = Snackbar.make(findViewById(android.R.id.content), resources.getString(R.string.nocrop_exit_msg), Snackbar.LENGTH_INDEFINITE)
            snackbar.show()
            Handler().postDelayed(MainActivitySnackbarDismissRunnable(snackbar, this), 2000)
        }
    }

    /**
     * Both buttons share a 600 ms debounce on MediaUtils.lastActionTime. For example, taps at 1000
     * ms and 1400 ms open only one screen, because 400 is below 600; a tap at 1700 ms would pass.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.ivSetting -> {
                if ((SystemClock.elapsedRealtime() - MediaUtils.lastActionTime) < 600) {
                    return
                } else {
                    MediaUtils.lastActionTime = SystemClock.elapsedRealtime()
                }
                startActivity(Intent(this, SettingActivity::class.java))
            }

            R.id.ivMyCollection -> {
                if ((SystemClock.elapsedRealtime() - MediaUtils.lastActionTime) < 600) {
                    return
                } else {
                    MediaUtils.lastActionTime = SystemClock.elapsedRealtime()
                }
                startActivity(Intent(this, MyCollectionActivity::class.java))
            }
        }
    }

    /**
     * userPrefs is assigned before checkAppUpdate and every other step that reads it. The settings
     * icon shows notification_on when module content has updates and isUpdateAvailable(false)
     * returns true, and notification_off otherwise, including when that check throws.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        Log.d("TestData", "Recreate")
        window.navigationBarColor = ContextCompat.getColor(this, R.color.nocrop_colorPrimary)
        userPrefs = PrefStore(this)

        // Retrofit client with a Gson converter, using the base URL returned by
        // AppConstants.serverUrl.
        val builder = Retrofit.Builder()
        builder.baseUrl(AppConstants.serverUrl("https://api.example/api/applications/"))
        val gson = Gson()
        builder.addConverterFactory(GsonConverterFactory.create(gson))
        val retrofit = builder.build()

        webApi = retrofit.create(ApiService::class.java)
        window.statusBarColor = ContextCompat.getColor(this, R.color.nocrop_colorPrimary)
        findViewById<AppCompatImageView>(R.id.ivSetting).setOnClickListener(this)
        findViewById<AppCompatImageView>(R.id.ivMyCollection).setOnClickListener(this)
        val intentFilter = IntentFilter()
        intentFilter.addAction(AppConstants.ACTION_PREMIUM_PURCHASED)
        intentFilter.addAction(AppConstants.ACTION_LANGUAGE_CHANGE)
        // Paired with unregisterReceiver in onDestroy, so the receiver is tied to this activity
        // instance.
        registerReceiver(appEventReceiver, intentFilter)
        // Has to be set before any home cell can be tapped, because onHomeItemSelected reads it
        // without a null check.
        manageStoragePermissions = StoragePermissionManager(this, storagePermissions, storageRequestCode)
        if(!MyApplication.instance.isProUser() && !MyApplication.instance.isAdFree()){
            MyApplication.instance.facebookAdUtils.loadNativeAd(findViewById(R.id.llup_itemBanner),null,AppConstants.NATIVE_AD_HOME)
        }
        checkAppUpdate()
        val updateExists = MyApplication.instance.run {
            try {
                getModuleContent() != null && getModuleContent()!!.data.updates != null && isUpdateAvailable(false)
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
        }
        if(updateExists){
            findViewById<AppCompatImageView>(R.id.ivSetting).setImageResource(R.drawable.notification_on)
        }else{
            findViewById<AppCompatImageView>(R.id.ivSetting).setImageResource(R.drawable.notification_off)
        }
        val items = resources.getStringArray(R.array.home_array)
        for (item in items) {
            homeItems.add(item)
        }
        // Two rows that scroll horizontally; the adapter reports taps back through
        // onHomeItemSelected.
        val layoutManager = GridLayoutManager(getActivity(), 2, GridLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.rcvFeatures).layoutManager = layoutManager
        homeAdapter = HomeAdapter(getActivity(), homeItems)
        findViewById<RecyclerView>(R.id.rcvFeatures).adapter = homeAdapter
        homeAdapter!!.setOnItemSelectedListener(this)

        // The share-image task starts here once, and it runs again below when a network connection
        // is found.
        if (MyApplication.instance!!.getModuleContent() != null && MyApplication.instance!!.getModuleContent()!!.data != null) {
            ShareImageTask().execute()
        }

        // Runs on this activity's own coroutine scope; the network check and the download start off the main thread
        launch(Dispatchers.Main) {
            updateStoragePath()
            withContext(Dispatchers.IO) {
                val context = getActivity()
                val connected = try {
                    // Any exception while querying connectivity counts as offline.
                    val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                    cm.activeNetworkInfo != null && cm.activeNetworkInfo!!.isConnected
                } catch (e: Exception) {
                    false
                }
                if (connected) {
                    if (MyApplication.instance!!.getModuleContent() != null && MyApplication.instance!!.getModuleContent()!!.data != null) {
                        ShareImageTask().execute()
                    }
                }
            }
        }
    }

    /**
     * Removing the install listener matches its registration in requestInAppReview; the safe call
     * covers the case where that method never ran.
     */
    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(appEventReceiver)
        appUpdateManager?.unregisterListener(this)
    }

    /**
     * Only the storage request code is handled. If access is now granted, the gallery opens. If
     * the system will not show a rationale, which is also the case after a permanent denial, the
     * dialog's positive button uses MainActivityOpenSettingsListener. Otherwise a dialog with
     * different text uses ManageStorageDialogClick. Both dialogs can be closed with back or an
     * outside touch.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // An interrupted request delivers empty arrays, and permissions[0] would then throw.
        if (permissions.isEmpty()) return
        try {
            val permissionType = permissions[0]
            if (requestCode == storageRequestCode) {
                if (manageStoragePermissions.hasPermissions()) {
                    openGallery()
                } else if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissionType)) {
                    val builder = AlertDialog.Builder(this)
                    builder.setTitle(getString(R.string.nocrop_storage_permisssion_title))
                    builder.setMessage(getString(R.string.nocrop_storage_permission_desc))
                    builder.setPositiveButton(getString(R.string.nocrop_storage_open_settings), MainActivityOpenSettingsListener(this))
                    builder.setNegativeButton(getString(R.string.nocrop_storage_cancel_btn), MainActivityDialogCancelListener.INSTANCE)
                    val alertDialog = builder.create()
                    alertDialog.setCancelable(true)
                    alertDialog.setCanceledOnTouchOutside(true)
                    alertDialog.show()
                    // The buttons exist only after show(), so coloring must come after it.
                    alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(this, R.color.nocrop_text_color_sub_head))
                    alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(this, R.color.nocrop_text_color_head))
                } else {
                    val builder = AlertDialog.Builder(this)
                    builder.setTitle(getString(R.string.nocrop_storage_permisssion_title))
                    builder.setMessage(getString(R.string.nocrop_storage_permission_desc_allow))
                    builder.setPositiveButton(getString(R.string.nocrop_storage_open_settings), ManageStorageDialogClick(this))
                    builder.setNegativeButton(getString(R.string.nocrop_storage_cancel_btn), DismissDialogListener.instance)
                    val alertDialog = builder.create()
                    alertDialog.setCancelable(true)
                    alertDialog.setCanceledOnTouchOutside(true)
                    alertDialog.show()
                    alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(this, R.color.nocrop_text_color_sub_head))
                    alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(this, R.color.nocrop_text_color_head))
                }
            }
        } catch (e: IndexOutOfBoundsException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * After a flagged language change, the stored DEFAULT_LANGUAGE is written to the default
     * shared preferences, set as the default locale and applied to the resources before recreate,
     * so the rebuilt activity uses it. Otherwise, if the update manager exists, three listeners go
     * on its update-info tasks; selectedIndex is reset and a banner runnable is posted after 200
     * ms. The adapter and banner refresh run in both cases.
     */
    override fun onResume() {
        super.onResume()
        if (languageChanged) {
            val context = getActivity()
            val lang = userPrefs.getString("DEFAULT_LANGUAGE")
            val preferences = PreferenceManager.getDefaultSharedPreferences(context)
            val editor = preferences.edit()
            editor.putString("Locale.Helper.Selected.Language.NoCrop", lang)
            editor.apply()
            val locale = Locale(lang)
            Locale.setDefault(locale)
            val configuration = Configuration()
            configuration.setLocale(locale)
            context.resources.updateConfiguration(configuration, context.resources.displayMetrics)
            ActivityCompat.recreate(getActivity())
            MediaUtils.orientationChecked = false
            languageChanged = false
        } else {
            if (appUpdateManager != null) {
                try {
                    appUpdateManager!!.appUpdateInfo.addOnCompleteListener(MainActivityAdListener.INSTANCE)
                    val task = appUpdateManager!!.appUpdateInfo
                    task.addOnFailureListener(TaskExecutors.MAIN_THREAD, MainFailureListener.INSTANCE)
                    val task2 = appUpdateManager!!.appUpdateInfo
                    task2.addOnSuccessListener(TaskExecutors.MAIN_THREAD, InAppReviewListener(this))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            AppConstants.selectedIndex = DEFAULT_STATE
            Handler().postDelayed(MainActivityBannerRunnable(this), 200)
        }
        if (homeAdapter != null) {
            homeAdapter!!.notifyDataSetChanged()
        }
        refreshBannerState()
    }

    /**
     * Joins folder_path and name with no separator, so folder_path has to end with its own slash:
     * "img/" and "a.png" give "img/a.png". Returns an empty string when there is no image.
     */
    private fun getShareImagePath(appshare: ModuleContent.Data.Appshare): String {
        var shareImagePath = ""
        if (appshare.image != null) {
            shareImagePath += appshare.image.folder_path + "" + appshare.image.name
        }
        return shareImagePath
    }

    /**
     * All of the work happens in doInBackground; the pre and post hooks do nothing, and the
     * returned empty string is not used.
     */
    inner class ShareImageTask : CoroutineAsyncTask<Void, Void, String>() {
        override fun onPreExecute() {}

        override fun onPostExecute(str: String?) {}

        override fun doInBackground(vararg params: Void): String? {
            var input: BufferedInputStream? = null
            var out: FileOutputStream? = null
            try {
                val shareResponse = MyApplication.instance.appshare
                if (shareResponse != null) {
                    // The download happens only when the server path differs from the last stored
                    // one, and the new path is stored before the download starts.
                    val oldSharedImage = userPrefs.getString("SHARE_SERVER_IMAGE")!!
                    val sharedInputPath = getShareImagePath(shareResponse)
                    if (!oldSharedImage.equals(sharedInputPath)) {
                        userPrefs.putString("SHARE_SERVER_IMAGE", sharedInputPath)
                        // Synchronous Retrofit call, made on the background thread this task runs
                        // on.
                        val responseBody = ApiClient().gsonAPI.downloadFile(sharedInputPath).execute().body() as ResponseBody
                        responseBody.contentLength()
                        input = BufferedInputStream(responseBody.byteStream(), 8192)
                        val root = this@MainActivity.getFilesDir().getAbsolutePath()
                        // Files go under the app's private files/media folder, for which no
                        // storage permission is needed.
                        val myMediaDir = File(root, "media")
                        myMediaDir.setReadable(true)
                        if (!myMediaDir.exists()) {
                            myMediaDir.mkdirs()
                            myMediaDir.mkdir()
                        }
                        val shareFile = File(myMediaDir, AppConstants.SHARE_IMAGE_FILE_NAME)
                        // Any previous share image is deleted, so the new bytes go into a fresh
                        // file.
                        if (shareFile.exists()) {
                            shareFile.delete()
                        }
                        out = FileOutputStream(shareFile)
                        // Copies in 8192-byte chunks; read returns -1 at the end of the stream,
                        // which ends the loop.
                        val data = ByteArray(8192)
                        var count: Int
                        while (input.read(data).also { count = it } != -1) {
                            out.write(data, 0, count)
                        }
                        out.flush()
                        out.close()
                        input.close()
                        // The absolute path is stored under SHARE_IMAGE only after the whole copy
                        // has finished.
                        userPrefs.putString("SHARE_IMAGE", shareFile.absolutePath)
                    }
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            } finally {
                // A failed read or write skips the closes above; both streams are closed here.
                out?.close()
                input?.close()
            }
            return ""
        }
    }

    companion object {
        /**
         * The value onResume writes to AppConstants.selectedIndex.
         */
        const val DEFAULT_STATE = 0
    }
}
