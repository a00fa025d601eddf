package com.lorronex.activity

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.makeramen.roundedimageview.RoundedImageView
import com.lorronex.R
import com.lorronex.adapters.FilterListAdapter
import com.lorronex.adapters.SubImageAdapter
import com.lorronex.base.CoroutineAsyncTask
import com.lorronex.base.MyApplication
import com.lorronex.core.BaseActivity
import com.lorronex.filter.ImageLoader
import com.lorronex.helper.FilterAdapter
import com.lorronex.helper.ImageUtils
import com.lorronex.listener.ConnectivityListener
import com.lorronex.model.DataByCategory
import com.lorronex.textart.TextArtView
import com.lorronex.util.PrefsUtils
import com.xiaopo.flying.sticker.DrawableSticker
import com.xiaopo.flying.sticker.StickerView
import java.io.File
import java.util.ArrayList
import java.util.Locale

class EditImageActivity : BaseActivity(), View.OnClickListener, BottomNavigationView.b,
    ConnectivityListener  {


    /**
     * This is set outside this class and cleared by ApplyFilterTask on its first successful
     * result.
     */
    var isLoading = false
    var categoryData: DataByCategory? = null
    var currentCategoryName: String? = null
    var imageProcessor: ImageLoader? = null

    var filterAdapter2: FilterAdapter? = null
    var layoutManager: RecyclerView.m? = null
    lateinit var originalBitmap: Bitmap
    var cachedBitmap: Bitmap? = null
    var previewBitmap: Bitmap? = null
    var defaultTextSize: Float = 0.0f
    lateinit var editedBitmap: Bitmap
    /**
     * This is the starting blur value and is not used by any of the tasks shown here.
     */
    var blurValue: Float = 10.0f
    val textArtViewList: ArrayList<TextArtView> = arrayListOf()
    fun uncheckImageOptionItems() {
        // This expects the menu to have at least five items, otherwise getItem throws. Clearing
        // isCheckable stops the items from showing as selected.
        findViewById<BottomNavigationView>(R.id.navViewImageOptions).menu.getItem(0).isCheckable = false
        findViewById<BottomNavigationView>(R.id.navViewImageOptions).menu.getItem(1).isCheckable = false
        findViewById<BottomNavigationView>(R.id.navViewImageOptions).menu.getItem(2).isCheckable = false
        findViewById<BottomNavigationView>(R.id.navViewImageOptions).menu.getItem(3).isCheckable = false
        findViewById<BottomNavigationView>(R.id.navViewImageOptions).menu.getItem(4).isCheckable = false
    }

    fun releaseStickers() {
        try {
            // Each TextArtView is released in list order. Any exception here, including a missing
            // sticker_view, is printed and ignored.
            if (textArtViewList !=null && textArtViewList.size > 0) {
                for (i in 0 until textArtViewList.size) {
                    textArtViewList[i].release()
                }
            }
            findViewById<StickerView>(R.id.sticker_view).showIcons = false
            findViewById<StickerView>(R.id.sticker_view).showBorder = false
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun uncheckTextOptionItems() {
        // Same five-item rule as the image options menu.
        findViewById<BottomNavigationView>(R.id.navViewTextOptions).menu.getItem(0).isCheckable = false
        findViewById<BottomNavigationView>(R.id.navViewTextOptions).menu.getItem(1).isCheckable = false
        findViewById<BottomNavigationView>(R.id.navViewTextOptions).menu.getItem(2).isCheckable = false
        findViewById<BottomNavigationView>(R.id.navViewTextOptions).menu.getItem(3).isCheckable = false
        findViewById<BottomNavigationView>(R.id.navViewTextOptions).menu.getItem(4).isCheckable = false
    }

    inner class BackgroundTask(
        var fileName: String,
        var viewHolder: SubImageAdapter.ViewHolder
    ) :
        CoroutineAsyncTask<String, Any, Any>() {
        override fun onPreExecute() {
            viewHolder.progressbar.visibility = View.VISIBLE
        }

        override fun doInBackground(vararg strings: String?): Any {
            // strings[0] is the first argument passed to execute. The returned path is cast to
            // String in onPostExecute.
            return ImageUtils.getFilePath(applicationContext, strings[0], fileName)
        }

        override fun onPostExecute(result: Any) {
            val s: String = result as String
            val imageView = findViewById<ImageView>(R.id.imageView1)
            val f = File(s.toString())
            var bitmap2: Bitmap? = BitmapFactory.decodeFile(
                f.absolutePath,
                BitmapFactory.Options()
            )
            // decodeFile returns null for a missing or undecodable file. In that case
            // setImageBitmap(null) below clears imageView1.
            if (bitmap2 != null) {
                bitmap2 = Bitmap.createScaledBitmap(
                    bitmap2!!,
                    bitmap2!!.width,
                    bitmap2!!.height,
                    true
                )
            }
            imageView.setImageBitmap(bitmap2)
            viewHolder.progressbar.visibility = View.INVISIBLE

        }
    }

    inner class AddStickerTask(
        var fileName: String,
        var viewHolder: FilterListAdapter.StickerViewHolder
    ) :
        CoroutineAsyncTask<String, Any, Any>() {
        override fun onPreExecute() {
            viewHolder.progressbar.visibility = View.VISIBLE
        }

        override fun doInBackground(vararg strings: String?): Any {
            return ImageUtils.getFilePath(applicationContext, strings[0], fileName)
        }

        override fun onPostExecute(result: Any) {
            val s: String = result as String
            var bitmap2: Bitmap? = BitmapFactory.decodeFile(
                File(s.toString()).absolutePath,
                BitmapFactory.Options()
            )
            if (bitmap2 != null) {
                bitmap2 = Bitmap.createScaledBitmap(
                    bitmap2!!,
                    bitmap2!!.width,
                    bitmap2!!.height,
                    true
                )
            }
            viewHolder.progressbar.visibility = View.INVISIBLE
            // A sticker is added only when the file decoded. The progress bar is hidden either
            // way.
            if (bitmap2 != null) {
                val drawable = BitmapDrawable(resources, bitmap2)
                this@EditImageActivity.findViewById<StickerView>(R.id.sticker_view)
                    .addSticker(
                        DrawableSticker(
                            drawable
                        )
                    )
            }
        }
    }

    inner class ApplyFilterTask(
        val filterName: String,
        val position: Int,
        val imageView: RoundedImageView,
        tabChange: Boolean,
        s_strength: Int
    ) :
        CoroutineAsyncTask<Any, Any, Any>() {
        override fun onPreExecute() {
        }

        override fun doInBackground(vararg strings: Any?): Any? {
            var bitmap: Bitmap? = null
            try {
                // Each filter starts from editedBitmap, not originalBitmap, so choosing another
                // filter replaces the previous one rather than stacking on it.
                if (editedBitmap != null) {
                    var targetBitmap = editedBitmap

                    // "None" or an empty filter name keeps the lighter RGB_565 format and skips the overlay
                    val format = if (PrefsUtils.textEquals(
                            filterName,
                            this@EditImageActivity.getString(R.string.none),
                            true
                        ) || filterName.isEmpty()
                    ) DecodeFormat.PREFER_RGB_565 else DecodeFormat.PREFER_ARGB_8888

                    // Output size depends on the Android version
                    val loadedBitmap = Glide.with(getActivity())
                        .asBitmap()
                        .load(targetBitmap)
                        .apply(RequestOptions().format(format))
                        .override(
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) 1800 else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) 1500 else 600,
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) 1800 else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) 1500 else 600
                        )
                        .submit()
                        .get()

                    // A named filter blends its overlay onto the loaded bitmap and returns that
                    // result directly. If imageProcessor is still null, because BackgroundInitTask
                    // has not finished or its constructor threw, the unfiltered loadedBitmap is
                    // used instead.
                    if (!(PrefsUtils.textEquals(
                            filterName,
                            this@EditImageActivity.getString(R.string.none),
                            true
                        ) || filterName.isEmpty())
                    ) {
                        // The overlay is the drawable whose resource name is the lowercased filter
                        // name. For example, "Sepia" looks up drawable "sepia" in this package.
                        var overlayImage = BitmapFactory.decodeResource(
                            getActivity().resources,
                            getActivity().resources.getIdentifier(
                                filterName.lowercase(
                                    Locale.getDefault()
                                ), "drawable", getActivity().packageName
                            )
                        )

                        if (imageProcessor != null) {
                            return imageProcessor!!.applyOverlay(loadedBitmap, overlayImage)
                        }
                    }
                    bitmap = loadedBitmap
                }
            } catch (out: OutOfMemoryError) {
                out.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return bitmap
        }

        /**
         * The progress indicator is hidden in finally, so it goes away even when the result is
         * null or an update throws.
         */
        override fun onPostExecute(result: Any?) {
            val bitmap: Bitmap? = result as Bitmap?

            try {
                // A negative position skips the adapter selection but still applies the bitmap.
                if (position>=0) {
                    filterAdapter2?.setSelection(position, true)
                }
                if (bitmap != null) {


                    // isLoading is cleared by the first non-null filter result.
                    if (isLoading) {
                        originalBitmap = bitmap
                        isLoading = false
                    }

                    originalBitmap = bitmap
                    imageView.setImageBitmap(bitmap)
                    currentCategoryName = filterName
                    // Position 0 also releases every TextArtView and clears the two StickerView
                    // flags.
                    if (position == 0) {
                        releaseStickers()


                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }finally {
                MyApplication.getInstance().hideProgress()
            }
        }

    }

    inner class BackgroundInitTask : CoroutineAsyncTask<Void?, Void?, Void?>() {
        override fun onPreExecute() {


        }

        override fun doInBackground(vararg params: Void?): Void? {
            try {
                // This runs on a background thread. If construction fails, imageProcessor stays
                // null and filters are applied without an overlay.
                imageProcessor = ImageLoader(getActivity())
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
            return null
        }

        override fun onPostExecute(result: Void?) {
        }
    }

    companion object
}
