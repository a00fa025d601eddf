/*
 * Shows a just-saved image and offers ways to share it. onCreate reads the file path from the
 * launching intent, sizes the preview card from the image's pixel dimensions and two stored flags,
 * and loads the picture with Glide. It puts the image at the front of AppConstants.userDataList
 * when that list already has entries, then wires the buttons and schedules staggered reveal tasks
 * and, for certain counter values, an in-app review request. onClick throttles taps through the
 * shared MediaUtils.lastActionTime and sends each button to a share method. Each share method
 * builds an ACTION_SEND intent whose stream is a FileProvider URI for savedPath, and shows a
 * Snackbar on the root view when it fails.
 */
package com.lorronex.activity

import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Handler
import android.os.SystemClock
import android.view.View
import android.view.animation.AnimationUtils
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.FileProvider
import app.ui.BaseActivity
import app.ui.ReviewFailureHandler
import app.ui.ReviewRequestListener
import app.ui.ReviewSuccessListener
import app.ui.listeners.ReviewRequestRunnable
import app.ui.listeners.SavedImageBackToMainClickListener
import app.ui.listeners.SavedImageInstaAnimTask
import app.ui.listeners.ShareAllRevealTask
import app.ui.listeners.ShareFbRevealTask
import app.ui.listeners.ShareWpRevealTask
import app.core.AppConstants
import app.core.MediaUtils
import app.core.MediaUtils.MediaHelper
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.android.play.core.tasks.TaskExecutors
import com.lorronex.R
import com.lorronex.base.MyApplication
import com.lorronex.croppy.util.extensions.getPrefInt
import com.lorronex.croppy.util.extensions.roundToPx
import com.lorronex.model.UserDataModel
import java.io.File
import java.util.ArrayList

/**
 * Implements View.OnClickListener so most buttons can register the activity itself and be
 * dispatched by view id in onClick.
 */
class SavedImageActivity : BaseActivity(), View.OnClickListener {

    /**
     * Absolute or relative path of the image being shown; set once in onCreate and read by every
     * share method, so no share can run before onCreate has filled it.
     */
    private var savedPath : String = ""

    /**
     * Converts dp to pixels using the system display density, not the activity's own resources: 95
     * dp on a density of 2.0 gives 190.0 before roundToPx.
     */
    fun dpToPx(dp : Float): Int {
        val density : Float = Resources.getSystem().displayMetrics.density
        return (dp * density).roundToPx()
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_saved_image)
        try {
            // Review setup is wrapped in try so a failure to create the review manager or request
            // its flow only prints a stack trace and does not stop the screen from loading.
            manager = ReviewManagerFactory.create(this)
            manager.requestReviewFlow().addOnFailureListener(TaskExecutors.MAIN_THREAD,ReviewFailureHandler.listener)
            manager.requestReviewFlow().addOnSuccessListener(TaskExecutors.MAIN_THREAD,ReviewSuccessListener.instance)
            manager.requestReviewFlow().addOnCompleteListener(ReviewRequestListener(this))
        }catch (e:Exception){e.printStackTrace()}
        // getStringExtra returns null for a missing extra, and Kotlin's toString() on null yields
        // the text "null", so savedPath is never null here.
        savedPath = intent.getStringExtra("savedPath").toString()

        // The pro button is hidden when either stored flag is set; onResume repeats this check.
        if (MyApplication.instance.isStoredFlagD() || MyApplication.instance.isStoredFlagC()) {
            findViewById<ConstraintLayout>(R.id.saved_pro_btn).visibility = View.GONE
        } else {
            findViewById<ConstraintLayout>(R.id.saved_pro_btn).visibility = View.VISIBLE
        }

        // Reads only the image header (inJustDecodeBounds), so no pixel memory is allocated;
        // returns [width, height] and is called again for each lookup below.
        fun imageFileWidthHeight(filepath: String): IntArray{

            val bmOptions: BitmapFactory.Options = BitmapFactory.Options()
            bmOptions.inJustDecodeBounds = true
            BitmapFactory.decodeFile(File(filepath).absolutePath, bmOptions)
            return intArrayOf(bmOptions.outWidth, bmOptions.outHeight)
        }
        // The container's current layout params are changed in place and assigned back further
        // down, because changing margins on the object alone does not trigger a new layout.
        val params: ConstraintLayout.LayoutParams = findViewById<ConstraintLayout>(R.id.saved_image_container_layout).layoutParams as ConstraintLayout.LayoutParams
        if(!MyApplication.instance.isStoredFlagD() && !MyApplication.instance.isStoredFlagC()) {
            // Portrait images (height greater than width) get wide side margins to narrow the
            // card; square and landscape images take the else branch with small margins.
            if (imageFileWidthHeight(savedPath)[1] > imageFileWidthHeight(savedPath)[0]) {
                params.setMargins(dpToPx(95f), 0, dpToPx(95f), 0)

            } else {
                params.setMargins(dpToPx(25.5f), 0, dpToPx(25.5f), 0)
            }
        }
        else {
            // With either flag set the pro button is gone, and the margins are smaller: 85 dp and
            // 17.5 dp instead of 95 dp and 25.5 dp.
            if (imageFileWidthHeight(savedPath)[1] > imageFileWidthHeight(savedPath)[0]) {
                val density : Float = Resources.getSystem().displayMetrics.density
                val leftMargin = (density * 85f).roundToPx()
                val rightMargin = (density * 85f).roundToPx()
                params.setMargins(leftMargin, 0, rightMargin, 0)

            } else {
                val density : Float = Resources.getSystem().displayMetrics.density
                val leftMargin = (density * 17.5f).roundToPx()
                val rightMargin = (density * 17.5f).roundToPx()
                params.setMargins(leftMargin, 0, rightMargin, 0)
            }
        }

        // Reassigning layoutParams is what makes the new margins take effect.
        findViewById<ConstraintLayout>(R.id.saved_image_container_layout).layoutParams = params

        // Height divided by width: a 1000×1500 image gives 1.5, and a 1200×800 image gives about
        // 0.667.
        val aspectRatio = imageFileWidthHeight(savedPath)[1].toFloat()/imageFileWidthHeight(savedPath)[0].toFloat()

        ConstraintSet().apply{
            clone(findViewById<ConstraintLayout>(R.id.saved_image_container_layout))
            // "H, 1:1.5" tells ConstraintLayout to derive the card's height from its width, so the
            // card is 1.5 times as tall as it is wide and matches the image's shape.
            setDimensionRatio(findViewById<CardView>(R.id.saved_image_card).id, "H, 1:$aspectRatio")
            applyTo(findViewById<ConstraintLayout>(R.id.saved_image_container_layout))
        }


        // Skips the memory cache so a file rewritten at the same path is not shown from a stale
        // in-memory copy; the same drawable serves as placeholder and error image.
        Glide.with(activity!!)
            .load(savedPath)
            .thumbnail(Glide.with(activity!!).load(savedPath))
            .apply(RequestOptions().placeholder(R.drawable.glide_ph_w).error(R.drawable.glide_ph_w).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.ALL))
            .into(findViewById<AppCompatImageView>(R.id.img_preview))
        val view = findViewById<AppCompatImageView>(R.id.img_preview)
        // The preview is animated in only if the layout starts it hidden; an already visible view
        // is left as it is.
        if (view.visibility == View.GONE || view.visibility == View.INVISIBLE) {
            view.visibility = View.VISIBLE
            view.isFocusable = true
            view.isFocusableInTouchMode = true
            val animation = AnimationUtils.loadAnimation(activity, R.anim.image_prev_anim)
            view.startAnimation(animation)
        }

        // The saved image is recorded only when the shared list already has entries; an empty list
        // is left untouched.
        if (AppConstants.userDataList.size > 0) {
            var bitmap: Bitmap? = null
            val savedImagePath : String = File(savedPath).absolutePath
            val savedImageName: String = File(savedPath).name
            val arrayList: ArrayList<UserDataModel> = ArrayList<UserDataModel>()
            var height = 0
            var width = 0
            try {
                // Decodes the full bitmap just to read its size; if decodeFile returns null
                // without throwing, width and height stay 0.
                bitmap = BitmapFactory.decodeFile(savedImagePath)
                if (bitmap != null) {
                    width = bitmap.width
                    height = bitmap.height
                }
            } catch (e: OutOfMemoryError) {
                e.printStackTrace()
                // On OutOfMemoryError the size is read from the header alone, which needs no pixel
                // buffer.
                val boundsOptions: BitmapFactory.Options =
                    BitmapFactory.Options()
                boundsOptions.inJustDecodeBounds = true
                BitmapFactory.decodeFile(savedImagePath, boundsOptions)
                width = boundsOptions.outWidth
                height = boundsOptions.outHeight
            }
            val user: UserDataModel = UserDataModel()
            user.setImgPath(savedImagePath)
            user.setImgName(savedImageName)
            user.setImgWidth(width)
            user.setImgHeight(height)
            arrayList.add(user)
            // Inserts at index 0 so the newest image comes first; arrayList only wraps this single
            // entry.
            AppConstants.userDataList.add(0, arrayList[0])
            // The bitmap was needed only for its dimensions, so it is recycled at once to free its
            // pixel memory.
            if (bitmap != null) {
                try {
                    if (!bitmap.isRecycled) {
                        bitmap.recycle()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        // These six views route to onClick; the back arrow gets its own listener below.
        findViewById<AppCompatImageView>(R.id.imageShare).setOnClickListener(this)
        findViewById<AppCompatImageView>(R.id.imageInsta).setOnClickListener(this)
        findViewById<AppCompatImageView>(R.id.imageWhatsapp).setOnClickListener(this)
        findViewById<AppCompatImageView>(R.id.imageFb).setOnClickListener(this)
        findViewById<ConstraintLayout>(R.id.saved_pro_btn).setOnClickListener(this)
        findViewById<AppCompatImageView>(R.id.imageChat).setOnClickListener(this)

        // The back arrow's click is handled by SavedImageBackToMainClickListener rather than by
        // onClick.
        findViewById<AppCompatImageView>(R.id.savedImgBack).setOnClickListener(SavedImageBackToMainClickListener(this))

        // The reveal tasks are staggered at 0, 100, 150 and 200 ms so the share icons appear one
        // after another.
        findViewById<AppCompatImageView>(R.id.imageShare).postDelayed(ShareAllRevealTask(this), 0)
        findViewById<AppCompatImageView>(R.id.imageWhatsapp).postDelayed(ShareWpRevealTask(this), 100)
        findViewById<AppCompatImageView>(R.id.imageFb).postDelayed(ShareFbRevealTask(this), 150)
        findViewById<AppCompatImageView>(R.id.imageInsta).postDelayed(SavedImageInstaAnimTask(this), 200)

        // A missing preference reads as DEFAULT_FLAG (0), which matches none of the trigger
        // values; this method only reads the counter and never changes it.
        val reviewCounter = getPrefInt(this.applicationContext, "inappreview_counter", DEFAULT_FLAG)
        if (reviewCounter == 2 || reviewCounter == 4 || reviewCounter == 6) {
            // The review request runs 3 seconds later on the main looper, after the reveal
            // animations have had time to play.
            Handler().postDelayed(ReviewRequestRunnable(this), 3000)
        }
    }

    /**
     * Each branch sets canClick only if 600 ms have passed since the last accepted tap. With
     * lastActionTime at 10,000, a tap at 10,450 is dropped and leaves the time unchanged, so a tap
     * at 10,600 is accepted.
     */
    override fun onClick(v: View) {
        // Taps within 600 ms of the previous accepted tap are ignored
        var canClick = false
        // Dispatches by view id; ids not listed fall to the empty else branch and do nothing.
        when (v.id) {
            R.id.imageShare -> {
                // MediaUtils.lastActionTime is shared by every button here and by MediaUtils itself,
                // so a tap on one button also blocks taps on the others for 600 ms.
                if (SystemClock.elapsedRealtime() - MediaUtils.lastActionTime >= 600) {
                    MediaUtils.lastActionTime = SystemClock.elapsedRealtime()
                    canClick = true
                }
                if (canClick) {
                    shareWithAnyApp()
                }
            }
            R.id.imageFb -> {
                if (SystemClock.elapsedRealtime() - MediaUtils.lastActionTime >= 600) {
                    MediaUtils.lastActionTime = SystemClock.elapsedRealtime()
                    canClick = true
                }
                if (canClick) {
                    shareToFacebook()
                }
            }
            R.id.imageWhatsapp -> {
                if (SystemClock.elapsedRealtime() - MediaUtils.lastActionTime >= 600) {
                    MediaUtils.lastActionTime = SystemClock.elapsedRealtime()
                    canClick = true
                }
                if (canClick) {
                    shareToWhatsApp()
                }
            }
            R.id.imageInsta -> {
                if (SystemClock.elapsedRealtime() - MediaUtils.lastActionTime >= 600) {
                    MediaUtils.lastActionTime = SystemClock.elapsedRealtime()
                    canClick = true
                }
                if (canClick) {
                    shareToInstagram()
                }
            }
            // Opens the pro screen with SCREEN_TYPE 2, under the same 600 ms throttle as the share
            // buttons.
            R.id.saved_pro_btn -> {
                if (SystemClock.elapsedRealtime() - MediaUtils.lastActionTime >= 600) {
                    MediaUtils.lastActionTime = SystemClock.elapsedRealtime()
                    canClick = true
                }
            if (canClick) {
                    val intent = Intent(this, ProScreenActivity::class.java)
                    intent.putExtra("SCREEN_TYPE", 2)
                    startActivity(intent)

            }
            }
            // Hands the chat button to ExitHandler.handleChatClick after the shared throttle
            // check.
            R.id.imageChat -> {
                if (SystemClock.elapsedRealtime() - MediaUtils.lastActionTime >= 600) {
                    MediaUtils.lastActionTime = SystemClock.elapsedRealtime()
                    canClick = true
                }
                if (canClick) {
                    ExitHandler.handleChatClick()
                }
            }
            // This branch uses MediaHelper.passesThrottle600 instead of the inline time
            // comparison, then clears the temp folder before going to MainActivity.
            R.id.savedImgBack ->{
                if(MediaHelper.passesThrottle600()) {
                    MediaHelper.clearTempFolder(this)
                    val intent = Intent(this, MainActivity::class.java)
                    // NEW_TASK with CLEAR_TASK clears the existing task, so MainActivity becomes
                    // its root and Back does not return here.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    startActivity(intent)
                }
            }
            else -> {
            }
        }
    }

    /**
     * Shares the image only to the package named in setPackage below; otherwise it shows the
     * need_fb_message_install Snackbar.
     */
    private fun shareToFacebook() {
        val savedImgLayout: View = findViewById<View>(R.id.root_saved)

        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, which is
            // mapped to false here.
            val isPackageInstalled = try {
                activity.packageManager.getPackageInfo("com.facebook.katana", PackageManager.GET_ACTIVITIES )
                true
            } catch (e: PackageManager.NameNotFoundException) {
                false
            }
            if (isPackageInstalled) {
                val shareIntent = Intent()
                shareIntent.action = Intent.ACTION_SEND
                // Lets the receiving app read the content URI without holding storage permission
                // itself.
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                shareIntent.setPackage("com.facebook.katana")
                // Adds an empty text extra only when savedPath is empty.
                if (savedPath.length == 0) {
                    shareIntent.putExtra(
                        Intent.EXTRA_TEXT,
                        ""
                    )
                }
                shareIntent.type = "image/*"
                // FileProvider.getUriForFile throws IllegalArgumentException if the file lies
                // outside the provider's configured paths; that lands in the outer catch, which
                // shows the same install message.
                shareIntent.putExtra(
                    Intent.EXTRA_STREAM,
                    FileProvider.getUriForFile(
                        activity,
                        "com.no.crop.app.for.whatsapp.instagram" + ".provider",
                        File(savedPath)
                    )
                )
                // setPackage limits the chooser to that one package's matching activities.
                startActivity(Intent.createChooser(shareIntent, savedImgLayout.context.getString(R.string.saved_string_8)))
            } else {
                // Package not installed: shows a short Snackbar on the root view, and failures to
                // show it are only printed.
                val error = savedImgLayout.context.getString(R.string.need_fb_message_install)
                try {
                    val snack = Snackbar.make(
                        savedImgLayout,
                        error,
                        Snackbar.LENGTH_SHORT
                    )
                    snack.show()
                } catch (e: Exception){e.printStackTrace()}
            }
        } catch (e: java.lang.Exception) {
            // Any other failure during the share, such as building the URI or starting the
            // activity, produces the same message as a missing app.
            val error = savedImgLayout.context.getString(R.string.need_fb_message_install)
            try {
                val snack = Snackbar.make(
                    savedImgLayout,
                    error,
                    Snackbar.LENGTH_SHORT
                )
                snack.show()
            } catch (e2: Exception){e2.printStackTrace()}
            e.printStackTrace()
        }

    }

    /**
     * Sends the image to the package named in setPackage, always adding a subject and a text made
     * of share_message, a blank line and AppConstants.SHORT_LINK_URL.
     */
    private fun shareToInstagram() {
        val savedImgLayout: View = findViewById<View>(R.id.root_saved)

        try {
            val isPackageInstalled = try {
                packageManager.getPackageInfo("com.instagram.android", PackageManager.GET_ACTIVITIES)
                true
            } catch (e: PackageManager.NameNotFoundException) {
                false
            }
            if (isPackageInstalled) {
                val shareIntent = Intent(Intent.ACTION_SEND)
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                shareIntent.setPackage("com.instagram.android")
                shareIntent.type = "image/*"
                shareIntent.putExtra(
                    Intent.EXTRA_STREAM,
                    FileProvider.getUriForFile(
                        this,
                        "com.no.crop.app.for.whatsapp.instagram" + ".provider",
                        File(savedPath)
                    )
                )
                // Unlike the other share methods, subject and text are added whether or not
                // savedPath is empty.
                shareIntent.putExtra(
                    Intent.EXTRA_SUBJECT,
                    getString(R.string.saved_string_8)
                )
                shareIntent.putExtra(
                    Intent.EXTRA_TEXT,
                    savedImgLayout.context.getString(R.string.share_message).toString() + " \n\n" + AppConstants.SHORT_LINK_URL
                )
                startActivity(Intent.createChooser(shareIntent, getString(R.string.saved_string_8)))
            } else {
                // Package absent: shows need_insta_install instead of launching anything.
                val error = savedImgLayout.context.getString(R.string.need_insta_install)
                try {
                    val snack = Snackbar.make(
                        savedImgLayout,
                        error,
                        Snackbar.LENGTH_SHORT
                    )
                    snack.show()
                } catch (e: java.lang.Exception){e.printStackTrace()}
            }
        } catch (e: java.lang.Exception) {
            val error = savedImgLayout.context.getString(R.string.need_insta_install)
            try {
                val snack = Snackbar.make(
                    savedImgLayout,
                    error,
                    Snackbar.LENGTH_SHORT
                )
                snack.show()
            } catch (e2: java.lang.Exception){e2.printStackTrace()}
            e.printStackTrace()
        }

    }

    private fun shareWithAnyApp() {
        val savedImgLayout: View = findViewById<View>(R.id.root_saved)
        try {
            val shareIntent = Intent()
            shareIntent.action = Intent.ACTION_SEND
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            // Subject and share text are attached only when savedPath is empty; otherwise only the
            // image stream is sent.
            if (savedPath.length == 0) {
                shareIntent.putExtra(
                    Intent.EXTRA_SUBJECT,
                    getString(R.string.saved_string_8)
                )
                shareIntent.putExtra(
                    Intent.EXTRA_TEXT,
                savedImgLayout.context.getString(R.string.share_message).toString() + " \n\n" + AppConstants.SHORT_LINK_URL
                )
            }
            shareIntent.type = "image/*"
            shareIntent.putExtra(
                Intent.EXTRA_STREAM,
                FileProvider.getUriForFile(
                    this,
                    "com.no.crop.app.for.whatsapp.instagram" + ".provider",
                    File(savedPath)
                )
            )
            // Failures here, such as no activity to handle the intent or a URI error, show
            // app_not_found.
            startActivity(Intent.createChooser(shareIntent, savedImgLayout.context.getString(R.string.saved_string_8)))
        } catch (e: Exception) {
            val error = savedImgLayout.context.getString(R.string.app_not_found)
            try {
                val snack = Snackbar.make(savedImgLayout,
                    error,
                    Snackbar.LENGTH_SHORT
                )
                snack.show()
            } catch (e2: Exception){e2.printStackTrace()}

            e.printStackTrace()
        }


    }

    /**
     * Tries the first package id; if it is absent, tries the second id below; if both are missing,
     * shows need_wa_install.
     */
    private fun shareToWhatsApp() {
        val savedImgLayout: View = findViewById<View>(R.id.root_saved)
        try {
            val isPackageInstalled = try {
                packageManager.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES )
                true
            } catch (e: PackageManager.NameNotFoundException) {
                false
            }
            if (isPackageInstalled) {
                val shareIntent = Intent()
                shareIntent.action = Intent.ACTION_SEND
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                shareIntent.setPackage("com.whatsapp")
                if (savedPath.length == 0) {
                    shareIntent.putExtra(
                        Intent.EXTRA_SUBJECT,
                        getString(R.string.saved_string_8)
                    )
                    shareIntent.putExtra(
                        Intent.EXTRA_TEXT,
                        savedImgLayout.context.getString(R.string.share_message).toString() + " \n\n" + AppConstants.SHORT_LINK_URL
                    )
                }
                shareIntent.type = "text/plain"
                shareIntent.putExtra(
                    Intent.EXTRA_STREAM,
                    FileProvider.getUriForFile(
                        this,
                        "com.no.crop.app.for.whatsapp.instagram" + ".provider",
                        File(savedPath)
                    )
                )
                shareIntent.setType("*/*")
                startActivity(Intent.createChooser(shareIntent, savedImgLayout.context.getString(R.string.saved_string_8)))
            } else {
                // Checked only when the first package is not installed, so the first one wins when
                // both are present.
                val isPackageInstalledForBusiness =
                    try {
                        packageManager.getPackageInfo("com.whatsapp.w4b", PackageManager.GET_ACTIVITIES)
                        true
                    } catch (e: PackageManager.NameNotFoundException) {
                        false
                    }
                if (isPackageInstalledForBusiness) {
                    val sharingIntent = Intent()
                    sharingIntent.action = Intent.ACTION_SEND
                    sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    sharingIntent.setPackage("com.whatsapp.w4b")
                    // Same optional subject and text as the first branch; only the target package
                    // differs.
                    if (savedPath.length == 0) {
                        sharingIntent.putExtra(
                            Intent.EXTRA_SUBJECT,
                            getString(R.string.saved_string_8)
                        )
                        sharingIntent.putExtra(
                            Intent.EXTRA_TEXT,
                            savedImgLayout.context.getString(R.string.share_message).toString() + " \n\n" + AppConstants.SHORT_LINK_URL
                        )
                    }
                    sharingIntent.type = "text/plain"
                    sharingIntent.putExtra(
                        Intent.EXTRA_STREAM,
                        FileProvider.getUriForFile(
                            this,
                            "com.no.crop.app.for.whatsapp.instagram" + ".provider",
                            File(savedPath)
                        )
                    )
                    sharingIntent.setType("*/*")
                    startActivity(
                        Intent.createChooser(sharingIntent, savedImgLayout.context.getString(R.string.saved_string_8))
                    )
                } else {
                    // Neither package is installed.
                    val error = savedImgLayout.context.getString(R.string.need_wa_install)
                    try {
                        val snack = Snackbar.make(
                            savedImgLayout,
                            error,
                            Snackbar.LENGTH_SHORT
                        )
                        snack.show()
                    } catch (e: java.lang.Exception){e.printStackTrace()}
                }
            }
        } catch (e: java.lang.Exception) {
            // Exceptions from either branch, including URI building and startActivity, fall
            // through to this single handler.
            val error = savedImgLayout.context.getString(R.string.need_wa_install)
            try {
                val snack = Snackbar.make(
                    savedImgLayout,
                    error,
                    Snackbar.LENGTH_SHORT
                )
                snack.show()
            } catch (e2: java.lang.Exception){e2.printStackTrace()}
            e.printStackTrace()
        }

    }



    /**
     * DEFAULT_FLAG is the fallback for the review counter preference; it lies outside the trigger
     * values 2, 4 and 6.
     */
    companion object {
        const val DEFAULT_FLAG = 0
    }

    /**
     * Checks the pro button's visibility again on every resume, so a flag change made while this
     * activity was paused is shown without recreating it.
     */
    override fun onResume() {
        super.onResume()
        if (MyApplication.instance.isStoredFlagD() || MyApplication.instance.isStoredFlagC()) {
            findViewById<ConstraintLayout>(R.id.saved_pro_btn).visibility = View.GONE
        } else {
            findViewById<ConstraintLayout>(R.id.saved_pro_btn).visibility = View.VISIBLE
        }
    }
}
