package com.lorronex.activity

import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.util.Log
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.SeekBar
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.adapter.BackgroundAdapter
import app.core.adapter.ColorAdapter
import app.core.adapter.FilterListAdapter
import app.core.adapter.FontAdapter
import app.core.adapter.StickerAdapter
import app.core.adapter.SubImageAdapter
import app.core.base.BaseActivity
import app.core.ext.roundToNearestInt
import app.core.ext.slideDown
import app.core.ext.slideUp
import app.core.listener.ConnectivityListener
import app.core.loader.ImageLoader
import app.core.util.AnimationStartRunnable
import app.core.util.AppSettings
import app.core.util.BlurBuilder
import app.core.util.FilterAdapter
import app.core.util.ImageRepository
import app.core.util.ImageUtils
import app.core.util.SlideAnimationListener
import app.core.util.SpaceDecoration
import app.core.view.TextArtView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.makeramen.roundedimageview.RoundedImageView
import com.lorronex.R
import com.lorronex.base.CoroutineAsyncTask
import com.lorronex.receiver.NetworkChangeReceiver
import com.lorronex.utils.CustomLinearLayoutManager
import com.xiaopo.flying.sticker.DrawableSticker
import com.xiaopo.flying.sticker.StickerView
import unnamed.Category
import java.io.File

/**
 * Editor screen that shows the picked image fitted in the centre over a blurred copy of itself,
 * with pickers for backgrounds, stickers, fonts and text colours. It also handles bottom
 * navigation clicks and connectivity changes.
 */
class EditImageActivity : BaseActivity(), View.OnClickListener, BottomNavigationView.OnNavigationItemSelectedListener,
    ConnectivityListener {

    companion object

    var webAPI: AppSettings? = null
    lateinit var imgUrl: String
    var category: Category? = null
    lateinit var lastLayer1View: View
    var activeView: View? = null
    var subImageAdapter: SubImageAdapter? = null
    var fontAdapter: FontAdapter? = null
    var backgroundAdapter: BackgroundAdapter? = null
    var bgColorAdapter: ColorAdapter? = null
    var stickerAdapter: StickerAdapter? = null
    var networkReceiver: NetworkChangeReceiver? = null
    var filterAdapter: FilterListAdapter? = null
    var pageIndex = 0
    lateinit var layoutManager: RecyclerView.LayoutManager
    lateinit var targetBitmapTemp: Bitmap
    lateinit var targetBitmap: Bitmap
    lateinit var blurBitmap: Bitmap
    lateinit var blurBitmapTemp: Bitmap
    var defaultTextSize = 0f

    /**
     * Blur radius passed to BlurBuilder. The blur seekbar stores it times four, so the starting
     * 10f shows as progress 40.
     */
    var blurValue = 10f
    val backgroundHelper = FilterAdapter()
    val subImageHelper = FilterAdapter()
    val colorCodeHelper = FilterAdapter()
    val textArtHelper = FilterAdapter()
    val typefaceHelper = FilterAdapter()
    val stickerHelper = FilterAdapter()
    var colorList: MutableList<String> = ArrayList()
    var fontList: MutableList<String> = ArrayList()
    var paths: MutableList<String> = ArrayList()
    var fontPaths: MutableList<String> = ArrayList()
    /**
     * Text art views on the canvas. Opacity and font changes go only to the first one whose tag
     * text equals selectedTag.
     */
    val textArtViewList: ArrayList<TextArtView> = ArrayList()
    var selectedTag: String? = null
    var currentPage: Int = 0
    val updateRunnable: Runnable = Runnable { }

    /**
     * Builds the whole screen. Any exception thrown here is printed and swallowed, so controls
     * wired before the failing step keep working and everything after it is never set up.
     */
    fun setupViews() {
        try {
            window.statusBarColor = ContextCompat.getColor(this, R.color.colorPrimaryDark)
            networkReceiver = NetworkChangeReceiver()
            registerNetworkReceiver()
            networkReceiver!!.register(this)
            // A missing "img_url" extra makes the !! throw a NullPointerException. The catch at
            // the bottom swallows it, and the rest of setup is skipped.
            if (intent != null) {
                imgUrl = intent.getStringExtra("img_url")!!
            }

            findViewById<ImageView>(R.id.ivCloseActivity).setOnClickListener(this)
            findViewById<Button>(R.id.btnRemoveAds2).setOnClickListener(this)
            findViewById<RelativeLayout>(R.id.viewNoInternet).setOnClickListener(this)
            webAPI = ImageUtils.getAppSettings()
            val bottomNavigationView = findViewById<BottomNavigationView>(R.id.navViewMain)
            val bnView11 = findViewById<BottomNavigationView>(R.id.navViewImageOptions)
            bnView11.setOnNavigationItemSelectedListener(this)
            val bnView2 = findViewById<BottomNavigationView>(R.id.navViewTextOptions)
            bnView2.setOnNavigationItemSelectedListener(this)
            bottomNavigationView.setOnNavigationItemSelectedListener(this)
            val menuBnView1 = bnView11.menu.getItem(0)
            menuBnView1.isCheckable = false
            val menuBnview21 = bottomNavigationView.menu.getItem(0)
            menuBnview21.isCheckable = true
            val menuBnview22 = bnView2.menu.getItem(0)
            menuBnview22.isCheckable = false
            // blurBitmap keeps the unblurred source. Every later blur is recomputed from it rather
            // than from the last blurred result, so lowering the seekbar really lowers the blur.
            if (imgUrl.isNotEmpty()) {
                blurBitmap = ImageUtils.loadBitmap(imgUrl)!!
                blurBitmapTemp = BlurBuilder.blur(this, blurBitmap, blurValue)
                targetBitmapTemp = ImageUtils.loadBitmap(imgUrl)!!
                targetBitmap = ImageUtils.loadBitmap(imgUrl)!!
            }
            val ivMainImageFitCenter = findViewById<RoundedImageView>(R.id.ivMainImage)
            ivMainImageFitCenter.scaleType = (ImageView.ScaleType.FIT_CENTER)
            findViewById<RelativeLayout>(R.id.viewLayer1).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.rvBackground).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.viewLayer2).visibility = View.VISIBLE
            findViewById<AppCompatSeekBar>(R.id.seekbarImgBlur).visibility = View.VISIBLE
            // The screen opens with the background list showing in layer 1 and the blur seekbar in
            // layer 2. activeView tracks whichever layer 2 control is showing.
            lastLayer1View = findViewById<RecyclerView>(R.id.rvBackground)
            activeView = findViewById<AppCompatSeekBar>(R.id.seekbarImgBlur)
            val applicationContext = applicationContext
            // When offline, the overlay is shown and raised above the editor. Its clicks reach
            // onClick through the listener set above.
            if (!ImageUtils.isNetworkAvailable(applicationContext)) {
                findViewById<RelativeLayout>(R.id.viewNoInternet).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.viewNoInternet).bringToFront()
            }
            if (blurBitmapTemp != null) {
                val view = findViewById<ImageView>(R.id.ivImageCopy)
                view.setImageBitmap(blurBitmapTemp)
                if (targetBitmapTemp != null) {
                    findViewById<RoundedImageView>(R.id.ivMainImage).setImageBitmap(targetBitmapTemp)
                    val sbBorderSize = findViewById<AppCompatSeekBar>(R.id.seekbarImgBlur)
                    // The progress is set before the blur listener is attached below, so this
                    // first value does not trigger a second blur. Example: blurValue 10 gives
                    // progress 40.
                    sbBorderSize.progress = roundToNearestInt(blurValue * 4)
                    findViewById<AppCompatSeekBar>(R.id.seekbarImgRadius).setOnSeekBarChangeListener(
                        object :
                            SeekBar.OnSeekBarChangeListener {
                            override fun onProgressChanged(seekBar: SeekBar, n: Int, b: Boolean) {
                                findViewById<RoundedImageView>(R.id.ivMainImage).setCornerRadius(n.toFloat())
                            }

                            override fun onStartTrackingTouch(seekBar: SeekBar) {
                                // The radius and size seekbars hide each other when a drag starts,
                                // so only one of them is visible at a time.
                                val viewById = findViewById<AppCompatSeekBar>(R.id.seekbarImgSize)
                                viewById.visibility = View.INVISIBLE
                                releaseStickers()
                            }

                            override fun onStopTrackingTouch(seekBar: SeekBar) {}
                        })
                    findViewById<AppCompatSeekBar>(R.id.seekbarImgSize).setOnSeekBarChangeListener(
                        object :
                            SeekBar.OnSeekBarChangeListener {
                            override fun onProgressChanged(seekBar: SeekBar, n: Int, b: Boolean) {
                                // Padding is twice the progress on every side. Progress 15 insets
                                // the image by 30 px on each edge.
                                val n2 = n * 2
                                val viewById = findViewById<AppCompatSeekBar>(R.id.seekbarImgSize)
                                viewById.progress = n
                                findViewById<RoundedImageView>(R.id.ivMainImage)
                                    .setPadding(n2, n2, n2, n2)
                                findViewById<RoundedImageView>(R.id.ivMainImage)
                                    .setImageBitmap(targetBitmapTemp)
                            }

                            override fun onStartTrackingTouch(seekBar: SeekBar) {
                                val viewById = findViewById<AppCompatSeekBar>(R.id.seekbarImgRadius)
                                viewById.visibility = View.INVISIBLE
                                releaseStickers()
                            }

                            override fun onStopTrackingTouch(seekBar: SeekBar) {}
                        })
                    findViewById<AppCompatSeekBar>(R.id.seekbarImgBlur).setOnSeekBarChangeListener(
                        object :
                            SeekBar.OnSeekBarChangeListener {
                            override fun onProgressChanged(seekBar: SeekBar, n: Int, b: Boolean) {
                                // Only progress 1 to 99 is applied, giving a radius from 0.25 to
                                // 24.75. At 0 and 100 the previous blur stays.
                                if (n <= 0) return
                                if (n >= 100) return
                                // Example: progress 40 gives 40 / 4 = 10f, which matches the
                                // starting value.
                                blurValue = n.toFloat() / 4
                                blurBitmapTemp = BlurBuilder.blur(
                                    applicationContext,
                                    blurBitmap,
                                    blurValue
                                )
                                if (null != blurBitmapTemp) {
                                    findViewById<ImageView>(R.id.ivImageCopy).setImageBitmap(blurBitmapTemp)
                                }
                            }

                            override fun onStartTrackingTouch(seekBar: SeekBar) {
                                releaseStickers()
                            }

                            override fun onStopTrackingTouch(seekBar: SeekBar) {}
                        })
                    findViewById<AppCompatSeekBar>(R.id.sbStickerOpacity).setOnSeekBarChangeListener(
                        object :
                            SeekBar.OnSeekBarChangeListener {
                            override fun onProgressChanged(seekBar: SeekBar, n: Int, b: Boolean) {
                                findViewById<StickerView>(R.id.stickerView).showIcons = false
                                findViewById<StickerView>(R.id.stickerView).showBorder = false
                                // Only changes made by the user are applied. Setting the progress
                                // from code leaves the text untouched.
                                if (b) {
                                    // Progress 0 to 100 maps to alpha 0.0 to 1.0, so 50 gives 0.5.
                                    var n = n / 100.0f
                                    var o: TextArtView
                                    var i: Int
                                    var size: Int
                                    size = textArtViewList.size
                                    i = 0
                                    // Stops at the first view whose tag matches. A null
                                    // selectedTag or no match changes nothing.
                                    while (i < size) {
                                        o = textArtViewList[i]
                                        if (o.tag.toString() == selectedTag) {
                                            textArtViewList[i].setTextAlpha(n)
                                            textArtViewList[i].setColorForSticker(0.0f)
                                            return
                                        }
                                        i += 1
                                    }
                                }
                            }

                            override fun onStartTrackingTouch(seekBar: SeekBar) {}
                            override fun onStopTrackingTouch(seekBar: SeekBar) {}
                        })
                    findViewById<AppCompatSeekBar>(R.id.sbFontSize).setOnSeekBarChangeListener(
                        object :
                            SeekBar.OnSeekBarChangeListener {
                            override fun onProgressChanged(seekBar: SeekBar, n: Int, b: Boolean) {
                                findViewById<StickerView>(R.id.stickerView).showIcons = false
                                findViewById<StickerView>(R.id.stickerView).showBorder = false
                            }

                            override fun onStartTrackingTouch(seekBar: SeekBar) {}
                            override fun onStopTrackingTouch(seekBar: SeekBar) {}
                        })
                    backgroundHelper.attachToRecyclerView(findViewById(R.id.rvBackground))
                    // Each RecyclerView gets its own layout manager instance. The field is reused
                    // and ends up holding the one set last, for rvFontType.
                    layoutManager = CustomLinearLayoutManager(
                        this@EditImageActivity,
                        LinearLayoutManager.HORIZONTAL, false
                    )
                    findViewById<RecyclerView>(R.id.rvBackground).layoutManager = layoutManager
                    backgroundAdapter = BackgroundAdapter(
                        this@EditImageActivity,
                        backgroundHelper, ImageRepository.getCategories()
                    )
                    findViewById<RecyclerView>(R.id.rvBackground).adapter = backgroundAdapter
                    // Waits 300 ms so the list has laid out its rows. If the row at layout
                    // position 1 has no view holder yet, nothing is preselected.
                    Handler().postDelayed({
                        val viewHolderForLayoutPosition =
                            findViewById<RecyclerView>(R.id.rvBackground).findViewHolderForLayoutPosition(1)
                        if (viewHolderForLayoutPosition != null) {
                            backgroundHelper.selectItem(viewHolderForLayoutPosition.adapterPosition, true)
                            backgroundAdapter?.notifyDataSetChanged()
                        }
                    }, 300)
                    backgroundAdapter!!.setBackgroundItemListener(object :
                        BackgroundAdapter.BackgroundItemListener {
                        override fun onItemClicked(n: Int) {
                            Log.v("===>NoCrop", "==> OnItemClickedListener ")
                            // Position 0 clears the background, position 1 shows the blurred image
                            if (n != 0) {
                                // Positions other than 0 and 1 only release the stickers.
                                if (n != 1) {
                                    releaseStickers()
                                    return
                                }
                                releaseStickers()
                                Log.v("===>NoCrop", "==> POs main 1 c")
                                // Hides the selection marker on the chosen sub image row.
                                // findViewByPosition returns null for a row that is scrolled off
                                // screen, and then its marker is left as it is.
                                if (subImageAdapter != null && findViewById<RecyclerView>(R.id.rvBgSubImage) != null) {
                                    if (subImageAdapter!!.selectedPosition >= 0) {
                                        val currentImageItem =
                                            findViewById<RecyclerView>(R.id.rvBgSubImage)
                                                .layoutManager as CustomLinearLayoutManager?
                                        val findViewByPosition =
                                            subImageAdapter!!.selectedPosition.let {
                                                currentImageItem!!.findViewByPosition(
                                                    it
                                                )
                                            }
                                        Log.v(
                                            "===>NoCrop",
                                            "==> POs main 1 itemView $findViewByPosition"
                                        )
                                        if (findViewByPosition != null) {
                                            findViewByPosition.findViewById<ImageView>(R.id.ivBgSelect).visibility =
                                                View.GONE
                                        }
                                    }
                                }
                                // Same for the chosen colour row: both its colour mark and its
                                // thumbnail are hidden, but only if the row is on screen.
                                if (bgColorAdapter != null && findViewById<RecyclerView>(R.id.rvBgSubColors) != null) {
                                    if (bgColorAdapter!!.selectedPosition >= 0) {
                                        val currentImageItem =
                                            findViewById<RecyclerView>(R.id.rvBgSubColors)
                                                .layoutManager as CustomLinearLayoutManager?
                                        val findViewByPosition =
                                            bgColorAdapter!!.selectedPosition.let {
                                                currentImageItem!!.findViewByPosition(
                                                    it
                                                )
                                            }
                                        Log.v(
                                            "===>NoCrop",
                                            "==> POs main 1 itemViewColor $findViewByPosition"
                                        )
                                        if (findViewByPosition != null) {
                                            findViewByPosition.findViewById<ImageView>(R.id.ivBgColor).visibility =
                                                View.GONE
                                            findViewByPosition.findViewById<ImageView>(R.id.ivThumb).visibility =
                                                View.GONE
                                        }
                                    }
                                }
                                val m = activeView!!
                                val viewById2 = findViewById<AppCompatSeekBar>(R.id.seekbarImgBlur)
                                // When another layer 2 control is showing, the layer slides down
                                // first. Once that ends the blur seekbar is made visible, the
                                // layer slides back up, and the seekbar is recorded through
                                // setLastLayer2View.
                                if (m.id != viewById2.id && activeView!!.visibility == View.VISIBLE) {
                                    activeView!!.visibility = View.INVISIBLE
                                    slideDown(findViewById<RelativeLayout>(R.id.viewLayer2)).setAnimationListener(
                                        object :
                                            Animation.AnimationListener {
                                            override fun onAnimationEnd(animation: Animation) {
                                                val viewById3 =
                                                    findViewById<AppCompatSeekBar>(R.id.seekbarImgBlur)
                                                // The check is repeated when the animation ends, so
                                                // a blur seekbar that became visible in the meantime
                                                // does not start a second slide up.
                                                if (viewById3.visibility != View.VISIBLE) {
                                                    val viewById4 =
                                                        findViewById<AppCompatSeekBar>(R.id.seekbarImgBlur)
                                                    viewById4.visibility = View.VISIBLE
                                                    val imageOptionsLayout =
                                                        findViewById<RelativeLayout>(R.id.viewLayer2)
                                                    val imgLayerButtonlistner = slideUp(imageOptionsLayout)
                                                    imgLayerButtonlistner.setAnimationListener(
                                                        object :
                                                            Animation.AnimationListener {
                                                            override fun onAnimationEnd(animation: Animation) {
                                                                setLastLayer2View(
                                                                    findViewById<AppCompatSeekBar>(R.id.seekbarImgBlur)
                                                                )
                                                            }

                                                            override fun onAnimationRepeat(animation: Animation) {}

                                                            override fun onAnimationStart(animation: Animation) {}
                                                        })
                                                }
                                            }

                                            override fun onAnimationRepeat(animation: Animation) {}

                                            override fun onAnimationStart(animation: Animation) {}
                                        })
                                } else {
                                    val viewById =
                                        findViewById<AppCompatSeekBar>(R.id.seekbarImgBlur)
                                    // The blur seekbar is already the active control, or nothing
                                    // is showing. The layer only slides up when the seekbar is
                                    // hidden.
                                    if (viewById.visibility != View.VISIBLE) {
                                        activeView!!.visibility = View.INVISIBLE
                                        val imgLayerButtonlistner = slideUp(findViewById<RelativeLayout>(R.id.viewLayer2))
                                        imgLayerButtonlistner.setAnimationListener(object :
                                            Animation.AnimationListener {
                                            override fun onAnimationEnd(animation: Animation) {
                                                setLastLayer2View(findViewById<AppCompatSeekBar>(R.id.seekbarImgBlur))
                                            }

                                            override fun onAnimationRepeat(animation: Animation) {}

                                            override fun onAnimationStart(animation: Animation) {}
                                        })
                                        val blurSeekBar =
                                            findViewById<AppCompatSeekBar>(R.id.seekbarImgBlur)
                                        blurSeekBar.visibility = View.VISIBLE
                                    }
                                }
                                // Restores the blurred copy behind the main image, because
                                // position 0 replaces it with a transparent drawable.
                                blurBitmapTemp =
                                    BlurBuilder.blur(applicationContext, blurBitmap, blurValue)
                                if (null != blurBitmapTemp) {
                                    findViewById<ImageView>(R.id.ivImageCopy).setImageBitmap(blurBitmapTemp)
                                }
                            } else {
                                releaseStickers()
                                findViewById<ImageView>(R.id.ivImageCopy).setImageDrawable(
                                    ColorDrawable(
                                        ContextCompat.getColor(
                                            this@EditImageActivity,
                                            R.color.transparent
                                        )
                                    )
                                )
                                Log.v("===>NoCrop", "==> POs main 0 ")
                                if (subImageAdapter != null && findViewById<RecyclerView>(R.id.rvBgSubImage) != null) {
                                    if (subImageAdapter!!.selectedPosition >= 0) {
                                        val currentImageItem =
                                            findViewById<RecyclerView>(R.id.rvBgSubImage)
                                                .layoutManager as CustomLinearLayoutManager?
                                        val findViewByPosition =
                                            currentImageItem!!.findViewByPosition(subImageAdapter!!.selectedPosition)
                                        Log.v("===>NoCrop", "==> POs main 0 $findViewByPosition")
                                        if (findViewByPosition != null) {
                                            findViewByPosition.findViewById<ImageView>(R.id.ivBgSelect).visibility =
                                                View.GONE
                                        }
                                    }
                                }
                                if (bgColorAdapter != null && findViewById<RecyclerView>(R.id.rvBgSubColors) != null) {
                                    if (bgColorAdapter!!.selectedPosition >= 0) {
                                        val currentImageItem =
                                            findViewById<RecyclerView>(R.id.rvBgSubColors)
                                                .layoutManager as CustomLinearLayoutManager?
                                        val findViewByPosition =
                                            currentImageItem!!.findViewByPosition(bgColorAdapter!!.selectedPosition)
                                        Log.v("===>NoCrop", "==> POs main 0 color$findViewByPosition")
                                        if (findViewByPosition != null) {
                                            findViewByPosition.findViewById<ImageView>(R.id.ivBgColor).visibility =
                                                View.GONE
                                            findViewByPosition.findViewById<ImageView>(R.id.ivThumb).visibility =
                                                View.GONE
                                        }
                                    }
                                }
                                if (activeView!!.visibility == View.VISIBLE) {
                                    activeView!!.visibility = View.INVISIBLE
                                    val layer: View = findViewById<RelativeLayout>(R.id.viewLayer2)
                                    // Slide the layer down; wait for layout when it has no height yet
                                    val animation = TranslateAnimation(0.0f, 0.0f, 0.0f, layer.height.toFloat())
                                    animation.duration = 200L
                                    if (layer.height > 0) {
                                        // fillAfter keeps the layer at its slid down position once
                                        // the animation ends, instead of snapping back.
                                        animation.fillAfter = true
                                        animation.fillBefore = false
                                        animation.isFillEnabled = true
                                        layer.startAnimation(animation)
                                        animation.setAnimationListener(SlideAnimationListener(layer))
                                    } else {
                                        layer.post(AnimationStartRunnable(animation, layer))
                                    }
                                    animation.setAnimationListener(object : Animation.AnimationListener {
                                        override fun onAnimationEnd(animation: Animation) {
                                            activeView!!.id = 0
                                        }

                                        override fun onAnimationRepeat(animation: Animation) {}

                                        override fun onAnimationStart(animation: Animation) {}
                                    })
                                }
                            }
                        }
                    })
                    findViewById<RecyclerView>(R.id.rvStickers).addItemDecoration(SpaceDecoration(0))
                    stickerHelper.attachToRecyclerView(findViewById(R.id.rvStickers))
                    layoutManager = CustomLinearLayoutManager(
                        this@EditImageActivity,
                        LinearLayoutManager.HORIZONTAL, false
                    )
                    findViewById<RecyclerView>(R.id.rvStickers).layoutManager = layoutManager
                    stickerAdapter = StickerAdapter(
                        this@EditImageActivity,
                        stickerHelper, ImageRepository.getStickers()
                    )
                    findViewById<RecyclerView>(R.id.rvStickers).adapter = stickerAdapter
                    stickerAdapter!!.setStickerItemListener(object :
                        StickerAdapter.StickerItemListener {
                        override fun onItemClicked(n: Int, holder: StickerAdapter.ViewHolder) {
                            releaseStickers()
                            val name = ImageRepository.stickerList[n].main_image.name
                            // Stickers are cached as files named after main_image.name under the
                            // app folder in external storage. A cached file is decoded and added
                            // straight away.
                            val storagePath = Environment.getExternalStorageDirectory().toString()
                            val filePath = storagePath + "/Android/data/" +
                                    applicationContext.packageName + "/images/" + name
                            val file = File(filePath)
                            if (file.exists()) {
                                val imageFile = File(file.absoluteFile.toString())
                                val options = BitmapFactory.Options()
                                var bitmap = BitmapFactory.decodeFile(imageFile.absolutePath, options)
                                if (bitmap != null) {
                                    bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.width, bitmap.height, true)
                                }
                                if (bitmap != null) {
                                    val drawable = BitmapDrawable(resources, bitmap)
                                    findViewById<StickerView>(R.id.stickerView).addSticker(DrawableSticker(drawable))
                                }
                            } else {
                                // With no cached file, the sticker is fetched only when a network
                                // is connected. Offline, the click does nothing beyond releasing
                                // the stickers.
                                val manager =
                                    applicationContext.getSystemService("connectivity") as ConnectivityManager
                                val isConnected =
                                    manager.activeNetworkInfo != null && manager.activeNetworkInfo!!.isConnected
                                if (isConnected) {
                                    if (ImageRepository.stickerList != null && ImageRepository.stickerList.size > 0) {
                                        // The address passed is folder_path followed directly by
                                        // name, so folder_path has to end with its own separator.
                                        AddStickerTask(name, holder).execute(
                                            ImageRepository.stickerList[n].main_image.folder_path +
                                                    ImageRepository.stickerList[n].main_image.name
                                        )
                                    }
                                }
                            }
                        }
                    })
                    findViewById<RecyclerView>(R.id.rvBgSubImage).addItemDecoration(SpaceDecoration(0))
                    subImageHelper.attachToRecyclerView(findViewById(R.id.rvBgSubImage))
                    layoutManager = CustomLinearLayoutManager(
                        this@EditImageActivity,
                        LinearLayoutManager.HORIZONTAL, false
                    )
                    findViewById<RecyclerView>(R.id.rvBgSubImage).layoutManager = layoutManager
                    findViewById<RecyclerView>(R.id.rvBgSubColors).addItemDecoration(SpaceDecoration(0))
                    colorCodeHelper.attachToRecyclerView(findViewById(R.id.rvBgSubColors))
                    layoutManager = CustomLinearLayoutManager(
                        this@EditImageActivity,
                        LinearLayoutManager.HORIZONTAL, false
                    )
                    findViewById<RecyclerView>(R.id.rvBgSubColors).layoutManager = layoutManager
                    findViewById<RecyclerView>(R.id.rvTxtSubColors).addItemDecoration(SpaceDecoration(0))
                    textArtHelper.attachToRecyclerView(findViewById(R.id.rvTxtSubColors))
                    layoutManager = CustomLinearLayoutManager(
                        this@EditImageActivity,
                        LinearLayoutManager.HORIZONTAL, false
                    )
                    findViewById<RecyclerView>(R.id.rvTxtSubColors).layoutManager = layoutManager
                    // Default backgrounds are loaded only when the category list is already
                    // filled.
                    if (ImageRepository.getCategories().size > 0) {
                        loadDefaultBackgrounds()
                    }
                    // The three bitmaps above are already decoded, so the file at imgUrl is not
                    // read again after this delete. The gallery refresh follows the delete.
                    if (imgUrl.isNotEmpty()) {
                        File(imgUrl).delete()
                        ImageUtils.refreshGallery(applicationContext, imgUrl)
                    }
                    // paths and fontPaths are parallel lists of ten entries each. The asset at
                    // index i matches the name at the same index, and FontAdapter receives both.
                    paths.add("fonts/1_AbhayaLibre-Regular.ttf")
                    paths.add("fonts/2_NunitoSans-Regular.ttf")
                    paths.add("fonts/3_GoogleSans-Medium.ttf")
                    paths.add("fonts/4_PrestigeEliteStd-Bd.otf")
                    paths.add("fonts/5_Amatic-Bold.ttf")
                    paths.add("fonts/6_Damion-Regular.ttf")
                    paths.add("fonts/7_HelloStockholm-Regular.ttf")
                    paths.add("fonts/8_KaushanScript-Regular.ttf")
                    paths.add("fonts/9_MarckScript-Regular.ttf")
                    paths.add("fonts/Sacramento-Regular.ttf")
                    fontPaths.add("AbhayaLibre")
                    fontPaths.add("NunitoSans")
                    fontPaths.add("GoogleSans")
                    fontPaths.add("PrestigeEliteStd")
                    fontPaths.add("Amatic")
                    fontPaths.add("Damion")
                    fontPaths.add("HelloStockholm")
                    fontPaths.add("KaushanScript")
                    fontPaths.add("MarckScript")
                    fontPaths.add("Sacramento")
                    findViewById<RecyclerView>(R.id.rvFontType).addItemDecoration(SpaceDecoration(0))
                    typefaceHelper.attachToRecyclerView(findViewById(R.id.rvFontType))
                    layoutManager = CustomLinearLayoutManager(
                        this@EditImageActivity,
                        LinearLayoutManager.HORIZONTAL, false
                    )
                    findViewById<RecyclerView>(R.id.rvFontType).layoutManager = layoutManager
                    fontAdapter = FontAdapter(this@EditImageActivity, typefaceHelper, paths, fontPaths)
                    findViewById<RecyclerView>(R.id.rvFontType).adapter = fontAdapter
                    fontAdapter!!.setFontItemListener(object : FontAdapter.FontItemListener {
                        override fun onItemClicked(n: Int, fonPath: String) {
                            val stickerView = findViewById<StickerView>(R.id.stickerView)
                            // Applies the asset font to the first text view tagged with
                            // selectedTag and records the path as its font name. With no match,
                            // the loop ends without changing any view.
                            stickerView.exporting = false
                            stickerView.invalidate()
                            findViewById<StickerView>(R.id.stickerView).showIcons = false
                            findViewById<StickerView>(R.id.stickerView).showBorder = false
                            val size = textArtViewList.size
                            var i = 0
                            while (i < size) {
                                if (textArtViewList[i].tag.toString() != selectedTag) {
                                    i++
                                    continue
                                }
                                val typeface = Typeface.createFromAsset(assets, fonPath)
                                textArtViewList[i].setFont(typeface)
                                textArtViewList[i].setFontName(fonPath)
                                textArtViewList[i].setColorForSticker(0.0f)
                                break
                            }
                        }
                    })
                    // Only runs while no fonts are loaded and a network is available. It loads the
                    // subcategories of the first category if there is one. Otherwise it fetches
                    // subcategories when contents exist, or the categories when they do not.
                    if (fontList.size == 0) {
                        if (ImageUtils.isNetworkAvailable(applicationContext)) {
                            if (ImageRepository.getCategories().size >= 1) {
                                if (ImageUtils.isNetworkAvailable(applicationContext)) {
                                    loadSubcategories(ImageRepository.getCategories()[0].id.toString())
                                }
                            } else {
                                if (ImageUtils.isNetworkAvailable(applicationContext)) {
                                    if (ImageRepository.getContents().size > 0) {
                                        fetchSubCategories()
                                    } else {
                                        fetchCategories()
                                    }
                                }
                            }
                        }
                    }
                    // Opens the external media picker first. If that fails, it tries to view
                    // internal media. Both use request code 101, and a second failure is ignored.
                    findViewById<Button>(R.id.btnChangeImage).setOnClickListener {
                        try {
                            val intent = Intent()
                            intent.data = Uri.parse("content://media/external/images/media")
                            intent.action = "android.intent.action.PICK"
                            this@EditImageActivity.startActivityForResult(intent, 101)
                        } catch (e: Exception) {
                            try {
                                this@EditImageActivity.startActivityForResult(
                                    Intent(
                                        "android.intent.action.VIEW",
                                        Uri.parse("content://media/internal/images/media")
                                    ), 101
                                )
                            } catch (e2: Exception) {
                            }
                        }
                    }
                    setupStickerIcons()
                    // With more than one content item, paging starts at 1 and content is fetched.
                    // With exactly one, the categories are fetched. Offline or with no contents,
                    // nothing is fetched.
                    if (ImageUtils.isNetworkAvailable(applicationContext) && ImageRepository.getContents() != null &&
                        ImageRepository.getContents().size > 0
                    ) {
                        if (ImageRepository.getContents().size > 1) {
                            currentPage = 1
                            fetchContent()
                            return
                        }
                        fetchCategories()
                    }
                }
            }
        } catch (e: NullPointerException) {
            e.printStackTrace()
        } catch (e2: Exception) {
            e2.printStackTrace()
        }
    }

    /**
     * Asks before leaving. Yes finishes the activity, and No only closes the dialog.
     */
    fun showExitDialog() {
        val builder =
            AlertDialog.Builder(this@EditImageActivity, R.style.AlertDialogCustomTheme)
        val string = resources.getString(R.string.exit_dialog_body)
        builder.setMessage(string)
        builder.setPositiveButton(resources.getString(R.string.exit_dialog_btn_yes), object :
            DialogInterface.OnClickListener {
            override fun onClick(dialogInterface: DialogInterface, n: Int) {
                this@EditImageActivity.finish()
            }
        })
        builder.setNegativeButton(
            resources.getString(R.string.exit_dialog_btn_no),
            DialogInterface.OnClickListener { dialogInterface, _ -> dialogInterface.dismiss() })
        val alertDialog = builder.create()
        alertDialog.show()
    }

    fun registerNetworkReceiver() {
        if (Build.VERSION.SDK_INT >= 24) {
            registerReceiver(networkReceiver, IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"))
        }
        if (Build.VERSION.SDK_INT >= 23) {
            registerReceiver(networkReceiver, IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"))
        }
    }

    /**
     * Returns a new bitmap turned by degrees, with filtering to smooth the edges. The matrix makes
     * the result fit the rotated bounds, so a 100x200 bitmap turned 90 degrees comes back 200x100.
     * The input bitmap is left as it is.
     */
    fun rotateBitmap(rotate: Bitmap, degrees: Float): Bitmap {
        val matrix = Matrix()
        matrix.postRotate(degrees)
        return Bitmap.createBitmap(rotate, 0, 0, rotate.width, rotate.height, matrix, true)
    }

    /**
     * Builds the ImageLoader on the background step. An exception is printed and the assignment is
     * skipped, so imageProcessor keeps its previous value.
     */
    inner class BackgroundInitTask : CoroutineAsyncTask<Void?, Void?, Void?>() {
        override fun onPreExecute() {}

        override fun doInBackground(vararg voids: Void?): Void? {
            try {
                imageProcessor = ImageLoader(getActivity())
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return null
        }

        override fun onPostExecute(unused: Void?) {
        }
    }
}
