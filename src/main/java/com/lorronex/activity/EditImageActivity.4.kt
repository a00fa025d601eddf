package com.lorronex.activity

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.ColorDrawable
import android.net.ConnectivityManager
import android.util.Log
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.lorronex.base.CoroutineAsyncTask
import com.lorronex.model.DataByCategory
import com.lorronex.model.FilterItem
import com.lorronex.utils.CustomLinearLayoutManager
import editor.app.adapter.BackgroundAdapter
import editor.app.adapter.ColorAdapter
import editor.app.adapter.FontAdapter
import editor.app.adapter.SubImageAdapter
import editor.app.base.BaseActivity
import editor.app.callback.SubCategoryCallback
import editor.app.callback.SubImageItemListener
import editor.app.common.AnimationStartRunnable
import editor.app.common.AppSettings
import editor.app.common.BlurBuilder
import editor.app.common.Constant
import editor.app.common.FilterAdapter
import editor.app.common.SlideAnimationListener
import editor.app.listener.ConnectivityListener
import editor.app.processing.ImageLoader
import editor.app.utils.PrefsUtils

// This file holds one part of the EditImageActivity class. The part builds the background
// list and handles a background item being picked, and it contains the task that creates
// the image processor.
// Members of the class used here, declared in other parts:
// var imageProcessor: ImageLoader
// fun setupBgSubColors(activity: EditImageActivity, isGradient: Boolean, position: Int)
// val blurBitmap: Bitmap
// fun getBlurBitmapTemp(): Bitmap
// fun setBitmap(bitmap: Bitmap)
// fun releaseStickers()
// fun setLastLayer2View(view: View)
// fun findCachedViewById(id: Int): View
class EditImageActivity : BaseActivity(), View.OnClickListener,
    BottomNavigationView.OnNavigationItemSelectedListener,
    ConnectivityListener {

    lateinit var webAPI: AppSettings

    /**
     * The panel currently shown inside viewLayer2. The pick handler dereferences it with !!, so it
     * must be set before the first background pick.
     */
    var activeView: View? = null

    var subImageAdapter: SubImageAdapter? = null

    var fontAdapter: FontAdapter? = null

    var isSelected = false

    var backgroundAdapter: BackgroundAdapter? = null

    var bgSubColorsAdapter: ColorAdapter? = null

    var viewCache: java.util.HashMap<Int, View>? = null

    var pageIndex = 0

    var previewBitmap: Bitmap? = null
    var originalBitmap: Bitmap? = null

    /**
     * Passed to BlurBuilder.blur every time the blur entry (position 1) is picked, so a changed
     * value takes effect on the next pick.
     */
    var blurValue = 10f

    val backgroundHelper = FilterAdapter()
    val fontSizeItems = FilterAdapter()

    /**
     * Filled from the first item's colorgradients string. It keeps its old value when that string
     * has neither bracket form.
     */
    lateinit var bgColorStrings: List<String>

    var filterIndex = 0
    lateinit var filterItems: java.util.ArrayList<FilterItem>

    val runnable: Runnable

    /**
     * Builds the image processor off the main thread. A failing constructor is only printed, so
     * imageProcessor stays unassigned, and any later read of it throws.
     */
    inner class BackgroundInitTask : CoroutineAsyncTask<Void?, Void?, Void?>() {
        override fun doInBackground(vararg params: Void?): Void? {

            try {
                imageProcessor = ImageLoader(k())
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return null
        }

        override fun onPreExecute() {
        }

        override fun onPostExecute(aVoid: Void?) {
        }
    }

    companion object

    /**
     * Builds the background list and wires its pick handler. Position 0 resets to a flat color and
     * position 1 shows the blur control. Every later position maps to
     * Constant.subCategoriesList[position - 2], so position 5 reads index 3.
     */
    fun setupBackgroundList() {
        // Whether the last parsed color list held gradients ("[[...]]"); kept between picks.
        var isGradient = false
        // The adapter gets the same list the handler indexes with position - 2. Positions 0 and 1
        // are therefore fixed entries that come before that list.
        backgroundAdapter = BackgroundAdapter(this, backgroundHelper, Constant.subCategoriesList)
        val bgList = findCachedViewById(R.id.rvBackground) as RecyclerView
        bgList.adapter = backgroundAdapter
        backgroundAdapter!!.itemListener = object : BackgroundAdapter.BackgroundItemListener {
            override fun onItemSelected(position: Int) {
                // Flat color: clears the selection marks in both sub lists, paints showbg with a
                // plain color and slides the open panel away.
                if (position == 0) {
                    releaseStickers()
                    (findCachedViewById(R.id.showbg) as ImageView).setImageDrawable(
                        ColorDrawable(ContextCompat.getColor(this@EditImageActivity, 2131099933))
                    )
                    Log.v("===>NoCrop", "==> POs main 0 ")
                    // findViewByPosition returns null for rows that are not laid out, such as rows
                    // scrolled off screen. Only a visible selected row loses its mark here.
                    if (subImageAdapter != null && findCachedViewById(R.id.rvBgSubImage) != null) {
                        if (subImageAdapter!!.selectedPosition >= 0) {
                            val selectedViewHolder =
                                (findCachedViewById(R.id.rvBgSubImage) as RecyclerView).layoutManager!! as CustomLinearLayoutManager


                            val itemView: View? = selectedViewHolder
                                .findViewByPosition(subImageAdapter!!.selectedPosition)
                            Log.v("===>NoCrop", "==> POs main 0 $itemView")
                            if (itemView != null) {
                                (itemView.findViewById<View>(R.id.ivBgSelect) as ImageView).setVisibility(
                                    View.GONE
                                )
                            }
                        }
                    }
                    if (bgSubColorsAdapter != null && findCachedViewById(R.id.rvBgSubColors) != null) {
                        if (bgSubColorsAdapter!!.selectedPosition >= 0) {
                            val selectedViewHolder =
                                (findCachedViewById(R.id.rvBgSubColors) as RecyclerView).layoutManager!! as CustomLinearLayoutManager
                            val itemViewColor: View? = selectedViewHolder
                                .findViewByPosition(bgSubColorsAdapter!!.selectedPosition)
                            Log.v("===>NoCrop", "==> POs main 0 color$itemViewColor")
                            if (itemViewColor != null) {
                                (itemViewColor.findViewById<View>(R.id.ivBgColor) as ImageView).setVisibility(
                                    View.GONE
                                )
                                (itemViewColor.findViewById<View>(R.id.ivThumb) as ImageView).setVisibility(
                                    View.GONE
                                )
                            }
                        }
                    }
                    // Only a visible panel is slid away. When nothing is open, the pick just
                    // resets the background.
                    if (activeView!!.visibility == View.VISIBLE) {
                        activeView!!.visibility = View.INVISIBLE
                        // Moves viewLayer2 down by its own height, out past its bottom edge. A 300
                        // px tall layer goes from 0 to 300 px on Y over 200 ms.
                        val animate = TranslateAnimation(
                            0f,  // fromXDelta
                            0f,  // toXDelta
                            0f,  // fromYDelta
                            findCachedViewById(R.id.viewLayer2).getHeight()
                                .toFloat()
                        ) // toYDelta
                        animate.setDuration(200)
                        // A height of 0 means the layer has not been measured yet. Then the start
                        // is posted so it runs after layout, and fillAfter keeps the layer at the
                        // end position.
                        if (findCachedViewById(R.id.viewLayer2).getHeight() > 0) {
                            animate.fillAfter = true
                            animate.fillBefore = false
                            animate.fillEnabled = true
                            findCachedViewById(R.id.viewLayer2).startAnimation(animate)
                            animate.setAnimationListener(
                                SlideAnimationListener(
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
                                // Resetting the id to 0 means later id comparisons against
                                // rvBgSubImage, rvBgSubColors and seekbarImgBlur no longer match
                                // this view.
                                activeView!!.id = 0
                                activeView!!.visibility = View.INVISIBLE
                            }

                            override fun onAnimationRepeat(animation: Animation?) {}

                            override fun onAnimationStart(animation: Animation?) {}
                        })
                    }
                } else {
                    // Every non-zero pick drops the stickers first, whichever branch follows.
                    releaseStickers()
                    // Blur entry: shows the blur seekbar in viewLayer2 and replaces the background
                    // with a blurred copy.
                    if (position == 1) {
                        Log.v("===>NoCrop", "==> POs main 1 ")
                        if (subImageAdapter != null && findCachedViewById(R.id.rvBgSubImage) != null) {
                            if (subImageAdapter!!.selectedPosition >= 0) {
                                val selectedViewHolder =
                                    (findCachedViewById(R.id.rvBgSubImage) as RecyclerView).layoutManager!! as CustomLinearLayoutManager
                                val itemView: View? = selectedViewHolder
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
                                val selectedViewHolder =
                                    (findCachedViewById(R.id.rvBgSubColors) as RecyclerView).layoutManager!! as CustomLinearLayoutManager
                                val itemViewColor: View? = selectedViewHolder
                                    .findViewByPosition(bgSubColorsAdapter!!.selectedPosition)
                                Log.v("===>NoCrop", "==> POs main 1 color$itemViewColor")
                                if (itemViewColor != null) {
                                    (itemViewColor.findViewById<View>(R.id.ivBgColor) as ImageView).setVisibility(
                                        View.GONE
                                    )
                                    (itemViewColor.findViewById<View>(R.id.ivThumb) as ImageView).setVisibility(
                                        View.GONE
                                    )
                                }
                            }
                        }
                        // Another panel is open, so hide viewLayer2 first and show the seekbar
                        // only once the hide ends. If the seekbar is already the open panel,
                        // nothing animates.
                        if (activeView!!.id != findCachedViewById(R.id.seekbarImgBlur).id && activeView!!
                                .visibility == View.VISIBLE
                        ) {
                            activeView!!.visibility = View.INVISIBLE
                            PrefsUtils.createHideAnimation(findCachedViewById(R.id.viewLayer2))
                                .setAnimationListener(object : Animation.AnimationListener {
                                    override fun onAnimationEnd(animation: Animation?) {
                                        if (findCachedViewById(R.id.seekbarImgBlur).getVisibility() != View.VISIBLE) {
                                            findCachedViewById(R.id.seekbarImgBlur).setVisibility(View.VISIBLE)
                                            PrefsUtils.createShowAnimation(findCachedViewById(R.id.viewLayer2))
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
                            PrefsUtils.createShowAnimation(findCachedViewById(R.id.viewLayer2))
                                .setAnimationListener(object : Animation.AnimationListener {
                                    override fun onAnimationEnd(animation: Animation?) {
                                        setLastLayer2View(findCachedViewById(R.id.seekbarImgBlur))
                                    }

                                    override fun onAnimationRepeat(animation: Animation?) {}

                                    override fun onAnimationStart(animation: Animation?) {}
                                })
                            findCachedViewById(R.id.seekbarImgBlur).setVisibility(View.VISIBLE)
                        }
                        // Blurs blurBitmap again on every pick of this entry, using the current
                        // blurValue.
                        val originalBitmapFIlter: Bitmap = BlurBuilder.blur(
                            applicationContext,
                            blurBitmap,
                            blurValue
                        )
                        setBitmap(originalBitmapFIlter)
                        (findCachedViewById(R.id.showbg) as ImageView).setImageBitmap(getBlurBitmapTemp())
                    } else {
                        // A null contentList means the subcategory has not been loaded. The else
                        // branch requests it over the network.
                        if (Constant.subCategoriesList[position - 2].contentList != null) {
                            // Only the first item decides the kind of the whole list. A null
                            // colorgradients there means images; anything else means colors.
                            if (Constant.subCategoriesList[position - 2].contentList!![0].colorgradients == null) {
                                val imSub = findCachedViewById(R.id.rvBgSubImage)
                                // The tag holds the position whose adapter is loaded. The adapter
                                // is rebuilt only when a different category is picked, so
                                // re-picking keeps the current list and its selection.
                                if (imSub.getTag() != position) {
                                    subImageAdapter = SubImageAdapter(
                                        applicationContext,
                                        fontSizeItems,
                                        Constant.subCategoriesList[position - 2].contentList as ArrayList<DataByCategory.Datum>
                                    )
                                    (findCachedViewById(R.id.rvBgSubImage) as RecyclerView).adapter =
                                        subImageAdapter
                                    subImageAdapter!!.itemListener =
                                        SubImageItemListener(this@EditImageActivity, position)
                                }
                                // Hide-then-show runs when the image panel is open on another
                                // category, or when a different panel is visible. The show step
                                // runs only if the image list ended up not visible.
                                if ((activeView!!.id == findCachedViewById(R.id.rvBgSubImage).id
                                            && findCachedViewById(R.id.rvBgSubImage).getTag() != position)
                                    || (activeView!!.id != findCachedViewById(R.id.rvBgSubImage).id
                                            && activeView!!.visibility == View.VISIBLE)
                                ) {
                                    activeView!!.visibility = View.INVISIBLE
                                    PrefsUtils.createHideAnimation(findCachedViewById(R.id.viewLayer2))
                                        .setAnimationListener(object : Animation.AnimationListener {
                                            override fun onAnimationEnd(animation: Animation?) {
                                                if (findCachedViewById(R.id.rvBgSubImage).getVisibility() != View.VISIBLE) {
                                                    PrefsUtils.createShowAnimation(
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
                                                    // The tag is written only after the hide animation
                                                    // has finished, so it records the category the list
                                                    // now shows.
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
                                    PrefsUtils.createShowAnimation(findCachedViewById(R.id.viewLayer2))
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
                                // Starts as true and is cleared when the content is missing, empty
                                // or not written as a list of lists.
                                var isGradientList = true
                                if (Constant.subCategoriesList[position - 2].contentList != null) {
                                    if (Constant.subCategoriesList[position - 2].contentList!!.size > 0) {
                                        // All whitespace is stripped first, so the bracket checks
                                        // and splits below see an unbroken string.
                                        var bgColorItem: String =
                                            Constant.subCategoriesList[position - 2].contentList!![0].colorgradients
                                                .replace("\\s".toRegex(), "")
                                                .replace("\r\n", "")
                                        // Two-level form. "[[#000000,#FFFFFF],[#FF0000,#00FF00]]"
                                        // loses its outer brackets and is split on "],", giving
                                        // "[#000000,#FFFFFF" and "[#FF0000,#00FF00]". The inner
                                        // brackets stay on each piece.
                                        if (bgColorItem.startsWith("[[") && bgColorItem.endsWith("]]")) {
                                            bgColorItem =
                                                bgColorItem.substring(1, bgColorItem.length - 1)
                                            bgColorStrings =
                                                bgColorItem.split("],")
                                        } else {
                                            // One-level form. "[#000000,#FFFFFF]" becomes
                                            // "#000000" and "#FFFFFF". A string with neither form
                                            // leaves bgColorStrings unchanged.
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
                                // Saved in the captured local, so picks that find no loaded
                                // content reuse the flag from the last parsed list.
                                isGradient = isGradientList
                                // The tag is read as the Boolean gradient flag of the current
                                // color adapter. The adapter is rebuilt on first use or when the
                                // list kind changes. A non-null tag of another type makes the cast
                                // throw.
                                if (findCachedViewById(R.id.rvBgSubColors).getTag() == null) {
                                    setupBgSubColors(this@EditImageActivity, isGradient, position)
                                } else if ((findCachedViewById(R.id.rvBgSubColors).getTag() as Boolean) != isGradient) {
                                    setupBgSubColors(this@EditImageActivity, isGradient, position)
                                }
                                // isSelected is the gradient flag of the last color list shown. A
                                // change of kind forces hide-then-show even when the color panel
                                // is already open.
                                if ((activeView!!.id != findCachedViewById(R.id.rvBgSubColors).id && activeView!!
                                        .visibility == View.VISIBLE) || isSelected != isGradient
                                ) {
                                    activeView!!.visibility = View.INVISIBLE
                                    PrefsUtils.createHideAnimation(findCachedViewById(R.id.viewLayer2))
                                        .setAnimationListener(object : Animation.AnimationListener {
                                            override fun onAnimationEnd(animation: Animation?) {
                                                if (findCachedViewById(R.id.rvBgSubColors)
                                                        .getVisibility() != View.VISIBLE
                                                ) {
                                                    PrefsUtils.createShowAnimation(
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
                                    PrefsUtils.createShowAnimation(findCachedViewById(R.id.viewLayer2))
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
                                // Recorded after the panel switch, so the next pick compares
                                // against this list's kind.
                                isSelected = isGradient
                            }
                        } else {
                            // getActiveNetworkInfo returns null when there is no default network,
                            // and that counts as offline.
                            val manager: ConnectivityManager =
                                getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                            val isAvailableAndConnected: Boolean =
                                manager.getActiveNetworkInfo() != null && manager.getActiveNetworkInfo()!!
                                    .isConnected()
                            // Offline means no request is made. The color panel below is still
                            // switched in either case.
                            if (isAvailableAndConnected) {
                                // The callback receives the same position, so the response can be
                                // matched to this list entry.
                                val subCategoryId = Constant.subCategoriesList[position - 2].id.toString()
                                webAPI.fetchSubCategories(
                                    app.core.AppConstants.serverUrl("https://backend.example/api/applications/subcategories/") + subCategoryId,
                                    "yes",
                                    Constant.apiKey,
                                    System.currentTimeMillis().toString()
                                )
                                    .enqueue(
                                        SubCategoryCallback(
                                            this@EditImageActivity,
                                            position
                                        )
                                    )
                            }
                            // This pick parsed nothing, so isGradient is still the flag from the
                            // last parsed list, or false if none was parsed since setup.
                            if ((activeView!!.id != findCachedViewById(R.id.rvBgSubColors).id && activeView!!
                                    .visibility == View.VISIBLE) || isSelected != isGradient
                            ) {
                                activeView!!.visibility = View.INVISIBLE
                                PrefsUtils.createHideAnimation(findCachedViewById(R.id.viewLayer2))
                                    .setAnimationListener(object : Animation.AnimationListener {
                                        override fun onAnimationEnd(animation: Animation?) {
                                            if (findCachedViewById(R.id.rvBgSubColors)
                                                    .getVisibility() != View.VISIBLE
                                            ) {
                                                PrefsUtils.createShowAnimation(findCachedViewById(R.id.viewLayer2))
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
                                PrefsUtils.createShowAnimation(findCachedViewById(R.id.viewLayer2))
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
                            isSelected = isGradient
                        }
                    }
                }
            }
        }
    }
}
