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
import app.core.adapter.ColorAdapter
import app.core.adapter.ColorAdapter2
import app.core.adapter.FilterAdapter
import app.core.adapter.FilterListAdapter
import app.core.adapter.FontAdapter
import app.core.adapter.SubImageAdapter
import app.core.image.ImageLoader
import app.core.listener.BgColorClickListener
import app.core.listener.CategoryContentCallback
import app.core.listener.LayerHideListener
import app.core.listener.SubcategoryCallback
import app.core.listener.TextColorClickListener
import app.core.network.ConnectivityListener
import app.core.ui.BaseActivity
import app.core.util.AnimationStartRunnable
import app.core.util.AppSettings
import app.core.util.ExportConfig
import app.core.util.SelectionState
import app.core.util.SlideAnimationListener
import app.core.view.TextArtView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.lorronex.R
import com.lorronex.base.CoroutineAsyncTask
import com.lorronex.base.MyApplication
import com.lorronex.model.Content
import com.lorronex.model.DataByCategory
import com.lorronex.model.FilterItem
import com.lorronex.receiver.NetworkChangeReceiver
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import unnamed.Category

class EditImageActivity() :  BaseActivity(), View.OnClickListener, BottomNavigationView.OnNavigationItemSelectedListener,ConnectivityListener {

    lateinit var webAPI: AppSettings
    lateinit var dataByCategory: DataByCategory
    var categoryTitle: String? = null
    lateinit var categories: Category
    var lastLayer1View: View? =null
    var activeView: View? = null
    var subImageAdapter: SubImageAdapter? = null
    var fontAdapter: FontAdapter? = null
    var colorAdapter: ColorAdapter2? = null
    var currentCategoryName: String? = null
    var isLoading = false
    var lastLayer1ContentView: View? = null
    var lastLayer2ContentView: View? = null
    var isSelected = false
    var backgroundAdapter: BackgroundAdapter? = null
    var bgSubColorsAdapter: ColorAdapter? = null
    var pagingAdapter: FilterListAdapter? = null
    var networkReceiver: NetworkChangeReceiver? = null
    var totalCount = 0
    var filterAdapter: FilterAdapter? = null
    var imageProcessor: ImageLoader? = null
    var filterAdapter2: SelectionState? = null
    var selectedTextArt: TextArtView? = null
    var pageIndex = 0
    var layoutManager: RecyclerView.LayoutManager? = null
    var originalBitmap: Bitmap? = null
    var editedBitmap: Bitmap? = null
    lateinit var blurBitmap: Bitmap
    lateinit var blurBitmapTemp: Bitmap
    var defaultTextSize = 0.0f
    var blurValue = 10f
    val backgroundHelper = SelectionState()
    val fontSizeItems = SelectionState()
    val bgColorItems = SelectionState()
    val extraSelection = SelectionState()
    val textArtHelper: SelectionState = SelectionState()
    val fontTypeHelper: SelectionState = SelectionState()
    val stickerHelper: SelectionState = SelectionState()
    var bgColorStrings: MutableList<String> = ArrayList()
    var fontNameList: MutableList<String> = ArrayList()
    var fontPaths: MutableList<String> = ArrayList()
    var fontNames: MutableList<String> = ArrayList()
    val textArtViewList = ArrayList<TextArtView>()
    var imagePath: String = ""
    var currentPath: String = ""
    val pageSize = 10
    /**
     * Pages are numbered from 1, and page 1 resets the content list.
     */
    var currentPage = 1
    var filterIndex = 1
    var filterItems: ArrayList<FilterItem> = ArrayList()
    val handler: Handler = Handler()




    // Falls back to opening the image when no interstitial ad is loaded
    val updateRunnable: Runnable = object : Runnable {
        override fun run() {
            // Ad type 0 checks the Facebook manager; every other value checks the AdMob manager.
            if (getPrefs()!!.getInt(ExportConfig.adTypeKey) == 0) {
                if (MyApplication.getInstance().getFacebookAdManager().interstitialAd==null || !MyApplication.getInstance().getFacebookAdManager().interstitialAd!!.isAdLoaded) {
                    // When no ad is loaded, the callback is cleared, a new interstitial is
                    // requested and the saved image is opened directly. When an ad is loaded,
                    // nothing happens here.
                    MyApplication.getInstance().getFacebookAdManager().adCallback = null
                    MyApplication.getInstance().getFacebookAdManager().loadInterstitial()
                    // Dismissed only if the dialog exists and is still showing.
                    if (progressDialog != null && progressDialog!!.isShowing) {
                        progressDialog!!.dismiss()
                    }
                    openSavedImage(currentPath)
                }
            } else {
                if (MyApplication.getInstance().getAdMobManager().interstitialAd==null || !MyApplication.getInstance().getAdMobManager().interstitialAd!!.a()) {
                    MyApplication.getInstance().getAdMobManager().adCallback=null
                    MyApplication.getInstance().getAdMobManager().loadInterstitial()
                    if (progressDialog != null && progressDialog!!.isShowing) {
                        progressDialog!!.dismiss()
                    }
                    openSavedImage(currentPath)
                }
            }
        }
    }


    fun scaleBitmap(src: Bitmap, scalex: Float, scaley: Float, px: Float, py: Float): Bitmap {
        val matrix = Matrix()
        // Scales about the pivot using x' = px + sx * (x - px). With width 200, pivot 100 and sx
        // -1, x = 0 maps to 200, which mirrors the image in place.
        matrix.postScale(scalex, scaley, px, py)
        // The result is a new bitmap with filtering on; src itself is not changed.
        return Bitmap.createBitmap(src, 0, 0, src.width, src.height, matrix, true)
    }




    fun flipHorizontal(src: Bitmap?): Bitmap {
        // A null src throws NullPointerException here.
        return scaleBitmap(src!!, -1f, 1f, src.width / 2f, src.height / 2f)
    }

    fun flipVertical(src: Bitmap?): Bitmap {
        return scaleBitmap(src!!, 1f, -1f, src.width / 2f, src.height / 2f)
    }

    fun fetchCategories() {
        webAPI.getCategories(ExportConfig.appKey, System.currentTimeMillis().toString()).enqueue(object : Callback<Category> {
            override fun onResponse(call: Call<Category>, response: Response<Category>) {

                try {
                    if (response.body()!!.status) {
                        categories = response.body()!!

                        // Cleared before refilling so repeated responses do not duplicate
                        // categories.
                        ExportConfig.categoryList.clear()

                        if (categories != null) {
                            if (categories.data!=null && categories.data!!.size > 0) {
                                ExportConfig.categoryList.addAll(categories.data!!)
                            }

                            // loadCategoryItems and fetchContent both read categoryList[1], so
                            // they need at least two categories.
                            if (ExportConfig.categoryList.size > 1) {
                                loadCategoryItems(this@EditImageActivity, 1)
                            }

                            // Content paging is only started when a network is connected at the
                            // moment the response arrives.
                            val isNetworkAvailable = (applicationContext.getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo?.isConnected==true

                            if (isNetworkAvailable && ExportConfig.categoryList.size > 1) {
                                fetchContent()
                            }
                            // fetchSubcategories reads categoryList[0], so one category is enough.
                            if (ExportConfig.categoryList.size > 0) {
                                fetchSubcategories()
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onFailure(call: Call<Category>, t: Throwable) {

            }
        })
    }

    fun fetchContent() {
        try {
            // The filter is a one-element JSON array matching category_id to the id of the
            // category at index 1. The last argument is the current time, so it differs on every
            // request.
            webAPI.getContentByFilter(ExportConfig.appKey, "[{\"key\":\"category_id\",\"condition\":\"=\",\"value\":\"" + ExportConfig.categoryList[1].id + "\"}]", currentPage.toString(), System.currentTimeMillis().toString()).enqueue(object : Callback<Content> {
                override fun onResponse(call: Call<Content>, response: Response<Content>) {
                    try {
                        if (response.body()!!.status) {
                            // Only the first page clears the shared list and recomputes the page
                            // count; later pages append to it.
                            if (currentPage == 1) {
                                ExportConfig.contentList.clear()
                                totalCount = response.body()!!.count
                                // Ceiling division gives the number of pages. For example, 25
                                // items at 10 per page gives 2 + 1 = 3 pages, and 30 items gives
                                // exactly 3.
                                filterIndex = if (totalCount % pageSize == 0) {
                                    totalCount / pageSize
                                } else {
                                    totalCount / pageSize + 1
                                }
                            }

                            if (response.body()!!.data!=null && response.body()!!.data!!.size > 0) {
                                ExportConfig.contentList.addAll(response.body()!!.data!!)
                            }

                            // Keep requesting pages until the last one has been loaded
                            if (currentPage < filterIndex) {
                                currentPage++
                                fetchContent()
                            } else {
                                // The adapter is refreshed once, after the last page arrives, not
                                // after each page.
                                pagingAdapter!!.notifyDataSetChanged()
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                override fun onFailure(call: Call<Content>, t: Throwable) {
                    // Steps back one page before requesting again, but never below page 1; the
                    // retry has no count limit.
                    if (currentPage != 1) {
                        currentPage--
                    }
                    fetchContent()
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }



    fun fetchSubcategories() {
        try {
            // Same filter form as fetchContent, but for the category at index 0.
            webAPI.getCategoriesByFilter(ExportConfig.appKey, "[{\"key\":\"category_id\",\"condition\":\"=\",\"value\":\"" + ExportConfig.categoryList[0].id + "\"}]",System.currentTimeMillis().toString()).enqueue(object : Callback<Category> {
                override fun onResponse(call: Call<Category>, response: Response<Category>) {
                    try {
                        if (response.body()!!.status) {
                            categories = response.body()!!
                            ExportConfig.subCategoryList.clear()

                            if (categories.data!=null && categories.data!!.isNotEmpty()) {
                                ExportConfig.subCategoryList.addAll(categories.data!!)
                            }

                            showSubcategories()
                            // The first subcategory's items are requested only while fontNameList
                            // is still empty.
                            if (fontNameList.isEmpty() && ExportConfig.subCategoryList.isNotEmpty()) {
                                loadSubcategoryItems(ExportConfig.subCategoryList[0].id.toString())
                            }

                            // Subcategories are requested for the first entry of this response's
                            // data.
                            if (categories.data!=null && categories.data!!.isNotEmpty()) {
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



        init {
            // Runs once, when the companion is first initialised. If the native library cannot be
            // found it throws UnsatisfiedLinkError.
            System.loadLibrary("NativeImageProcessor")
            // Lets AppCompat inflate vector drawables from resources on older platform versions.
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        }

        @JvmStatic
        fun loadSubcategories(editImageActivity: EditImageActivity, subCategoryId: String) {
            // The subcategory id is appended to the request path rather than sent as a filter.
            editImageActivity.webAPI.getSubcategories(app.core.AppConstants.serverUrl("https://service.example/api/applications/subcategories/$subCategoryId"), "yes", ExportConfig.appKey, System.currentTimeMillis().toString()).enqueue(SubcategoryCallback(editImageActivity))
        }

        @JvmStatic
        fun loadCategoryItems(editImageActivity: EditImageActivity, position: Int) {
            // position must be a valid index into categoryList. The response is handled by
            // CategoryContentCallback with the same position.
            val str = "[{\"key\":\"category_id\",\"condition\":\"=\",\"value\":\"" + ExportConfig.categoryList[position].id + "\"}]"
            editImageActivity.webAPI.getCategoriesByFilter(ExportConfig.appKey, str,System.currentTimeMillis().toString()).enqueue(CategoryContentCallback(position))
        }

        @JvmStatic
        fun setupTxtSubColors(editImageActivity: EditImageActivity) {
            // The adapter is built only when none exists or the existing one is empty, so repeat
            // calls keep the current adapter.
            if(editImageActivity.colorAdapter==null || editImageActivity.colorAdapter!!.itemCount<=0) {
                editImageActivity.colorAdapter = ColorAdapter2(editImageActivity.applicationContext, editImageActivity.textArtHelper, editImageActivity.fontNameList,false)
                editImageActivity.findViewById<RecyclerView>(R.id.rvTxtSubColors).adapter = editImageActivity.colorAdapter
                editImageActivity.colorAdapter!!.setOnItemClickListener(TextColorClickListener(editImageActivity))
            }
        }

        @JvmStatic
        fun setupBgSubColors(editImageActivity: EditImageActivity, isNightMode: Boolean, adapterPosition: Int) {
            // Unlike the text colours, this always replaces the adapter.
            editImageActivity.bgSubColorsAdapter = ColorAdapter(editImageActivity.applicationContext, editImageActivity.bgColorItems, editImageActivity.bgColorStrings,isNightMode)
            editImageActivity.findViewById<RecyclerView>(R.id.rvBgSubColors).adapter = editImageActivity.bgSubColorsAdapter
            // The tag records the night-mode flag the adapter was built with.
            editImageActivity.findViewById<RecyclerView>(R.id.rvBgSubColors).tag = isNightMode
            editImageActivity.bgSubColorsAdapter!!.setOnItemClickListener(BgColorClickListener(editImageActivity, adapterPosition))
        }

        @JvmStatic
        fun applyGradient(editImageActivity: EditImageActivity, sublistPosition: Int, parentPosition: Int) {
            // Each entry holds two comma-separated colours; take the "#RRGGBB" part of each
            val color1Str = editImageActivity.bgColorStrings[sublistPosition].substring(1, editImageActivity.bgColorStrings[sublistPosition].length).split(",")[0]
            // Takes seven characters from the first '#', so "#0000FF]" yields "#0000FF". A part
            // with no '#' or fewer than six characters after it throws
            // StringIndexOutOfBoundsException.
            val color1 = color1Str.substring(color1Str.indexOf("#"), color1Str.indexOf("#") + 7)

            val color2Str = editImageActivity.bgColorStrings[sublistPosition].substring(1, editImageActivity.bgColorStrings[sublistPosition].length).split(",")[1]
            val color2 = color2Str.substring(color2Str.indexOf("#"), color2Str.indexOf("#") + 7)

            // Positions 0 to 3 pick the gradient direction; any other value falls back to
            // top-to-bottom.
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

            // Without an explicit size a GradientDrawable reports no intrinsic size, so this gives
            // the ImageView 500x500 to measure.
            gradient.setSize(500, 500)
            editImageActivity.findViewById<ImageView>(R.id.mBackgroundImgView).setImageDrawable(gradient)
        }

        @JvmStatic
        fun stopAdCheck(activity: EditImageActivity) {
            try {
                if (activity.handler != null && activity.updateRunnable != null) {
                    // Removes any pending posts of updateRunnable so it cannot open the saved
                    // image after this call.
                    activity.handler.removeCallbacks(activity.updateRunnable)
                }
            } catch (e2: Exception) {
                e2.printStackTrace()
            }
        }

        @JvmStatic
        fun hideLayer(activity: EditImageActivity) {
            // activeView must be non-null. The slide only runs when it is visible and is the font
            // list, the text colour list or the opacity seekbar.
            if (activity.activeView!!.visibility == View.VISIBLE
                &&
                (activity.activeView!!.id == activity.findViewById<RecyclerView>(R.id.rvFontType).id
                        ||
                                activity.activeView!!.id == activity.findViewById<RecyclerView>(R.id.rvTxtSubColors).id
                        ||
                                activity.activeView!!.id == activity.findViewById<AppCompatSeekBar>(R.id.seekbarTxtOpacity).id
                        )) {

                // Slides viewLayer2 down by its own current height.
                val animate = TranslateAnimation(
                    0f,  // fromXDelta
                    0f,  // toXDelta
                    0f,  // fromYDelta
                    activity.findViewById<RelativeLayout>(R.id.viewLayer2).height.toFloat()
                ) // toYDelta

                animate.setDuration(200)

                // If viewLayer2 has no height yet, starting the animation is posted to the view's
                // queue instead of started now.
                if (activity.findViewById<RelativeLayout>(R.id.viewLayer2).height > 0) {
                    // Fill-after keeps the layer at its end position once the 200 ms animation
                    // finishes.
                    animate.setFillAfter(true)
                    animate.setFillBefore(false)
                    animate.setFillEnabled(true)

                    activity.findViewById<RelativeLayout>(R.id.viewLayer2).startAnimation(
                        animate
                    )
                    animate.setAnimationListener(
                        SlideAnimationListener(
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

                // Animation keeps only one listener, so this replaces the SlideAnimationListener
                // set above. LayerHideListener is the one that receives the end callback in both
                // branches.
                animate.setAnimationListener(LayerHideListener(activity))

            }
        }

    }



    inner class BackgroundInitTask : CoroutineAsyncTask<Void?, Void?, Void?>() {
        override fun onPreExecute() {}

        override fun onPostExecute(result: Void?) {}

        override fun doInBackground(vararg params: Void?): Void? {
            try {
                // The loader is built off the main thread. If construction throws, imageProcessor
                // stays null.
                imageProcessor = ImageLoader(this@EditImageActivity.getActivity())
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return null
        }
    }
}
