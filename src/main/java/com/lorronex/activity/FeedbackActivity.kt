/*
 * Collects a feedback or bug-report message with up to three images and hands them to a mail app
 * as an ACTION_SEND_MULTIPLE intent. Tapping a card goes through requestStoragePermission and
 * openMediaPicker, then returns in onActivityResult, where the request code picks the slot's path
 * and thumbnail. If storage access is missing, pickerRequestCode remembers the slot, so
 * onRequestPermissionsResult can reopen the picker after a grant or show a settings dialog after a
 * refusal. Sending turns the filled slots into content URIs and appends a device report to the
 * message. If the fixed mail package is absent, it falls back to a chooser.
 */
package com.lorronex.activity

import android.Manifest
import android.app.ActivityManager
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.LabeledIntent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import app.core.MediaUtils
import app.core.StoragePermissionManager
import app.ui.BaseActivity
import app.ui.listeners.FeedbackBackPressListener
import app.ui.listeners.FeedbackCancelListener
import app.ui.listeners.FeedbackCheckListener
import app.ui.listeners.FeedbackCheckedListener
import app.ui.listeners.FeedbackDismissListener
import app.ui.listeners.FeedbackManageStorageListener
import app.ui.listeners.FeedbackOpenAppSettingsListener
import com.bumptech.glide.Glide
import com.lorronex.R
import com.google.android.material.snackbar.Snackbar
import com.lorronex.croppy.util.extensions.getStoredString
import com.lorronex.gallerymodule.MediaActivity
import com.lorronex.gallerymodule.model.ImageItem
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class FeedbackActivity : BaseActivity() , View.OnClickListener{

    companion object {
        /**
         * Index of the one item read from picker results and from the permission array. The picker
         * is opened with a limit of one, so only the first entry matters.
         */
        const val DEFAULT_INDEX = 0
    }

    /**
     * Absolute file paths of the chosen images for slots one to three, where null means the slot
     * is empty. onClick fills them in order, so slot two is only picked once path1 is set.
     */
    var path1: String? = null
    var path2: String? = null
    var path3: String? = null
    /**
     * Declared lateinit, so it must be set in onCreate before any card is tapped. Reading it
     * earlier throws UninitializedPropertyAccessException.
     */
    lateinit var manageStoragePermissions: StoragePermissionManager
    /**
     * Handed to StoragePermissionManager. onRequestPermissionsResult never compares against it, so
     * every permission result on this activity is handled as the storage one.
     */
    var permissionRequestCode = 502
    /**
     * These request codes also name the slots: onActivityResult maps 101, 102 and 103 to path1,
     * path2 and path3.
     */
    val imageRequestCode1 = 101
    val imageRequestCode2 = 102
    val imageRequestCode3 = 103
    /**
     * Chooses the subject label when sending: true gives the feedback title and false the
     * bug-report title.
     */
    var isFeedback = true
    // The slot whose picker waits for the storage permission.
    var pickerRequestCode = imageRequestCode1
    /**
     * Requested together by StoragePermissionManager, though the grant checks in this class look
     * only at WRITE_EXTERNAL_STORAGE.
     */
    val storagePermissions = listOf<String>(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE
    )

    /**
     * Opens the picker for slot from at once when write access is already granted. Otherwise it
     * stores from in pickerRequestCode and asks for permission, leaving onRequestPermissionsResult
     * to continue.
     */
    private fun requestStoragePermission(from: Int) {
        if (ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            openMediaPicker(from)
        } else {
            pickerRequestCode = from
            manageStoragePermissions.requestPermissions()
        }
    }

    /**
     * Starts MediaActivity for one image in single mode after clearing the temp folder.
     * requestCode goes both into the extras and into startActivityForResult, so the result comes
     * back tagged with its slot. Any exception is printed and the tap then does nothing.
     */
    private fun openMediaPicker(requestCode: Int){
        val limit = 1
        try {
            MediaUtils.MediaHelper.clearTempFolder(this)
            val intent: Intent = Intent(activity, MediaActivity::class.java)
                .putExtra("maxSize", limit)
                .putExtra("requestCode", requestCode)
                .putExtra("isMultipleMode", false)
            startActivityForResult(intent, requestCode)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Stores the picked image path in the slot named by requestCode and loads it with Glide into
     * that slot's thumbnail.
     */
    override fun onActivityResult(requestCode: Int,resultCode: Int,data: Intent?){
        super.onActivityResult(requestCode, resultCode, data)

        // A cancelled pick or a null intent leaves every slot unchanged.
        if (data == null || resultCode != RESULT_OK) {
            return
        }
        try {
            val bundle = data.extras
            // Missing extras or an empty list make these reads throw. The catch below then leaves
            // the slot as it was.
            val list = bundle!!.getSerializable("paths") as ArrayList<ImageItem>?
            // A photo taken with the picker's camera comes back without "paths".
            val imagePath = list?.get(DEFAULT_INDEX)?.path ?: bundle.getString("mCurrentPhotoPath")

            when (requestCode) {
                imageRequestCode1 -> {
                    path1 = imagePath
                    Glide.with(this).load(path1).into(this.findViewById<AppCompatImageView>(R.id.imgAdd1))
                }
                imageRequestCode2 -> {
                    path2 = imagePath
                    Glide.with(this).load(path2).into(this.findViewById<AppCompatImageView>(R.id.imgAdd2))
                }
                imageRequestCode3 -> {
                    path3 = imagePath
                    Glide.with(this).load(path3).into(this.findViewById<AppCompatImageView>(R.id.imgAdd3))
                }
                else -> {
                    // Any other request code lands in slot one.
                    path1 = imagePath
                    Glide.with(this).load(path1).into(this.findViewById<AppCompatImageView>(R.id.imgAdd1))
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The three add cards choose a slot to fill; the send card builds and sends the mail.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.cdFosAdd1 -> {
                requestStoragePermission(imageRequestCode1)
            }
            // Slots fill in order: tapping card two while slot one is empty opens the picker for
            // slot one instead, so no gap is left.
            R.id.cdFosAdd2 -> {
                if (path1.isNullOrEmpty()){
                    requestStoragePermission(imageRequestCode1)
                }else{
                    requestStoragePermission(imageRequestCode2)
                }
            }
            // The same rule across three slots: with path1 set and path2 empty, card three fills
            // slot two.
            R.id.cdFosAdd3 -> {
                if (path1.isNullOrEmpty()){
                    requestStoragePermission(imageRequestCode1)
                }else{
                    if (path2.isNullOrEmpty()){
                        requestStoragePermission(imageRequestCode2)
                    }else{
                        requestStoragePermission(imageRequestCode3)
                    }
                }
            }
            R.id.cdFosSendFeedback -> {
                // Ignore taps that come within 600 ms of the previous one
                if (SystemClock.elapsedRealtime() - MediaUtils.lastActionTime >= 600L){
                    // The timestamp lives on MediaUtils, outside this activity, so the window is
                    // measured from the last action recorded there.
                    MediaUtils.lastActionTime = SystemClock.elapsedRealtime()
                    val feedbackString = findViewById<AppCompatEditText>(R.id.txtFosFeedback).text.toString().trim()
                    // Whitespace-only input is empty after trim, so only a snackbar is shown and
                    // nothing is sent.
                    if (feedbackString.isEmpty()) {
                        try {
                            Snackbar.make(findViewById<CardView>(R.id.cdFosSendFeedback), getString(R.string.edit_box_empty), Snackbar.LENGTH_SHORT).show()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }else{
                        // Content URIs for each non-null slot path, built through the FileProvider
                        // authority so the receiving app can read the files.
                        val list = arrayListOf<Uri>()
                        val authority = "com.no.crop.app.for.whatsapp.instagram" + ".provider"

                        path1?.let { list.add(FileProvider.getUriForFile(this, authority, java.io.File(it))) }
                        path2?.let { list.add(FileProvider.getUriForFile(this, authority, java.io.File(it))) }
                        path3?.let { list.add(FileProvider.getUriForFile(this, authority, java.io.File(it))) }

                        // Recipient address read from stored settings, defaulting to an empty
                        // string when none was stored.
                        val feedbackMail = getStoredString(this, "feedback_mail", "")
                        val type: String = if(isFeedback) getString(R.string.title_activity_feedback) else getString(
                            R.string.title_activity_report_a_bug
                        )
                        val message = feedbackString

                        // Screen size and free memory are gathered only for the diagnostic block
                        // in the message body. availMem is in bytes and is reported raw.
                        val display = (getSystemService(WINDOW_SERVICE) as WindowManager).defaultDisplay
                        val outMetrics = DisplayMetrics()
                        display.getMetrics(outMetrics)
                        val width = outMetrics.widthPixels
                        val height = outMetrics.heightPixels
                        val memoryInfo = ActivityManager.MemoryInfo()
                        (getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).getMemoryInfo(memoryInfo)
                        val availableMegs = memoryInfo.availMem / 1048576L
                        // Time in 12-hour form with a marker. The replaces upper-case a lower-case
                        // marker, so 03:07:09 pm becomes 03:07:09 PM, and markers in other locales
                        // stay as they are.
                        val dateFormat = SimpleDateFormat("hh:mm:ss a", Locale.getDefault())
                        val formattedTime = dateFormat.format(Date())

                        var newDateTime = formattedTime.replace("am", "AM")
                        newDateTime = newDateTime.replace("pm", "PM")

                        // Aimed at a fixed mail package first. If that package is not installed,
                        // startActivity throws ActivityNotFoundException and the chooser path
                        // below runs.
                        val emailIntent = Intent(Intent.ACTION_SEND_MULTIPLE)
                        emailIntent.setType("text/plain")
                        emailIntent.setPackage("com.google.android.gm")
                        // EXTRA_EMAIL takes an array of addresses; here it holds one.
                        emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(feedbackMail))
                        // The subject is the app name followed by the type label in parentheses,
                        // with no space between them.
                        emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + "(" + java.lang.String.valueOf(type) + ")")
                        emailIntent.putExtra(
                            Intent.EXTRA_TEXT,
                            (message + "\n\n" +

                                    "======Do not delete this======\n" +
                                    "App name: " + getString(R.string.app_name) +
                                    "\nPackage ID: com.no.crop.app.for.whatsapp.instagram\n" +
                                    "App Version : 3.0.5" +
                                    "\nBrand : " + Build.BRAND +
                                    "\nManufacturer : " + Build.MANUFACTURER +
                                    "\nModel : " + Build.MODEL +
                                    "\nAndroid Version : " + Build.VERSION.RELEASE +
                                    "\nSDK : " + Build.VERSION.SDK_INT +
                                    "\nFree Memory : " + memoryInfo.availMem +
                                    "\nScreen Resolution : " + width + "*" + height + "\n" +
                                    "Time : " + newDateTime + "\n")
                        )
                        // Attachments are added only when at least one slot is filled.
                        if (list.size > 0) {
                            emailIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, list)
                        }
                        // Lets the receiving app read the attached content URIs.
                        emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

                        try {
                            startActivity(emailIntent)
                        } catch (e: ActivityNotFoundException) {
                            // Offer the mail apps found on the device as initial chooser targets
                            val pm = packageManager
                            val sendIntent = Intent(Intent.ACTION_SEND)
                            sendIntent.setType("text/plain")
                            // Lists every activity that accepts plain-text ACTION_SEND. Only
                            // entries whose package name contains android.email or android.gm are
                            // used.
                            val resInfo = pm.queryIntentActivities(sendIntent, 0)
                            val intentList = ArrayList<LabeledIntent>()
                            // The chooser wraps emailIntent before the loop runs; the labeled
                            // intents collected below become its extra initial targets.
                            val chooser = Intent.createChooser(emailIntent, getString(R.string.support_and_feedback_desc))
                            val iterator = resInfo.iterator()
                            // Runs until the iterator is exhausted, then starts the chooser once
                            // and breaks. With no matching apps, the initial list is empty.
                            while (true) {
                                if (iterator.hasNext()) {
                                    val resolveInfo = iterator.next()
                                    val packageName = resolveInfo.activityInfo.packageName

                                    if (packageName.contains("android.email")) {
                                        // Points emailIntent at this mail package instead of
                                        // adding a labeled entry.
                                        emailIntent.setPackage(packageName)
                                    } else if (packageName.contains("android.gm")) {
                                        // Explicit intent aimed at this activity, carrying the
                                        // same recipient, subject, body and attachments as
                                        // emailIntent.
                                        val intent = Intent()
                                        intent.setComponent(ComponentName(packageName, resolveInfo.activityInfo.name))
                                        intent.setAction(Intent.ACTION_SEND_MULTIPLE)
                                        intent.setType("text/plain")
                                        intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(feedbackMail))
                                        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + "(" + java.lang.String.valueOf(type) + ")")
                                        intent.putExtra(
                                            Intent.EXTRA_TEXT,
                                            (message + "\n\n" +

                                                    "======Do not delete this======\n" +
                                                    "App name: " + getString(R.string.app_name) +
                                                    "\nPackage ID: com.no.crop.app.for.whatsapp.instagram\n" +
                                                    "App Version : 3.0.5" +
                                                    "\nBrand : " + Build.BRAND +
                                                    "\nManufacturer : " + Build.MANUFACTURER +
                                                    "\nModel : " + Build.MODEL +
                                                    "\nAndroid Version : " + Build.VERSION.RELEASE +
                                                    "\nSDK : " + Build.VERSION.SDK_INT +
                                                    "\nFree Memory : " + memoryInfo.availMem +
                                                    "\nScreen Resolution : " + width + "*" + height + "\n" +
                                                    "Time : " + newDateTime + "\n")
                                        )

                                        if (list.size > 0) {
                                            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, list)
                                        }
                                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                                        intent.setComponent(ComponentName(packageName, resolveInfo.activityInfo.name))
                                        // Wraps the intent with the app's own label and icon, so
                                        // it shows as a named target in the chooser.
                                        intentList.add(LabeledIntent(intent, packageName, resolveInfo.loadLabel(pm), resolveInfo.icon))
                                    }
                                } else {
                                    chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentList.toTypedArray())
                                    startActivity(chooser)
                                    break
                                }
                            }
                        }

                    }
                }
            }
            else -> {}
        }
    }

    /**
     * Sets the layout and bar colours, registers this activity as the click handler for all four
     * cards, and creates the permission manager before any tap can need it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feedback)

        window.statusBarColor = ContextCompat.getColor(this, R.color.color_window_status_bar)

        window.navigationBarColor = ContextCompat.getColor(this, R.color.event_color_background)

        this.findViewById<CardView>(R.id.cdFosAdd1).setOnClickListener(this)
        this.findViewById<CardView>(R.id.cdFosAdd2).setOnClickListener(this)
        this.findViewById<CardView>(R.id.cdFosAdd3).setOnClickListener(this)
        this.findViewById<CardView>(R.id.cdFosSendFeedback).setOnClickListener(this)

        val toolbar = findViewById<Toolbar>(R.id.toolbarForFeedback)
        // Back navigation goes to a listener that is given this activity.
        toolbar.setNavigationOnClickListener(FeedbackBackPressListener(this));

        manageStoragePermissions = StoragePermissionManager(this, storagePermissions, permissionRequestCode)

        // Each radio button gets its own listener holding this activity. isFeedback is the field
        // the subject line reads.
        val feedbackRadioButton = findViewById<AppCompatRadioButton>(R.id.rb_feedback)
        feedbackRadioButton.setOnCheckedChangeListener(FeedbackCheckListener(this))

        val bugRadioButton = findViewById<AppCompatRadioButton>(R.id.rb_bug)
        bugRadioButton.setOnCheckedChangeListener(FeedbackCheckedListener(this))
    }

    /**
     * Reopens the picker for the remembered slot once write access is granted. Otherwise it shows
     * one of two dialogs that lead to settings.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // A cancelled request comes back empty.
        if (permissions.isEmpty()) return
        val permissionName = permissions[DEFAULT_INDEX]

        // Checks the live permission state instead of grantResults, so the outcome depends on
        // WRITE_EXTERNAL_STORAGE alone.
        if (ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            // Permission has been granted.
            openMediaPicker(pickerRequestCode)
        } else {
            // shouldShowRequestPermissionRationale returns false once the user has chosen not to
            // be asked again. This branch then offers the app settings screen through
            // FeedbackOpenAppSettingsListener.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissionName)) {

                val dialogBuilder = AlertDialog.Builder(this)
                dialogBuilder.setTitle(getString(R.string.title_storage_permission))
                dialogBuilder.setMessage(getString(R.string.snack_bar_permission_denied))

                dialogBuilder.setPositiveButton(
                    getString(R.string.settings),
                    FeedbackOpenAppSettingsListener(this)
                )
                dialogBuilder.setNegativeButton(
                    getString(R.string.dialog_cancel),
                    FeedbackDismissListener.INSTANCE
                )

                val dialog = dialogBuilder.create()
                dialog.setCancelable(true)
                dialog.setCanceledOnTouchOutside(true)
                dialog.show()

                // getButton returns null until the dialog is shown, so the colours are set after
                // show().
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(
                    ContextCompat.getColor(this, R.color.dialog_negative_button_text_color)
                )

                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(
                    ContextCompat.getColor(this, R.color.dialog_positive_button_text_color)
                )

            } else {

                // Rationale still allowed: this dialog uses a different message and
                // FeedbackManageStorageListener for its positive button.
                val dialogBuilder = AlertDialog.Builder(this)

                dialogBuilder.setTitle(getString(R.string.title_storage_permission))
                dialogBuilder.setMessage(
                    getString(
                        R.string.snack_bar_permission_error_message
                    )
                )

                dialogBuilder.setPositiveButton(
                    getString(R.string.settings),
                    FeedbackManageStorageListener(this)
                )
                dialogBuilder.setNegativeButton(
                    getString(R.string.dialog_cancel),
                    FeedbackCancelListener.INSTANCE
                )

                val dialog = dialogBuilder.create()
                dialog.setCancelable(true)
                dialog.setCanceledOnTouchOutside(true)
                dialog.show()

                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(
                    ContextCompat.getColor(this, R.color.dialog_negative_button_text_color)
                )

                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(
                    ContextCompat.getColor(this, R.color.dialog_positive_button_text_color)
                )
            }
        }
    }
}
