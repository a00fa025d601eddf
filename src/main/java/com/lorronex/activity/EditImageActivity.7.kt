package com.lorronex.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ProgressDialog
import android.content.ContentValues
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.preference.PreferenceManager
import android.provider.MediaStore
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.makeramen.roundedimageview.RoundedImageView
import com.lorronex.R
import com.lorronex.base.CoroutineAsyncTask
import com.lorronex.base.MyApplication
import com.lorronex.model.FilterItem
import com.xiaopo.flying.sticker.StickerView
import app.core.adapters.FilterAdapter
import app.core.base.BaseActivity
import app.core.callbacks.FilterClickListener
import app.core.callbacks.SaveCallback
import app.core.common.AdCounter
import app.core.common.ExportConfig
import app.core.common.FilterLoader
import app.core.common.FilterSnapHelper
import app.core.common.ImageUtils
import app.core.common.SpaceDecoration
import app.core.loader.ImageLoader
import app.core.network.ConnectivityListener
import app.core.prefs.PrefsUtils
import app.core.textart.TextArtView
import app.sticker.core.items.DrawableSticker
import unnamed.Category
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream

class EditImageActivity : BaseActivity(), View.OnClickListener, BottomNavigationView.OnNavigationItemSelectedListener, ConnectivityListener {
    companion object {
        @JvmField
        val RC_CHANGE_STICKER_TEXT = 102
    }

    lateinit var imgUrl: String
    var category: Category? = null
    lateinit var LAST_LAYER_1_CONTENT_VIEW: View
    lateinit var LAST_LAYER_2_CONTENT_VIEW: View
    private var currentCategoryName: String? = null
    private var isLoading: Boolean = false
    private var selectedTextArt: TextArtView? = null
    private var previewBitmap: Bitmap? = null
    private var fontNames: MutableList<String>? = null
    private var fontPaths: List<String>? = null

    private val mHandler = Handler()
    private val textArtViewList = ArrayList<TextArtView>()
    var filterAdapter: FilterAdapter? = null
    var filterSnapHelper: FilterSnapHelper? = null

    private var filterItems = ArrayList<FilterItem>()

    var lastLayer1View: View? = null
        get() = field
        set(value) {
            field = value
        }

    var lastLayer2View: View? = null
        get() = field
        set(value) {
            field = value
        }


    /**
     * The dialog is dismissed only while the activity is not finishing. The saved image is opened
     * whether or not the dismiss throws.
     */
    private val updateRunnable = Runnable {
        try {
            if (!activity.isFinishing) {
                if (progressDialog != null && progressDialog!!.isShowing) {
                    progressDialog!!.dismiss()
                }
            }
            currentPath?.let { openSavedImage(it) }
        } catch (ex: Exception) {
            currentPath?.let { openSavedImage(it) }
            Log.v("===>NoCrop", "run: " + ex.message)
            ex.printStackTrace()
        }
    }

    override fun showNoInternetView() {
        // The no-internet view is shown only while the last layer-1 view is the background list.
        // lastLayer1View must already be set, or !! throws.
        if (lastLayer1View!!.id == findViewById<RecyclerView>(R.id.rvBackground).id) {
            findViewById<RelativeLayout>(R.id.viewNoInternet).visibility = View.VISIBLE
        }
    }

    override fun hideNoInternetView() {

        findViewById<RelativeLayout>(R.id.viewNoInternet).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.viewNoInternet).bringToFront()
    }

    inner class BackgroundInitTask : CoroutineAsyncTask<Void, Void, Void?>() {
        override fun onPreExecute() {}

        /**
         * ImageLoader is built off the main thread. A failure is only logged and leaves
         * imageLoader unassigned.
         */
        override fun doInBackground(vararg params: Void): Void? {
            try {

                imageLoader = ImageLoader(activity)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return null
        }

        override fun onPostExecute(result: Void?) {}
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when {
            // Results that are not RESULT_OK are ignored for every request code.
            resultCode != Activity.RESULT_OK -> {
                return
            }
            // Expects the extras "textIndex" and "sticker_txt". textIndex must be a valid index
            // into textArtViewList; missing extras or a bad index throw.
            requestCode == RC_CHANGE_STICKER_TEXT -> {

                val position = data!!.extras!!.getInt("textIndex")
                val txtValue = data.extras!!.getString("sticker_txt")
                Log.v("===>NoCrop", "onActivityResult------------RC_CHANGE_STICKER_TEXT-")

                // Blank text removes the text art from the list
                if (txtValue!!.trim { it <= ' ' }.isNotEmpty()) {
                    textArtViewList[position].setText(txtValue)
                    textArtViewList[position].textRenderer.refresh()
                    textArtViewList[position].redraw()
                    selectedTextArt = textArtViewList[position]
                } else {
                    textArtViewList.removeAt(position)
                    selectedTextArt = null
                }
            }
            // For request 101 the returned Uri is decoded into a bitmap and added to the sticker
            // view as a DrawableSticker. An IOException is only logged, so nothing is added.
            requestCode == 101 -> {

                val uri = data!!.data
                try {
                    val bitmap = MediaStore.Images.Media.getBitmap(contentResolver, uri)
                    val sticker = DrawableSticker(BitmapDrawable(resources, bitmap))
                    findViewById<StickerView>(R.id.stickerView).addSticker(sticker)
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_image)
        adCounter = AdCounter(this)
        setupViews()

        try {
            // Clearing first keeps the list from holding a second copy of the filters if this runs
            // again.
            filterItems.clear()
            filterItems.addAll(FilterLoader.loadFilters(activity))
            findViewById<RecyclerView>(R.id.rvFilter).addItemDecoration(SpaceDecoration(0))
            filterSnapHelper = FilterSnapHelper()
            filterSnapHelper!!.attachToRecyclerView(findViewById(R.id.rvFilter))
            val linearLayoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
            findViewById<RecyclerView>(R.id.rvFilter).setHasFixedSize(true)
            findViewById<RecyclerView>(R.id.rvFilter).layoutManager = linearLayoutManager
            filterAdapter = FilterAdapter(filterItems, adCounter, activity)
            findViewById<RecyclerView>(R.id.rvFilter).adapter = filterAdapter
            filterAdapter!!.setOnItemClickListener(FilterClickListener(this))
            BackgroundInitTask().execute()


        } catch (exception: Exception) {
            exception.printStackTrace()
        }

        ImageUtils.setup(this)

        // Returning false lets the touch keep propagating after the sticker view's flags are reset
        // and it is redrawn.
        findViewById<ConstraintLayout>(R.id.screen).setOnTouchListener { view: View, event: MotionEvent? ->

            findViewById<StickerView>(R.id.stickerView).exporting = false
            findViewById<StickerView>(R.id.stickerView).invalidate()
            findViewById<StickerView>(R.id.stickerView).showIcons = false
            findViewById<StickerView>(R.id.stickerView).showBorder = false

            return@setOnTouchListener false
        }
    }

    override fun onBackPressed() {
        showExitDialog()
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.v("===>NoCrop", "===onDestroy ")
        // The dialog is dismissed only when the activity is not finishing.
        if (!activity.isFinishing)
            if (progressDialog != null && progressDialog!!.isShowing)
                progressDialog!!.dismiss()

    }

    override fun onPause() {
        super.onPause()
        if (!activity.isFinishing)
            if (progressDialog != null && progressDialog!!.isShowing)
                progressDialog!!.dismiss()

    }

    override fun onResume() {
        super.onResume()
        Log.v("===>NoCrop", "===> Onresume ")

        // imgUrl is lateinit and must be assigned before the first onResume, or reading it throws.
        // A missing main-image drawable closes the activity.
        if (imgUrl.isNotEmpty()) {
            Log.v("===>NoCrop", "===> Onresume : imgUrl " + imgUrl)
            if (findViewById<RoundedImageView>(R.id.ivMainImage).drawable != null) {
                Log.v("===>NoCrop", "===> Onresume : ivMainImage.drawable " + findViewById<RoundedImageView>(R.id.ivMainImage).drawable)
                findViewById<RoundedImageView>(R.id.ivMainImage).setImageDrawable(findViewById<RoundedImageView>(R.id.ivMainImage).drawable)

            } else {
                finish()
            }
        }
    }


    private var currentPath: String? = null

    override fun onClick(v: View) {
        if (v.id == 2131362112) {
            showExitDialog()
        } else if (v.id == 2131361921) {
            // Stickers are released before the view is drawn into the export bitmap.
            releaseStickers()
            var mBitmap: Bitmap? = null

            try {
                progressDialog = ProgressDialog(activity, R.style.MyAlertDialogStyle)
                progressDialog!!.setMessage(getString(R.string.msg_saving_image))
                progressDialog!!.setCancelable(false)

            } catch (ex: Exception) {
                ex.printStackTrace();
            }
            // The view is measured again at its current measured size with EXACTLY specs and laid
            // out in place, so the width and height read below match what draw() renders.
            findViewById<StickerView>(2131362396).exporting = true
            findViewById<StickerView>(2131362396).invalidate()
            val context = applicationContext
            findViewById<StickerView>(2131362396).measure(
                View.MeasureSpec.makeMeasureSpec(findViewById<StickerView>(2131362396).measuredWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(findViewById<StickerView>(2131362396).measuredHeight, View.MeasureSpec.EXACTLY)
            )
            findViewById<StickerView>(2131362396).layout(
                findViewById<StickerView>(2131362396).left,
                findViewById<StickerView>(2131362396).top,
                findViewById<StickerView>(2131362396).left + findViewById<StickerView>(2131362396).measuredWidth,
                findViewById<StickerView>(2131362396).top + findViewById<StickerView>(2131362396).measuredHeight
            )

            // Scale factors map the view's on-screen size to the export size. For example, a
            // 540×960 view exported at 1080×1920 gives scaleX = scaleY = 2.0, so the view draws
            // across the whole bitmap.
            if (Build.VERSION.SDK_INT > 22) {
                val exportSizeWidth: Int = ExportConfig.exportWidth
                val exportSizeHeight: Int = ExportConfig.exportHeight
                val canvasWidth = findViewById<StickerView>(2131362396).width
                val canvasHeight = findViewById<StickerView>(2131362396).height
                val scaleX = (exportSizeWidth.toFloat()) / (canvasWidth.toFloat())
                val scaleY = (exportSizeHeight.toFloat()) / (canvasHeight.toFloat())
                mBitmap = Bitmap.createBitmap(exportSizeWidth, exportSizeHeight, Bitmap.Config.ARGB_8888)
                val canvas: Canvas? = Canvas(mBitmap!!)
                canvas!!.translate(0f, 0f)
                // With PorterDuff CLEAR the colour argument is ignored and every pixel becomes
                // fully transparent before the view is drawn on top.
                canvas.drawColor(Color.WHITE, PorterDuff.Mode.CLEAR)
                canvas.scale(scaleX, scaleY)
                findViewById<StickerView>(2131362396)!!.draw(canvas)
            } else {
                val exportSizeWidth: Int = ExportConfig.exportWidth
                val exportSizeHeight: Int = ExportConfig.exportHeight
                val canvasWidth = findViewById<StickerView>(2131362396).width
                val canvasHeight = findViewById<StickerView>(2131362396).height
                val scaleX = (exportSizeWidth.toFloat()) / (canvasWidth.toFloat())
                val scaleY = (exportSizeHeight.toFloat()) / (canvasHeight.toFloat())
                mBitmap = Bitmap.createBitmap(exportSizeWidth, exportSizeHeight, Bitmap.Config.ARGB_8888)
                if (mBitmap != null) {
                    val canvas: Canvas? = Canvas(mBitmap)
                    canvas!!.translate(0f, 0f)
                    canvas.drawColor(Color.WHITE, PorterDuff.Mode.CLEAR)
                    canvas.scale(scaleX, scaleY)
                    findViewById<StickerView>(2131362396)!!.draw(canvas)
                }
            }

            var result = ""
            val imgName = "NoCrop" + System.currentTimeMillis()
            val folderPath: String = (Environment.DIRECTORY_PICTURES + "/No Crop/").toString()
            // On API 30 and above the image is inserted through MediaStore using RELATIVE_PATH. On
            // older versions it is written straight to external storage and then registered
            // through the DATA column.
            if (Build.VERSION.SDK_INT > 29) {

                try {
                    val values = ContentValues()
                    values.put(MediaStore.Images.Media.DISPLAY_NAME, "$imgName.png")
                    values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
                    values.put(MediaStore.Images.Media.RELATIVE_PATH, "$folderPath")
                    val imageUri: Uri? = context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
                    val fos: OutputStream? = context.contentResolver.openOutputStream(imageUri!!)
                    mBitmap!!.compress(Bitmap.CompressFormat.JPEG, 100, fos!!)
                    fos.flush()
                    fos.close()
                    // If getPath returns null, the !! throws inside this try and result stays
                    // empty, which leads to the toast below.
                    val imgPath: String? = ImageUtils.getPath(context, imageUri)
                    result = imgPath!!
                } catch (exp: Exception) {
                    exp.printStackTrace();
                }

            } else {
                try {
                    // Permissions are set on the directory object before its existence is checked.
                    // mkdirs() creates any missing parent folders.
                    val dir = File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES + "/No Crop")
                    dir.setReadable(true)
                    dir.setExecutable(true)
                    dir.setWritable(true, false)
                    if (!dir.exists()) {
                        dir.mkdirs()
                        dir.mkdir()
                    }
                    val file = File(dir, "$imgName.png")
                    val fOut: OutputStream = FileOutputStream(file)
                    mBitmap!!.compress(Bitmap.CompressFormat.JPEG, 100, fOut)
                    fOut.flush()
                    fOut.close()
                    val mediaValues = ContentValues()
                    mediaValues.put(MediaStore.MediaColumns.DATA, file.absolutePath)
                    mediaValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
                    context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, mediaValues)

                    result = file.absolutePath
                } catch (exp: Exception) {
                    exp.printStackTrace();
                }

            }


            currentPath = result

            // An empty path means saving failed in whichever branch ran, so no scan, counter
            // update, ad or open happens.
            if (currentPath.isNullOrEmpty()) {
                Toast.makeText(applicationContext, "Something went wrong", Toast.LENGTH_SHORT).show()
            } else {
                // The media scanner is sent a file Uri built from the saved path.
                val contentUri = Uri.fromFile(File(currentPath!!))
                val scanFileIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, contentUri)
                applicationContext.sendBroadcast(scanFileIntent)
                // Each successful save raises "inappreview_counter" by one, e.g. a stored 4
                // becomes 5.
                PrefsUtils.getInt(applicationContext, "inappreview_counter", 0)
                var interstitialAdsShownCount = PrefsUtils.getInt(applicationContext, "inappreview_counter", 0)
                interstitialAdsShownCount++
                val prefs = PreferenceManager.getDefaultSharedPreferences(applicationContext)
                if (prefs != null) {
                    val e = prefs.edit()
                    e.putInt("inappreview_counter", interstitialAdsShownCount)
                    e.commit()
                }
                interstitialAdsShownCount = PrefsUtils.getInt(applicationContext, "inappreview_counter", 0)
            }
            // currentPath was assigned a non-null String above, so this check only filters out the
            // empty failure case.
            if (currentPath!!.isNotEmpty()) {

                if (!MyApplication.getInstance().isAdFree()) {
                    try {
                        if (!activity.isFinishing)

                            progressDialog!!.show()

                        // Any ad mode other than 0 or 2 goes straight to showAdThenOpen and
                        // returns. Modes 0 and 2 try the shared interstitial first. If it is not
                        // loaded, mode 2 falls back to showAdThenOpen, and mode 0 waits 3000 ms
                        // before updateRunnable dismisses the dialog and opens the image.
                        if (adCounter!!.getAdMode(ExportConfig.saveAdKey) != 0 && adCounter!!.getAdMode(ExportConfig.saveAdKey) != 2) {
                            showAdThenOpen(currentPath!!, "")
                            return
                        }

                        // The callback is attached before showInterstitial() so SaveCallback
                        // receives this path. When no ad is shown it is cleared again, so the
                        // callback does not stay attached with this path.
                        MyApplication.getInstance().getAdManager().adCallback = SaveCallback(this@EditImageActivity, currentPath!!, "")
                        if (MyApplication.getInstance().getAdManager().interstitialAd != null && MyApplication.getInstance().getAdManager().interstitialAd!!.isAdLoaded) {
                            MyApplication.getInstance().getAdManager().showInterstitial()
                            if (progressDialog != null) {
                                if (progressDialog!!.isShowing) {
                                    progressDialog!!.dismiss()
                                }
                            }
                        } else {
                            MyApplication.getInstance().getAdManager().adCallback = null
                            MyApplication.getInstance().getAdManager().loadInterstitial()
                            if (adCounter!!.getAdMode(ExportConfig.saveAdKey) == 2) {
                                showAdThenOpen(currentPath!!, "")
                            } else mHandler.postDelayed(updateRunnable, 3000)

                        }
                    } catch (ex: Exception) {
                        // If anything above throws, the callback is detached. Modes 1 and 2 still
                        // go through showAdThenOpen; any other mode dismisses the dialog and opens
                        // the image directly.
                        ex.printStackTrace();
                        MyApplication.getInstance().getAdManager().adCallback = null
                        if (adCounter!!.getAdMode(ExportConfig.saveAdKey) == 1 || adCounter!!.getAdMode(ExportConfig.saveAdKey) == 2) {
                            showAdThenOpen(currentPath!!, "")
                        } else {
                            if (progressDialog != null) {
                                if (progressDialog!!.isShowing) {
                                    progressDialog!!.dismiss()
                                }
                            }
                            openSavedImage(currentPath!!)
                        }
                    }
                } else {
                    // Ad-free users skip the progress dialog and all ad handling.
                    openSavedImage(currentPath!!)

                }

            }
        }

    }



}
