package com.lorronex.activity

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.net.ConnectivityManager
import android.view.MenuItem
import android.view.View
import android.view.animation.Animation
import android.view.animation.Animation.AnimationListener
import android.view.animation.TranslateAnimation
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.makeramen.roundedimageview.RoundedImageView
import com.lorronex.R
import com.lorronex.model.DataByCategory
import com.xiaopo.flying.sticker.StickerView
import app.core.common.AnimationStartRunnable
import app.core.common.AppSettings
import app.core.common.ImageRepository
import app.core.common.ShowAnimationStartRunnable
import app.core.common.ShowSlideAnimationListener
import app.core.common.SlideAnimationListener
import app.core.base.BaseActivity
import app.core.utils.PrefsUtils
import app.core.listener.ConnectivityListener
import app.core.view.TextArtView
import unnamed.Category

/**
 * Photo editing screen. Image tabs transform editedBitmap and then rebuild originalBitmap from it
 * for display. The bottom bars drive two option layers. optionsContainerLayout holds one
 * first-layer panel at a time, tracked in lastLayer1View. viewLayer2 slides a second-layer panel,
 * activeView, in and out.
 */
class EditImageActivity : BaseActivity(), View.OnClickListener,
    BottomNavigationView.OnNavigationItemSelectedListener, ConnectivityListener {
    private var bgColorStrings: List<String> = ArrayList()
    private var categoryData: DataByCategory? = null
    private var categoryTitle: String? = null
    /**
     * Holds one TextArtView per added text. The gravity tab picks the entry whose tag string
     * equals imagePath.
     */
    val textArtViewList: ArrayList<TextArtView> = ArrayList<TextArtView>()
    /**
     * Stepped by 90 on each rotate tap, through 90, 180, 270 and 360, then back to 0.
     */
    private var defaultTextSize = 0f
    /**
     * This is null until a first-layer panel has been recorded. Tabs compare its id, not the
     * reference, against the panel they want to show.
     */
    private var lastLayer1View: View? = null
    /**
     * When hidden, its id is overwritten with 0 or -1. It must be non-null for the image tabs that
     * dereference it with !!.
     */
    private var activeView: View? = null
    private var fontNameList: List<String> = ArrayList()
    private var imagePath: String? = null
    var currentCategoryName: String? = null
    var viewCache: HashMap<Int?, View?>? = null
    /**
     * lateinit: it is always replaced by a new copy after each flip, rotate or brightness tap.
     * Reading it before the first assignment throws.
     */
    private lateinit var originalBitmap: Bitmap
    /**
     * This is the base for the next transform. Each image tab replaces it before deriving
     * originalBitmap.
     */
    lateinit var editedBitmap: Bitmap
    private var cachedBitmap: Bitmap? = null
    private var previewBitmap: Bitmap? = null
    /**
     * Raised each time an ApplyFilterTask is launched from an image tab.
     */
    private var isLoading = false

    private val updateRunnable = Runnable {  }

    private lateinit var webAPI: AppSettings

    /**
     * Handles every tab of both the image and the text option bars. Returning true makes
     * BottomNavigationView show the item as selected. Every branch returns true, including when
     * its body throws and for ids with no branch. Most branches first slide any open second-layer
     * panel out of viewLayer2. They then swap the first-layer panel shown in
     * optionsContainerLayout.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.tab_background_color -> {
                try {
                    item.isCheckable = true

                    releaseStickers()
                    uncheckImageOptionItems()
                    uncheckTextOptionItems()
                    if (activeView != null) {
                        // 0 is View.VISIBLE. The slide-out runs only while a second-layer panel is
                        // showing.
                        if (activeView?.visibility == 0) {
                            val view = findViewById<RelativeLayout>(R.id.viewLayer2)
                            val scaleAnimation =
                                TranslateAnimation(0.0f, 0.0f, 0.0f, view.height.toFloat())
                            scaleAnimation.duration = 200
                            // The slide distance is read from the current height. While viewLayer2
                            // has not been laid out, its height is 0. In that case the animation
                            // is not started here but handed to view.post, which runs after the
                            // pending layout pass.
                            if (view.height > 0) {
                                // A view animation moves only where the panel is drawn, not its
                                // layout bounds. fillAfter keeps it at the slid-down offset after
                                // the 200 ms run instead of snapping back. fillBefore counts only
                                // because isFillEnabled is set. The posted path below gets none of
                                // these flags.
                                scaleAnimation.fillAfter = true
                                scaleAnimation.fillBefore = false
                                scaleAnimation.isFillEnabled = true
                                view.startAnimation(scaleAnimation)
                                scaleAnimation.setAnimationListener(
                                    SlideAnimationListener(
                                        view
                                    )
                                )
                            } else {
                                view.post(AnimationStartRunnable(scaleAnimation, view))
                            }
                            scaleAnimation.setAnimationListener(object : AnimationListener {
                                override fun onAnimationStart(animation: Animation) {
                                }

                                // After the slide-out, the panel is hidden and its id is set to 0.
                                // Generated resource ids are never 0, so it no longer matches any
                                // R.id comparison.
                                override fun onAnimationEnd(animation: Animation) {
                                    activeView!!.visibility = View.INVISIBLE
                                    activeView!!.id = 0
                                    activeView!!.visibility = View.INVISIBLE
                                }

                                override fun onAnimationRepeat(animation: Animation) {
                                }
                            })
                        }
                    }
                    if (lastLayer1View != null) {
                        if ((lastLayer1View as View).id == findViewById<RecyclerView>(R.id.rvBackground).id) {
                            if (findViewById<RecyclerView>(R.id.rvBackground).visibility != View.VISIBLE) {
                                PrefsUtils.showLayer(findViewById<RelativeLayout>(R.id.optionsContainerLayout))
                                findViewById<RecyclerView>(R.id.rvBackground).visibility =
                                    View.VISIBLE
                            }
                        } else {
                            // hideLayer returns the Animation it applies to
                            // optionsContainerLayout. The listener is attached after the call and
                            // still receives start and end, because those callbacks fire while
                            // frames are being drawn.
                            val animation = PrefsUtils.hideLayer(
                                findViewById<RelativeLayout>(R.id.optionsContainerLayout)
                            )
                            animation.setAnimationListener(object : AnimationListener {
                                override fun onAnimationStart(animation: Animation) {}
                                override fun onAnimationEnd(animation: Animation) {
                                    // In this branch the old panel is hidden only after the
                                    // container has finished sliding out, not at the moment of the
                                    // tap.
                                    lastLayer1View!!.visibility = View.INVISIBLE
                                    if (findViewById<RecyclerView>(R.id.rvBackground).visibility != View.VISIBLE) {
                                        findViewById<RecyclerView>(R.id.rvBackground).visibility =
                                            View.VISIBLE
                                        PrefsUtils.showLayer(
                                            findViewById<RelativeLayout>(R.id.optionsContainerLayout)
                                        )
                                            .setAnimationListener(object : AnimationListener {
                                                override fun onAnimationStart(animation: Animation) {
                                                    // lastLayer1View changes only when the show
                                                    // animation begins. A tab tap that arrives during
                                                    // the hide still compares against the old panel.
                                                    setLastLayer1View(findViewById<RecyclerView>(R.id.rvBackground))
                                                }

                                                override fun onAnimationEnd(animation: Animation) {}
                                                override fun onAnimationRepeat(animation: Animation) {}
                                            })
                                    }
                                }

                                override fun onAnimationRepeat(animation: Animation) {}
                            })
                        }
                    } else if (findViewById<RecyclerView>(R.id.rvBackground).visibility != View.VISIBLE) {
                        PrefsUtils.showLayer(findViewById<RelativeLayout>(R.id.optionsContainerLayout))
                        findViewById<RecyclerView>(R.id.rvBackground).visibility = View.VISIBLE
                    }

                    // Subcategories are fetched only when three things hold: no category is cached
                    // yet, the device reports a connected network, and the item list is non-empty.
                    // If any fails, the fetch is skipped without notice.
                    ImageRepository.let { repo ->
                        if (repo.categoryList().size == 0) {
                            val connectivityManager = applicationContext.getSystemService(
                                CONNECTIVITY_SERVICE
                            ) as ConnectivityManager
                            // A null activeNetworkInfo, meaning no default network, is treated as
                            // not connected.
                            val isConnected = connectivityManager.activeNetworkInfo?.isConnected ?: false
                            if (isConnected && repo.itemList().size > 0) {
                                fetchSubCategories()
                            }
                        }
                    }
                    return true
                } catch (e: Exception) {
                    // A failure is only printed. Views changed before the throw stay changed, and
                    // the item is still reported as selected.
                    e.printStackTrace()
                    return true
                }
            }

            R.id.tab_background_image -> {
                try {
                    item.isCheckable = true

                    releaseStickers()
                    uncheckImageOptionItems()
                    uncheckTextOptionItems()

                    if (activeView != null) {
                        if (activeView?.visibility == View.VISIBLE) {
                            val optionsContainer = findViewById<RelativeLayout>(R.id.viewLayer2)

                            val slideDown = TranslateAnimation(
                                0.0f, 0.0f,
                                0.0f, optionsContainer.height.toFloat()
                            ).apply {
                                duration = 200
                            }

                            if (optionsContainer.height > 0) {
                                slideDown.apply {
                                    fillAfter = true
                                    fillBefore = false
                                    isFillEnabled = true
                                }
                                optionsContainer.startAnimation(slideDown)
                                slideDown.setAnimationListener(SlideAnimationListener(optionsContainer))
                            } else {
                                optionsContainer.post(AnimationStartRunnable(slideDown, optionsContainer))
                            }

                            slideDown.setAnimationListener(object : AnimationListener {
                                override fun onAnimationStart(animation: Animation) {}
                                override fun onAnimationEnd(animation: Animation) {
                                    activeView!!.visibility = View.INVISIBLE
                                    activeView!!.id = 0
                                    activeView!!.visibility = View.INVISIBLE
                                }
                                override fun onAnimationRepeat(animation: Animation) {}
                            })
                        }
                    }

                    // The run block after ?: handles only a null lastLayer1View. Every path
                    // through the let body either yields Unit or returns from the method, never
                    // null.
                    lastLayer1View?.let { layer ->
                        val recyclerView = findViewById<RecyclerView>(R.id.rvFilter)

                        if (layer.id == recyclerView.id) {
                            if (recyclerView.visibility != View.VISIBLE) {
                                PrefsUtils.showLayer(findViewById<RelativeLayout>(R.id.optionsContainerLayout))
                                recyclerView.visibility = View.VISIBLE
                            }
                        } else {
                            val hideAnimation = PrefsUtils.hideLayer(findViewById<RelativeLayout>(R.id.optionsContainerLayout))
                            hideAnimation.setAnimationListener(object : AnimationListener {
                                override fun onAnimationStart(p0: Animation?) {
                                    setLastLayer1View(findViewById<RecyclerView>(R.id.rvFilter))
                                }

                                override fun onAnimationEnd(p0: Animation?) {
                                    if (recyclerView.visibility != View.VISIBLE) {
                                        PrefsUtils.showLayer(findViewById<RelativeLayout>(R.id.optionsContainerLayout))
                                        recyclerView.visibility = View.VISIBLE
                                    }
                                }

                                override fun onAnimationRepeat(p0: Animation?) {
                                }

                            })

                            // This runs at once, before the hide animation's onAnimationStart
                            // fires on its first drawn frame. So lastLayer1View still names the
                            // outgoing panel here, and it is switched to rvFilter only inside that
                            // callback.
                            lastLayer1View!!.visibility = View.INVISIBLE

                            // This is a non-local return from the inline let. The result is the
                            // same true as the fall-through return below.
                            return true
                        }
                    } ?: run {
                        val recyclerView = findViewById<RecyclerView>(R.id.rvFilter)
                        if (recyclerView.visibility != View.VISIBLE) {
                            PrefsUtils.showLayer(findViewById<RelativeLayout>(R.id.optionsContainerLayout))
                            recyclerView.visibility = View.VISIBLE
                        }
                    }
                    return true
                } catch (e: Exception) {
                    e.printStackTrace()
                    return true
                }
            }

            R.id.tab_full_effect -> {
                try {
                    item.isCheckable = true

                    releaseStickers()
                    uncheckTextOptionItems()

                    activeView?.let { view ->
                        if (view.visibility == View.VISIBLE) {
                            val layout = findViewById<RelativeLayout>(R.id.viewLayer2)

                            val slideDown = TranslateAnimation(
                                0f, 0f,
                                0f, layout.height.toFloat()
                            ).apply {
                                duration = 200
                            }

                            if (layout.height > 0) {
                                slideDown.apply {
                                    fillAfter = true
                                    fillBefore = false
                                    isFillEnabled = true
                                }
                                layout.startAnimation(slideDown)
                                slideDown.setAnimationListener(SlideAnimationListener(layout))
                            } else {
                                layout.post(AnimationStartRunnable(slideDown, layout))
                            }

                            slideDown.setAnimationListener(object : AnimationListener {
                                override fun onAnimationEnd(p0: Animation?) {
                                    activeView!!.visibility = View.INVISIBLE
                                    activeView!!.id = 0
                                    activeView!!.visibility = View.INVISIBLE
                                }

                                override fun onAnimationStart(p0: Animation?) {
                                }

                                override fun onAnimationRepeat(p0: Animation?) {
                                }
                            })
                        }
                    }

                    // As on the other tabs, ?: run applies only when lastLayer1View is null,
                    // because the let body ends in an if statement whose value is Unit.
                    lastLayer1View?.let { lastView ->
                        val navigationView = findViewById<BottomNavigationView>(R.id.navViewImageOptions)
                        if (lastView.id != navigationView.id) {
                            // The order is the same as on the background image tab. The old panel
                            // is hidden right after this call, lastLayer1View switches on the
                            // hide's first frame, and the navigation bar is shown when the hide
                            // ends.
                            PrefsUtils.hideLayer(findViewById<RelativeLayout>(R.id.optionsContainerLayout))
                                .setAnimationListener(object : AnimationListener {

                                    override fun onAnimationStart(p0: Animation?) {
                                        setLastLayer1View(findViewById<BottomNavigationView>(R.id.navViewImageOptions))
                                    }

                                    override fun onAnimationEnd(p0: Animation?) {
                                        if (navigationView.visibility != View.VISIBLE) {
                                            PrefsUtils.showLayer(findViewById<RelativeLayout>(R.id.optionsContainerLayout))
                                            navigationView.visibility = View.VISIBLE
                                        }
                                    }

                                    override fun onAnimationRepeat(p0: Animation?) {
                                    }

                                })
                            lastLayer1View!!.visibility = View.INVISIBLE
                        } else if (navigationView.visibility != View.VISIBLE) {
                            PrefsUtils.showLayer(findViewById<RelativeLayout>(R.id.optionsContainerLayout))
                            navigationView.visibility = View.VISIBLE
                        }
                    } ?: run {
                        val navigationView = findViewById<BottomNavigationView>(R.id.navViewImageOptions)
                        if (navigationView.visibility != View.VISIBLE) {
                            PrefsUtils.showLayer(findViewById<RelativeLayout>(R.id.optionsContainerLayout))
                            navigationView.visibility = View.VISIBLE
                        }
                    }

                    return true
                } catch (e: Exception) {
                    e.printStackTrace()
                    return true
                }
            }

            R.id.tab_image_flip_horizontal -> {
                try {
                    item.isCheckable = true

                    findViewById<StickerView>(R.id.stickerView).apply {
                        showIcons = false
                        showBorder = false
                    }

                    // Each flip starts from the last edited result, so flips and rotations
                    // accumulate.
                    val bitmap = flipHorizontal(editedBitmap)
                    editedBitmap = bitmap
                    // Redraw the bitmap through an anti-aliased mask with no corner radius
                    val output = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
                    val canvas = Canvas(output)
                    val paint = Paint()
                    val rect = Rect(0, 0, bitmap.width, bitmap.height)
                    paint.isAntiAlias = true
                    // The corner radius is 0 and a new Paint is opaque by default, so this fills
                    // the whole output with full alpha. SRC_IN then keeps the flipped bitmap's own
                    // pixels everywhere. The result is a same-size ARGB_8888 copy: 1080×720 in
                    // gives 1080×720 out, which is 1080 × 720 × 4 = 3,110,400 bytes.
                    canvas.drawRoundRect(RectF(rect), 0f, 0f, paint)
                    paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
                    canvas.drawBitmap(bitmap, rect, rect, paint)
                    // editedBitmap keeps the transformed base that the next flip, rotate or
                    // brightness tap starts from. originalBitmap is always a newly created copy of
                    // it, so the two fields never share one Bitmap object.
                    originalBitmap = output

                    val categoryName = currentCategoryName
                    if (categoryName != null) {
                        isLoading = true
                        // With a category selected, the image view is filled by ApplyFilterTask
                        // and isLoading is raised first. Without one, the unfiltered copy is shown
                        // at once.
                        ApplyFilterTask(categoryName, 1, findViewById<RoundedImageView>(R.id.photoEditImageView)!!).execute()
                    } else {
                        findViewById<RoundedImageView>(R.id.photoEditImageView).setImageBitmap(originalBitmap)
                    }

                    activeView?.let { view ->
                        if (view.visibility == View.VISIBLE) {
                            val container = findViewById<RelativeLayout>(R.id.viewLayer2)

                            TranslateAnimation(
                                0f, 0f, 0f, container.height.toFloat()
                            ).apply {
                                duration = 200
                                if (container.height > 0) {
                                    fillAfter = true
                                    fillBefore = false
                                    isFillEnabled = true
                                    container.startAnimation(this)
                                    setAnimationListener(SlideAnimationListener(container))
                                } else {
                                    container.post(AnimationStartRunnable(this, container))
                                }
                            }
                        }
                        // The id and visibility are reset even when the panel was already hidden
                        // and no slide ran.
                        view.id = 0
                        view.visibility = View.INVISIBLE
                    }

                    return true
                } catch (e: Exception) {
                    e.printStackTrace()
                    return true
                }
            }

            R.id.tab_image_flip_vertical -> {
                try {
                    item.isCheckable = true

                    findViewById<StickerView>(R.id.stickerView).apply {
                        showIcons = false
                        showBorder = false
                    }

                    val temp = flipVertical(editedBitmap)
                    editedBitmap = temp

                    // Redraw the bitmap through an anti-aliased mask with no corner radius
                    val cropped = Bitmap.createBitmap(temp.width, temp.height, Bitmap.Config.ARGB_8888)
                    val cropCanvas = Canvas(cropped)
                    val paint = Paint()
                    val sourceRect = Rect(0, 0, temp.width, temp.height)
                    paint.isAntiAlias = true

                    cropCanvas.drawRoundRect(RectF(sourceRect), 0f, 0f, paint)
                    paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
                    cropCanvas.drawBitmap(temp, sourceRect, sourceRect, paint)

                    // This is the same full-alpha SRC_IN redraw as for the horizontal flip. The
                    // output is a separate ARGB_8888 copy of the same size.
                    originalBitmap = cropped

                    val currentCategory = currentCategoryName
                    if (currentCategory != null) {
                        isLoading = true
                        val photoEditImageView = findViewById<RoundedImageView>(R.id.photoEditImageView)
                        ApplyFilterTask(currentCategory, 1, photoEditImageView!!).execute()
                    } else {
                        findViewById<RoundedImageView>(R.id.photoEditImageView)
                            .setImageBitmap(originalBitmap)
                    }

                    val activeViewTemp = activeView

                    if (activeViewTemp!!.visibility == View.VISIBLE) {
                        val optionsLayout = findViewById<RelativeLayout>(R.id.viewLayer2)

                        val slideAnimation = TranslateAnimation(0f, 0f, 0f, optionsLayout.height.toFloat())
                        slideAnimation.duration = 200

                        if (optionsLayout.height > 0) {
                            slideAnimation.fillAfter = true
                            slideAnimation.fillBefore = false
                            slideAnimation.isFillEnabled = true
                            optionsLayout.startAnimation(slideAnimation)
                            slideAnimation.setAnimationListener(SlideAnimationListener(optionsLayout))
                        } else {
                            optionsLayout.post(AnimationStartRunnable(slideAnimation, optionsLayout))
                        }
                    }

                    activeView!!.id = 0
                    activeView!!.visibility = View.INVISIBLE
                    return true
                } catch (e: Exception) {
                    e.printStackTrace()
                    return true
                }
            }

            R.id.tab_blur -> {
                try {
                    item.isCheckable = true
                    val stickerView = findViewById<StickerView>(R.id.stickerView)
                    stickerView.showIcons = false
                    stickerView.showBorder = false

                    val blurSeekBar = findViewById<AppCompatSeekBar>(R.id.seekbarImgSize)
                    val brightnessSeekBar = findViewById<AppCompatSeekBar>(R.id.seekbarImgRadius)

                    // Blur and brightness share viewLayer2. This tab hides seekbarImgSize and
                    // shows seekbarImgRadius, and the brightness tab does the reverse.
                    blurSeekBar.visibility = View.INVISIBLE

                    // The slide-in runs only when seekbarImgRadius is not already showing, so a
                    // repeat tap does nothing more.
                    if (brightnessSeekBar.visibility != View.VISIBLE) {
                        activeView!!.visibility = View.INVISIBLE

                        val animationView = findViewById<RelativeLayout>(R.id.viewLayer2)
                        val targetSeekBar = findViewById<AppCompatSeekBar>(R.id.seekbarImgRadius)

                        // Show slides run the other way, from one container height below up to 0.
                        // They take 100 ms, half the 200 ms of the slide-outs, and only fillAfter
                        // is set.
                        TranslateAnimation(
                            0f, 0f,
                            animationView.height.toFloat(), 0f
                        ).apply {
                            duration = 100

                            if (animationView.height > 0) {
                                targetSeekBar.visibility = View.VISIBLE
                                fillAfter = true
                                animationView.startAnimation(this)
                                setAnimationListener(ShowSlideAnimationListener(animationView))
                            } else {
                                animationView.post(ShowAnimationStartRunnable(this, animationView))
                            }

                            setAnimationListener(object : AnimationListener {
                                override fun onAnimationEnd(p0: Animation?) {
                                    setLastLayer2View(findViewById<AppCompatSeekBar>(R.id.seekbarImgRadius))
                                }

                                override fun onAnimationStart(p0: Animation?) {
                                }

                                override fun onAnimationRepeat(p0: Animation?) {
                                }
                            })
                        }

                        // This also runs on the deferred path, so the seek bar is visible at once
                        // either way.
                        findViewById<AppCompatSeekBar>(R.id.seekbarImgRadius).visibility = View.VISIBLE
                    }

                    return true
                } catch (e: Exception) {
                    e.printStackTrace()
                    return true
                }
            }

            R.id.tab_brightness -> {
                try {
                    item.isCheckable = true
                    val stickerView = findViewById<StickerView>(R.id.stickerView)
                    stickerView.showIcons = false
                    stickerView.showBorder = false

                    findViewById<AppCompatSeekBar>(R.id.seekbarImgRadius).visibility = View.INVISIBLE

                    // No transform is applied here. originalBitmap is rebuilt from editedBitmap as
                    // it stands, and the view is refreshed from it.
                    editedBitmap.let { bitmap ->
                        // Redraw the bitmap through an anti-aliased mask with no corner radius
                        val temp = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
                        val canvas = Canvas(temp)
                        val paint = Paint()
                        val rect = Rect(0, 0, bitmap.width, bitmap.height)
                        paint.isAntiAlias = true
                        canvas.drawRoundRect(RectF(rect), 0f, 0f, paint)
                        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
                        canvas.drawBitmap(bitmap, rect, rect, paint)
                        originalBitmap = temp
                    }

                    val categoryName = currentCategoryName
                    if (categoryName != null) {
                        isLoading = true
                        ApplyFilterTask(categoryName, 1, findViewById<RoundedImageView>(R.id.photoEditImageView)!!).execute()
                    } else {
                        findViewById<RoundedImageView>(R.id.photoEditImageView)
                            .setImageBitmap(originalBitmap)
                    }

                    val sizeSeekBar = findViewById<AppCompatSeekBar>(R.id.seekbarImgSize)
                    if (sizeSeekBar.visibility != View.VISIBLE) {
                        activeView!!.visibility = View.INVISIBLE
                        val container = findViewById<RelativeLayout>(R.id.viewLayer2)
                        TranslateAnimation(
                            0f, 0f,
                            container.height.toFloat(), 0f
                        ).apply {
                            duration = 100

                            if (container.height > 0) {
                                findViewById<AppCompatSeekBar>(R.id.seekbarImgSize).visibility = View.VISIBLE
                                fillAfter = true
                                container.startAnimation(this)
                                setAnimationListener(ShowSlideAnimationListener(container))
                            } else {
                                container.post(ShowAnimationStartRunnable(this, container))
                            }

                            setAnimationListener(object : AnimationListener {
                                override fun onAnimationEnd(p0: Animation?) {
                                    setLastLayer2View(findViewById<AppCompatSeekBar>(R.id.seekbarImgSize))
                                }

                                override fun onAnimationStart(p0: Animation?) {
                                }

                                override fun onAnimationRepeat(p0: Animation?) {
                                }
                            })
                        }
                        // This also runs on the deferred path, so seekbarImgSize is visible at
                        // once either way.
                        findViewById<AppCompatSeekBar>(R.id.seekbarImgSize).visibility = View.VISIBLE
                    }

                    return true
                } catch (e: Exception) {
                    e.printStackTrace()
                    return true
                }
            }

            R.id.tab_rotate_image -> {
                try {
                    item.isCheckable = true
                    findViewById<StickerView>(R.id.stickerView).apply {
                        showIcons = false
                        showBorder = false
                    }

                    // rotate(90f) is applied on every tap, on top of the previous edited result.
                    // The defaultTextSize counter below moves with it but takes five values. From
                    // 0 it goes 90, 180, 270, 360, then back to 0 on the next tap, because only
                    // values above 270 reset.
                    editedBitmap.rotate(90f).also { rotatedBitmap ->
                        editedBitmap = rotatedBitmap
                        // Redraw the bitmap through an anti-aliased mask with no corner radius
                        val output = Bitmap.createBitmap(
                            rotatedBitmap.width,
                            rotatedBitmap.height,
                            Bitmap.Config.ARGB_8888
                        )
                        val canvas = Canvas(output)
                        val paint = Paint()
                        val rect = Rect(0, 0, rotatedBitmap.width, rotatedBitmap.height)
                        paint.isAntiAlias = true
                        canvas.drawRoundRect(RectF(rect), 0f, 0f, paint)
                        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
                        canvas.drawBitmap(rotatedBitmap, rect, rect, paint)
                        // This is the same full-alpha SRC_IN redraw. The output has the rotated
                        // bitmap's dimensions, so a 1080×720 image becomes 720×1080.
                        originalBitmap = output
                    }

                    // Apply filters if active
                    val category = currentCategoryName
                    if (category != null) {
                        isLoading = true
                        ApplyFilterTask(category, 1, findViewById<RoundedImageView>(R.id.photoEditImageView)!!).execute()
                    } else {
                        findViewById<RoundedImageView>(R.id.photoEditImageView).setImageBitmap(originalBitmap)
                    }

                    // Increment rotation angle by 90 degrees, resetting after 360
                    defaultTextSize = if (defaultTextSize > 270) 0f else defaultTextSize + 90f

                    // Handle options layout visibility
                    activeView?.let { view ->
                        if (view.visibility == View.VISIBLE) {
                            findViewById<RelativeLayout>(R.id.viewLayer2).let { container ->
                                TranslateAnimation(
                                    0f, 0f, 0f, container.height.toFloat()
                                ).apply {
                                    duration = 200

                                    if (container.height > 0) {
                                        fillAfter = true
                                        fillBefore = false
                                        isFillEnabled = true
                                        container.startAnimation(this)
                                        setAnimationListener(SlideAnimationListener(container))
                                    } else {
                                        container.post(AnimationStartRunnable(this, container))
                                    }
                                }
                            }
                        }
                        // The id and visibility are reset even when the panel was already hidden
                        // and no slide ran.
                        view.id = 0
                        view.visibility = View.INVISIBLE
                    }
                    return true
                } catch (e: Exception) {
                    e.printStackTrace()
                    return true
                }
            }

            R.id.tab_image_sticker -> {
                try {
                    item.isCheckable = true

                    // Release stickers and uncheck image and text options
                    releaseStickers()
                    uncheckImageOptionItems()
                    uncheckTextOptionItems()

                    // Handle active view animation
                    activeView?.takeIf { it.visibility == View.VISIBLE }?.let {
                        val container = findViewById<RelativeLayout>(R.id.viewLayer2)

                        val translateAnimation = TranslateAnimation(
                            0f, 0f, 0f, container.height.toFloat()
                        ).apply {
                            duration = 200
                            if (container.height > 0) {
                                fillAfter = true
                                fillBefore = false
                                isFillEnabled = true
                                container.startAnimation(this)
                                setAnimationListener(SlideAnimationListener(container))
                            } else {
                                container.post(AnimationStartRunnable(this, container))
                            }
                        }

                        translateAnimation.setAnimationListener(object : AnimationListener {
                            override fun onAnimationEnd(p0: Animation?) {
                                activeView!!.visibility = View.INVISIBLE
                                activeView!!.id = 0
                                activeView!!.visibility = View.INVISIBLE
                            }

                            override fun onAnimationStart(p0: Animation?) {}

                            override fun onAnimationRepeat(p0: Animation?) {}
                        })
                    }

                    // Animate to show the rvStickers RecyclerView
                    lastLayer1View?.let { lastView ->
                        when (lastView.id) {
                            findViewById<RecyclerView>(R.id.rvStickers).id -> {
                                if (findViewById<RecyclerView>(R.id.rvStickers).visibility != View.VISIBLE) {
                                    PrefsUtils.showLayer(findViewById<RelativeLayout>(R.id.optionsContainerLayout))
                                    findViewById<RecyclerView>(R.id.rvStickers).visibility = View.VISIBLE
                                }
                            }

                            else -> {
                                PrefsUtils.hideLayer(findViewById<RelativeLayout>(R.id.optionsContainerLayout)).apply {
                                    setAnimationListener(object : AnimationListener {
                                        override fun onAnimationEnd(p0: Animation?) {
                                            // The previous panel is hidden only once the container
                                            // has slid out.
                                            lastLayer1View!!.visibility = View.INVISIBLE
                                            if (findViewById<RecyclerView>(R.id.rvStickers).visibility != View.VISIBLE) {
                                                findViewById<RecyclerView>(R.id.rvStickers).visibility = View.VISIBLE
                                                PrefsUtils.showLayer(findViewById<RelativeLayout>(R.id.optionsContainerLayout))
                                                    .setAnimationListener(object : AnimationListener {
                                                        override fun onAnimationStart(p0: Animation?) {
                                                            // rvStickers becomes lastLayer1View only when its
                                                            // show animation starts.
                                                            setLastLayer1View(findViewById<RecyclerView>(R.id.rvStickers))
                                                        }
                                                        override fun onAnimationEnd(p0: Animation?) {}
                                                        override fun onAnimationRepeat(p0: Animation?) {}
                                                    })
                                            }
                                        }

                                        override fun onAnimationStart(p0: Animation?) {}
                                        override fun onAnimationRepeat(p0: Animation?) {}
                                    })
                                }
                            }
                        }
                    } ?: run {
                        if (findViewById<RecyclerView>(R.id.rvStickers).visibility != View.VISIBLE) {
                            PrefsUtils.showLayer(findViewById<RelativeLayout>(R.id.optionsContainerLayout))
                            findViewById<RecyclerView>(R.id.rvStickers).visibility = View.VISIBLE
                        }
                    }

                    return true
                } catch (e: Exception) {
                    e.printStackTrace()
                    return true
                }
            }

            R.id.tab_text_options -> {
                try {
                    item.isCheckable = true
                    uncheckImageOptionItems()

                    findViewById<StickerView>(R.id.stickerView).apply {
                        setLocked(false)
                        showIcons = false
                        showBorder = false
                    }

                    activeView?.let { view ->
                        if (view.visibility == View.VISIBLE) {
                            findViewById<RelativeLayout>(R.id.viewLayer2).let { optionsLayout ->
                                val translateAnimation = TranslateAnimation(
                                    0f, 0f, 0f, optionsLayout.height.toFloat()
                                ).apply {
                                    duration = 200
                                    if (optionsLayout.height > 0) {
                                        fillAfter = true
                                        fillBefore = false
                                        isFillEnabled = true
                                        optionsLayout.startAnimation(this)
                                        setAnimationListener(SlideAnimationListener(optionsLayout))
                                    } else {
                                        optionsLayout.post(AnimationStartRunnable(this, optionsLayout))
                                    }
                                }

                                translateAnimation.setAnimationListener(object : AnimationListener {
                                    override fun onAnimationStart(animation: Animation?) {}
                                    override fun onAnimationEnd(animation: Animation?) {
                                        activeView!!.visibility = View.INVISIBLE
                                        activeView!!.id = 0
                                        activeView!!.visibility = View.INVISIBLE
                                    }
                                    override fun onAnimationRepeat(animation: Animation?) {}
                                })
                            }
                        }
                    }

                    // The fetch condition is the same as on the background colour tab: no cached
                    // categories, online, and at least one item.
                    ImageRepository.let { repo ->
                        if (repo.categoryList().size == 0) {
                            val connectivityManager = applicationContext.getSystemService(
                                CONNECTIVITY_SERVICE
                            ) as ConnectivityManager
                            val isConnected = connectivityManager.activeNetworkInfo?.isConnected ?: false
                            if (isConnected && repo.itemList().size > 0) {
                                fetchSubCategories()
                            }
                        }
                    }

                    // The text options always open with a text art to work on. One is added only
                    // when the list is empty.
                    if (textArtViewList.size == 0) {
                        addTextArt()
                    }

                    lastLayer1View?.let { lastView ->
                        val textOptionsView = findViewById<BottomNavigationView>(R.id.navViewTextOptions)
                        if (lastView.id != textOptionsView.id) {
                            PrefsUtils.hideLayer(findViewById<RelativeLayout>(R.id.optionsContainerLayout))
                                .setAnimationListener(object : AnimationListener {
                                    override fun onAnimationStart(animation: Animation?) {
                                        setLastLayer1View(findViewById<BottomNavigationView>(R.id.navViewTextOptions))
                                    }

                                    override fun onAnimationEnd(animation: Animation?) {
                                        if (textOptionsView.visibility != View.VISIBLE) {
                                            PrefsUtils.showLayer(findViewById<RelativeLayout>(R.id.optionsContainerLayout))
                                            textOptionsView.visibility = View.VISIBLE
                                        }
                                    }

                                    override fun onAnimationRepeat(animation: Animation?) {}
                                })
                            lastLayer1View!!.visibility = View.INVISIBLE
                        } else if (textOptionsView.visibility != View.VISIBLE) {
                            PrefsUtils.showLayer(findViewById<RelativeLayout>(R.id.optionsContainerLayout))
                            textOptionsView.visibility = View.VISIBLE
                        }
                    } ?: run {
                        val textOptionsView = findViewById<BottomNavigationView>(R.id.navViewTextOptions)
                        if (textOptionsView.visibility != View.VISIBLE) {
                            PrefsUtils.showLayer(findViewById<RelativeLayout>(R.id.optionsContainerLayout))
                            textOptionsView.visibility = View.VISIBLE
                        }
                    }
                    return true
                } catch (e: Exception) {
                    e.printStackTrace()
                    return true
                }
            }

            R.id.tab_text -> {
                try {
                    // Unlike the other tabs, this item is made non-checkable.
                    item.isCheckable = false
                    // Each tap adds another TextArtView, even when some already exist.
                    addTextArt()

                    findViewById<StickerView>(R.id.stickerView).apply {
                        setLocked(false)
                        showIcons = false
                        showBorder = false
                    }

                    activeView?.let { view ->
                        if (view.visibility == View.VISIBLE) {
                            view.visibility = View.INVISIBLE

                            findViewById<RelativeLayout>(R.id.viewLayer2).let { optionsLayout ->
                                val translateAnimation = TranslateAnimation(
                                    0f, 0f, 0f, optionsLayout.height.toFloat()
                                ).apply {
                                    duration = 200
                                    if (optionsLayout.height > 0) {
                                        fillAfter = true
                                        fillBefore = false
                                        isFillEnabled = true
                                        optionsLayout.startAnimation(this)
                                        setAnimationListener(SlideAnimationListener(optionsLayout))
                                    } else {
                                        optionsLayout.post(AnimationStartRunnable(this, optionsLayout))
                                    }
                                }

                                translateAnimation.setAnimationListener(object : AnimationListener {
                                    override fun onAnimationStart(animation: Animation?) {}
                                    override fun onAnimationEnd(animation: Animation?) {
                                        hideEditControls()
                                        // This branch resets the id to -1 (View.NO_ID), while the
                                        // other slide-outs use 0.
                                        activeView!!.id = -1
                                    }
                                    override fun onAnimationRepeat(animation: Animation?) {}
                                })
                            }
                        }
                    }
                    return true
                } catch (e: Exception) {
                    e.printStackTrace()
                    return true
                }
            }

            R.id.tab_text_gravity -> {
                try {
                    item.isCheckable = true

                    findViewById<StickerView>(R.id.stickerView).apply {
                        showIcons = false
                        showBorder = false
                    }

                    // The id is reset before the visibility check, so it changes even when the
                    // panel is already hidden.
                    activeView?.let { view ->
                        view.id = -1
                        if (view.visibility == View.VISIBLE) {
                            view.visibility = View.INVISIBLE

                            findViewById<RelativeLayout>(R.id.viewLayer2).let { optionsLayout ->
                                val translateAnimation = TranslateAnimation(
                                    0f, 0f, 0f, optionsLayout.height.toFloat()
                                ).apply {
                                    duration = 200
                                    if (optionsLayout.height > 0) {
                                        fillAfter = true
                                        fillBefore = false
                                        isFillEnabled = true
                                        optionsLayout.startAnimation(this)
                                        setAnimationListener(SlideAnimationListener(optionsLayout))
                                    } else {
                                        optionsLayout.post(AnimationStartRunnable(this, optionsLayout))
                                    }
                                }

                                translateAnimation.setAnimationListener(object : AnimationListener {
                                    override fun onAnimationStart(animation: Animation?) {}
                                    override fun onAnimationEnd(animation: Animation?) {
                                        hideEditControls()
                                        activeView!!.id = 0
                                    }
                                    override fun onAnimationRepeat(animation: Animation?) {}
                                })
                            }
                        }
                    }

                    if (textArtViewList.size > 0) {
                        for (i in textArtViewList.indices) {
                            val currentTextArt = textArtViewList[i]
                            // Only the first text art whose tag, as a string, equals imagePath is
                            // changed, and the break ends the scan there. With no match or an
                            // empty list, nothing changes.
                            if (currentTextArt.tag.toString() == imagePath) {
                                // textGravityIndex cycles 0 → 1 → 2 → 0, and each step also swaps
                                // the tab icon. Moving to 1 shows ic_aligncenter, moving to 2
                                // shows ic_alignright, and returning to 0 shows ic_alignleft. Any
                                // other index leaves both the icon and the index unchanged.
                                when (textArtViewList[i].textGravityIndex) {
                                    0 -> {
                                        findViewById<BottomNavigationView>(R.id.navViewTextOptions)
                                            .menu
                                            .findItem(R.id.tab_text_gravity)
                                            .setIcon(R.drawable.ic_aligncenter)
                                        textArtViewList[i].setTextGravityIndex(1)
                                    }

                                    1 -> {
                                        findViewById<BottomNavigationView>(R.id.navViewTextOptions)
                                            .menu
                                            .findItem(R.id.tab_text_gravity)
                                            .setIcon(R.drawable.ic_alignright)
                                        textArtViewList[i].setTextGravityIndex(2)
                                    }

                                    2 -> {
                                        findViewById<BottomNavigationView>(R.id.navViewTextOptions)
                                            .menu
                                            .findItem(R.id.tab_text_gravity)
                                            .setIcon(R.drawable.ic_alignleft)
                                        textArtViewList[i].setTextGravityIndex(0)
                                    }
                                }
                                break
                            }
                        }
                    }
                    return true
                } catch (e: Exception) {
                    e.printStackTrace()
                    return true
                }
            }

            R.id.tab_text_color -> {
                try {
                    item.isCheckable = true
                    findViewById<StickerView>(R.id.stickerView).apply {
                        showIcons = false
                        showBorder = false
                    }

                    // The slide-out is skipped when the open view already is rvTxtSubColors or is
                    // hidden. In those cases the else branch reveals the colour list directly,
                    // without sliding anything out first.
                    activeView?.let { view ->
                        if (view.id != findViewById<RecyclerView>(R.id.rvTxtSubColors).id
                            && view.visibility == View.VISIBLE
                        ) {
                            view.visibility = View.INVISIBLE

                            findViewById<RelativeLayout>(R.id.viewLayer2).let { optionsLayout ->
                                val translateAnimation = TranslateAnimation(
                                    0f, 0f, 0f, optionsLayout.height.toFloat()
                                ).apply {
                                    duration = 200
                                    if (optionsLayout.height > 0) {
                                        fillAfter = true
                                        fillBefore = false
                                        isFillEnabled = true
                                        optionsLayout.startAnimation(this)
                                        setAnimationListener(SlideAnimationListener(optionsLayout))
                                    } else {
                                        optionsLayout.post(AnimationStartRunnable(this, optionsLayout))
                                    }
                                }

                                translateAnimation.setAnimationListener(object : AnimationListener {
                                    override fun onAnimationStart(animation: Animation?) {}
                                    override fun onAnimationEnd(animation: Animation?) {
                                        // The colour list is revealed here only when fontNameList
                                        // is non-empty. With an empty list the old panel slides
                                        // out and nothing replaces it, unless the online step
                                        // below shows the list.
                                        if (findViewById<RecyclerView>(R.id.rvTxtSubColors).visibility != View.VISIBLE
                                            && fontNameList.size != 0
                                        ) {
                                            findViewById<RecyclerView>(R.id.rvTxtSubColors)!!.visibility = View.VISIBLE

                                            findViewById<RelativeLayout>(R.id.viewLayer2)
                                                .let { optLayout ->
                                                    val colorAnim = TranslateAnimation(
                                                        0f,
                                                        0f,
                                                        optLayout.height.toFloat(),
                                                        0f
                                                    ).apply {
                                                        duration = 100
                                                        if (optLayout.height > 0) {
                                                            findViewById<RecyclerView>(R.id.rvTxtSubColors).visibility =
                                                                View.VISIBLE
                                                            fillAfter = true
                                                            optLayout.startAnimation(this)
                                                            setAnimationListener(
                                                                ShowSlideAnimationListener(
                                                                    optLayout
                                                                )
                                                            )
                                                        } else {
                                                            optLayout.post(
                                                                ShowAnimationStartRunnable(
                                                                    this,
                                                                    optLayout
                                                                )
                                                            )
                                                        }
                                                    }

                                                    colorAnim.setAnimationListener(object :
                                                        AnimationListener {
                                                        override fun onAnimationStart(animation: Animation?) {}
                                                        override fun onAnimationEnd(animation: Animation?) {
                                                            setLastLayer2View(
                                                                findViewById<RecyclerView>(R.id.rvTxtSubColors)
                                                            )
                                                        }

                                                        override fun onAnimationRepeat(animation: Animation?) {}
                                                    })
                                                }
                                        }
                                    }

                                    override fun onAnimationRepeat(animation: Animation?) {}
                                })
                            }
                        } else if (findViewById<RecyclerView>(R.id.rvTxtSubColors).visibility != View.VISIBLE
                            && fontNameList.size != 0
                        ) {
                            view.visibility = View.INVISIBLE

                            findViewById<RelativeLayout>(R.id.viewLayer2).let { optLayout ->
                                val colorAnim = TranslateAnimation(
                                    0f,
                                    0f,
                                    optLayout.height.toFloat(),
                                    0f
                                ).apply {
                                    duration = 100
                                    if (optLayout.height > 0) {
                                        findViewById<RecyclerView>(R.id.rvTxtSubColors).visibility = View.VISIBLE
                                        fillAfter = true
                                        optLayout.startAnimation(this)
                                        setAnimationListener(ShowSlideAnimationListener(optLayout))
                                    } else {
                                        optLayout.post(ShowAnimationStartRunnable(this, optLayout))
                                    }
                                }

                                colorAnim.setAnimationListener(object : AnimationListener {
                                    override fun onAnimationStart(animation: Animation?) {}
                                    override fun onAnimationEnd(animation: Animation?) {
                                        setLastLayer2View(findViewById<RecyclerView>(R.id.rvTxtSubColors))
                                    }

                                    override fun onAnimationRepeat(animation: Animation?) {}
                                })
                            }
                            findViewById<RecyclerView>(R.id.rvTxtSubColors).visibility = View.VISIBLE
                        }
                    }

                    val connectivityManager = applicationContext.getSystemService(
                        CONNECTIVITY_SERVICE
                    ) as ConnectivityManager
                    // Connectivity is checked on every tap, and a null activeNetworkInfo counts as
                    // offline. Offline, none of the steps below run, though the branches above may
                    // already have shown the colour list.
                    val isConnected = connectivityManager.activeNetworkInfo?.isConnected ?: false
                    if (isConnected) {
                        ImageRepository.let { repo ->
                            if (repo.categoryList().size >= 0) {
                                // Subcategories are loaded only when at least one category exists.
                                // The first entry's id is passed as a string.
                                if (repo.categoryList().size >= 1) {
                                    // The first category entry must be a Category.Data. Any other
                                    // type throws ClassCastException, which the catch below
                                    // absorbs after the views above have already been updated.
                                    loadSubcategories((repo.categoryList()[0] as Category.Data).id.toString())
                                }
                            } else if (repo.itemList().size > 0) {
                                fetchSubCategories()
                            }
                        }

                        activeView?.let {
                            it.visibility = View.INVISIBLE
                            // Online, the open panel is hidden at once and viewLayer2 is brought
                            // in through showLayer. The colour list is recorded with
                            // setLastLayer2View only when that animation ends.
                            PrefsUtils.showLayer(
                                findViewById<RelativeLayout>(R.id.viewLayer2)
                            ).setAnimationListener(object : AnimationListener {
                                override fun onAnimationStart(animation: Animation?) {}

                                override fun onAnimationEnd(animation: Animation?) {
                                    setLastLayer2View(findViewById<RecyclerView>(R.id.rvTxtSubColors))
                                }

                                override fun onAnimationRepeat(animation: Animation?) {}
                            })
                        }

                        // When online, this makes the colour list visible synchronously, before
                        // the slide-out's onAnimationEnd runs. That callback then finds the list
                        // visible and skips its own show animation.
                        findViewById<RecyclerView>(R.id.rvTxtSubColors).visibility = View.VISIBLE
                    }
                    return true
                } catch (e: Exception) {
                    e.printStackTrace()
                    return true
                }
            }

            R.id.tab_font -> {
                try {
                    item.isCheckable = true
                    findViewById<StickerView>(R.id.stickerView).apply {
                        showIcons = false
                        showBorder = false
                    }

                    activeView?.let { view ->
                        if (view.id != findViewById<RecyclerView>(R.id.rvFontType).id
                            && view.visibility == View.VISIBLE
                        ) {
                            view.visibility = View.INVISIBLE

                            findViewById<RelativeLayout>(R.id.viewLayer2).let { optionsLayout ->
                                val translateAnimation = TranslateAnimation(
                                    0f, 0f, 0f, optionsLayout.height.toFloat()
                                ).apply {
                                    duration = 200
                                    if (optionsLayout.height > 0) {
                                        fillAfter = true
                                        fillBefore = false
                                        isFillEnabled = true
                                        optionsLayout.startAnimation(this)
                                        setAnimationListener(SlideAnimationListener(optionsLayout))
                                    } else {
                                        optionsLayout.post(AnimationStartRunnable(this, optionsLayout))
                                    }
                                }

                                translateAnimation.setAnimationListener(object : AnimationListener {
                                    override fun onAnimationStart(animation: Animation?) {}
                                    override fun onAnimationEnd(animation: Animation?) {
                                        if (findViewById<RecyclerView>(R.id.rvFontType).visibility != View.VISIBLE) {
                                            findViewById<RecyclerView>(R.id.rvFontType)!!.visibility = View.VISIBLE

                                            findViewById<RelativeLayout>(R.id.viewLayer2)
                                                .let { optLayout ->
                                                    val fontAnim = TranslateAnimation(
                                                        0f,
                                                        0f,
                                                        optLayout.height.toFloat(),
                                                        0f
                                                    ).apply {
                                                        duration = 100
                                                        if (optLayout.height > 0) {
                                                            findViewById<RecyclerView>(R.id.rvFontType).visibility =
                                                                View.VISIBLE
                                                            fillAfter = true
                                                            optLayout.startAnimation(this)
                                                            setAnimationListener(
                                                                ShowSlideAnimationListener(
                                                                    optLayout
                                                                )
                                                            )
                                                        } else {
                                                            optLayout.post(
                                                                ShowAnimationStartRunnable(
                                                                    this,
                                                                    optLayout
                                                                )
                                                            )
                                                        }
                                                    }

                                                    fontAnim.setAnimationListener(object :
                                                        AnimationListener {
                                                        override fun onAnimationStart(animation: Animation?) {}
                                                        override fun onAnimationEnd(animation: Animation?) {
                                                            setLastLayer2View(
                                                                findViewById<RecyclerView>(R.id.rvFontType)
                                                            )
                                                        }

                                                        override fun onAnimationRepeat(animation: Animation?) {}
                                                    })
                                                }
                                        }
                                    }

                                    override fun onAnimationRepeat(animation: Animation?) {}
                                })
                                // This is a non-local return from the inline let, giving the same
                                // true as the end of the branch.
                                return true
                            }
                        } else if (findViewById<RecyclerView>(R.id.rvFontType).visibility != View.VISIBLE) {
                            view.visibility = View.INVISIBLE

                            findViewById<RelativeLayout>(R.id.viewLayer2).let { optLayout ->
                                val fontAnim = TranslateAnimation(
                                    0f,
                                    0f,
                                    optLayout.height.toFloat(),
                                    0f
                                ).apply {
                                    duration = 100
                                    if (optLayout.height > 0) {
                                        findViewById<RecyclerView>(R.id.rvFontType).visibility = View.VISIBLE
                                        fillAfter = true
                                        optLayout.startAnimation(this)
                                        setAnimationListener(ShowSlideAnimationListener(optLayout))
                                    } else {
                                        optLayout.post(ShowAnimationStartRunnable(this, optLayout))
                                    }
                                }

                                fontAnim.setAnimationListener(object : AnimationListener {
                                    override fun onAnimationStart(animation: Animation?) {}
                                    override fun onAnimationEnd(animation: Animation?) {
                                        setLastLayer2View(findViewById<RecyclerView>(R.id.rvFontType))
                                    }

                                    override fun onAnimationRepeat(animation: Animation?) {}
                                })
                            }
                            findViewById<RecyclerView>(R.id.rvFontType).visibility = View.VISIBLE
                        }
                    }
                    return true
                } catch (e: Exception) {
                    e.printStackTrace()
                    return true
                }
            }

            R.id.tab_text_opacity -> {
                try {
                    item.isCheckable = true
                    findViewById<StickerView>(R.id.stickerView).apply {
                        showIcons = false
                        showBorder = false
                    }

                    activeView?.let { view ->
                        if (view.id != findViewById<AppCompatSeekBar>(R.id.seekbarTxtOpacity).id
                            && view.visibility == View.VISIBLE
                        ) {
                            view.visibility = View.INVISIBLE

                            findViewById<RelativeLayout>(R.id.viewLayer2).let { optionsLayout ->
                                val translateAnimation = TranslateAnimation(
                                    0f, 0f, 0f, optionsLayout.height.toFloat()
                                ).apply {
                                    duration = 200
                                    if (optionsLayout.height > 0) {
                                        fillAfter = true
                                        fillBefore = false
                                        isFillEnabled = true
                                        optionsLayout.startAnimation(this)
                                        setAnimationListener(SlideAnimationListener(optionsLayout))
                                    } else {
                                        optionsLayout.post(AnimationStartRunnable(this, optionsLayout))
                                    }
                                }

                                translateAnimation.setAnimationListener(object : AnimationListener {
                                    override fun onAnimationStart(animation: Animation?) {}
                                    override fun onAnimationEnd(animation: Animation?) {
                                        if (findViewById<AppCompatSeekBar>(R.id.seekbarTxtOpacity).visibility != View.VISIBLE) {
                                            findViewById<AppCompatSeekBar>(R.id.seekbarTxtOpacity)!!.visibility = View.VISIBLE

                                            findViewById<RelativeLayout>(R.id.viewLayer2)
                                                .let { optLayout ->
                                                    val opacityAnim = TranslateAnimation(
                                                        0f,
                                                        0f,
                                                        optLayout.height.toFloat(),
                                                        0f
                                                    ).apply {
                                                        duration = 100
                                                        if (optLayout.height > 0) {
                                                            findViewById<AppCompatSeekBar>(R.id.seekbarTxtOpacity).visibility =
                                                                View.VISIBLE
                                                            fillAfter = true
                                                            optLayout.startAnimation(this)
                                                            setAnimationListener(
                                                                ShowSlideAnimationListener(
                                                                    optLayout
                                                                )
                                                            )
                                                        } else {
                                                            optLayout.post(
                                                                ShowAnimationStartRunnable(
                                                                    this,
                                                                    optLayout
                                                                )
                                                            )
                                                        }
                                                    }

                                                    opacityAnim.setAnimationListener(object :
                                                        AnimationListener {
                                                        override fun onAnimationStart(animation: Animation?) {}
                                                        override fun onAnimationEnd(animation: Animation?) {
                                                            setLastLayer2View(
                                                                findViewById<AppCompatSeekBar>(R.id.seekbarTxtOpacity)
                                                            )
                                                        }

                                                        override fun onAnimationRepeat(animation: Animation?) {}
                                                    })
                                                }
                                        }
                                    }

                                    override fun onAnimationRepeat(animation: Animation?) {}
                                })
                                // This is a non-local return from the inline let, giving the same
                                // true as the end of the branch.
                                return true
                            }
                        } else if (findViewById<AppCompatSeekBar>(R.id.seekbarTxtOpacity).visibility != View.VISIBLE) {
                            view.visibility = View.INVISIBLE

                            findViewById<RelativeLayout>(R.id.viewLayer2).let { optionsLayout ->
                                TranslateAnimation(0f, 0f, optionsLayout.height.toFloat(), 0f).apply {
                                    duration = 100
                                    if (optionsLayout.height > 0) {
                                        findViewById<AppCompatSeekBar>(R.id.seekbarTxtOpacity).visibility = View.VISIBLE
                                        fillAfter = true
                                        optionsLayout.startAnimation(this)
                                        setAnimationListener(ShowSlideAnimationListener(optionsLayout))
                                    } else {
                                        optionsLayout.post(ShowAnimationStartRunnable(this, optionsLayout))
                                    }
                                }.setAnimationListener(object : AnimationListener {
                                    override fun onAnimationStart(animation: Animation?) {}
                                    override fun onAnimationEnd(animation: Animation?) {
                                        setLastLayer2View(findViewById<AppCompatSeekBar>(R.id.seekbarTxtOpacity))
                                    }

                                    override fun onAnimationRepeat(animation: Animation?) {}
                                })
                            }
                            findViewById<AppCompatSeekBar>(R.id.seekbarTxtOpacity).visibility = View.VISIBLE
                        }
                    }
                    return true
                } catch (e: Exception) {
                    e.printStackTrace()
                    return true
                }
            }

            else -> {}
        }
        // This is reached only for ids with no branch above, and those are also reported as
        // selected.
        return true
    }

    companion object
}
