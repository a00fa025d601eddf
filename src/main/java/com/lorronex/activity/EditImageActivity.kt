/*
 * Runs the photo editor. It decodes the file at imgUrl three times, into blurBitmap,
 * originalBitmap and editedBitmap, and shows a fitted display copy over a blurred backdrop.
 * Stickers, text art, filters, flips, rotation and backgrounds can then be layered on top before
 * export. setupViews must run first, because it assigns webAPI and imgUrl, decodes the bitmaps and
 * wires the lists that later callbacks touch. Retrofit callbacks fill the shared AppConstants
 * lists (categoryItems, favoriteCategories, contentItems), and the background, sticker and colour
 * adapters read those lists once they are notified. Saving draws stickerView into a bitmap of
 * AppConstants.DEFAULT_WIDTH by DEFAULT_HEIGHT and writes it as a JPEG. It then goes through an ad
 * step or a three-second fallback before openSavedImage hands the path to SavedImageActivity.
 */
package com.lorronex.activity

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.drawable.GradientDrawable
import android.net.ConnectivityManager
import android.os.Handler
import android.view.View
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.recyclerview.widget.RecyclerView
import app.core.adapter.BackgroundAdapter
import app.editor.adapters.GradientColorAdapter
import app.editor.adapters.ColorPickerAdapter
import app.editor.adapters.FilterAdapter
import app.core.adapter.StickerListAdapter
import app.editor.adapters.FontAdapter
import app.core.adapter.SubImageAdapter
import app.renderscript.LutProcessor
import app.core.listener.BgColorClickListener
import app.ui.listeners.SubCategoryFillCallback
import app.core.listener.LayerHideListener
import app.core.listener.BackgroundContentsCallback
import app.core.listener.TextColorClickListener
import app.ui.BaseActivity
import app.core.util.AnimationStartRunnable
import app.core.ApiService
import app.core.AppConstants
import app.core.util.SelectionState
import app.core.ViewHideAnimationListener
import app.sticker.TextStickerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.lorronex.R
import com.lorronex.base.CoroutineAsyncTask
import com.lorronex.base.MyApplication
import com.lorronex.model.Content
import com.lorronex.model.DataByCategory
import com.lorronex.model.FilterItem
import app.net.connectivity.NetworkReceiver
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response
import com.lorronex.model.Category
import app.ui.listeners.StickerPositionRunnable
import app.sticker.StickerOpListener
import com.xiaopo.flying.sticker.BitmapStickerIcon
import com.xiaopo.flying.sticker.DeleteIconEvent
import com.xiaopo.flying.sticker.DrawableSticker
import com.xiaopo.flying.sticker.FlipHorizontallyEvent
import com.xiaopo.flying.sticker.Sticker
import com.xiaopo.flying.sticker.StickerView
import com.xiaopo.flying.sticker.ZoomIconEvent
import java.util.ArrayList
import kotlin.random.Random
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.graphics.BitmapFactory
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.util.Log
import android.view.animation.Animation
import android.widget.Button
import android.widget.SeekBar
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import kotlin.math.roundToInt
import app.core.listener.ConnectivityListener
import app.core.BlurUtil
import app.core.MediaUtils
import app.core.util.SpaceDecoration
import com.makeramen.roundedimageview.RoundedImageView
import com.lorronex.utils.CustomLinearLayoutManager
import java.io.File
import android.content.Context
import app.core.listener.PickedBackgroundCallback
import app.core.listener.SubImageItemListener
import android.os.Looper
import ads.loader.AdManager
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.view.MenuItem
import android.view.animation.Animation.AnimationListener
import app.core.util.ShowSlideAnimationListener
import app.core.util.LayerSlideUtils
import android.annotation.SuppressLint
import android.app.Activity
import android.app.ProgressDialog
import android.content.ContentValues
import android.os.Bundle
import android.preference.PreferenceManager
import android.provider.MediaStore
import android.view.MotionEvent
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import app.core.listener.FilterClickListener
import app.core.listener.SaveCallback
import app.core.PrefStore
import app.core.FilterItemsFactory
import androidx.recyclerview.widget.LinearSnapHelper
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import android.util.DisplayMetrics
import androidx.core.view.MotionEventCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.request.RequestOptions
import java.util.Locale
import com.lorronex.croppy.util.extensions.stringEquals
import java.lang.ref.WeakReference

/**
 * Editor screen that shows the picked image fitted in the centre over a blurred copy of itself,
 * with pickers for backgrounds, stickers, fonts and text colours. It also handles bottom
 * navigation clicks and connectivity changes.
 *
 * Photo editing screen. Image tabs transform editedBitmap and then rebuild originalBitmap from it
 * for display. The bottom bars drive two option layers. optionsContainerLayout holds one
 * first-layer panel at a time, tracked in lastLayer1View. viewLayer2 slides a second-layer panel,
 * activeView, in and out.
 *
 * Text art views are kept in textArtViewList in the order they were added. Each is tagged with the
 * list size at the time it was made, and the listeners find views by comparing that tag string,
 * not by list position.
 */
class EditImageActivity() :  BaseActivity(), View.OnClickListener, BottomNavigationView.OnNavigationItemSelectedListener,ConnectivityListener {

    /**
     * Assigned in setupViews from MediaUtils.MediaHelper.createWebApi(). The request methods here,
     * the companion helpers and the background pick handler all read it, so none of them may run
     * before that assignment.
     */
    lateinit var webAPI: ApiService
    /**
     * Set from the "img_url" intent extra in setupViews. An empty value skips decoding and the
     * later file delete. onResume reads it as well, so it must be assigned before the activity
     * resumes or the lateinit access throws.
     */
    lateinit var imgUrl: String
    /**
     * Holds whichever Category response arrived last. fetchCategories and fetchSubcategories both
     * overwrite it, so its data may be either the top-level list or the subcategory list.
     */
    lateinit var categories: Category
    /**
     * First-layer panel currently recorded for optionsContainerLayout. setupViews starts it at
     * rvBackground. The tab handlers swap it through setLastLayer1View from inside animation
     * callbacks, so until that callback runs it can lag behind the panel on screen.
     */
    @JvmField var lastLayer1View: View? =null
    /**
     * The panel currently shown inside viewLayer2. The pick handler dereferences it with !!, so it
     * must be set before the first background pick.
     * When hidden, its id is overwritten with 0 or -1. It must be non-null for the image tabs that
     * dereference it with !!.
     */
    var activeView: View? = null
    /**
     * Adapter of rvBgSubImage for the image-type background category last picked. It is rebuilt
     * only when the list's tag differs from the picked position.
     */
    var subImageAdapter: SubImageAdapter? = null
    /**
     * Built once in setupViews over fontPaths and fontNames. onStickerTouched moves its
     * selectedPosition to the touched text's font path.
     */
    var fontAdapter: FontAdapter? = null
    /**
     * Text colour palette. setupTxtSubColors builds it over fontNameList and keeps it while it has
     * items. onStickerTouched moves its selection to the touched text's colour.
     */
    var colorAdapter: ColorPickerAdapter? = null
    /**
     * Name of the filter last applied with a non-null result, set in
     * ApplyFilterTask.onPostExecute. While it is non-null, the flip, rotate and brightness tabs
     * run the filter again on the changed editedBitmap instead of showing the plain copy.
     */
    var currentFilterName: String? = null
    /**
     * Raised by the image tabs just before they start ApplyFilterTask, and lowered by the first
     * non-null result that task delivers.
     */
    var isReapplyingFilter = false
    var showsGradientColors = false
    /**
     * Adapter of rvBackground over AppConstants.favoriteCategories. setupBackgroundList creates
     * it, and showSubcategories notifies it when new favourites arrive.
     */
    var backgroundAdapter: BackgroundAdapter? = null
    /**
     * Replaced by setupBgSubColors on every pick of a colour-type background category. Its
     * listener is a BgColorClickListener that carries the parent category position.
     */
    internal var bgSubColorsAdapter: GradientColorAdapter? = null
    /**
     * Sticker list over AppConstants.contentItems. fetchContent notifies it once the last page has
     * been appended.
     */
    var pagingAdapter: StickerListAdapter? = null
    /**
     * Created and registered in setupViews. It holds this activity, as a ConnectivityListener,
     * only through a WeakReference.
     */
    var networkReceiver: NetworkReceiver? = null
    /**
     * Item count reported with the first content page. fetchContent turns it into the page count
     * kept in filterIndex.
     */
    var totalCount = 0
    var filterAdapter: FilterAdapter? = null
    /**
     * LUT processor created by BackgroundInitTask. Until that task finishes, or if it fails, this
     * stays null, and ApplyFilterTask then returns the resized image without a filter overlay.
     */
    var imageProcessor: LutProcessor? = null
    /**
     * When set, ApplyFilterTask marks a non-negative position as selected through it. The image
     * tabs pass -1, which leaves it untouched.
     */
    var filterSelection: SelectionState? = null
    /**
     * Text art last touched, edited, created or duplicated. It is cleared to null when a text art
     * is removed or blanked in the editor.
     */
    var selectedTextArt: TextStickerView? = null
    /**
     * Index into favoriteCategories. loadDefaultBackgrounds resets it to 0 before requesting the
     * first category's contents.
     */
    var favoriteIndex = 0
    /**
     * Holder reused while setupViews builds the horizontal managers. Each list keeps the instance
     * it was given, and this field ends up holding the one given to rvFontType.
     */
    var layoutManager: RecyclerView.LayoutManager? = null
    /**
     * Bitmap shown in ivMainImage. The image tabs rebuild it from editedBitmap, and
     * ApplyFilterTask replaces it with the filtered result.
     */
    lateinit var originalBitmap: Bitmap
    /**
     * Accumulates flips and rotations. Each image tab transforms this bitmap and stores the result
     * back, so edits stack in tap order.
     */
    lateinit var editedBitmap: Bitmap
    /**
     * Unblurred source for the backdrop. Every blur change starts again from this bitmap rather
     * than from the previous result, so blurs never compound.
     */
    lateinit var blurBitmap: Bitmap
    /**
     * Blurred backdrop currently shown in ivImageCopy, rebuilt from blurBitmap at blurValue.
     */
    lateinit var blurBitmapTemp: Bitmap
    var rotationDegrees = 0.0f
    /**
     * Blur radius passed to BlurUtil. The blur seekbar stores it times four, so the starting
     * 10f shows as progress 40.
     */
    var blurValue = 10f
    /**
     * Selection state of rvBackground. setupViews selects layout position 1 through it after a
     * short delay.
     */
    val backgroundHelper = SelectionState()
    /**
     * Selection state attached to rvBgSubImage and handed to every SubImageAdapter built for a
     * picked category.
     */
    val bgImageItems = SelectionState()
    /**
     * Selection state attached to rvBgSubColors.
     */
    val bgColorItems = SelectionState()
    /**
     * Selection state attached to rvTxtSubColors.
     */
    val textArtHelper: SelectionState = SelectionState()
    /**
     * Selection state attached to rvFontType.
     */
    val fontTypeHelper: SelectionState = SelectionState()
    /**
     * Selection state attached to rvStickers and shared with StickerListAdapter.
     */
    val stickerHelper: SelectionState = SelectionState()
    /**
     * Colour entries of the picked colour category, split by the background pick handler. A flat
     * list gives single colours; a gradient list gives bracketed pairs, which applyGradient
     * parses.
     */
    var bgColorStrings: List<String> = ArrayList()
    /**
     * Holds colour entries, not names, for the text palette. loadSubcategories(String) fills it
     * from a category's colorgradients string, and the first slide of the text colour tab checks
     * that it is non-empty.
     */
    var fontNameList: MutableList<String> = ArrayList()
    var fontNames: MutableList<String> = ArrayList()
    var fontPaths: MutableList<String> = ArrayList()
    /**
     * Text art views on the canvas. Opacity and font changes go only to the first one whose tag
     * text equals selectedTextArtTag.
     */
    val textArtViewList = ArrayList<TextStickerView>()
    /**
     * Tag string of the text art that opacity, font and gravity changes go to. It is set when a
     * text art is created, touched, edited or duplicated.
     */
    @JvmField var selectedTextArtTag: String? = null
    /**
     * Path of the last saved JPEG, or empty after a failed save. updateRunnable and the ad paths
     * open it.
     */
    private var savedImagePath: String? = null
    /**
     * Used only to turn totalCount into a page count.
     */
    val pageSize = 10
    /**
     * One-based page number sent with the next content request. setupViews resets it to 1 before
     * the first request, and fetchContent increments it while pages remain.
     */
    var currentPage = 1
    /**
     * Number of content pages, computed from the first page's count. fetchContent keeps requesting
     * pages while currentPage is below it.
     */
    var filterIndex = 1
    /**
     * Filter entries built by FilterItemsFactory in onCreate and shown through filterAdapter.
     */
    var filterItems: ArrayList<FilterItem> = ArrayList()
    /**
     * Main-looper handler that runs updateRunnable and the ten-second content retry. stopAdCheck
     * removes updateRunnable from it.
     */
    val handler = Handler(Looper.getMainLooper())
    var filterSnapHelper: LinearSnapHelper? = null
    private var previewBitmap: Bitmap? = null
    /**
     * Preference store created in onCreate before setupViews. The save flow reads KEY_AD_STATUS
     * from it, and FilterAdapter receives it.
     */
    var appPrefs: PrefStore? = null
    var viewCache: java.util.HashMap<Int, View>? = null

    /**
     * Fallback step of the save flow, posted with a three-second delay when no ad is shown at
     * once. It dismisses the progress dialog unless the activity is finishing, then opens the
     * saved image. The catch repeats the open, so a failure in the dismiss still leads on to
     * SavedImageActivity.
     */
    private val updateRunnable = Runnable {
        try {
            if (!activity.isFinishing) {
                if (progressDialog != null && progressDialog!!.isShowing) {
                    progressDialog!!.dismiss()
                }
            }
            savedImagePath?.let { openSavedImage(it) }
        } catch (ex: Exception) {
            savedImagePath?.let { openSavedImage(it) }
            Log.v("===>NoCrop", "run: " + ex.message)
            ex.printStackTrace()
        }
    }


    /**
     * Returns a new bitmap with the matrix applied. A -1 scale on one axis mirrors the image along
     * that axis while keeping its width and height, and the filter flag smooths the resampling.
     */
    fun scaleBitmap(src: Bitmap, scalex: Float, scaley: Float, px: Float, py: Float): Bitmap {
        val matrix = Matrix()
        matrix.postScale(scalex, scaley, px, py)
        return Bitmap.createBitmap(src, 0, 0, src.width, src.height, matrix, true)
    }




    /**
     * Mirrors left to right by scaling x by -1 about the horizontal centre. A null src throws at
     * the !! before any work is done.
     */
    fun flipHorizontal(src: Bitmap?): Bitmap {
        return scaleBitmap(src!!, -1f, 1f, src.width / 2f, src.height / 2f)
    }

    /**
     * Mirrors top to bottom by scaling y by -1 about the vertical centre. A null src throws at the
     * !!.
     */
    fun flipVertical(src: Bitmap?): Bitmap {
        return scaleBitmap(src!!, 1f, -1f, src.width / 2f, src.height / 2f)
    }

    /**
     * Loads the top-level categories and fans out from them: subcategories of category 1 through
     * loadCategoryItems, paged contents of category 1 when online, and the background
     * subcategories of category 0. Each follow-up is guarded by a size check that covers the index
     * it reads.
     */
    fun fetchCategories() {
        webAPI.fetchCategories(AppConstants.encodedValue, System.currentTimeMillis().toString()).enqueue(object : Callback<Category> {
            override fun onResponse(call: Call<Category>, response: Response<Category>) {

                try {
                    // A null body, as with an error status, throws at the !!. The catch swallows
                    // it and categoryItems keeps its previous contents.
                    if (response.body()!!.status) {
                        categories = response.body()!!

                        // Cleared before refilling, so repeated calls replace the list instead of
                        // appending duplicates.
                        AppConstants.categoryItems.clear()

                        if (categories != null) {
                            if (categories.data!=null && categories.data!!.size > 0) {
                                AppConstants.categoryItems.addAll(categories.data!!)
                            }

                            // Both this call and the content request below read categoryItems[1],
                            // so each needs at least two categories.
                            if (AppConstants.categoryItems.size > 1) {
                                loadCategoryItems(this@EditImageActivity, 1)
                            }

                            // The content request runs only on an active, connected network; a
                            // null activeNetworkInfo counts as offline.
                            val isNetworkAvailable = (applicationContext.getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo?.isConnected==true

                            if (isNetworkAvailable && AppConstants.categoryItems.size > 1) {
                                fetchContent()
                            }
                            // fetchSubcategories reads categoryItems[0], so one category is enough
                            // here.
                            if (AppConstants.categoryItems.size > 0) {
                                fetchSubcategories()
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // A transport failure is dropped. Nothing is retried, and the shared lists keep their
            // previous contents.
            override fun onFailure(call: Call<Category>, t: Throwable) {

            }
        })
    }

    /**
     * Requests one page of contents for categoryItems[1]. On success it calls itself for the next
     * page until filterIndex pages have arrived, then notifies the sticker list once. The where
     * filter is a JSON array built by string concatenation around the category id.
     */
    fun fetchContent() {
        try {
            // Fewer than two categories makes this index throw. The outer catch logs it and no
            // request is sent.
            webAPI.fetchContents(AppConstants.encodedValue, "[{\"key\":\"category_id\",\"condition\":\"=\",\"value\":\"" + AppConstants.categoryItems[1].id + "\"}]", currentPage.toString(), System.currentTimeMillis().toString()).enqueue(object : Callback<Content> {
                override fun onResponse(call: Call<Content>, response: Response<Content>) {
                    // An error status has no body: the page is asked again as after a failure.
                    if (!response.isSuccessful) {
                        onFailure(call, HttpException(response))
                        return
                    }
                    try {
                        // A body with a false status ends the chain. The adapter is not notified
                        // and nothing is retried.
                        if (response.body()!!.status) {
                            // The first page clears the list and derives the page count, so a
                            // fresh run from page 1 drops items left from an earlier run.
                            if (currentPage == 1) {
                                AppConstants.contentItems.clear()
                                totalCount = response.body()!!.count
                                // Ceiling division. A totalCount of 25 with pageSize 10 gives 2
                                // remainder 5, so 3 pages; 20 gives exactly 2. A count of 0 gives
                                // 0 pages, which makes page 1 the last and notifies at once.
                                filterIndex = if (totalCount % pageSize == 0) {
                                    totalCount / pageSize
                                } else {
                                    totalCount / pageSize + 1
                                }
                            }

                            // Items from later pages are appended too, so contentItems grows
                            // across the chain in page order.
                            if (response.body()!!.data!=null && response.body()!!.data!!.size > 0) {
                                AppConstants.contentItems.addAll(response.body()!!.data!!)
                            }

                            // Keep requesting pages until the last one has been loaded
                            if (currentPage < filterIndex) {
                                currentPage++
                                fetchContent()
                            } else {
                                // Notified once, after the last page, so the list redraws with the
                                // whole set instead of page by page.
                                pagingAdapter!!.notifyDataSetChanged()
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                override fun onFailure(call: Call<Content>, t: Throwable) {
                    // The same page, whose items were not appended, is requested again after ten
                    // seconds, so a lasting failure asks once every ten seconds.
                    handler.postDelayed({ fetchContent() }, 10000)
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }



    /**
     * Requests the subcategories of categoryItems[0], which become the background categories in
     * AppConstants.favoriteCategories. On success it refreshes the background list, loads the text
     * palette from the first favourite if the palette is empty, and requests that favourite's
     * background contents.
     */
    fun fetchSubcategories() {
        try {
            // Reads categoryItems[0]. An empty list throws here, and the outer catch logs it.
            webAPI.fetchSubcategories(AppConstants.encodedValue, "[{\"key\":\"category_id\",\"condition\":\"=\",\"value\":\"" + AppConstants.categoryItems[0].id + "\"}]",System.currentTimeMillis().toString(), "5000").enqueue(object : Callback<Category> {
                override fun onResponse(call: Call<Category>, response: Response<Category>) {
                    try {
                        if (response.body()!!.status) {
                            categories = response.body()!!
                            // Cleared before refilling, so repeated calls replace the favourites
                            // rather than append to them.
                            AppConstants.favoriteCategories.clear()

                            if (categories.data!=null && categories.data!!.isNotEmpty()) {
                                AppConstants.favoriteCategories.addAll(categories.data!!)
                            }

                            // Notifies rvBackground's adapter, which reads favoriteCategories
                            // directly.
                            showSubcategories()
                            // The palette is requested only while no colours are loaded yet.
                            if (fontNameList.isEmpty() && AppConstants.favoriteCategories.isNotEmpty()) {
                                loadSubcategories(AppConstants.favoriteCategories[0].id.toString())
                            }

                            if (categories.data!=null && categories.data!!.isNotEmpty()) {
                                // Companion overload of the same name. It hands the first
                                // favourite's contents to BackgroundContentsCallback rather than
                                // to the text palette.
                                loadSubcategories(this@EditImageActivity, categories.data!![0].id.toString())
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                override fun onFailure(call: Call<Category>, t: Throwable) {

                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    companion object {

        const val REQUEST_CODE = 99

        /**
         * Request code for AddTextStickerActivity, started from onEditRequested. onActivityResult
         * uses it to write back or remove the edited text.
         */
        @JvmField
        val RC_CHANGE_STICKER_TEXT = 102


        /**
         * Runs when the companion is first initialised. It loads the NativeImageProcessor native
         * library, which throws UnsatisfiedLinkError if the library is absent, and enables vector
         * drawables from resources for AppCompat.
         */
        init {
            System.loadLibrary("NativeImageProcessor")
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        }

        @JvmStatic
        fun loadSubcategories(editImageActivity: EditImageActivity, subCategoryId: String) {
            editImageActivity.webAPI.fetchData(app.core.AppConstants.serverUrl("https://service.example/api/applications/subcategories/$subCategoryId"), "yes", "5000", "", AppConstants.encodedValue, System.currentTimeMillis().toString()).enqueue(BackgroundContentsCallback(editImageActivity))
        }

        @JvmStatic
        fun loadCategoryItems(editImageActivity: EditImageActivity, position: Int) {
            val where = "[{\"key\":\"category_id\",\"condition\":\"=\",\"value\":\"" + AppConstants.categoryItems[position].id + "\"}]"
            editImageActivity.webAPI.fetchSubcategories(AppConstants.encodedValue, where,System.currentTimeMillis().toString(), "5000").enqueue(SubCategoryFillCallback(position))
        }

        @JvmStatic
        fun setupTxtSubColors(editImageActivity: EditImageActivity) {
            if(editImageActivity.colorAdapter==null || editImageActivity.colorAdapter!!.itemCount<=0) {
                editImageActivity.colorAdapter = ColorPickerAdapter(editImageActivity.applicationContext, editImageActivity.fontNameList)
                editImageActivity.findViewById<RecyclerView>(R.id.rvTxtSubColors).adapter = editImageActivity.colorAdapter
                editImageActivity.colorAdapter!!.clickListener = TextColorClickListener(editImageActivity)
            }
        }

        @JvmStatic
        fun setupBgSubColors(editImageActivity: EditImageActivity, isNightMode: Boolean, adapterPosition: Int) {
            editImageActivity.bgSubColorsAdapter = GradientColorAdapter(editImageActivity.applicationContext, editImageActivity.bgColorStrings, editImageActivity.findViewById(R.id.rvBgSubColors))
            editImageActivity.findViewById<RecyclerView>(R.id.rvBgSubColors).adapter = editImageActivity.bgSubColorsAdapter
            editImageActivity.findViewById<RecyclerView>(R.id.rvBgSubColors).tag = isNightMode
            editImageActivity.bgSubColorsAdapter!!.listener = BgColorClickListener(editImageActivity, adapterPosition)
        }

        @JvmStatic
        fun applyGradient(editImageActivity: EditImageActivity, sublistPosition: Int, parentPosition: Int) {
            // Each entry holds two comma-separated colours; take the "#RRGGBB" part of each
            val color1Str = editImageActivity.bgColorStrings[sublistPosition].substring(1, editImageActivity.bgColorStrings[sublistPosition].length).split(",")[0]
            val color1 = color1Str.substring(color1Str.indexOf("#"), color1Str.indexOf("#") + 7)

            // Traced for the gradient entry "[#333333,#444444]". Dropping the first character and
            // splitting on the comma gives "#333333" and "#444444]", and the seven characters from
            // each '#' give "#333333" and "#444444". Cutting at seven characters drops a trailing
            // bracket or quote.
            val color2Str = editImageActivity.bgColorStrings[sublistPosition].substring(1, editImageActivity.bgColorStrings[sublistPosition].length).split(",")[1]
            val color2 = color2Str.substring(color2Str.indexOf("#"), color2Str.indexOf("#") + 7)

            // parentPosition chooses the direction: 0 is top to bottom, 1 left to right, 2 bottom
            // to top and 3 right to left. Any other value falls back to top to bottom.
            val gradient = when (parentPosition) {
                0 -> GradientDrawable(
                    GradientDrawable.Orientation.TOP_BOTTOM,
                    intArrayOf(Color.parseColor(color1), Color.parseColor(color2))
                )

                1 -> GradientDrawable(
                    GradientDrawable.Orientation.LEFT_RIGHT,
                    intArrayOf(Color.parseColor(color1), Color.parseColor(color2))
                )

                2 -> GradientDrawable(
                    GradientDrawable.Orientation.BOTTOM_TOP,
                    intArrayOf(Color.parseColor(color1), Color.parseColor(color2))
                )

                3 -> GradientDrawable(
                    GradientDrawable.Orientation.RIGHT_LEFT,
                    intArrayOf(Color.parseColor(color1), Color.parseColor(color2))
                )

                else -> GradientDrawable(
                    GradientDrawable.Orientation.TOP_BOTTOM,
                    intArrayOf(Color.parseColor(color1), Color.parseColor(color2))
                )
            }

            // Gives the drawable a 500 by 500 intrinsic size, which the ImageView uses when it
            // scales the drawable.
            gradient.setSize(500, 500)
            editImageActivity.findViewById<ImageView>(R.id.ivImageCopy).setImageDrawable(gradient)
        }

        @JvmStatic
        fun stopAdCheck(activity: EditImageActivity) {
            try {
                if (activity.handler != null && activity.updateRunnable != null) {
                    activity.handler.removeCallbacks(activity.updateRunnable)
                }
            } catch (e2: Exception) {
                e2.printStackTrace()
            }
        }

        @JvmStatic
        fun hideLayer(activity: EditImageActivity) {
            if (activity.activeView!!.visibility == View.VISIBLE
                &&
                (activity.activeView!!.id == activity.findViewById<RecyclerView>(R.id.rvFontType).id
                        ||
                                activity.activeView!!.id == activity.findViewById<RecyclerView>(R.id.rvTxtSubColors).id
                        ||
                                activity.activeView!!.id == activity.findViewById<AppCompatSeekBar>(R.id.seekbarTxtOpacity).id
                        )) {

                // Moves the container down by its own height.
                val animate = TranslateAnimation(
                    0f,  // fromXDelta
                    0f,  // toXDelta
                    0f,  // fromYDelta
                    activity.findViewById<RelativeLayout>(R.id.viewLayer2).height.toFloat()
                ) // toYDelta

                // Hide slides run 200 ms here and in the tab handlers; the show slides in the tabs
                // run 100 ms.
                animate.setDuration(200)

                // A laid-out container animates at once and keeps its end offset through
                // fillAfter. A zero height means no layout yet, so the start is posted to run
                // after layout.
                if (activity.findViewById<RelativeLayout>(R.id.viewLayer2).height > 0) {
                    animate.setFillAfter(true)
                    animate.setFillBefore(false)
                    animate.setFillEnabled(true)

                    activity.findViewById<RelativeLayout>(R.id.viewLayer2).startAnimation(
                        animate
                    )
                    animate.setAnimationListener(
                        ViewHideAnimationListener(
                            activity.findViewById<RelativeLayout>(
                                R.id.viewLayer2
                            )
                        )
                    )

                } else {
                    activity.findViewById<RelativeLayout>(R.id.viewLayer2).post(
                        AnimationStartRunnable(
                            animate,
                            activity.findViewById<RelativeLayout>(
                                R.id.viewLayer2
                            )
                        )
                    )
                }

                animate.setAnimationListener(LayerHideListener(activity))

            }
        }

    }




    // Loads the colour gradients of a subcategory and shows them as text sub-colours.
    fun loadSubcategories(category: String) {
        try {
            webAPI.fetchData(app.core.AppConstants.serverUrl("https://catalog.example/api/applications/subcategories/$category"),
                "yes", "5000", "", AppConstants.encodedValue, System.currentTimeMillis().toString())
                    .enqueue(object : Callback<DataByCategory> {

                override fun onResponse(call: Call<DataByCategory>, response: Response<DataByCategory>) {
                    try {
                        // A null or empty data list leaves the current palette untouched.
                        if (response.body()!!.data != null && response.body()!!.data.size > 0) {
                            // Cleared first, so the palette reflects one category at a time.
                            fontNameList.clear()

                            // Trace: "[#111111, #222222]" loses its whitespace to
                            // "[#111111,#222222]", the first and last characters are cut, and the
                            // comma split gives two entries. Quotes around entries survive, which
                            // is why palette matching later takes seven characters from the '#'.
                            response.body()!!.data[0].colorgradients.replace("\\s".toRegex(), "")
                                    .replace("\r\n", "").let { sFonts ->
                                        fontNameList.addAll(sFonts.substring(1, sFonts.length-1)
                                                .split(","))
                                    }
                            // If the palette adapter already has items, this call keeps it
                            // unchanged.
                            setupTxtSubColors(this@EditImageActivity)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                // Failures are ignored and the palette stays as it was.
                override fun onFailure(call: Call<DataByCategory>, t: Throwable) {}
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Hides these nine second-layer controls at once. INVISIBLE, unlike GONE, keeps their space in
     * the layout.
     */
    fun hideEditControls() {
        findViewById<AppCompatSeekBar>(R.id.seekbarImgRadius).visibility = View.INVISIBLE
        findViewById<AppCompatSeekBar>(R.id.seekbarImgSize).visibility = View.INVISIBLE
        findViewById<AppCompatSeekBar>(R.id.seekbarImgBlur).visibility = View.INVISIBLE
        findViewById<RecyclerView>(R.id.rvBgSubImage).visibility = View.INVISIBLE
        findViewById<RecyclerView>(R.id.rvBgSubColors).visibility = View.INVISIBLE
        findViewById<RecyclerView>(R.id.rvTxtSubColors).visibility = View.INVISIBLE
        findViewById<RecyclerView>(R.id.rvFontType).visibility = View.INVISIBLE
        findViewById<AppCompatSeekBar>(R.id.seekbarTxtOpacity).visibility = View.INVISIBLE
        findViewById<AppCompatSeekBar>(R.id.seekbarFeather).visibility = View.INVISIBLE
    }

    /**
     * Gives stickerView four icons: delete, zoom, flip and copy, with the copy icon handled by
     * StickerOpListener. Stickers are unlocked and constrained. The operation listener deselects
     * text art whenever a bitmap sticker is touched or dragged.
     */
    fun setupStickerIcons() {
        val deleteIcon = BitmapStickerIcon(
            getDrawable(R.drawable.sticker_ic_close_white_18dp),
            0
        ).apply {
            // The delete, zoom and flip icons use the sticker library's own events; the copy icon
            // uses StickerOpListener instead.
            iconEvent = DeleteIconEvent()
        }
        val zoomIcon = BitmapStickerIcon(
            getDrawable(R.drawable.sticker_ic_scale_white_18dp),
            3
        ).apply {
            iconEvent = ZoomIconEvent()
        }
        val flipIcon = BitmapStickerIcon(
            getDrawable(R.drawable.sticker_ic_flip_white_18dp),
            1
        ).apply {
            iconEvent = FlipHorizontallyEvent()
        }
        val copyIcon = BitmapStickerIcon(
            getDrawable(R.drawable.ic_copy),
            2
        ).apply {
            iconEvent = StickerOpListener()
        }
        findViewById<StickerView>(R.id.stickerView).setIcons(
            listOf(
                deleteIcon,
                zoomIcon,
                flipIcon,
                copyIcon
            )
        )
        findViewById<StickerView>(R.id.stickerView).setLocked(false)
        findViewById<StickerView>(R.id.stickerView).setConstrained(true)
        findViewById<StickerView>(R.id.stickerView).setOnStickerOperationListener(object : StickerView.OnStickerOperationListener {

            // Touching a bitmap sticker deselects text art first, then shows this sticker's border
            // and icons.
            override fun onStickerTouchedDown(sticker: Sticker) {
                releaseStickers()
                findViewById<StickerView>(R.id.stickerView).showBorder = true
                findViewById<StickerView>(R.id.stickerView).showIcons = true
            }

            // Duplicates the sticker; the copy's placement is posted with random factors.
            override fun onStickerCopyRequested(sticker: Sticker) {
                // Only a DrawableSticker can be copied. Another type fails this cast, which sits
                // outside the try.
                val original = sticker as DrawableSticker
                try {
                    // The copy is built on the same drawable object as the original.
                    val copy = DrawableSticker(original.drawable)
                    try {
                        // The copy starts hidden; the posted StickerPositionRunnable receives its
                        // index and the placement values.
                        copy.isVisible = false
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }

                    findViewById<StickerView>(R.id.stickerView).addSticker(copy)
                    val angle = original.angle.toDouble()
                    // Size ratios against the export size. A matrix scale of 2 on a sticker 300
                    // wide gives 600, divided by AppConstants.DEFAULT_WIDTH.
                    val widthRatio = (original.getMatrixScale(original.matrix) * original.width).toDouble() / AppConstants.DEFAULT_WIDTH
                    val heightRatio = (original.getMatrixScale(original.matrix) * original.height).toDouble() / AppConstants.DEFAULT_HEIGHT
                    original.centerPoint
                    original.centerPoint
                    // Index of the copy in the view's sticker list, looked up after adding it so
                    // the posted runnable can find it.
                    val index = findViewById<StickerView>(R.id.stickerView).stickers.indexOf(copy)
                    val stickerView = findViewById<StickerView>(R.id.stickerView)
                    // Random placement factors between 0.26 and 0.6, drawn independently for x and
                    // y.
                    val randomX = Random.nextDouble(0.26, 0.6)
                    val randomY = Random.nextDouble(0.26, 0.6)
                    try {
                        // Posted, so it runs after the view has handled the new sticker rather
                        // than inside this callback.
                        stickerView.post(StickerPositionRunnable(widthRatio, heightRatio, randomX, randomY,
                            stickerView, index, angle))
                    } catch (e1: Exception) {
                        e1.printStackTrace()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onStickerClicked(sticker: Sticker) {}

            // Ending a drag reselects the sticker the same way as touching it.
            override fun onStickerDragFinished(sticker: Sticker) {
                releaseStickers()
                findViewById<StickerView>(R.id.stickerView).showBorder = true
                findViewById<StickerView>(R.id.stickerView).showIcons = true
            }

            override fun onStickerDoubleTapped(sticker: Sticker) {}

            override fun onStickerAdded(sticker: Sticker) {}

            override fun onStickerDeleted(sticker: Sticker) {}

            override fun onStickerZoomFinished(sticker: Sticker) {}

            override fun onStickerFlipped(sticker: Sticker) {}
        })
    }

    /**
     * Builds the whole screen state, in an order that matters. The network receiver and imgUrl
     * come first, then webAPI, then the three bitmaps, which must exist before the seekbar
     * listeners and the background list are wired. Any exception, including a missing "img_url"
     * extra, is caught at the end and skips the rest of the setup.
     */
    fun setupViews() {
        try {
            window.statusBarColor = ContextCompat.getColor(this, R.color.colorPrimaryDark)
            networkReceiver = NetworkReceiver()
            registerNetworkReceiver()
            // Stored as a WeakReference, so the receiver does not keep this activity alive.
            networkReceiver!!.listenerRef = WeakReference(this)
            if (intent != null) {
                // A missing extra throws at the !!, which jumps to the final catch and skips the
                // rest.
                imgUrl = intent.getStringExtra("img_url")!!
            }

            // These views report to onClick.
            findViewById<ImageView>(R.id.ivCloseActivity).setOnClickListener(this)
            findViewById<Button>(R.id.btnRemoveAds2).setOnClickListener(this)
            findViewById<View>(R.id.btnSave).setOnClickListener(this)
            findViewById<RelativeLayout>(R.id.viewNoInternet).setOnClickListener(this)
            // Created here, before any of the requests further down.
            webAPI = MediaUtils.MediaHelper.createWebApi()
            val bottomNavigationView = findViewById<BottomNavigationView>(R.id.navViewMain)
            val imageOptionsNav = findViewById<BottomNavigationView>(R.id.navViewImageOptions)
            imageOptionsNav.setOnNavigationItemSelectedListener(this)
            val textOptionsNav = findViewById<BottomNavigationView>(R.id.navViewTextOptions)
            textOptionsNav.setOnNavigationItemSelectedListener(this)
            bottomNavigationView.setOnNavigationItemSelectedListener(this)
            // The first image and text option items start uncheckable, so nothing in those bars
            // looks selected. The main bar's first item is checkable.
            val firstImageOption = imageOptionsNav.menu.getItem(0)
            firstImageOption.isCheckable = false
            val firstMainItem = bottomNavigationView.menu.getItem(0)
            firstMainItem.isCheckable = true
            val firstTextOption = textOptionsNav.menu.getItem(0)
            firstTextOption.isCheckable = false
            if (imgUrl.isNotEmpty()) {
                // Three separate decode calls fill the blur source, the display copy and the edit
                // copy. blurBitmapTemp is the backdrop blurred at the starting blurValue.
                blurBitmap = MediaUtils.MediaHelper.loadScaledJpeg(imgUrl)!!
                blurBitmapTemp = BlurUtil.blurBitmap(this, blurBitmap, blurValue)
                originalBitmap = MediaUtils.MediaHelper.loadScaledJpeg(imgUrl)!!
                editedBitmap = MediaUtils.MediaHelper.loadScaledJpeg(imgUrl)!!
            }
            val mainImage = findViewById<RoundedImageView>(R.id.ivMainImage)
            mainImage.scaleType = (ImageView.ScaleType.FIT_CENTER)
            // Starting state: layer 1 shows rvBackground and layer 2 shows the blur seekbar. This
            // matches background position 1, which is selected after the delay below.
            findViewById<RelativeLayout>(R.id.optionsContainerLayout).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.rvBackground).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.viewLayer2).visibility = View.VISIBLE
            findViewById<AppCompatSeekBar>(R.id.seekbarImgBlur).visibility = View.VISIBLE
            lastLayer1View = findViewById<RecyclerView>(R.id.rvBackground)
            activeView = findViewById<AppCompatSeekBar>(R.id.seekbarImgBlur)
            val applicationContext = applicationContext
            // Starting offline shows the no-internet overlay above the other views.
            if (!MediaUtils.MediaHelper.isNetworkConnected(applicationContext)) {
                findViewById<RelativeLayout>(R.id.viewNoInternet).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.viewNoInternet).bringToFront()
            }
            if (blurBitmapTemp != null) {
                val view = findViewById<ImageView>(R.id.ivImageCopy)
                view.setImageBitmap(blurBitmapTemp)
                if (originalBitmap != null) {
                    findViewById<RoundedImageView>(R.id.ivMainImage).setImageBitmap(originalBitmap)
                    val blurSeekBar = findViewById<AppCompatSeekBar>(R.id.seekbarImgBlur)
                    blurSeekBar.progress = (blurValue * 4).roundToInt()
                    findViewById<AppCompatSeekBar>(R.id.seekbarImgRadius).setOnSeekBarChangeListener(
                        object :
                            SeekBar.OnSeekBarChangeListener {
                            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                                // Seekbar progress is used directly as the corner radius.
                                findViewById<RoundedImageView>(R.id.ivMainImage).setCornerRadius(progress.toFloat())
                            }

                            override fun onStartTrackingTouch(seekBar: SeekBar) {
                                // Radius and size share layer 2, so starting a radius drag hides
                                // the size seekbar and deselects stickers.
                                val sizeSeekBar = findViewById<AppCompatSeekBar>(R.id.seekbarImgSize)
                                sizeSeekBar.visibility = View.INVISIBLE
                                releaseStickers()
                            }

                            override fun onStopTrackingTouch(seekBar: SeekBar) {}
                        })
                    findViewById<AppCompatSeekBar>(R.id.seekbarImgSize).setOnSeekBarChangeListener(
                        object :
                            SeekBar.OnSeekBarChangeListener {
                            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                                // Padding of twice the progress on each side shrinks the image.
                                // Progress 30 leaves 60 pixels of backdrop around it on every
                                // side.
                                val padding = progress * 2
                                val sizeSeekBar = findViewById<AppCompatSeekBar>(R.id.seekbarImgSize)
                                sizeSeekBar.progress = progress
                                findViewById<RoundedImageView>(R.id.ivMainImage)
                                    .setPadding(padding, padding, padding, padding)
                                // Setting the bitmap again redraws it inside the new padding.
                                findViewById<RoundedImageView>(R.id.ivMainImage)
                                    .setImageBitmap(originalBitmap)
                            }

                            override fun onStartTrackingTouch(seekBar: SeekBar) {
                                // Starting a size drag hides the radius seekbar and deselects
                                // stickers.
                                val radiusSeekBar = findViewById<AppCompatSeekBar>(R.id.seekbarImgRadius)
                                radiusSeekBar.visibility = View.INVISIBLE
                                releaseStickers()
                            }

                            override fun onStopTrackingTouch(seekBar: SeekBar) {}
                        })
                    findViewById<AppCompatSeekBar>(R.id.seekbarImgBlur).setOnSeekBarChangeListener(
                        object :
                            SeekBar.OnSeekBarChangeListener {
                            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                                // Progress 0 and 100 are skipped, so the radius set here ranges
                                // from 0.25 to 24.75. Progress 40 gives 10, the starting value.
                                if (progress <= 0) return
                                if (progress >= 100) return
                                blurValue = progress.toFloat() / 4
                                blurBitmapTemp = BlurUtil.blurBitmap(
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
                    findViewById<AppCompatSeekBar>(R.id.seekbarTxtOpacity).setOnSeekBarChangeListener(
                        object :
                            SeekBar.OnSeekBarChangeListener {
                            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                                findViewById<StickerView>(R.id.stickerView).showIcons = false
                                findViewById<StickerView>(R.id.stickerView).showBorder = false
                                // Only user drags change alpha. onStickerTouched sets this
                                // seekbar's progress in code, which arrives with fromUser false
                                // and so leaves the text unchanged.
                                if (fromUser) {
                                    // Progress maps to alpha linearly: 75 gives 0.75.
                                    var alpha = progress / 100.0f
                                    var textArt: TextStickerView
                                    var i: Int
                                    var size: Int
                                    size = textArtViewList.size
                                    i = 0
                                    // Stops at the first view whose tag matches. A null
                                    // selectedTextArtTag or no match changes nothing.
                                    while (i < size) {
                                        textArt = textArtViewList[i]
                                        if (textArt.tag.toString() == selectedTextArtTag) {
                                            textArtViewList[i].setTextAlpha(alpha)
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
                            // The font size seekbar only hides sticker chrome; it changes no text
                            // here.
                            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                                findViewById<StickerView>(R.id.stickerView).showIcons = false
                                findViewById<StickerView>(R.id.stickerView).showBorder = false
                            }

                            override fun onStartTrackingTouch(seekBar: SeekBar) {}
                            override fun onStopTrackingTouch(seekBar: SeekBar) {}
                        })
                    backgroundHelper.attachToRecyclerView(findViewById(R.id.rvBackground))
                    layoutManager = CustomLinearLayoutManager(
                        this@EditImageActivity,
                        LinearLayoutManager.HORIZONTAL, false
                    )
                    findViewById<RecyclerView>(R.id.rvBackground).layoutManager = layoutManager
                    setupBackgroundList()
                    // Selects layout position 1 after 300 ms, giving rvBackground time to lay out.
                    // If its holder is still missing, nothing is selected. The no-argument Handler
                    // binds to the calling thread's looper.
                    Handler().postDelayed({
                        val viewHolderForLayoutPosition =
                            findViewById<RecyclerView>(R.id.rvBackground).findViewHolderForLayoutPosition(1)
                        if (viewHolderForLayoutPosition != null) {
                            backgroundHelper.selectItem(viewHolderForLayoutPosition.adapterPosition, true)
                            backgroundAdapter?.notifyDataSetChanged()
                        }
                    }, 300)
                    findViewById<RecyclerView>(R.id.rvStickers).addItemDecoration(SpaceDecoration(0))
                    stickerHelper.attachToRecyclerView(findViewById(R.id.rvStickers))
                    layoutManager = CustomLinearLayoutManager(
                        this@EditImageActivity,
                        LinearLayoutManager.HORIZONTAL, false
                    )
                    findViewById<RecyclerView>(R.id.rvStickers).layoutManager = layoutManager
                    // The sticker adapter reads AppConstants.contentItems, which fetchContent
                    // fills page by page.
                    pagingAdapter = StickerListAdapter(
                        this@EditImageActivity,
                        stickerHelper, AppConstants.contentItems
                    )
                    findViewById<RecyclerView>(R.id.rvStickers).adapter = pagingAdapter
                    pagingAdapter!!.setStickerItemListener(object :
                        StickerListAdapter.StickerItemListener {
                        // Adds the tapped sticker from a local copy when one exists. Otherwise,
                        // when online, AddStickerTask downloads it under the same name and adds it
                        // afterwards. Offline with no local copy, the tap does nothing beyond
                        // deselecting.
                        override fun onItemClicked(position: Int, holder: StickerListAdapter.StickerViewHolder) {
                            releaseStickers()
                            val name = AppConstants.contentItems[position].main_image.name
                            // Local copies are looked for by image name under
                            // Android/data/<package>/images on external storage.
                            val storagePath = Environment.getExternalStorageDirectory().toString()
                            val filePath = storagePath + "/Android/data/" +
                                    applicationContext.packageName + "/images/" + name
                            val file = File(filePath)
                            if (file.exists()) {
                                val imageFile = File(file.absoluteFile.toString())
                                val options = BitmapFactory.Options()
                                var bitmap = BitmapFactory.decodeFile(imageFile.absolutePath, options)
                                if (bitmap != null) {
                                    // Scaling to the same width and height yields a filtered copy
                                    // of the same size.
                                    bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.width, bitmap.height, true)
                                }
                                if (bitmap != null) {
                                    val drawable = BitmapDrawable(resources, bitmap)
                                    findViewById<StickerView>(R.id.stickerView).addSticker(DrawableSticker(drawable))
                                }
                            } else {
                                val manager =
                                    applicationContext.getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
                                val isConnected =
                                    manager.activeNetworkInfo != null && manager.activeNetworkInfo!!.isConnected
                                if (isConnected) {
                                    if (AppConstants.contentItems != null && AppConstants.contentItems.size > 0) {
                                        // The download URL is the item's folder_path joined
                                        // directly to its name.
                                        AddStickerTask(name, holder).execute(
                                            AppConstants.contentItems[position].main_image.folder_path +
                                                    AppConstants.contentItems[position].main_image.name
                                        )
                                    }
                                }
                            }
                        }
                    })
                    findViewById<RecyclerView>(R.id.rvBgSubImage).addItemDecoration(SpaceDecoration(0))
                    bgImageItems.attachToRecyclerView(findViewById(R.id.rvBgSubImage))
                    layoutManager = CustomLinearLayoutManager(
                        this@EditImageActivity,
                        LinearLayoutManager.HORIZONTAL, false
                    )
                    findViewById<RecyclerView>(R.id.rvBgSubImage).layoutManager = layoutManager
                    findViewById<RecyclerView>(R.id.rvBgSubColors).addItemDecoration(SpaceDecoration(0))
                    bgColorItems.attachToRecyclerView(findViewById(R.id.rvBgSubColors))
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
                    // The background contents chain starts only when favourites are already known.
                    if (AppConstants.favoriteCategories.size > 0) {
                        loadDefaultBackgrounds()
                    }
                    if (imgUrl.isNotEmpty()) {
                        // The file at imgUrl is deleted once it has been decoded, and
                        // scanMediaFile is called with the same path.
                        File(imgUrl).delete()
                        MediaUtils.MediaHelper.scanMediaFile(applicationContext, imgUrl)
                    }
                    // fontPaths and fontNames are parallel lists of ten entries each. The asset at
                    // index i matches the name at the same index, and FontAdapter receives both.
                    fontPaths.add("fonts/1_AbhayaLibre-Regular.ttf")
                    fontPaths.add("fonts/2_NunitoSans-Regular.ttf")
                    fontPaths.add("fonts/3_GoogleSans-Medium.ttf")
                    fontPaths.add("fonts/4_PrestigeEliteStd-Bd.otf")
                    fontPaths.add("fonts/5_Amatic-Bold.ttf")
                    fontPaths.add("fonts/6_Damion-Regular.ttf")
                    fontPaths.add("fonts/7_HelloStockholm-Regular.ttf")
                    fontPaths.add("fonts/8_KaushanScript-Regular.ttf")
                    fontPaths.add("fonts/9_MarckScript-Regular.ttf")
                    fontPaths.add("fonts/Sacramento-Regular.ttf")
                    fontNames.add("AbhayaLibre")
                    fontNames.add("NunitoSans")
                    fontNames.add("GoogleSans")
                    fontNames.add("PrestigeEliteStd")
                    fontNames.add("Amatic")
                    fontNames.add("Damion")
                    fontNames.add("HelloStockholm")
                    fontNames.add("KaushanScript")
                    fontNames.add("MarckScript")
                    fontNames.add("Sacramento")
                    findViewById<RecyclerView>(R.id.rvFontType).addItemDecoration(SpaceDecoration(0))
                    fontTypeHelper.attachToRecyclerView(findViewById(R.id.rvFontType))
                    layoutManager = CustomLinearLayoutManager(
                        this@EditImageActivity,
                        LinearLayoutManager.HORIZONTAL, false
                    )
                    findViewById<RecyclerView>(R.id.rvFontType).layoutManager = layoutManager
                    // FontAdapter receives both lists and reports the asset path of the picked
                    // font.
                    fontAdapter = FontAdapter(this@EditImageActivity, findViewById(R.id.rvFontType), fontPaths, fontNames)
                    findViewById<RecyclerView>(R.id.rvFontType).adapter = fontAdapter
                    fontAdapter!!.clickListener = object : FontAdapter.FontSelectListener {
                        override fun onFontSelected(position: Int, fontPath: String) {
                            val stickerView = findViewById<StickerView>(R.id.stickerView)
                            // Applies the asset font to the first text view tagged with
                            // selectedTextArtTag and records the path as its font name. With no match,
                            // the loop ends without changing any view.
                            stickerView.exporting = false
                            stickerView.invalidate()
                            findViewById<StickerView>(R.id.stickerView).showIcons = false
                            findViewById<StickerView>(R.id.stickerView).showBorder = false
                            val size = textArtViewList.size
                            var i = 0
                            while (i < size) {
                                if (textArtViewList[i].tag.toString() != selectedTextArtTag) {
                                    i++
                                    continue
                                }
                                val typeface = Typeface.createFromAsset(assets, fontPath)
                                textArtViewList[i].setFont(typeface)
                                textArtViewList[i].setFontName(fontPath)
                                textArtViewList[i].setColorForSticker(0.0f)
                                break
                            }
                        }
                    }
                    // The palette fetch cascades from whatever is already known. A known favourite
                    // loads colours directly; known categories fetch favourites first; with
                    // nothing known, categories are fetched first. Offline, nothing is requested.
                    if (fontNameList.size == 0) {
                        if (MediaUtils.MediaHelper.isNetworkConnected(applicationContext)) {
                            if (AppConstants.favoriteCategories.size >= 1) {
                                if (MediaUtils.MediaHelper.isNetworkConnected(applicationContext)) {
                                    loadSubcategories(AppConstants.favoriteCategories[0].id.toString())
                                }
                            } else {
                                if (MediaUtils.MediaHelper.isNetworkConnected(applicationContext)) {
                                    if (AppConstants.categoryItems.size > 0) {
                                        fetchSubcategories()
                                    } else {
                                        fetchCategories()
                                    }
                                }
                            }
                        }
                    }
                    // Opens the gallery with request code 101. If no activity handles the pick
                    // intent, a view intent on internal media is tried, and a second failure is
                    // ignored. onActivityResult adds the chosen image as a sticker.
                    findViewById<Button>(R.id.btnChangeImage).setOnClickListener {
                        try {
                            val intent = Intent()
                            intent.data = Uri.parse("content://media/external/images/media")
                            intent.action = Intent.ACTION_PICK
                            this@EditImageActivity.startActivityForResult(intent, 101)
                        } catch (e: Exception) {
                            try {
                                this@EditImageActivity.startActivityForResult(
                                    Intent(
                                        Intent.ACTION_VIEW,
                                        Uri.parse("content://media/internal/images/media")
                                    ), 101
                                )
                            } catch (e2: Exception) {
                            }
                        }
                    }
                    // Wired after the lists, so the sticker listener is in place before any
                    // content arrives.
                    setupStickerIcons()
                    // With more than one category known, paging restarts at 1 and the method
                    // returns, skipping fetchCategories. With exactly one, categories are fetched
                    // again, and that call runs the content request itself if it then finds two.
                    if (MediaUtils.MediaHelper.isNetworkConnected(applicationContext) && AppConstants.categoryItems != null &&
                        AppConstants.categoryItems.size > 0
                    ) {
                        if (AppConstants.categoryItems.size > 1) {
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
     * Asks before leaving. The positive button finishes the activity; the negative one only closes
     * the dialog.
     */
    fun showExitDialog() {
        val builder =
            AlertDialog.Builder(this@EditImageActivity, R.style.AlertDialogCustomTheme)
        val message = resources.getString(R.string.exit_dialog_body)
        builder.setMessage(message)
        builder.setPositiveButton(resources.getString(R.string.exit_dialog_btn_yes), object :
            DialogInterface.OnClickListener {
            override fun onClick(dialogInterface: DialogInterface, which: Int) {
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
        // From API M upward, the receiver listens for CONNECTIVITY_ACTION broadcasts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            registerReceiver(networkReceiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            registerReceiver(networkReceiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
        }
    }

    /**
     * Rotation about the origin; createBitmap fits the result to its new bounds. A quarter turn
     * therefore changes a 400 by 300 bitmap into 300 by 400.
     */
    fun rotateBitmap(source: Bitmap, degrees: Float): Bitmap {
        val matrix = Matrix()
        matrix.postRotate(degrees)
        return Bitmap.createBitmap(source, 0, 0, source.width, source.height, matrix, true)
    }

    /**
     * Builds the background list and wires its pick handler. Position 0 resets to a flat color and
     * position 1 shows the blur control. Every later position maps to
     * AppConstants.favoriteCategories[position - 2], so position 5 reads index 3.
     */
    fun setupBackgroundList() {
        // Whether the last parsed color list held gradients ("[[...]]"); kept between picks.
        var isGradient = false
        // Positions 0 and 1 are fixed entries ahead of the favourites, as the pick handler below
        // maps them.
        backgroundAdapter = BackgroundAdapter(this, backgroundHelper, AppConstants.favoriteCategories)
        // Looked up through the view cache and cast to the list type.
        val bgList = findCachedViewById(R.id.rvBackground) as RecyclerView
        bgList.adapter = backgroundAdapter
        backgroundAdapter!!.itemListener = object : BackgroundAdapter.BackgroundItemListener {
            override fun onItemSelected(position: Int) {
                // Flat color: clears the selection marks in both sub lists, paints ivImageCopy with a
                // plain color and slides the open panel away.
                if (position == 0) {
                    releaseStickers()
                    (findCachedViewById(R.id.ivImageCopy) as ImageView).setImageDrawable(
                        ColorDrawable(ContextCompat.getColor(this@EditImageActivity, R.color.transparent))
                    )
                    Log.v("===>NoCrop", "==> POs main 0 ")
                    // Clears the tick of the selected background image, but only if its row is on
                    // screen; findViewByPosition returns null for rows that are not laid out.
                    if (subImageAdapter != null && findCachedViewById(R.id.rvBgSubImage) != null) {
                        if (subImageAdapter!!.selectedPosition >= 0) {
                            val rowLayout =
                                (findCachedViewById(R.id.rvBgSubImage) as RecyclerView).layoutManager!! as CustomLinearLayoutManager


                            val itemView: View? = rowLayout
                                .findViewByPosition(subImageAdapter!!.selectedPosition)
                            Log.v("===>NoCrop", "==> POs main 0 $itemView")
                            if (itemView != null) {
                                (itemView.findViewById<View>(R.id.ivBgSelect) as ImageView).setVisibility(
                                    View.GONE
                                )
                            }
                        }
                    }
                    // Same for the colour list: both marks, plain and gradient, are hidden on the
                    // selected row.
                    if (bgSubColorsAdapter != null && findCachedViewById(R.id.rvBgSubColors) != null) {
                        if (bgSubColorsAdapter!!.selectedPosition >= 0) {
                            val rowLayout =
                                (findCachedViewById(R.id.rvBgSubColors) as RecyclerView).layoutManager!! as CustomLinearLayoutManager
                            val itemViewColor: View? = rowLayout
                                .findViewByPosition(bgSubColorsAdapter!!.selectedPosition)
                            Log.v("===>NoCrop", "==> POs main 0 color$itemViewColor")
                            if (itemViewColor != null) {
                                (itemViewColor.findViewById<View>(R.id.imgShowing) as ImageView).setVisibility(
                                    View.GONE
                                )
                                (itemViewColor.findViewById<View>(R.id.imgGradient) as ImageView).setVisibility(
                                    View.GONE
                                )
                            }
                        }
                    }
                    // The open layer-2 panel is hidden at once. viewLayer2 then slides down by its
                    // height over 200 ms, or after layout if its height is still 0.
                    if (activeView!!.visibility == View.VISIBLE) {
                        activeView!!.visibility = View.INVISIBLE
                        val animate = TranslateAnimation(
                            0f,  // fromXDelta
                            0f,  // toXDelta
                            0f,  // fromYDelta
                            findCachedViewById(R.id.viewLayer2).getHeight()
                                .toFloat()
                        ) // toYDelta
                        animate.setDuration(200)
                        if (findCachedViewById(R.id.viewLayer2).getHeight() > 0) {
                            animate.fillAfter = true
                            animate.fillBefore = false
                            animate.isFillEnabled = true
                            findCachedViewById(R.id.viewLayer2).startAnimation(animate)
                            animate.setAnimationListener(
                                ViewHideAnimationListener(
                                    findCachedViewById(R.id.viewLayer2)
                                )
                            )
                        } else {
                            findCachedViewById(R.id.viewLayer2).post(
                                AnimationStartRunnable(
                                    animate, findCachedViewById(R.id.viewLayer2)
                                )
                            )
                        }
                        animate.setAnimationListener(object : Animation.AnimationListener {
                            override fun onAnimationEnd(animation: Animation?) {
                                activeView!!.id = 0
                                activeView!!.visibility = View.INVISIBLE
                            }

                            override fun onAnimationRepeat(animation: Animation?) {}

                            override fun onAnimationStart(animation: Animation?) {}
                        })
                    }
                } else {
                    releaseStickers()
                    // Blur position. It clears the same marks as position 0 and switches layer 2
                    // to the blur seekbar. It then blurs blurBitmap again at blurValue, so
                    // returning from a colour or image restores the blurred backdrop.
                    if (position == 1) {
                        Log.v("===>NoCrop", "==> POs main 1 ")
                        if (subImageAdapter != null && findCachedViewById(R.id.rvBgSubImage) != null) {
                            if (subImageAdapter!!.selectedPosition >= 0) {
                                val rowLayout =
                                    (findCachedViewById(R.id.rvBgSubImage) as RecyclerView).layoutManager!! as CustomLinearLayoutManager
                                val itemView: View? = rowLayout
                                    .findViewByPosition(subImageAdapter!!.selectedPosition)
                                Log.v("===>NoCrop", "==> POs main 1 $itemView")
                                if (itemView != null) {
                                    (itemView.findViewById<View>(R.id.ivBgSelect) as ImageView).setVisibility(
                                        View.GONE
                                    )
                                }
                            }
                        }
                        if (bgSubColorsAdapter != null && findCachedViewById(R.id.rvBgSubColors) != null) {
                            if (bgSubColorsAdapter!!.selectedPosition >= 0) {
                                val rowLayout =
                                    (findCachedViewById(R.id.rvBgSubColors) as RecyclerView).layoutManager!! as CustomLinearLayoutManager
                                val itemViewColor: View? = rowLayout
                                    .findViewByPosition(bgSubColorsAdapter!!.selectedPosition)
                                Log.v("===>NoCrop", "==> POs main 1 color$itemViewColor")
                                if (itemViewColor != null) {
                                    (itemViewColor.findViewById<View>(R.id.imgShowing) as ImageView).setVisibility(
                                        View.GONE
                                    )
                                    (itemViewColor.findViewById<View>(R.id.imgGradient) as ImageView).setVisibility(
                                        View.GONE
                                    )
                                }
                            }
                        }
                        // Another panel is open: slide it away, then slide the blur seekbar in and
                        // record it as activeView once it is shown.
                        if (activeView!!.id != findCachedViewById(R.id.seekbarImgBlur).id && activeView!!
                                .visibility == View.VISIBLE
                        ) {
                            activeView!!.visibility = View.INVISIBLE
                            LayerSlideUtils.hideLayer(findCachedViewById(R.id.viewLayer2))
                                .setAnimationListener(object : Animation.AnimationListener {
                                    override fun onAnimationEnd(animation: Animation?) {
                                        if (findCachedViewById(R.id.seekbarImgBlur).getVisibility() != View.VISIBLE) {
                                            findCachedViewById(R.id.seekbarImgBlur).setVisibility(View.VISIBLE)
                                            LayerSlideUtils.showLayer(findCachedViewById(R.id.viewLayer2))
                                                .setAnimationListener(object : Animation.AnimationListener {
                                                    override fun onAnimationEnd(animation: Animation?) {
                                                        setLastLayer2View(findCachedViewById(R.id.seekbarImgBlur))
                                                    }

                                                    override fun onAnimationRepeat(animation: Animation?) {}

                                                    override fun onAnimationStart(animation: Animation?) {}
                                                })
                                        }
                                    }

                                    override fun onAnimationRepeat(animation: Animation?) {}

                                    override fun onAnimationStart(animation: Animation?) {}
                                })
                        } else if (findCachedViewById(R.id.seekbarImgBlur).getVisibility() != View.VISIBLE) {
                            activeView!!.visibility = View.INVISIBLE
                            LayerSlideUtils.showLayer(findCachedViewById(R.id.viewLayer2))
                                .setAnimationListener(object : Animation.AnimationListener {
                                    override fun onAnimationEnd(animation: Animation?) {
                                        setLastLayer2View(findCachedViewById(R.id.seekbarImgBlur))
                                    }

                                    override fun onAnimationRepeat(animation: Animation?) {}

                                    override fun onAnimationStart(animation: Animation?) {}
                                })
                            findCachedViewById(R.id.seekbarImgBlur).setVisibility(View.VISIBLE)
                        }
                        blurBitmapTemp = BlurUtil.blurBitmap(
                            applicationContext,
                            blurBitmap,
                            blurValue
                        )
                        (findCachedViewById(R.id.ivImageCopy) as ImageView).setImageBitmap(blurBitmapTemp)
                    } else {
                        // Category contents are already loaded. A null colorgradients on the first
                        // item marks an image category; anything else marks a colour category.
                        // Contents not loaded yet fall to the fetch branch at the end.
                        if (!AppConstants.favoriteCategories[position - 2].contentList.isNullOrEmpty()) {
                            if (AppConstants.favoriteCategories[position - 2].contentList!![0].colorgradients == null) {
                                val subImageList = findCachedViewById(R.id.rvBgSubImage)
                                // The tag records which position the image list was built for, so
                                // picking the same category again keeps its adapter. getTag()
                                // returns a boxed value and != compares by equals, so an Integer
                                // tag equal to position counts as a match.
                                if (subImageList.getTag() != position) {
                                    subImageAdapter = SubImageAdapter(
                                        applicationContext,
                                        bgImageItems,
                                        AppConstants.favoriteCategories[position - 2].contentList as ArrayList<DataByCategory.Datum>
                                    )
                                    (findCachedViewById(R.id.rvBgSubImage) as RecyclerView).adapter =
                                        subImageAdapter
                                    subImageAdapter!!.itemListener =
                                        SubImageItemListener(this@EditImageActivity, position)
                                }
                                // Hide then show when the image list is open for another category
                                // or a different panel is open. The tag is updated only after the
                                // hide has ended.
                                if ((activeView!!.id == findCachedViewById(R.id.rvBgSubImage).id
                                            && findCachedViewById(R.id.rvBgSubImage).getTag() != position)
                                    || (activeView!!.id != findCachedViewById(R.id.rvBgSubImage).id
                                            && activeView!!.visibility == View.VISIBLE)
                                ) {
                                    activeView!!.visibility = View.INVISIBLE
                                    LayerSlideUtils.hideLayer(findCachedViewById(R.id.viewLayer2))
                                        .setAnimationListener(object : Animation.AnimationListener {
                                            override fun onAnimationEnd(animation: Animation?) {
                                                // Shows the list again only if it is hidden. If it
                                                // is still visible, nothing slides back in.
                                                if (findCachedViewById(R.id.rvBgSubImage).getVisibility() != View.VISIBLE) {
                                                    LayerSlideUtils.showLayer(
                                                        findCachedViewById(
                                                            R.id.viewLayer2
                                                        )
                                                    )
                                                        .setAnimationListener(
                                                            object : Animation.AnimationListener {
                                                                override fun onAnimationEnd(animation: Animation?) {
                                                                    setLastLayer2View(
                                                                        findCachedViewById(R.id.rvBgSubImage)
                                                                    )
                                                                }

                                                                override fun onAnimationRepeat(animation: Animation?) {}

                                                                override fun onAnimationStart(animation: Animation?) {}
                                                            })
                                                    findCachedViewById(R.id.rvBgSubImage).setVisibility(
                                                        View.VISIBLE
                                                    )
                                                    findCachedViewById(R.id.rvBgSubImage).setTag(
                                                        position
                                                    )
                                                }
                                            }

                                            override fun onAnimationRepeat(animation: Animation?) {}

                                            override fun onAnimationStart(animation: Animation?) {}
                                        })
                                } else if (findCachedViewById(R.id.rvBgSubImage).getVisibility() != View.VISIBLE) {
                                    activeView!!.visibility = View.INVISIBLE
                                    LayerSlideUtils.showLayer(findCachedViewById(R.id.viewLayer2))
                                        .setAnimationListener(object : Animation.AnimationListener {
                                            override fun onAnimationEnd(animation: Animation?) {
                                                setLastLayer2View(findCachedViewById(R.id.rvBgSubImage))
                                            }

                                            override fun onAnimationRepeat(animation: Animation?) {}

                                            override fun onAnimationStart(animation: Animation?) {}
                                        })
                                    findCachedViewById(R.id.rvBgSubImage).setVisibility(
                                        View.VISIBLE
                                    )
                                }
                            } else {
                                // Parses colorgradients. "[[#111111,#222222],[#333333,#444444]]"
                                // is a gradient list and splits on "]," into "[#111111,#222222"
                                // and "[#333333,#444444]". "[#111111,#222222]" is a flat list and
                                // splits on commas into two colours. Any other shape leaves
                                // bgColorStrings as it was and counts as flat.
                                var isGradientList = true
                                if (AppConstants.favoriteCategories[position - 2].contentList != null) {
                                    if (AppConstants.favoriteCategories[position - 2].contentList!!.size > 0) {
                                        var bgColorItem: String =
                                            AppConstants.favoriteCategories[position - 2].contentList!![0].colorgradients
                                                .replace("\\s".toRegex(), "")
                                                .replace("\r\n", "")
                                        if (bgColorItem.startsWith("[[") && bgColorItem.endsWith("]]")) {
                                            bgColorItem =
                                                bgColorItem.substring(1, bgColorItem.length - 1)
                                            bgColorStrings =
                                                bgColorItem.split("],")
                                        } else {
                                            if (bgColorItem.startsWith("[") && bgColorItem.endsWith(
                                                    "]"
                                                )
                                            ) {
                                                bgColorItem =
                                                    bgColorItem.substring(1, bgColorItem.length - 1)
                                                bgColorStrings =
                                                    bgColorItem.split(",")
                                            }
                                            isGradientList = false
                                        }
                                    } else {
                                        isGradientList = false
                                    }
                                } else {
                                    isGradientList = false
                                }
                                isGradient = isGradientList
                                // The adapter is rebuilt with the fresh list and flag whether or
                                // not the colour list already carries a tag.
                                if (findCachedViewById(R.id.rvBgSubColors).getTag() == null) {
                                    setupBgSubColors(this@EditImageActivity, isGradient, position)
                                } else {
                                    setupBgSubColors(this@EditImageActivity, isGradient, position)
                                }
                                // showsGradientColors is the gradient flag of the last color list shown. A
                                // change of kind forces hide-then-show even when the color panel
                                // is already open.
                                if ((activeView!!.id != findCachedViewById(R.id.rvBgSubColors).id && activeView!!
                                        .visibility == View.VISIBLE) || showsGradientColors != isGradient
                                ) {
                                    activeView!!.visibility = View.INVISIBLE
                                    LayerSlideUtils.hideLayer(findCachedViewById(R.id.viewLayer2))
                                        .setAnimationListener(object : Animation.AnimationListener {
                                            override fun onAnimationEnd(animation: Animation?) {
                                                if (findCachedViewById(R.id.rvBgSubColors)
                                                        .getVisibility() != View.VISIBLE
                                                ) {
                                                    LayerSlideUtils.showLayer(
                                                        findCachedViewById(
                                                            R.id.viewLayer2
                                                        )
                                                    )
                                                        .setAnimationListener(
                                                            object : Animation.AnimationListener {
                                                                override fun onAnimationEnd(animation: Animation?) {
                                                                    setLastLayer2View(
                                                                        findCachedViewById(R.id.rvBgSubColors)
                                                                    )
                                                                }

                                                                override fun onAnimationRepeat(animation: Animation?) {}

                                                                override fun onAnimationStart(animation: Animation?) {}
                                                            })
                                                    findCachedViewById(R.id.rvBgSubColors).setVisibility(
                                                        View.VISIBLE
                                                    )
                                                }
                                            }

                                            override fun onAnimationRepeat(animation: Animation?) {}

                                            override fun onAnimationStart(animation: Animation?) {}
                                        })
                                } else if (findCachedViewById(R.id.rvBgSubColors)
                                        .getVisibility() != View.VISIBLE
                                ) {
                                    activeView!!.visibility = View.INVISIBLE
                                    LayerSlideUtils.showLayer(findCachedViewById(R.id.viewLayer2))
                                        .setAnimationListener(object : Animation.AnimationListener {
                                            override fun onAnimationEnd(animation: Animation?) {
                                                setLastLayer2View(
                                                    findCachedViewById(R.id.rvBgSubColors)
                                                )
                                            }

                                            override fun onAnimationRepeat(animation: Animation?) {}

                                            override fun onAnimationStart(animation: Animation?) {}
                                        })
                                    findCachedViewById(R.id.rvBgSubColors).setVisibility(
                                        View.VISIBLE
                                    )
                                }
                                showsGradientColors = isGradient
                            }
                        } else {
                            // Contents not loaded yet. When online, the category's contents are
                            // requested and PickedBackgroundCallback receives the position. The
                            // colour panel slides in either way, showing the current
                            // bgColorStrings.
                            val manager: ConnectivityManager =
                                getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                            val isAvailableAndConnected: Boolean =
                                manager.getActiveNetworkInfo() != null && manager.getActiveNetworkInfo()!!
                                    .isConnected()
                            if (isAvailableAndConnected) {
                                val subCategoryId = AppConstants.favoriteCategories[position - 2].id.toString()
                                webAPI.fetchData(
                                    app.core.AppConstants.serverUrl("https://backend.example/api/applications/subcategories/") + subCategoryId,
                                    "yes", "5000", "",
                                    AppConstants.encodedValue,
                                    System.currentTimeMillis().toString()
                                )
                                    .enqueue(
                                        PickedBackgroundCallback(
                                            this@EditImageActivity,
                                            position
                                        )
                                    )
                            }
                            // isGradient is not recomputed in this branch, so it still carries the
                            // flag from the last parsed list.
                            if ((activeView!!.id != findCachedViewById(R.id.rvBgSubColors).id && activeView!!
                                    .visibility == View.VISIBLE) || showsGradientColors != isGradient
                            ) {
                                activeView!!.visibility = View.INVISIBLE
                                LayerSlideUtils.hideLayer(findCachedViewById(R.id.viewLayer2))
                                    .setAnimationListener(object : Animation.AnimationListener {
                                        override fun onAnimationEnd(animation: Animation?) {
                                            if (findCachedViewById(R.id.rvBgSubColors)
                                                    .getVisibility() != View.VISIBLE
                                            ) {
                                                LayerSlideUtils.showLayer(findCachedViewById(R.id.viewLayer2))
                                                    .setAnimationListener(object : Animation.AnimationListener {
                                                        override fun onAnimationEnd(animation: Animation?) {
                                                            setLastLayer2View(findCachedViewById(R.id.rvBgSubColors))
                                                        }

                                                        override fun onAnimationRepeat(animation: Animation?) {}

                                                        override fun onAnimationStart(animation: Animation?) {}
                                                    })
                                                findCachedViewById(R.id.rvBgSubColors).setVisibility(
                                                    View.VISIBLE
                                                )
                                            }
                                        }

                                        override fun onAnimationRepeat(animation: Animation?) {}

                                        override fun onAnimationStart(animation: Animation?) {}
                                    })
                            } else if (findCachedViewById(R.id.rvBgSubColors)
                                    .getVisibility() != View.VISIBLE
                            ) {
                                activeView!!.visibility = View.INVISIBLE
                                LayerSlideUtils.showLayer(findCachedViewById(R.id.viewLayer2))
                                    .setAnimationListener(object : Animation.AnimationListener {
                                        override fun onAnimationEnd(animation: Animation?) {
                                            setLastLayer2View(findCachedViewById(R.id.rvBgSubColors))
                                        }

                                        override fun onAnimationRepeat(animation: Animation?) {}

                                        override fun onAnimationStart(animation: Animation?) {}
                                    })
                                findCachedViewById(R.id.rvBgSubColors).setVisibility(
                                    View.VISIBLE
                                )
                            }
                            showsGradientColors = isGradient
                        }
                    }
                }
            }
        }
    }

 /**
  * Stores a preview bitmap handed in from outside.
  */
 fun setBitmap(previewBitmap: Bitmap) {
        this.previewBitmap=previewBitmap
    }
     /**
      * Called by the text art listeners with the tag string of the touched view.
      */
     fun setSelectedTextArtTag(tag: String) {
        this.selectedTextArtTag=tag
    }
    /**
     * Opens SavedImageActivity with the path under "savedPath", with no transition animation in
     * either direction, and finishes this screen. Errors are logged and the editor stays open.
     */
    fun openSavedImage(imagePath:String) {
        try {
            val intent = Intent(this@EditImageActivity, SavedImageActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                .putExtra("savedPath", imagePath)
            startActivity(intent)
            overridePendingTransition(0,0)
            finish()
        } catch (e: Exception) {
         e.printStackTrace()
        }

    }

    /**
     * Shows a rewarded ad before opening the saved image. A loaded ad is shown at once; otherwise
     * one is requested and updateRunnable is posted as a three-second fallback. The listener
     * cancels that fallback when an ad loads or closes, and opens the image when loading fails or
     * the ad closes.
     */
    fun showAdThenOpen(imagePath: String,type:String) {
        try {
            MyApplication.getInstance().getAdmobUtils().adListener = object : AdManager.AdEventListener {
                // No ad: the listener is cleared, the next ad is requested and the image opens
                // straight away.
                override fun onAdFailedToLoad() {

                    MyApplication.getInstance().getAdmobUtils().adListener = null
                    MyApplication.getInstance().getAdmobUtils().loadRewardedAd()
                    openSavedImage(imagePath)
                }

                // Closing the ad cancels the fallback, prepares the next ad and moves on to the
                // saved image.
                override fun onAdClosed() {
                    stopAdCheck(this@EditImageActivity)
                    MyApplication.getInstance().getAdmobUtils().adListener = null
                    MyApplication.getInstance().getAdmobUtils().loadRewardedAd()
                    if (progressDialog?.isShowing == true) {
                        progressDialog?.dismiss()
                    }

                    openSavedImage(imagePath)
                }

                // A late load cancels the fallback and shows the ad; moving on waits for
                // onAdClosed.
                override fun onAdLoaded() {

                    stopAdCheck(this@EditImageActivity)
                   MyApplication.getInstance().getAdmobUtils().rewardedAd?.show()

                    if (progressDialog?.isShowing == true) {
                        progressDialog?.dismiss()

                    }
                }

                override fun onAdImpression() {
                }
            }

            // A missing ad object counts as not loaded.
            val isRewardedAdAvailable = MyApplication.getInstance().getAdmobUtils().rewardedAd?.isLoaded() ?: false
            if (isRewardedAdAvailable) {
                // Ad is available, show it
                MyApplication.getInstance().getAdmobUtils().rewardedAd?.show()
                if (progressDialog?.isShowing == true) {
                    progressDialog?.dismiss()

                }
            } else {
                // Ad is not available yet, load it and post the delayed check
                MyApplication.getInstance().getAdmobUtils().loadRewardedAd()

                handler.postDelayed(updateRunnable, 3000)
            }
        } catch (e: Exception) {
            // Log the exception for debugging
            e.printStackTrace()

            // Any error clears the listener and moves on to the saved image without an ad.
            MyApplication.getInstance().getAdmobUtils().adListener = null
            if (progressDialog?.isShowing == true) {
                progressDialog?.dismiss()
            }

            // Ensure that we move to the next activity even if there's an error
            openSavedImage(imagePath)
        }
    }


    /**
     * Handles the main, image-option and text-option bars. Most tabs make themselves checkable and
     * close or swap panels in the two layers. A thrown exception is logged and true is still
     * returned, so every path returns true and the bar accepts the selection.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Background tab: unchecks both option bars, closes layer 2 if open and shows
            // rvBackground in layer 1.
            R.id.tab_background_color -> {
                try {
                    item.isCheckable = true

                    releaseStickers()
                    uncheckImageOptionItems()
                    uncheckTextOptionItems()
                    if (activeView != null) {
                        // The slide-out runs only while a second-layer panel is showing.
                        if (activeView?.visibility == View.VISIBLE) {
                            val view = findViewById<RelativeLayout>(R.id.viewLayer2)
                            val scaleAnimation =
                                TranslateAnimation(0.0f, 0.0f, 0.0f, view.height.toFloat())
                            scaleAnimation.duration = 200
                            if (view.height > 0) {
                                scaleAnimation.fillAfter = true
                                scaleAnimation.fillBefore = false
                                scaleAnimation.isFillEnabled = true
                                view.startAnimation(scaleAnimation)
                                scaleAnimation.setAnimationListener(
                                    ViewHideAnimationListener(
                                        view
                                    )
                                )
                            } else {
                                view.post(AnimationStartRunnable(scaleAnimation, view))
                            }
                            scaleAnimation.setAnimationListener(object : AnimationListener {
                                override fun onAnimationStart(animation: Animation) {
                                }

                                // Runs when the slide ends: the panel is hidden and its id set to
                                // 0.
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
                    // Already on rvBackground: show it if hidden. Otherwise the container slides
                    // down, the old panel is hidden at the end, and rvBackground slides up;
                    // lastLayer1View changes when that second slide starts.
                    if (lastLayer1View != null) {
                        if ((lastLayer1View as View).id == findViewById<RecyclerView>(R.id.rvBackground).id) {
                            if (findViewById<RecyclerView>(R.id.rvBackground).visibility != View.VISIBLE) {
                                LayerSlideUtils.showLayer(findViewById<RelativeLayout>(R.id.optionsContainerLayout))
                                findViewById<RecyclerView>(R.id.rvBackground).visibility =
                                    View.VISIBLE
                            }
                        } else {
                            val animation = LayerSlideUtils.hideLayer(
                                findViewById<RelativeLayout>(R.id.optionsContainerLayout)
                            )
                            animation.setAnimationListener(object : AnimationListener {
                                override fun onAnimationStart(animation: Animation) {}
                                override fun onAnimationEnd(animation: Animation) {
                                    lastLayer1View!!.visibility = View.INVISIBLE
                                    if (findViewById<RecyclerView>(R.id.rvBackground).visibility != View.VISIBLE) {
                                        findViewById<RecyclerView>(R.id.rvBackground).visibility =
                                            View.VISIBLE
                                        LayerSlideUtils.showLayer(
                                            findViewById<RelativeLayout>(R.id.optionsContainerLayout)
                                        )
                                            .setAnimationListener(object : AnimationListener {
                                                override fun onAnimationStart(animation: Animation) {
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
                        LayerSlideUtils.showLayer(findViewById<RelativeLayout>(R.id.optionsContainerLayout))
                        findViewById<RecyclerView>(R.id.rvBackground).visibility = View.VISIBLE
                    }

                    run {
                        // Favourites missing: request them when online and categories are known.
                        if (AppConstants.favoriteCategories.size == 0) {
                            val connectivityManager = applicationContext.getSystemService(
                                CONNECTIVITY_SERVICE
                            ) as ConnectivityManager
                            val isConnected = connectivityManager.activeNetworkInfo?.isConnected ?: false
                            if (isConnected && AppConstants.categoryItems.size > 0) {
                                fetchSubcategories()
                            }
                        }
                    }
                    return true
                } catch (e: Exception) {
                    e.printStackTrace()
                    return true
                }
            }

            // Filter tab: shows rvFilter in layer 1. Unlike the background tab, lastLayer1View
            // changes when the hide starts, and the old panel is hidden at once.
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
                                slideDown.setAnimationListener(ViewHideAnimationListener(optionsContainer))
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

                    lastLayer1View?.let { layer ->
                        val recyclerView = findViewById<RecyclerView>(R.id.rvFilter)

                        if (layer.id == recyclerView.id) {
                            if (recyclerView.visibility != View.VISIBLE) {
                                LayerSlideUtils.showLayer(findViewById<RelativeLayout>(R.id.optionsContainerLayout))
                                recyclerView.visibility = View.VISIBLE
                            }
                        } else {
                            val hideAnimation = LayerSlideUtils.hideLayer(findViewById<RelativeLayout>(R.id.optionsContainerLayout))
                            hideAnimation.setAnimationListener(object : AnimationListener {
                                override fun onAnimationStart(animation: Animation?) {
                                    setLastLayer1View(findViewById<RecyclerView>(R.id.rvFilter))
                                }

                                override fun onAnimationEnd(animation: Animation?) {
                                    if (recyclerView.visibility != View.VISIBLE) {
                                        LayerSlideUtils.showLayer(findViewById<RelativeLayout>(R.id.optionsContainerLayout))
                                        recyclerView.visibility = View.VISIBLE
                                    }
                                }

                                override fun onAnimationRepeat(animation: Animation?) {
                                }

                            })

                            lastLayer1View!!.visibility = View.INVISIBLE

                            return true
                        }
                    } ?: run {
                        val recyclerView = findViewById<RecyclerView>(R.id.rvFilter)
                        if (recyclerView.visibility != View.VISIBLE) {
                            LayerSlideUtils.showLayer(findViewById<RelativeLayout>(R.id.optionsContainerLayout))
                            recyclerView.visibility = View.VISIBLE
                        }
                    }
                    return true
                } catch (e: Exception) {
                    e.printStackTrace()
                    return true
                }
            }

            // Image options tab: shows navViewImageOptions in layer 1. Only the text bar is
            // unchecked, so image option states are kept.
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
                                slideDown.setAnimationListener(ViewHideAnimationListener(layout))
                            } else {
                                layout.post(AnimationStartRunnable(slideDown, layout))
                            }

                            slideDown.setAnimationListener(object : AnimationListener {
                                override fun onAnimationEnd(animation: Animation?) {
                                    activeView!!.visibility = View.INVISIBLE
                                    activeView!!.id = 0
                                    activeView!!.visibility = View.INVISIBLE
                                }

                                override fun onAnimationStart(animation: Animation?) {
                                }

                                override fun onAnimationRepeat(animation: Animation?) {
                                }
                            })
                        }
                    }

                    lastLayer1View?.let { lastView ->
                        val navigationView = findViewById<BottomNavigationView>(R.id.navViewImageOptions)
                        // A different panel is recorded: slide the container away, record the
                        // image bar when that slide starts, and show the bar at its end.
                        if (lastView.id != navigationView.id) {
                            LayerSlideUtils.hideLayer(findViewById<RelativeLayout>(R.id.optionsContainerLayout))
                                .setAnimationListener(object : AnimationListener {

                                    override fun onAnimationStart(animation: Animation?) {
                                        setLastLayer1View(findViewById<BottomNavigationView>(R.id.navViewImageOptions))
                                    }

                                    override fun onAnimationEnd(animation: Animation?) {
                                        if (navigationView.visibility != View.VISIBLE) {
                                            LayerSlideUtils.showLayer(findViewById<RelativeLayout>(R.id.optionsContainerLayout))
                                            navigationView.visibility = View.VISIBLE
                                        }
                                    }

                                    override fun onAnimationRepeat(animation: Animation?) {
                                    }

                                })
                            lastLayer1View!!.visibility = View.INVISIBLE
                        } else if (navigationView.visibility != View.VISIBLE) {
                            LayerSlideUtils.showLayer(findViewById<RelativeLayout>(R.id.optionsContainerLayout))
                            navigationView.visibility = View.VISIBLE
                        }
                    } ?: run {
                        val navigationView = findViewById<BottomNavigationView>(R.id.navViewImageOptions)
                        if (navigationView.visibility != View.VISIBLE) {
                            LayerSlideUtils.showLayer(findViewById<RelativeLayout>(R.id.optionsContainerLayout))
                            navigationView.visibility = View.VISIBLE
                        }
                    }

                    return true
                } catch (e: Exception) {
                    e.printStackTrace()
                    return true
                }
            }

            // Mirrors the edited image, redraws the display copy from it, reruns the active filter
            // if there is one, then closes layer 2.
            R.id.tab_image_flip_horizontal -> {
                try {
                    item.isCheckable = true

                    findViewById<StickerView>(R.id.stickerView).apply {
                        showIcons = false
                        showBorder = false
                    }

                    // Stored back into editedBitmap, so later flips and rotations build on it.
                    val bitmap = flipHorizontal(editedBitmap)
                    editedBitmap = bitmap
                    // Redraw the bitmap through an anti-aliased mask with no corner radius
                    val output = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
                    val canvas = Canvas(output)
                    val paint = Paint()
                    val rect = Rect(0, 0, bitmap.width, bitmap.height)
                    paint.isAntiAlias = true
                    canvas.drawRoundRect(RectF(rect), 0f, 0f, paint)
                    paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
                    canvas.drawBitmap(bitmap, rect, rect, paint)
                    originalBitmap = output

                    val filterName = currentFilterName
                    if (filterName != null) {
                        isReapplyingFilter = true
                        // With a category selected, the image view is filled by ApplyFilterTask
                        // and isReapplyingFilter is raised first. Without one, the unfiltered copy is shown
                        // at once.
                        ApplyFilterTask(filterName, -1, findViewById<RoundedImageView>(R.id.ivMainImage)!!).execute()
                    } else {
                        findViewById<RoundedImageView>(R.id.ivMainImage).setImageBitmap(originalBitmap)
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
                                    setAnimationListener(ViewHideAnimationListener(container))
                                } else {
                                    container.post(AnimationStartRunnable(this, container))
                                }
                            }
                        }
                        // The id and visibility are reset at once, whether or not the panel was
                        // showing.
                        view.id = 0
                        view.visibility = View.INVISIBLE
                    }

                    return true
                } catch (e: Exception) {
                    e.printStackTrace()
                    return true
                }
            }

            // Same as the horizontal flip, on the vertical axis. Here activeView must be non-null,
            // because its !! check runs even when no panel is open.
            R.id.tab_image_flip_vertical -> {
                try {
                    item.isCheckable = true

                    findViewById<StickerView>(R.id.stickerView).apply {
                        showIcons = false
                        showBorder = false
                    }

                    val flipped = flipVertical(editedBitmap)
                    editedBitmap = flipped

                    // Redraw the bitmap through an anti-aliased mask with no corner radius
                    val output = Bitmap.createBitmap(flipped.width, flipped.height, Bitmap.Config.ARGB_8888)
                    val canvas = Canvas(output)
                    val paint = Paint()
                    val rect = Rect(0, 0, flipped.width, flipped.height)
                    paint.isAntiAlias = true

                    canvas.drawRoundRect(RectF(rect), 0f, 0f, paint)
                    paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
                    canvas.drawBitmap(flipped, rect, rect, paint)

                    originalBitmap = output

                    val filterName = currentFilterName
                    if (filterName != null) {
                        isReapplyingFilter = true
                        val mainImage = findViewById<RoundedImageView>(R.id.ivMainImage)
                        ApplyFilterTask(filterName, -1, mainImage!!).execute()
                    } else {
                        findViewById<RoundedImageView>(R.id.ivMainImage)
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
                            slideAnimation.setAnimationListener(ViewHideAnimationListener(optionsLayout))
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

            // Hides seekbarImgSize and slides seekbarImgRadius up into layer 2 over 100 ms,
            // recording it as activeView at the end. Nothing slides if it is already visible.
            R.id.tab_blur -> {
                try {
                    item.isCheckable = true
                    val stickerView = findViewById<StickerView>(R.id.stickerView)
                    stickerView.showIcons = false
                    stickerView.showBorder = false

                    val blurSeekBar = findViewById<AppCompatSeekBar>(R.id.seekbarImgSize)
                    val brightnessSeekBar = findViewById<AppCompatSeekBar>(R.id.seekbarImgRadius)

                    blurSeekBar.visibility = View.INVISIBLE

                    if (brightnessSeekBar.visibility != View.VISIBLE) {
                        activeView!!.visibility = View.INVISIBLE

                        val animationView = findViewById<RelativeLayout>(R.id.viewLayer2)
                        val targetSeekBar = findViewById<AppCompatSeekBar>(R.id.seekbarImgRadius)

                        TranslateAnimation(
                            0f, 0f,
                            animationView.height.toFloat(), 0f
                        ).apply {
                            duration = 100

                            // With a laid-out container the seekbar shows before the slide;
                            // otherwise the slide is posted, and the line after this block shows
                            // the seekbar.
                            if (animationView.height > 0) {
                                targetSeekBar.visibility = View.VISIBLE
                                fillAfter = true
                                animationView.startAnimation(this)
                                setAnimationListener(ShowSlideAnimationListener(animationView))
                            } else {
                                animationView.post(AnimationStartRunnable(this, animationView))
                            }

                            setAnimationListener(object : AnimationListener {
                                override fun onAnimationEnd(animation: Animation?) {
                                    setLastLayer2View(findViewById<AppCompatSeekBar>(R.id.seekbarImgRadius))
                                }

                                override fun onAnimationStart(animation: Animation?) {
                                }

                                override fun onAnimationRepeat(animation: Animation?) {
                                }
                            })
                        }

                        findViewById<AppCompatSeekBar>(R.id.seekbarImgRadius).visibility = View.VISIBLE
                    }

                    return true
                } catch (e: Exception) {
                    e.printStackTrace()
                    return true
                }
            }

            // Rebuilds the display copy from editedBitmap without a transform and reruns the
            // active filter. It then slides seekbarImgSize into layer 2 in place of the radius
            // seekbar.
            R.id.tab_brightness -> {
                try {
                    item.isCheckable = true
                    val stickerView = findViewById<StickerView>(R.id.stickerView)
                    stickerView.showIcons = false
                    stickerView.showBorder = false

                    findViewById<AppCompatSeekBar>(R.id.seekbarImgRadius).visibility = View.INVISIBLE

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

                    val filterName = currentFilterName
                    if (filterName != null) {
                        isReapplyingFilter = true
                        ApplyFilterTask(filterName, -1, findViewById<RoundedImageView>(R.id.ivMainImage)!!).execute()
                    } else {
                        findViewById<RoundedImageView>(R.id.ivMainImage)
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
                                container.post(AnimationStartRunnable(this, container))
                            }

                            setAnimationListener(object : AnimationListener {
                                override fun onAnimationEnd(animation: Animation?) {
                                    setLastLayer2View(findViewById<AppCompatSeekBar>(R.id.seekbarImgSize))
                                }

                                override fun onAnimationStart(animation: Animation?) {
                                }

                                override fun onAnimationRepeat(animation: Animation?) {
                                }
                            })
                        }
                        findViewById<AppCompatSeekBar>(R.id.seekbarImgSize).visibility = View.VISIBLE
                    }

                    return true
                } catch (e: Exception) {
                    e.printStackTrace()
                    return true
                }
            }

            // Turns the edited image a quarter turn per tap. Width and height swap, so the display
            // copy changes shape with it.
            R.id.tab_rotate_image -> {
                try {
                    item.isCheckable = true
                    findViewById<StickerView>(R.id.stickerView).apply {
                        showIcons = false
                        showBorder = false
                    }

                    // rotate(90f) is applied on every tap, on top of the previous edited result.
                    // The rotationDegrees counter below moves with it but takes five values. From
                    // 0 it goes 90, 180, 270, 360, then back to 0 on the next tap, because only
                    // values above 270 reset.
                    rotateBitmap(editedBitmap, 90f).also { rotatedBitmap ->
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
                        originalBitmap = output
                    }

                    // Apply filters if active
                    val filterName = currentFilterName
                    if (filterName != null) {
                        isReapplyingFilter = true
                        ApplyFilterTask(filterName, -1, findViewById<RoundedImageView>(R.id.ivMainImage)!!).execute()
                    } else {
                        findViewById<RoundedImageView>(R.id.ivMainImage).setImageBitmap(originalBitmap)
                    }

                    // Increment rotation angle by 90 degrees, resetting after 360
                    rotationDegrees = if (rotationDegrees > 270) 0f else rotationDegrees + 90f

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
                                        setAnimationListener(ViewHideAnimationListener(container))
                                    } else {
                                        container.post(AnimationStartRunnable(this, container))
                                    }
                                }
                            }
                        }
                        view.id = 0
                        view.visibility = View.INVISIBLE
                    }
                    return true
                } catch (e: Exception) {
                    e.printStackTrace()
                    return true
                }
            }

            // Sticker tab: unchecks both option bars, closes layer 2 if open and shows rvStickers
            // in layer 1.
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
                                setAnimationListener(ViewHideAnimationListener(container))
                            } else {
                                container.post(AnimationStartRunnable(this, container))
                            }
                        }

                        translateAnimation.setAnimationListener(object : AnimationListener {
                            override fun onAnimationEnd(animation: Animation?) {
                                activeView!!.visibility = View.INVISIBLE
                                activeView!!.id = 0
                                activeView!!.visibility = View.INVISIBLE
                            }

                            override fun onAnimationStart(animation: Animation?) {}

                            override fun onAnimationRepeat(animation: Animation?) {}
                        })
                    }

                    // Animate to show the rvStickers RecyclerView
                    lastLayer1View?.let { lastView ->
                        when (lastView.id) {
                            findViewById<RecyclerView>(R.id.rvStickers).id -> {
                                if (findViewById<RecyclerView>(R.id.rvStickers).visibility != View.VISIBLE) {
                                    LayerSlideUtils.showLayer(findViewById<RelativeLayout>(R.id.optionsContainerLayout))
                                    findViewById<RecyclerView>(R.id.rvStickers).visibility = View.VISIBLE
                                } else {}
                            }

                            else -> {
                                // The old panel hides when the container's slide ends. rvStickers
                                // then slides up and is recorded as the layer-1 panel when that
                                // slide starts.
                                LayerSlideUtils.hideLayer(findViewById<RelativeLayout>(R.id.optionsContainerLayout)).apply {
                                    setAnimationListener(object : AnimationListener {
                                        override fun onAnimationEnd(animation: Animation?) {
                                            lastLayer1View!!.visibility = View.INVISIBLE
                                            if (findViewById<RecyclerView>(R.id.rvStickers).visibility != View.VISIBLE) {
                                                findViewById<RecyclerView>(R.id.rvStickers).visibility = View.VISIBLE
                                                LayerSlideUtils.showLayer(findViewById<RelativeLayout>(R.id.optionsContainerLayout))
                                                    .setAnimationListener(object : AnimationListener {
                                                        override fun onAnimationStart(animation: Animation?) {
                                                            setLastLayer1View(findViewById<RecyclerView>(R.id.rvStickers))
                                                        }
                                                        override fun onAnimationEnd(animation: Animation?) {}
                                                        override fun onAnimationRepeat(animation: Animation?) {}
                                                    })
                                            }
                                        }

                                        override fun onAnimationStart(animation: Animation?) {}
                                        override fun onAnimationRepeat(animation: Animation?) {}
                                    })
                                }
                            }
                        }
                    } ?: run {
                        if (findViewById<RecyclerView>(R.id.rvStickers).visibility != View.VISIBLE) {
                            LayerSlideUtils.showLayer(findViewById<RelativeLayout>(R.id.optionsContainerLayout))
                            findViewById<RecyclerView>(R.id.rvStickers).visibility = View.VISIBLE
                        }
                    }

                    return true
                } catch (e: Exception) {
                    e.printStackTrace()
                    return true
                }
            }

            // Text options tab: shows navViewTextOptions in layer 1. If no text art exists, one is
            // created so the text tools have a target.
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
                                        setAnimationListener(ViewHideAnimationListener(optionsLayout))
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

                    run {
                        if (AppConstants.favoriteCategories.size == 0) {
                            val connectivityManager = applicationContext.getSystemService(
                                CONNECTIVITY_SERVICE
                            ) as ConnectivityManager
                            val isConnected = connectivityManager.activeNetworkInfo?.isConnected ?: false
                            if (isConnected && AppConstants.categoryItems.size > 0) {
                                fetchSubcategories()
                            }
                        }
                    }

                    // An empty list gets one text art, which becomes the selected one.
                    if (textArtViewList.size == 0) {
                        addTextArt()
                    }

                    lastLayer1View?.let { lastView ->
                        val textOptionsView = findViewById<BottomNavigationView>(R.id.navViewTextOptions)
                        // A different panel is recorded: slide it away, record the text bar when
                        // that slide starts, and show the bar at its end.
                        if (lastView.id != textOptionsView.id) {
                            LayerSlideUtils.hideLayer(findViewById<RelativeLayout>(R.id.optionsContainerLayout))
                                .setAnimationListener(object : AnimationListener {
                                    override fun onAnimationStart(animation: Animation?) {
                                        setLastLayer1View(findViewById<BottomNavigationView>(R.id.navViewTextOptions))
                                    }

                                    override fun onAnimationEnd(animation: Animation?) {
                                        if (textOptionsView.visibility != View.VISIBLE) {
                                            LayerSlideUtils.showLayer(findViewById<RelativeLayout>(R.id.optionsContainerLayout))
                                            textOptionsView.visibility = View.VISIBLE
                                        }
                                    }

                                    override fun onAnimationRepeat(animation: Animation?) {}
                                })
                            lastLayer1View!!.visibility = View.INVISIBLE
                        } else if (textOptionsView.visibility != View.VISIBLE) {
                            LayerSlideUtils.showLayer(findViewById<RelativeLayout>(R.id.optionsContainerLayout))
                            textOptionsView.visibility = View.VISIBLE
                        }
                    } ?: run {
                        val textOptionsView = findViewById<BottomNavigationView>(R.id.navViewTextOptions)
                        if (textOptionsView.visibility != View.VISIBLE) {
                            LayerSlideUtils.showLayer(findViewById<RelativeLayout>(R.id.optionsContainerLayout))
                            textOptionsView.visibility = View.VISIBLE
                        }
                    }
                    return true
                } catch (e: Exception) {
                    e.printStackTrace()
                    return true
                }
            }

            // Adds another text art on each tap, and the item stays uncheckable. If layer 2 was
            // open, its controls are hidden after the slide and activeView's id becomes -1, which
            // onStickerRemoved treats as an open text panel.
            R.id.tab_text -> {
                try {
                    item.isCheckable = false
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
                                        setAnimationListener(ViewHideAnimationListener(optionsLayout))
                                    } else {
                                        optionsLayout.post(AnimationStartRunnable(this, optionsLayout))
                                    }
                                }

                                translateAnimation.setAnimationListener(object : AnimationListener {
                                    override fun onAnimationStart(animation: Animation?) {}
                                    override fun onAnimationEnd(animation: Animation?) {
                                        hideEditControls()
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

            // Cycles the selected text art's gravity index from 0 to 1 to 2 and back to 0, setting
            // the bar icon to the new value. From 2 it goes to 0 and shows the left-align icon.
            R.id.tab_text_gravity -> {
                try {
                    item.isCheckable = true

                    findViewById<StickerView>(R.id.stickerView).apply {
                        showIcons = false
                        showBorder = false
                    }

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
                                        setAnimationListener(ViewHideAnimationListener(optionsLayout))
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
                            // Only the first text art whose tag, as a string, equals selectedTextArtTag is
                            // changed, and the break ends the scan there. With no match or an
                            // empty list, nothing changes.
                            if (currentTextArt.tag.toString() == selectedTextArtTag) {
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

            // Text colour tab. If another panel is open, it slides away and rvTxtSubColors slides
            // in, but only if the palette has entries. When online, the palette is reloaded from
            // the first favourite, or favourites are fetched, and layer 2 is slid in again with
            // rvTxtSubColors visible.
            R.id.tab_text_color -> {
                try {
                    item.isCheckable = true
                    findViewById<StickerView>(R.id.stickerView).apply {
                        showIcons = false
                        showBorder = false
                    }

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
                                        setAnimationListener(ViewHideAnimationListener(optionsLayout))
                                    } else {
                                        optionsLayout.post(AnimationStartRunnable(this, optionsLayout))
                                    }
                                }

                                translateAnimation.setAnimationListener(object : AnimationListener {
                                    override fun onAnimationStart(animation: Animation?) {}
                                    override fun onAnimationEnd(animation: Animation?) {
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
                                                                AnimationStartRunnable(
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
                                        optLayout.post(AnimationStartRunnable(this, optLayout))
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

                    // When online, this second show runs regardless of the checks above, and
                    // rvTxtSubColors is made visible even before the colours arrive.
                    val connectivityManager = applicationContext.getSystemService(
                        CONNECTIVITY_SERVICE
                    ) as ConnectivityManager
                    val isConnected = connectivityManager.activeNetworkInfo?.isConnected ?: false
                    if (isConnected) {
                        run {
                            if (AppConstants.favoriteCategories.size > 0) {
                                if (AppConstants.favoriteCategories.size >= 1) {
                                    loadSubcategories((AppConstants.favoriteCategories[0] as Category.Data).id.toString())
                                }
                            } else if (AppConstants.categoryItems.size > 0) {
                                fetchSubcategories()
                            }
                        }

                        activeView?.let {
                            it.visibility = View.INVISIBLE
                            LayerSlideUtils.showLayer(
                                findViewById<RelativeLayout>(R.id.viewLayer2)
                            ).setAnimationListener(object : AnimationListener {
                                override fun onAnimationStart(animation: Animation?) {}

                                override fun onAnimationEnd(animation: Animation?) {
                                    setLastLayer2View(findViewById<RecyclerView>(R.id.rvTxtSubColors))
                                }

                                override fun onAnimationRepeat(animation: Animation?) {}
                            })
                        }

                        findViewById<RecyclerView>(R.id.rvTxtSubColors).visibility = View.VISIBLE
                    }
                    return true
                } catch (e: Exception) {
                    e.printStackTrace()
                    return true
                }
            }

            // Font tab: swaps layer 2 to rvFontType with the same hide-then-show pattern as the
            // colour tab, without a palette check.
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
                                        setAnimationListener(ViewHideAnimationListener(optionsLayout))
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
                                                                AnimationStartRunnable(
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
                                // Returns straight after queuing the hide; the show follows in its
                                // end callback.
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
                                        optLayout.post(AnimationStartRunnable(this, optLayout))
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

            // Opacity tab: swaps layer 2 to the text opacity seekbar the same way as the font tab.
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
                                        setAnimationListener(ViewHideAnimationListener(optionsLayout))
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
                                                                AnimationStartRunnable(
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
                                        optionsLayout.post(AnimationStartRunnable(this, optionsLayout))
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
        return true
    }


    /**
     * Shows the overlay only while rvBackground is the recorded layer-1 panel. lastLayer1View must
     * be non-null.
     */
    override fun showNoInternetView() {
        if (lastLayer1View!!.id == findViewById<RecyclerView>(R.id.rvBackground).id) {
            findViewById<RelativeLayout>(R.id.viewNoInternet).visibility = View.VISIBLE
        }
    }

    override fun hideNoInternetView() {

        // GONE takes the overlay out of the layout; bringToFront then only changes its drawing
        // order.
        findViewById<RelativeLayout>(R.id.viewNoInternet).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.viewNoInternet).bringToFront()
    }


    /**
     * Handles the text editor and the gallery pick. A result other than RESULT_OK is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when {
            resultCode != Activity.RESULT_OK -> {
                return
            }
            requestCode == RC_CHANGE_STICKER_TEXT -> {

                // textIndex is the list position sent by onEditRequested, so it must still point
                // at the same view when the result comes back.
                val position = data!!.extras!!.getInt("textIndex")
                val txtValue = data.extras!!.getString("sticker_txt")
                Log.v("===>NoCrop", "onActivityResult------------RC_CHANGE_STICKER_TEXT-")

                // Blank text removes the text art from the list
                if (txtValue!!.trim { it <= ' ' }.isNotEmpty()) {
                    // Text that is blank after trimming counts as removal. Otherwise the new text
                    // is set, refitted and redrawn, and the view becomes selectedTextArt.
                    textArtViewList[position].setText(txtValue)
                    textArtViewList[position].textView.refitText()
                    textArtViewList[position].invalidate()
                    selectedTextArt = textArtViewList[position]
                } else {
                    textArtViewList.removeAt(position)
                    selectedTextArt = null
                }
            }
            requestCode == 101 -> {

                val uri = data!!.data
                try {
                    // Decodes the picked image at full size and adds it as a sticker. An
                    // IOException is logged and nothing is added.
                    val bitmap = MediaStore.Images.Media.getBitmap(contentResolver, uri)
                    val sticker = DrawableSticker(BitmapDrawable(resources, bitmap))
                    findViewById<StickerView>(R.id.stickerView).addSticker(sticker)
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Order: layout, then preferences, then setupViews, since the filter list and touch listener
     * below use the views and appPrefs set up first. BackgroundInitTask creates the LUT processor
     * in its background step, so filters applied before it finishes come out unfiltered.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_image)
        appPrefs = PrefStore(this)
        setupViews()

        try {
            filterItems.clear()
            filterItems.addAll(FilterItemsFactory.buildFilterList(activity))
            findViewById<RecyclerView>(R.id.rvFilter).addItemDecoration(SpaceDecoration(0))
            filterSnapHelper = LinearSnapHelper()
            // LinearSnapHelper makes a fling on rvFilter settle with the item nearest the centre
            // snapped into place.
            filterSnapHelper!!.attachToRecyclerView(findViewById(R.id.rvFilter))
            val linearLayoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
            // Tells RecyclerView that adapter changes do not change its own size.
            findViewById<RecyclerView>(R.id.rvFilter).setHasFixedSize(true)
            findViewById<RecyclerView>(R.id.rvFilter).layoutManager = linearLayoutManager
            filterAdapter = FilterAdapter(filterItems, appPrefs, activity)
            findViewById<RecyclerView>(R.id.rvFilter).adapter = filterAdapter
            filterAdapter!!.listener = FilterClickListener(this)
            BackgroundInitTask().execute()


        } catch (exception: Exception) {
            exception.printStackTrace()
        }


        // Tapping empty space hides sticker chrome and switches export mode off. It returns false,
        // so the touch carries on to other handlers. addTextArt later replaces this listener with
        // one that consumes touches.
        findViewById<ConstraintLayout>(R.id.constraintRoot).setOnTouchListener { view: View, event: MotionEvent? ->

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
        // Dismisses a showing progress dialog only when the activity is not finishing.
        if (!activity.isFinishing)
            if (progressDialog != null && progressDialog!!.isShowing)
                progressDialog!!.dismiss()

    }

    override fun onPause() {
        super.onPause()
        // Same rule on pause.
        if (!activity.isFinishing)
            if (progressDialog != null && progressDialog!!.isShowing)
                progressDialog!!.dismiss()

    }

    override fun onResume() {
        super.onResume()
        Log.v("===>NoCrop", "===> Onresume ")

        // If the main image has lost its drawable, the editor finishes; otherwise the drawable is
        // set again on the same view.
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



    override fun onClick(v: View) {
        // Close shows the exit dialog; save renders the canvas, stores it and starts the ad and
        // open flow.
        if (v.id == R.id.ivCloseActivity) {
            showExitDialog()
        } else if (v.id == R.id.btnSave) {
            // Text art controls and sticker icons are hidden first, so they are not drawn into the
            // export.
            releaseStickers()
            var exportBitmap: Bitmap? = null

            try {
                // The dialog is built here but shown later, and only on the ad path.
                progressDialog = ProgressDialog(activity, R.style.MyAlertDialogStyle)
                progressDialog!!.setMessage(getString(R.string.msg_saving_image))
                progressDialog!!.setCancelable(false)

            } catch (ex: Exception) {
                ex.printStackTrace();
            }
            // Export mode is switched on before drawing; the tap handlers and the font picker
            // switch it off again.
            findViewById<StickerView>(R.id.stickerView).exporting = true
            findViewById<StickerView>(R.id.stickerView).invalidate()
            val context = applicationContext
            // Measures and lays out stickerView at its current measured size, so draw() below
            // works with valid bounds.
            findViewById<StickerView>(R.id.stickerView).measure(
                View.MeasureSpec.makeMeasureSpec(findViewById<StickerView>(R.id.stickerView).measuredWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(findViewById<StickerView>(R.id.stickerView).measuredHeight, View.MeasureSpec.EXACTLY)
            )
            findViewById<StickerView>(R.id.stickerView).layout(
                findViewById<StickerView>(R.id.stickerView).left,
                findViewById<StickerView>(R.id.stickerView).top,
                findViewById<StickerView>(R.id.stickerView).left + findViewById<StickerView>(R.id.stickerView).measuredWidth,
                findViewById<StickerView>(R.id.stickerView).top + findViewById<StickerView>(R.id.stickerView).measuredHeight
            )

            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                val exportSizeWidth: Int = AppConstants.DEFAULT_WIDTH
                val exportSizeHeight: Int = AppConstants.DEFAULT_HEIGHT
                val canvasWidth = findViewById<StickerView>(R.id.stickerView).width
                val canvasHeight = findViewById<StickerView>(R.id.stickerView).height
                // Scales view pixels to the export size. If DEFAULT_WIDTH were twice the view
                // width, scaleX would be 2 and the drawing would fill the bitmap. Width and height
                // scale separately, so differing ratios stretch the image.
                val scaleX = (exportSizeWidth.toFloat()) / (canvasWidth.toFloat())
                val scaleY = (exportSizeHeight.toFloat()) / (canvasHeight.toFloat())
                exportBitmap = Bitmap.createBitmap(exportSizeWidth, exportSizeHeight, Bitmap.Config.ARGB_8888)
                val canvas: Canvas? = Canvas(exportBitmap!!)
                canvas!!.translate(0f, 0f)
                // CLEAR mode ignores the colour and leaves every pixel transparent before drawing.
                canvas.drawColor(Color.WHITE, PorterDuff.Mode.CLEAR)
                canvas.scale(scaleX, scaleY)
                findViewById<StickerView>(R.id.stickerView)!!.draw(canvas)
            } else {
                val exportSizeWidth: Int = AppConstants.DEFAULT_WIDTH
                val exportSizeHeight: Int = AppConstants.DEFAULT_HEIGHT
                val canvasWidth = findViewById<StickerView>(R.id.stickerView).width
                val canvasHeight = findViewById<StickerView>(R.id.stickerView).height
                val scaleX = (exportSizeWidth.toFloat()) / (canvasWidth.toFloat())
                val scaleY = (exportSizeHeight.toFloat()) / (canvasHeight.toFloat())
                exportBitmap = Bitmap.createBitmap(exportSizeWidth, exportSizeHeight, Bitmap.Config.ARGB_8888)
                if (exportBitmap != null) {
                    val canvas: Canvas? = Canvas(exportBitmap)
                    canvas!!.translate(0f, 0f)
                    canvas.drawColor(Color.WHITE, PorterDuff.Mode.CLEAR)
                    canvas.scale(scaleX, scaleY)
                    findViewById<StickerView>(R.id.stickerView)!!.draw(canvas)
                }
            }

            var result = ""
            // The name comes from the current time in milliseconds, so successive saves get new
            // names.
            val imgName = "NoCrop" + System.currentTimeMillis()
            val folderPath: String = Environment.DIRECTORY_PICTURES + "/No Crop/"
            // Above Q, the image goes through MediaStore with a relative path under Pictures.
            // Older versions write a file on external storage and then insert a MediaStore row
            // with its path. Either way, result stays empty on failure.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {

                try {
                    val values = ContentValues()
                    values.put(MediaStore.Images.Media.DISPLAY_NAME, "$imgName.jpg")
                    values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
                    values.put(MediaStore.Images.Media.RELATIVE_PATH, folderPath)
                    val imageUri: Uri? = context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
                    val fos: OutputStream? = context.contentResolver.openOutputStream(imageUri!!)
                    // JPEG at quality 100.
                    exportBitmap!!.compress(Bitmap.CompressFormat.JPEG, 100, fos!!)
                    fos.flush()
                    fos.close()
                    val imgPath: String? = MediaUtils.MediaHelper.getPathFromUri(context, imageUri)
                    // A null path throws here, and the catch leaves result empty.
                    result = imgPath!!
                } catch (exp: Exception) {
                    exp.printStackTrace();
                }

            } else {
                try {
                    val dir = File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES + "/No Crop")
                    dir.setReadable(true)
                    dir.setExecutable(true)
                    dir.setWritable(true, false)
                    if (!dir.exists()) {
                        dir.mkdirs()
                        dir.mkdir()
                    }
                    val file = File(dir, "$imgName.jpg")
                    val fOut: OutputStream = FileOutputStream(file)
                    exportBitmap!!.compress(Bitmap.CompressFormat.JPEG, 100, fOut)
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


            savedImagePath = result

            // An empty path means the save failed, and only a toast is shown.
            if (savedImagePath.isNullOrEmpty()) {
                Toast.makeText(applicationContext, "Something went wrong", Toast.LENGTH_SHORT).show()
            } else {
                // Asks the media scanner to index the new file.
                val contentUri = Uri.fromFile(File(savedImagePath!!))
                val scanFileIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, contentUri)
                applicationContext.sendBroadcast(scanFileIntent)
                // Counts successful saves under "inappreview_counter" in the default preferences.
                var reviewCounter = PreferenceManager.getDefaultSharedPreferences(applicationContext).getInt("inappreview_counter", 0)
                reviewCounter++
                val prefs = PreferenceManager.getDefaultSharedPreferences(applicationContext)
                if (prefs != null) {
                    val editor = prefs.edit()
                    editor.putInt("inappreview_counter", reviewCounter)
                    editor.commit()
                }
            }
            // savedImagePath was assigned a non-null String above, so this check only filters out the
            // empty failure case.
            if (savedImagePath!!.isNotEmpty()) {

                // Ad-free and pro users go straight to the saved image. Otherwise KEY_AD_STATUS
                // chooses the path. Values other than 0 and 2 go to the rewarded ad. For 0 and 2
                // the interstitial is tried first; without one ready, 2 falls back to the rewarded
                // ad while 0 waits for the three-second updateRunnable.
                if (!MyApplication.getInstance().isAdFree() && !MyApplication.getInstance().isProUser()) {
                    try {
                        if (!activity.isFinishing)

                            // The unbraced if covers only this show; the rest of the block runs
                            // even when the activity is finishing.
                            progressDialog!!.show()

                        if (appPrefs!!.getInt(AppConstants.KEY_AD_STATUS) != 0 && appPrefs!!.getInt(AppConstants.KEY_AD_STATUS) != 2) {
                            showAdThenOpen(savedImagePath!!, "")
                            return
                        }

                        // SaveCallback takes over when the interstitial is shown; it is cleared
                        // again if no interstitial is ready.
                        MyApplication.getInstance().getFacebookAdUtils().callback = SaveCallback(this@EditImageActivity, savedImagePath!!, "")
                        if (MyApplication.getInstance().getFacebookAdUtils().interstitialAd != null && MyApplication.getInstance().getFacebookAdUtils().interstitialAd!!.isAdLoaded) {
                            MyApplication.getInstance().getFacebookAdUtils().showInterstitial()
                            if (progressDialog != null) {
                                if (progressDialog!!.isShowing) {
                                    progressDialog!!.dismiss()
                                }
                            }
                        } else {
                            MyApplication.getInstance().getFacebookAdUtils().callback = null
                            MyApplication.getInstance().getFacebookAdUtils().preloadInterstitial()
                            if (appPrefs!!.getInt(AppConstants.KEY_AD_STATUS) == 2) {
                                showAdThenOpen(savedImagePath!!, "")
                            } else handler.postDelayed(updateRunnable, 3000)

                        }
                    } catch (ex: Exception) {
                        // On an exception, status 1 or 2 still tries the rewarded ad; any other
                        // status opens the saved image directly.
                        ex.printStackTrace();
                        MyApplication.getInstance().getFacebookAdUtils().callback = null
                        if (appPrefs!!.getInt(AppConstants.KEY_AD_STATUS) == 1 || appPrefs!!.getInt(AppConstants.KEY_AD_STATUS) == 2) {
                            showAdThenOpen(savedImagePath!!, "")
                        } else {
                            if (progressDialog != null) {
                                if (progressDialog!!.isShowing) {
                                    progressDialog!!.dismiss()
                                }
                            }
                            openSavedImage(savedImagePath!!)
                        }
                    }
                } else {
                    openSavedImage(savedImagePath!!)

                }

            }
        }

    }




    // Adds a new text art view over the image and selects it.
    private fun addTextArt() {
        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        // Size of viewFullImage, which is 0 until that view has been laid out.
        val displayWidth = this.findViewById<RelativeLayout>(R.id.viewFullImage).width
        val imageViewHeight = this.findViewById<RelativeLayout>(R.id.viewFullImage).height

        // The new view will sit at this position, because setupTextArt appends it to the list.
        // Later lines read it back as textArtViewList[index].
        val index = textArtViewList.size
        val textArtView = TextStickerView(
            this,
            findViewById<RelativeLayout>(R.id.containerLayout),
            textArtViewList.size,
            this.findViewById<View>(R.id.relGrip),
            this.findViewById<View>(R.id.buttonGrip),
            displayWidth,
            imageViewHeight,
            (displayWidth * 8).toFloat(),
            0,
            true
        )
        // The tag is the string form of the index. The tap, edit, duplicate, change and delete
        // callbacks compare their index argument against this string.
        textArtView.setTag("" + index)
        // New text starts with the tap-to-edit string, canvasColor, gravity index 1 and the first
        // bundled font. The font path is stored so duplication and font matching can find it.
        textArtView.text = getString(R.string.text_tap_to_edit)
        textArtView.setTextColor(resources.getColor(R.color.canvasColor))
        textArtView.setTextGravityIndex(1)
        textArtView.setFontName("fonts/1_AbhayaLibre-Regular.ttf")
        textArtView.setFont(Typeface.createFromAsset(assets, "fonts/1_AbhayaLibre-Regular.ttf"))



        setupTextArt(textArtView)
        val params = (textArtViewList[index].layoutParams as RelativeLayout.LayoutParams)

        // Random offsets within the left half and top half of the area, used for views after the
        // first.
        val randomLeft = (0..displayWidth/2).random()
        val randomTop = (0..imageViewHeight/2).random()

        // Fixed 400 by 150 pixel box.
        params.width = 400
        params.height = 150
        // The first view goes to a fixed spot: with a width of 1000, the left and right margins
        // are 250 and the top margin 333. Touch is enabled only on that first view here.
        if (index == 0){
            params.setMargins(displayWidth/4, displayWidth/3, displayWidth/4, 0)
            textArtViewList[index].setTouchEnabled(true)
        }else{
            params.setMargins(randomLeft, randomTop, -500, -50)
        }

        textArtViewList[index].layoutParams = params
        textArtViewList[index].textView.refitText()
        selectedTextArtTag = textArtViewList[index].tag.toString()

        // The new view shows its controls. When others exist, all but the new one hide theirs, and
        // every view leaves edit mode.
        textArtViewList[index].showControls()
        if (textArtViewList.size > 1) {
            val count = textArtViewList.size

            var i = 0
            while (i < count) {
                if (index == i) {
                    textArtViewList[i].showControls()
                } else {
                    textArtViewList[i].hideControls()
                }
                textArtViewList[i].setEditMode(false)
                i++
            }
        }



        // Replaces the root touch listener set in onCreate. Down, up, move and pointer down or up
        // (masked actions 0, 1, 2, 5 and 6) deselect text art and slide away an open text panel,
        // and the touch is consumed.
        this.findViewById<ConstraintLayout>(R.id.constraintRoot).setOnTouchListener(object :
            View.OnTouchListener {
            override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
                when (MotionEventCompat.getActionMasked(motionEvent)) {
                    0 -> {
                        releaseStickers()
                        hideLayer(this@EditImageActivity)
                    }
                    1 -> {
                        releaseStickers()
                        hideLayer(this@EditImageActivity)
                    }
                    2 -> {
                        releaseStickers()
                        hideLayer(this@EditImageActivity)
                    }
                    5 -> {
                        releaseStickers()
                        hideLayer(this@EditImageActivity)
                    }
                    6 -> {
                        releaseStickers()
                        hideLayer(this@EditImageActivity)
                    }

                }
                return true
            }
        })


        // Touches on the option containers unlock stickers and hide their chrome, and returning
        // true consumes them.
        findViewById<RelativeLayout>(R.id.optionsContainerLayout).setOnTouchListener(object : View.OnTouchListener{
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                findViewById<StickerView>(R.id.stickerView).setLocked(false)
                findViewById<StickerView>(R.id.stickerView).showIcons = false
                findViewById<StickerView>(R.id.stickerView).showBorder = false

                when (MotionEventCompat.getActionMasked(event)) {
                    0 -> this@EditImageActivity.releaseStickers()
                    1 -> this@EditImageActivity.releaseStickers()
                    2 -> this@EditImageActivity.releaseStickers()
                    5 -> this@EditImageActivity.releaseStickers()
                    6 -> this@EditImageActivity.releaseStickers()
                }
               return true
            }

        })



        this.findViewById<View>(R.id.viewLayer2).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                findViewById<StickerView>(R.id.stickerView).setLocked(false)
                findViewById<StickerView>(R.id.stickerView).showIcons = false
                findViewById<StickerView>(R.id.stickerView).showBorder = false

                when (MotionEventCompat.getActionMasked(event)) {
                    0 -> this@EditImageActivity.releaseStickers()
                    1 -> this@EditImageActivity.releaseStickers()
                    2 -> this@EditImageActivity.releaseStickers()
                    5 -> this@EditImageActivity.releaseStickers()
                    6 -> this@EditImageActivity.releaseStickers()
                }
                return true
            }

        })



    }

    // Wires the tap, edit, duplicate, change and delete listeners of a text art view and adds it to the container.
    private fun setupTextArt(textArtView: TextStickerView) {
        try {
            textArtView.setSoundEffectsEnabled(false)
            textArtView.setEditListener(object : TextStickerView.EditListener {
                // A single tap only hides bitmap sticker chrome; selection happens in
                // onStickerTouched.
                override fun onStickerSelected(view: View, id: String) {
                    Log.v("===>NoCrop", "==>onSingleTap text")
                    this@EditImageActivity.findViewById<StickerView>(R.id.stickerView).showBorder = false
                    this@EditImageActivity.findViewById<StickerView>(R.id.stickerView).showIcons = false
                }

                // Finds the view whose tag matches id and opens AddTextStickerActivity with its
                // list index and text; the result comes back under RC_CHANGE_STICKER_TEXT. With no
                // match, nothing starts.
                override fun onEditRequested(view: View, id: String) {
                    Log.v("===>NoCrop", "==>OnClick text")
                    this@EditImageActivity.setSelectedTextArtTag(id)
                    var i = 0
                    val size = textArtViewList.size - 1
                    while (true) {
                        var i2 = i
                        if (i2 > size) {
                            break
                        }
                        val current = this@EditImageActivity.textArtViewList[i2]

                        if (current.tag.toString() != id) {
                           i = i2 +1
                        } else {
                            this@EditImageActivity.selectedTextArt =
                                this@EditImageActivity.textArtViewList[i2]
                            this@EditImageActivity.startActivityForResult(
                                Intent(this@EditImageActivity, AddTextStickerActivity::class.java).putExtra(
                                    "textIndex",
                                    i2
                                ).putExtra("sticker_txt", this@EditImageActivity.textArtViewList[i2].getText()),
                                RC_CHANGE_STICKER_TEXT
                            )
                            return
                        }
                    }
                }

                // Duplicates the tapped text art. The copy takes its text, colour, gravity, font,
                // alpha, rotation, caps and letter and line spacing, sits 50 pixels right of and
                // 75 below the source, and becomes selected with only its own controls showing.
                override fun onStickerDoubleTapped(view: View, id: String) {
                    Log.v("===>NoCrop", "==>OnClick text")
                    this@EditImageActivity.setSelectedTextArtTag(id)
                    var i = 0
                    val size = textArtViewList.size - 1
                    while (true) {
                        var i2 = i
                        if (i2 > size) {
                            break
                        }
                        val current = this@EditImageActivity.textArtViewList[i2]
                        if (current.tag.toString() == id) {
                            this@EditImageActivity.selectedTextArt = this@EditImageActivity.textArtViewList[i2]
                            val source = this@EditImageActivity.selectedTextArt
                            if (source != null) {
                                try {
                                    // Index the copy will have: setupTextArt appends it, so it is
                                    // read back as textArtViewList[copyIndex].
                                    val copyIndex = this@EditImageActivity.textArtViewList.size
                                    val newTextArt =
                                        TextStickerView(
                                            this@EditImageActivity,
                                            this@EditImageActivity.findViewById<View>(R.id.viewFullImage) as RelativeLayout,
                                            this@EditImageActivity.textArtViewList.size,
                                            this@EditImageActivity.findViewById<View>(R.id.relGrip),
                                            this@EditImageActivity.findViewById<View>(R.id.buttonGrip),
                                            source.getWidth(),
                                            source.getHeight(),
                                            source.width.toFloat(),
                                            0,
                                            true
                                        )
                                    newTextArt.tag = "" + copyIndex
                                    newTextArt.text = source.getText()
                                    newTextArt.setTextColor(source.textColor)
                                    newTextArt.setTextGravityIndex(source.getTextGravityIndex())
                                    newTextArt.setFont(
                                        Typeface.createFromAsset(
                                            this@EditImageActivity.assets,
                                            source.getFontName()
                                        )
                                    )
                                    newTextArt.setFontName(source.getFontName())
                                    newTextArt.setTextAlpha(source.getTextAlpha())
                                    newTextArt.setRotation(source.getRotation())
                                    // All-caps is copied only on API 28 and later.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                                        newTextArt.textView
                                            .setAllCaps(source.textView.isAllCaps())
                                    }
                                    this@EditImageActivity.setupTextArt(newTextArt)

                                    val layoutParams = this@EditImageActivity.textArtViewList[copyIndex]
                                        .layoutParams
                                    // Missing layout params throw here; the catch below logs it,
                                    // and the copy stays where it was added.
                                    if (layoutParams == null) {
                                        throw NullPointerException("null cannot be cast to non-null type android.widget.RelativeLayout.LayoutParams")
                                    }
                                    val params = layoutParams as RelativeLayout.LayoutParams

                                    params.width = source.width

                                    params.height = source.height

                                    Log.v( "===>NoCrop","==> Old--- : " + source.getLeft())
                                    Log.v( "===>NoCrop","==> Old ====: " + this@EditImageActivity.textArtViewList[copyIndex].top)
                                    Log.v("===>NoCrop", "==> Old ==6767==: " + source.top)

                                    // Trace: a source at left 120 and top 300 puts the copy at
                                    // margins 170 and 375.
                                    params.setMargins(source.getLeft() + 50, source.getTop() + 75, -500, -50)

                                    this@EditImageActivity.textArtViewList[copyIndex].layoutParams = params
                                    this@EditImageActivity.textArtViewList[copyIndex].textView.refitText()
                                    this@EditImageActivity.selectedTextArtTag =
                                        this@EditImageActivity.textArtViewList[copyIndex].tag.toString()

                                    if (this@EditImageActivity.textArtViewList.size > 1) {
                                        val count = this@EditImageActivity.textArtViewList.size
                                        var j = 0
                                        while (j < count) {
                                            this@EditImageActivity.textArtViewList[j].hideControls()
                                            this@EditImageActivity.textArtViewList[j].setEditMode(false)
                                            j++
                                        }
                                    }
                                    newTextArt.showControls()
                                    this@EditImageActivity.selectedTextArt = newTextArt
                                    this@EditImageActivity.textArtViewList[copyIndex].latterSpacing =
                                        source.latterSpacing
                                    this@EditImageActivity.textArtViewList[copyIndex].setLineSpacing(
                                        source.lineSpacing)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                        }
                        // The scan goes on after a match. size was read before the copy was
                        // appended, so the new view is not visited.
                        i = i2 + 1
                    }
                    this@EditImageActivity.findViewById<StickerView>(R.id.stickerView).showBorder = false
                    this@EditImageActivity.findViewById<StickerView>(R.id.stickerView).showIcons = false
                }
            })
            textArtView.setViewChangeListener(object : TextStickerView.ViewChangeListener {


                // Drops the first list entry whose tag matches id.
                override fun onStickerRemoved(view: View, id: String) {
                    Log.v("===>NoCrop", "==>onViewDeleted text")
                    val size = textArtViewList.size - 1
                    for (i in 0..size) {
                        if (textArtViewList[i].tag.toString() == id) {
                            textArtViewList.removeAt(i)
                            break
                        }
                    }
                    // The text panels are torn down only when the last text art view is gone.
                    // activeView and lastLayer1View must be non-null here, or the !! throws.
                    if (textArtViewList.size == 0) {
                        // When a text panel is open, or activeView carries the -1 id set by the
                        // text tab, layer 2 slides away and activeView is hidden with its id
                        // changed to 4.
                        if (this@EditImageActivity.findViewById<RecyclerView>(R.id.rvFontType).visibility == View.VISIBLE ||
                            this@EditImageActivity.findViewById<RecyclerView>(R.id.rvTxtSubColors).visibility == View.VISIBLE ||
                            this@EditImageActivity.findViewById<View>(R.id.seekbarTxtOpacity).visibility == View.VISIBLE ||
                            this@EditImageActivity.activeView!!.getId() == -1
                        ) {
                            LayerSlideUtils.hideLayer(this@EditImageActivity.findViewById<RelativeLayout>(R.id.viewLayer2))
                            this@EditImageActivity.activeView!!.visibility = View.INVISIBLE
                            this@EditImageActivity.activeView!!.id = 0
                            this@EditImageActivity.activeView!!.id = 4
                        }
                        this@EditImageActivity.uncheckTextOptionItems()
                        // If the text bar is showing, it is hidden too, its id changed to 4, and
                        // main bar item 4 made uncheckable.
                        if (this@EditImageActivity.findViewById<BottomNavigationView>(R.id.navViewTextOptions).visibility == View.VISIBLE) {
                            LayerSlideUtils.hideLayer(this@EditImageActivity.findViewById<RelativeLayout>(R.id.viewLayer2))
                            this@EditImageActivity.activeView!!.visibility = View.INVISIBLE
                            this@EditImageActivity.activeView!!.id = 0
                            this@EditImageActivity.activeView!!.id = 4
                            LayerSlideUtils.hideLayer(this@EditImageActivity.findViewById<RelativeLayout>(R.id.optionsContainerLayout))
                            this@EditImageActivity.lastLayer1View!!.visibility = View.INVISIBLE
                            this@EditImageActivity.lastLayer1View!!.id = 0
                            this@EditImageActivity.lastLayer1View!!.id = 4
                            this@EditImageActivity.findViewById<BottomNavigationView>(R.id.navViewMain).menu.getItem(
                                4
                            ).setCheckable(false)
                        }
                    }
                    this@EditImageActivity.selectedTextArt = null
                }

                // Makes the touched view the selection and syncs the controls to it: palette and
                // font selections, the opacity seekbar and the gravity icon. The other views hide
                // their controls.
                override fun onStickerTouched(
                    view: View,
                    id: String,
                    alpha: Float,
                    spacing: Float,
                    fromUser: Boolean
                ) {
                    Log.v("===>NoCrop", "==>onViewChanged text")
                    val size = this@EditImageActivity.textArtViewList.size
                    var i = 0
                    while (i < size) {
                        val current = this@EditImageActivity.textArtViewList[i]
                        if (id== current.tag.toString()){
                                this@EditImageActivity.setSelectedTextArtTag(id)
                                this@EditImageActivity.selectedTextArt =
                                    this@EditImageActivity.textArtViewList[i]
                                // Drop the alpha digits of the formatted colour so it matches the palette entries.
                                val colorHex =
                                    ("#" + java.lang.String.format(
                                        "#%06X",
                                        this@EditImageActivity.selectedTextArt!!.textColor
                                    ).substring(3))
                                val adapter = this@EditImageActivity.colorAdapter
                                if (adapter != null) {
                                    val colorCount: Int = adapter.colors.size
                                    var i2 = 0
                                    while (true) {
                                        if (i2 >= colorCount) {
                                            break
                                        } else if (stringEquals(colorHex, adapter.colors.get(i2)
                                                .substring(
                                                    adapter.colors.get(i2).indexOf("#", 0, false), adapter.colors.get(
                                                        i2
                                                    ).indexOf("#", 0, false) + 7
                                                ), true)
                                        ) {
                                            adapter.selectedPosition = i2
                                            adapter.notifyDataSetChanged()
                                            break
                                        } else {
                                            i2++
                                        }
                                    }
                                }
                                val fontPath = this@EditImageActivity.selectedTextArt!!
                                    .fontName
                                // Font paths are compared exactly against FontAdapter's list; a
                                // path not in it leaves the selection unchanged.
                                if (fontPath != null) {
                                    val adapter2 = this@EditImageActivity.fontAdapter
                                    if (adapter2 != null) {
                                        val fontCount = adapter2.fontPaths.size

                                        var i2 = 0
                                        while (i2 < fontCount) {
                                            if (fontPath == adapter2.fontPaths.get(
                                                    i2
                                                )
                                            ) {
                                                adapter2.selectedPosition = i2
                                                adapter2.notifyDataSetChanged()
                                                break
                                            } else {
                                                i2 = i2 +1
                                            }
                                        }
                                    }
                                }
                                // Progress set in code reaches the opacity listener with fromUser
                                // false, so it does not write the alpha back.
                                this@EditImageActivity.findViewById<AppCompatSeekBar>(R.id.seekbarTxtOpacity)
                                    .progress =
                                    (this@EditImageActivity.selectedTextArt!!.textAlpha * 100.0f).toInt()
                                // The icon follows the touched view's gravity index: 0 is left, 1
                                // centre, 2 right.
                                when(  this@EditImageActivity.textArtViewList[i].textGravityIndex) {
                                    0 ->  this@EditImageActivity.findViewById<BottomNavigationView>(R.id.navViewTextOptions).menu.findItem(
                                        R.id.tab_text_gravity
                                    ).setIcon(R.drawable.ic_alignleft)
                                    1 ->  this@EditImageActivity.findViewById<BottomNavigationView>(R.id.navViewTextOptions).menu.findItem(
                                            R.id.tab_text_gravity
                                        ).setIcon(R.drawable.ic_aligncenter)
                                    2 ->  this@EditImageActivity.findViewById<BottomNavigationView>(R.id.navViewTextOptions).menu.findItem(
                                            R.id.tab_text_gravity
                                        ).setIcon(R.drawable.ic_alignright)
                                    else -> {}
                                }
                                try {

                                    var n = 0
                                    val count = this@EditImageActivity.textArtViewList.size
                                    while (n < count) {
                                        val other = this@EditImageActivity.textArtViewList[n]
                                        if (id != other.tag.toString()) {
                                            this@EditImageActivity.textArtViewList[n].hideControls()
                                        }
                                        n++
                                    }
                                } catch (e2: Exception) {
                                    e2.printStackTrace()
                                }
                                break
                        }
                        i += 1
                    }
                }
            })
            // Controls start hidden. The view is then appended, becomes selectedTextArt and joins
            // containerLayout, so its list index equals the list size read before this call.
            textArtView.hideControls()
            this.textArtViewList.add(textArtView)
            this.selectedTextArt = textArtView
            findViewById<RelativeLayout>(R.id.containerLayout).addView(textArtView)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }




    /**
     * Makes the first five image option items uncheckable; getItem throws if the menu has fewer.
     */
    fun uncheckImageOptionItems() {
        findViewById<BottomNavigationView>(R.id.navViewImageOptions).menu.getItem(0).isCheckable = false
        findViewById<BottomNavigationView>(R.id.navViewImageOptions).menu.getItem(1).isCheckable = false
        findViewById<BottomNavigationView>(R.id.navViewImageOptions).menu.getItem(2).isCheckable = false
        findViewById<BottomNavigationView>(R.id.navViewImageOptions).menu.getItem(3).isCheckable = false
        findViewById<BottomNavigationView>(R.id.navViewImageOptions).menu.getItem(4).isCheckable = false
    }

    /**
     * Hides controls and leaves edit mode on every text art, then hides the bitmap sticker border
     * and icons. Errors are logged.
     */
    fun releaseStickers() {
        try {
            if (textArtViewList !=null && textArtViewList.size > 0) {
                for (i in 0 until textArtViewList.size) {
                    textArtViewList[i].hideControls()
                    textArtViewList[i].setEditMode(false)
                }
            }
            findViewById<StickerView>(R.id.stickerView).showIcons = false
            findViewById<StickerView>(R.id.stickerView).showBorder = false
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Same for the first five text option items.
     */
    fun uncheckTextOptionItems() {
        findViewById<BottomNavigationView>(R.id.navViewTextOptions).menu.getItem(0).isCheckable = false
        findViewById<BottomNavigationView>(R.id.navViewTextOptions).menu.getItem(1).isCheckable = false
        findViewById<BottomNavigationView>(R.id.navViewTextOptions).menu.getItem(2).isCheckable = false
        findViewById<BottomNavigationView>(R.id.navViewTextOptions).menu.getItem(3).isCheckable = false
        findViewById<BottomNavigationView>(R.id.navViewTextOptions).menu.getItem(4).isCheckable = false
    }

    /**
     * Downloads a background image for a sub image row, showing the row's progress bar meanwhile,
     * and sets the decoded file as the backdrop in ivImageCopy.
     */
    inner class BackgroundTask(
        var fileName: String,
        var viewHolder: SubImageAdapter.ViewHolder
    ) :
        CoroutineAsyncTask<String?, Any, Any>() {
        override fun onPreExecute() {
            viewHolder.progressbar.visibility = View.VISIBLE
        }

        override fun doInBackground(vararg strings: String?): Any {
            return MediaUtils.MediaHelper.downloadImage(applicationContext, strings[0], fileName)
        }

        override fun onPostExecute(result: Any?) {
            val path: String = result as String
            val imageView = findViewById<ImageView>(R.id.ivImageCopy)
            val file = File(path)
            var bitmap: Bitmap? = BitmapFactory.decodeFile(
                file.absolutePath,
                BitmapFactory.Options()
            )
            if (bitmap != null) {
                bitmap = Bitmap.createScaledBitmap(
                    bitmap!!,
                    bitmap!!.width,
                    bitmap!!.height,
                    true
                )
            }
            // A file that does not decode passes null here, which clears the backdrop.
            imageView.setImageBitmap(bitmap)
            viewHolder.progressbar.visibility = View.INVISIBLE

        }
    }

    /**
     * Downloads a sticker image named fileName, hides the row's progress bar, and adds the decoded
     * bitmap as a DrawableSticker. A file that fails to decode adds nothing.
     */
    inner class AddStickerTask(
        var fileName: String,
        var viewHolder: StickerListAdapter.StickerViewHolder
    ) :
        CoroutineAsyncTask<String?, Any, Any>() {
        override fun onPreExecute() {
            viewHolder.progressbar.visibility = View.VISIBLE
        }

        override fun doInBackground(vararg strings: String?): Any {
            return MediaUtils.MediaHelper.downloadImage(applicationContext, strings[0], fileName)
        }

        override fun onPostExecute(result: Any?) {
            val path: String = result as String
            var bitmap: Bitmap? = BitmapFactory.decodeFile(
                File(path).absolutePath,
                BitmapFactory.Options()
            )
            if (bitmap != null) {
                bitmap = Bitmap.createScaledBitmap(
                    bitmap!!,
                    bitmap!!.width,
                    bitmap!!.height,
                    true
                )
            }
            viewHolder.progressbar.visibility = View.INVISIBLE
            if (bitmap != null) {
                val drawable = BitmapDrawable(resources, bitmap)
                this@EditImageActivity.findViewById<StickerView>(R.id.stickerView)
                    .addSticker(
                        DrawableSticker(
                            drawable
                        )
                    )
            }
        }
    }

    /**
     * Resizes editedBitmap through Glide and, for a named filter, applies the overlay drawable
     * "filter_<name>" through imageProcessor. The result replaces originalBitmap and the target
     * view's image. Position -1 skips the selection update.
     */
    inner class ApplyFilterTask(
        val filterName: String,
        val position: Int,
        val imageView: RoundedImageView,
        tabChange: Boolean = false,
        strength: Int = 0
    ) :
        CoroutineAsyncTask<Any?, Any, Any>() {
        override fun onPreExecute() {
        }

        /**
         * submit().get() blocks until Glide finishes, and Glide rejects it on the main thread, so
         * it must stay in this background step. The target size is 1800 from API 24, 1500 from API
         * 23, and 600 below. An OutOfMemoryError or exception yields null.
         */
        override fun doInBackground(vararg params: Any?): Any? {
            var bitmap: Bitmap? = null
            try {
                if (editedBitmap != null) {
                    // "None" or an empty filter name keeps the lighter RGB_565 format and skips the overlay
                    val format = if (stringEquals(
                            filterName,
                            this@EditImageActivity.getString(R.string.label_none),
                            true
                        ) || filterName.isEmpty()
                    ) DecodeFormat.PREFER_RGB_565 else DecodeFormat.PREFER_ARGB_8888

                    // Output size depends on the Android version
                    val loadedBitmap = Glide.with(getActivity())
                        .asBitmap()
                        .load(editedBitmap)
                        .apply(RequestOptions().format(format))
                        .override(
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) 1800 else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) 1500 else 600,
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) 1800 else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) 1500 else 600
                        )
                        .submit()
                        .get()

                    // The overlay is looked up by name: a filter named Warm becomes drawable
                    // "filter_warm", lower-cased in the default locale.
                    if (!(stringEquals(
                            filterName,
                            this@EditImageActivity.getString(R.string.label_none),
                            true
                        ) || filterName.isEmpty())
                    ) {
                        var overlayImage = BitmapFactory.decodeResource(
                            getActivity().resources,
                            getActivity().resources.getIdentifier(
                                "filter_" + filterName.lowercase(
                                    Locale.getDefault()
                                ), "drawable", getActivity().packageName
                            )
                        )

                        // Without the processor, the resized bitmap is returned unfiltered.
                        if (imageProcessor != null) {
                            return imageProcessor!!.applyLut(loadedBitmap, overlayImage)
                        }
                    }
                    bitmap = loadedBitmap
                }
            } catch (oom: OutOfMemoryError) {
                oom.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return bitmap
        }

        override fun onPostExecute(result: Any?) {
            // A null result still dismisses the progress dialog in finally, but leaves the image
            // and currentFilterName unchanged.
            val bitmap: Bitmap? = result as Bitmap?

            try {
                if (position>=0) {
                    filterSelection?.setSelection(position, true)
                }
                if (bitmap != null) {


                    // isReapplyingFilter is cleared by the first non-null filter result.
                    if (isReapplyingFilter) {
                        originalBitmap = bitmap
                        isReapplyingFilter = false
                    }

                    originalBitmap = bitmap
                    imageView.setImageBitmap(bitmap)
                    currentFilterName = filterName
                    // Position 0 also deselects text art and stickers.
                    if (position == 0) {
                        releaseStickers()


                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }finally {
                progressDialog?.dismiss()
            }
        }

    }

    /**
     * Creates the LUT processor. A failure leaves imageProcessor null, and filters are then not
     * applied.
     */
    inner class BackgroundInitTask : CoroutineAsyncTask<Void?, Void?, Void?>() {
        override fun onPreExecute() {


        }

        override fun doInBackground(vararg params: Void?): Void? {
            try {
                imageProcessor = LutProcessor(getActivity())
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
            return null
        }

        override fun onPostExecute(result: Void?) {
        }
    }

    // Members the parts call and none of them declared.

    fun setLastLayer1View(view: View) {
        // Called from animation callbacks as the new first-layer panel starts to show.
        lastLayer1View = view
    }

    /** The layer-2 control is tracked in activeView. */
    fun setLastLayer2View(view: View) {
        activeView = view
    }

    // Views are looked up once and kept, as the code's view cache (viewCache) did: a panel whose id the
    // code resets to 0 or -1 when it closes is still found under its layout id afterwards.
    @Suppress("UNCHECKED_CAST")
    override fun <T : View> findViewById(id: Int): T {
        // A null lookup is not cached, so a missing id is searched again on the next call.
        if (viewCache == null) viewCache = java.util.HashMap()
        viewCache!![id]?.let { return it as T }
        val view = super.findViewById<T>(id)
        if (view != null) viewCache!![id] = view
        return view
    }

    /**
     * Untyped lookup through the same cache, for callers that cast the result themselves.
     */
    fun findCachedViewById(id: Int): View = findViewById(id)

    /** Starts the chain that loads each background category's contents when the first has none yet. */
    fun loadDefaultBackgrounds() {
        // Reads favoriteCategories[0], so at least one favourite must exist; setupViews checks the
        // size first.
        if (AppConstants.favoriteCategories[0].contentList.isNullOrEmpty()) {
            favoriteIndex = 0
            loadSubcategories(this, AppConstants.favoriteCategories[0].id.toString())
        }
    }

    /**
     * Refreshes rvBackground after favoriteCategories has been refilled.
     */
    fun showSubcategories() {
        backgroundAdapter?.notifyDataSetChanged()
    }
}
