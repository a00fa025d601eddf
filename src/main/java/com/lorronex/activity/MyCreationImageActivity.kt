/*
 * Shows a saved image from the path passed in the launching intent, and offers buttons that share
 * it as a FileProvider content URI. onCreate decodes the file into the image view, wires the four
 * image buttons and the toolbar through findCachedViewById, optionally loads a native ad, hashes
 * the app's signing signatures and hooks a scroll listener. onClick then reads the filePath set
 * there. Each share branch first passes a one-second debounce kept in MediaUtils.lastClickTime.
 * Three branches check that a target package is installed and send ACTION_SEND through a chooser;
 * imgFilterPaid goes straight to the general chooser. Failures end in a Snackbar on the root
 * layout.
 */
package com.lorronex.activity

import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.SystemClock
import android.util.Base64
import android.view.View
import android.widget.ImageView
import android.widget.ScrollView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import com.google.android.material.snackbar.Snackbar
import com.lorronex.R
import com.lorronex.base.MyApplication
import app.core.AppConstants
import app.core.MediaUtils
import com.lorronex.listeners.NavigationClickListener
import com.lorronex.listeners.ScrollChangeListener
import java.io.File
import java.security.MessageDigest
import java.util.HashMap

/**
 * Needed because nested catch blocks reuse the name e, as in the messenger branch where an inner
 * catch (e: Exception) sits inside the outer catch of the same name.
 */
@Suppress("NAME_SHADOWING")
class MyCreationImageActivity : AppCompatActivity(), View.OnClickListener {
    /**
     * Assigned at the start of onCreate, before any click listener is registered, so onClick
     * always sees it initialised.
     */
    lateinit var filePath:String
    /**
     * Created on first use by findCachedViewById; it maps a view id to the found view and lives as
     * long as the activity.
     */
    private var viewCache: HashMap<Int, View?>? = null

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.activity_my_creation_image)
        window.statusBarColor = ContextCompat.getColor(
            this,
            R.color.status_bar_color_darkcyan
        )
        // getStringExtra gives null when the extra is absent, and null.toString() yields the text
        // "null", so a missing extra never leaves filePath empty; it names a file that does not
        // exist.
        filePath = intent.getStringExtra("img_path").toString()
        val creationImage = findCachedViewById(R.id.creation_image) as ImageView
        val imageFile = File(filePath)
        val options = BitmapFactory.Options()
        // decodeFile returns null for a missing or undecodable file rather than throwing, so a bad
        // path leaves the image view empty.
        val bitmap = BitmapFactory.decodeFile(imageFile.absolutePath, options)
        // createScaledBitmap with the bitmap's own width and height yields a filtered copy at the
        // same size, e.g. 1080x1350 stays 1080x1350; a null decode is passed straight to
        // setImageBitmap.
        creationImage.setImageBitmap(if(bitmap!=null) Bitmap.createScaledBitmap(bitmap,bitmap.width,bitmap.height,true) else bitmap)
        (findCachedViewById(R.id.imgFilterPaid) as ImageView).setOnClickListener(this)
        (findCachedViewById(R.id.creation_share_insta) as ImageView).setOnClickListener(this)
        (findCachedViewById(R.id.creation_share_whatsapp) as ImageView).setOnClickListener(this)
        (findCachedViewById(R.id.creation_share_messenger) as ImageView).setOnClickListener(this)
        (findCachedViewById(R.id.creation_toolbar) as Toolbar).setNavigationOnClickListener(NavigationClickListener(this))

        // The ad is requested only when the user is not ad-free; the container, a null second
        // argument and AppConstants.NATIVE_AD_SAVED are handed to loadNativeAd.
        if (!MyApplication.getInstance().isAdFree()) {
            val adUtils = MyApplication.getInstance().getFacebookAdUtils()
            val adContainer = findCachedViewById(R.id.creation_ad_container) as ConstraintLayout
            adUtils.loadNativeAd(
                adContainer,
                null,
                AppConstants.NATIVE_AD_SAVED
            )
        }

        // Asks the package manager for this app's own signing signatures.
        val info =
            packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES)
        val signatures: Array<*> = info.signatures
        // count is the number of signatures; with zero, the loop body never runs.
        var count = signatures.size
        lateinit var keyhash: String

        // Each pass overwrites keyhash, so after the loop it holds the hash of the last signature
        // only.
        for (index in 0 until count) {
            val signature = signatures[index] as Signature
            // A fresh digest per signature, so one signature's bytes never mix into another's
            // hash.
            val md = MessageDigest.getInstance("SHA")
            md.update(signature.toByteArray())
            // Flag 0 is Base64.DEFAULT, which ends the encoded text with a line break.
            keyhash = Base64.encodeToString(md.digest(), 0)
        }
        // throws when no signature was hashed
        keyhash
        // If the view at that id is not a ScrollView, the cast throws ClassCastException, which is
        // only logged here.
        try {
            // The nullable cast lets a layout without that id skip the listener instead of
            // failing.
            if (findCachedViewById(2131362342) as ScrollView? != null) {
                (findCachedViewById(2131362342) as ScrollView).viewTreeObserver.addOnScrollChangedListener(ScrollChangeListener(this))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Handles clicks from the four image buttons registered in onCreate; toolbar navigation uses
     * its own listener and never arrives here.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.creation_share_messenger -> {

                // mis-clicking prevention, using threshold of 1000 ms
                if (SystemClock.elapsedRealtime() - MediaUtils.lastClickTime >= 1000) {
                    // The stamp is taken before any work, so a click at 5600 ms after one at 5000
                    // ms (600 ms apart) is dropped even if the first share failed; being in
                    // MediaUtils, the stamp is shared by all four buttons.
                    MediaUtils.lastClickTime = SystemClock.elapsedRealtime()
                    // The root layout is both the Snackbar anchor and the context used for string
                    // lookups.
                    val snackView = findCachedViewById(R.id.creation_root) as ConstraintLayout
                    var snackBar: Snackbar
                    try {
                        var appName = "com.facebook.orca"
                        var installed = false
                        try {
                            // getPackageInfo throws NameNotFoundException for an absent package,
                            // so reaching the next line means the package is installed.
                            packageManager.getPackageInfo(appName, PackageManager.GET_ACTIVITIES)
                            installed = true
                        } catch (e: PackageManager.NameNotFoundException) {
                            // not installed
                        }
                        if (installed) {
                            val share = Intent()
                            share.action = Intent.ACTION_SEND
                            // Limiting the intent to one package means the chooser lists only that
                            // package's targets.
                            share.setPackage(appName)
                            share.putExtra(Intent.EXTRA_TEXT, "")
                            share.type = "image/*"
                            // getUriForFile throws when the file lies outside the provider's
                            // configured paths; that lands in the outer catch, which shows the
                            // not-installed message even though the package is installed.
                            share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, "com.no.crop.app.for.whatsapp.instagram" + ".provider", File(filePath)))
                            startActivity(Intent.createChooser(share, snackView.context.getString(R.string.saved_string_8)))
                        } else {
                            // appName is reused here to hold the message text, not a package name.
                            appName = snackView.context.getString(R.string.need_fb_message_install)
                            try {
                                snackBar = Snackbar.make(snackView, appName, Snackbar.LENGTH_SHORT)
                                snackBar.show()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    } catch (e: Exception) {
                        // An ActivityNotFoundException from startActivity also ends here, under
                        // the same message as the not-installed case.
                        var appName = snackView.context.getString(R.string.need_fb_message_install)
                        try {
                            snackBar = Snackbar.make(snackView, appName, Snackbar.LENGTH_SHORT)
                            snackBar.show()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        e.printStackTrace()
                    }

                }
            }


            // This branch does no installed-package check; any app that accepts ACTION_SEND with
            // an image can be picked in the chooser.
            R.id.imgFilterPaid -> if (SystemClock.elapsedRealtime() - MediaUtils.lastClickTime >= 1000) {
                MediaUtils.lastClickTime = SystemClock.elapsedRealtime()
                val snackView = findCachedViewById(R.id.creation_root) as ConstraintLayout
                try {
                    val share = Intent()
                    share.action = Intent.ACTION_SEND
                    // Lets the chosen receiver read the content URI placed in EXTRA_STREAM.
                    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    // The subject and text go with every picture (an empty path cannot be shared:
                    // getUriForFile below throws).
                    if (filePath.isNotEmpty()) {
                        share.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.saved_string_8))
                        share.putExtra(Intent.EXTRA_TEXT, snackView.context.getString(R.string.share_message) + " \n\n" + AppConstants.SHORT_LINK_URL)
                    }
                    share.type = "image/*"
                    // An unresolvable path makes getUriForFile throw here, and the catch then
                    // shows the app_not_found text.
                    share.putExtra(
                        Intent.EXTRA_STREAM, FileProvider.getUriForFile(
                            this, "com.no.crop.app.for.whatsapp.instagram" + ".provider", File(
                                filePath
                            )
                        )
                    )
                    startActivity(Intent.createChooser(share, snackView.context.getString(R.string.saved_string_8)))
                } catch (e: Exception) {
                    // Failures from getUriForFile and from startActivity both end here with the
                    // same app_not_found text.
                    val message = snackView.context.getString(R.string.app_not_found)
                    try {
                        val snackBar = Snackbar.make(snackView, message, Snackbar.LENGTH_SHORT)
                        snackBar.show()
                    } catch (e2: Exception) {
                        e2.printStackTrace()
                    }

                    e.printStackTrace()
                }

            }

            // Mirrors the messenger branch, but it also grants read access and attaches a subject
            // and share text with the image.
            R.id.creation_share_insta -> // mis-clicking prevention, using threshold of 1000 ms
                if (SystemClock.elapsedRealtime() - MediaUtils.lastClickTime >= 1000) {
                    MediaUtils.lastClickTime = SystemClock.elapsedRealtime()
                    val snackView = findCachedViewById(R.id.creation_root) as ConstraintLayout
                    var snackBar: Snackbar
                    try {
                        // A val here, unlike the other branches, because the not-installed case
                        // keeps its text in a separate message variable.
                        val appName = "com.instagram.android"
                        var installed = false
                        try {
                            packageManager.getPackageInfo(appName, PackageManager.GET_ACTIVITIES)
                            installed = true
                        } catch (e: PackageManager.NameNotFoundException) {
                            // not installed
                        }
                        if (installed) {
                            val share = Intent(Intent.ACTION_SEND)
                            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                            share.setPackage(appName)
                            share.type = "image/*"
                            share.putExtra(
                                Intent.EXTRA_STREAM, FileProvider.getUriForFile(
                                    this, "com.no.crop.app.for.whatsapp.instagram" + ".provider", File(
                                        filePath
                                    )
                                )
                            )
                            // Subject and text are added without the filePath check used by the
                            // imgFilterPaid branch and the branch that checks two packages.
                            share.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.saved_string_8))
                            val shareText = snackView.context.getString(
                                R.string.share_message
                            ) + " \n\n" + AppConstants.SHORT_LINK_URL

                            share.putExtra(Intent.EXTRA_TEXT, shareText)
                            // The chooser title reads the same string resource as the other
                            // branches, but through the activity rather than the root view's
                            // context.
                            startActivity(Intent.createChooser(share, getString(R.string.saved_string_8)))
                        } else {
                            val message = snackView.context.getString(R.string.need_insta_install)
                            try {
                                snackBar = Snackbar.make(snackView, message, Snackbar.LENGTH_SHORT)
                                snackBar.show()
                            } catch (e2: Exception) {
                                e2.printStackTrace()
                            }
                        }
                    } catch (e: Exception) {
                        val message = snackView.context.getString(R.string.need_insta_install)
                        try {
                            snackBar = Snackbar.make(snackView, message, Snackbar.LENGTH_SHORT)
                            snackBar.show()
                        } catch (e2: Exception) {
                            e2.printStackTrace()
                        }

                        e.printStackTrace()
                    }

                }

            // Tries the first package and then a second one, and shows need_wa_install only if
            // neither is installed.
            R.id.creation_share_whatsapp -> if (SystemClock.elapsedRealtime() - MediaUtils.lastClickTime >= 1000) {
                MediaUtils.lastClickTime = SystemClock.elapsedRealtime()
                val snackView = findCachedViewById(R.id.creation_root) as ConstraintLayout
                var snackBar: Snackbar
                try {
                    var appName = "com.whatsapp"
                    var installed = false
                    try {
                        packageManager.getPackageInfo(appName, PackageManager.GET_ACTIVITIES)
                        installed = true
                    } catch (e: PackageManager.NameNotFoundException) {
                        // not installed
                    }
                    if (installed) {
                        val share = Intent()
                        share.action = Intent.ACTION_SEND
                        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        share.setPackage(appName)
                        // A missing extra becomes "null", so this check fails only when the extra
                        // itself was an empty string.
                        if (filePath.isNotEmpty()) {
                                    share.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.saved_string_8))
                                    share.putExtra(Intent.EXTRA_TEXT, snackView.context.getString(R.string.share_message) + " \n\n" + AppConstants.SHORT_LINK_URL)
                                }
                        share.type = "text/plain"
                        share.putExtra(
                            Intent.EXTRA_STREAM, FileProvider.getUriForFile(
                                this, "com.no.crop.app.for.whatsapp.instagram" + ".provider", File(
                                    filePath
                                )
                            )
                        )
                        share.type = "*/*"
                        startActivity(Intent.createChooser(share, snackView.context.getString(R.string.saved_string_8)))
                    } else {
                        // Falls back to the second package with the same install test; installed
                        // is reset so the first result cannot carry over.
                        appName = "com.whatsapp.w4b"
                        installed = false
                        try {
                            packageManager.getPackageInfo(appName, PackageManager.GET_ACTIVITIES)
                            installed = true
                        } catch (e: PackageManager.NameNotFoundException) {
                            // not installed
                        }
                        if (installed) {
                            val share = Intent()
                            share.action = Intent.ACTION_SEND
                            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                            share.setPackage(appName)
                            if (filePath.isNotEmpty()) {
                                    share.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.saved_string_8))
                                    share.putExtra(Intent.EXTRA_TEXT, snackView.context.getString(R.string.share_message) + " \n\n" + AppConstants.SHORT_LINK_URL)
                                }
                            share.type = "text/plain"
                            share.putExtra(
                                Intent.EXTRA_STREAM, FileProvider.getUriForFile(
                                    this, "com.no.crop.app.for.whatsapp.instagram" + ".provider", File(
                                        filePath
                                    )
                                )
                            )
                            share.type = "*/*"
                            startActivity(Intent.createChooser(share, snackView.context.getString(R.string.saved_string_8)))
                        } else {
                            // appName again holds the message text once neither package is found.
                            appName = snackView.context.getString(R.string.need_wa_install)
                            try {
                                snackBar = Snackbar.make(snackView, appName, Snackbar.LENGTH_SHORT)
                                snackBar.show()
                            } catch (e2: Exception) {
                                e2.printStackTrace()
                            }
                        }
                    }
                } catch (e: Exception) {
                    // Any throw from either package's block, including getUriForFile or
                    // startActivity, ends here with the not-installed message.
                    val appName = snackView.context.getString(R.string.need_wa_install)
                    try {
                        snackBar = Snackbar.make(snackView, appName, Snackbar.LENGTH_SHORT)
                        snackBar.show()
                    } catch (e2: Exception) {
                        e2.printStackTrace()
                    }

                    e.printStackTrace()
                }

            }
        }
    }

    // looks a view up once and caches it by id
    fun findCachedViewById(id: Int): View? {
        // The map is created lazily on the first lookup.
        if (this.viewCache == null) {
            this.viewCache = HashMap()
        }
        // A stored null counts as a miss, so an id absent from the layout is searched again on
        // every call.
        var view = this.viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            // Entries are never removed, so a cached view stays for the activity's lifetime.
            this.viewCache!![id] = view
        }
        return view
    }


}
