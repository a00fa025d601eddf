package com.lorronex.activity

import android.graphics.Bitmap
import android.view.View
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.recyclerview.widget.RecyclerView
import app.common.api.AppSettings
import app.common.api.ExportConfig
import app.common.base.BaseActivity
import app.common.editor.CopiedStickerPlacer
import app.common.listener.ConnectivityListener
import app.common.sticker.CopyIconEvent
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.lorronex.R
import com.lorronex.model.DataByCategory
import com.lorronex.model.FilterItem
import com.xiaopo.flying.sticker.BitmapStickerIcon
import com.xiaopo.flying.sticker.DeleteIconEvent
import com.xiaopo.flying.sticker.DrawableSticker
import com.xiaopo.flying.sticker.FlipHorizontallyEvent
import com.xiaopo.flying.sticker.Sticker
import com.xiaopo.flying.sticker.StickerView
import com.xiaopo.flying.sticker.ZoomIconEvent
import java.util.ArrayList
import kotlin.random.Random
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class EditImageActivity : BaseActivity(),
    View.OnClickListener,
    BottomNavigationView.OnNavigationItemSelectedListener,
    ConnectivityListener {

    lateinit var previewBitmap: Bitmap
    lateinit var editedBitmap: Bitmap

    lateinit var fontNames: MutableList<String>
    lateinit var fontPaths: MutableList<String>
    lateinit var fontNameList: MutableList<String>
    lateinit var bgColorStrings: MutableList<String>

    var pageIndex: Int = 1

    var filterIndex: Int = 0
    lateinit var filterItems: ArrayList<FilterItem>

    lateinit var layoutManager: RecyclerView.m

    lateinit var webAPI: AppSettings

    companion object

    // Loads the colour gradients of a subcategory and shows them as text sub-colours.
    fun loadSubcategories(category: String) {
        try {
            // The last argument is the current time in milliseconds, so every call sends a
            // different value.
            webAPI.getDataByCategory(app.core.AppConstants.serverUrl("https://catalog.example/api/applications/subcategories/$category"),
                "yes", ExportConfig.accessKey, System.currentTimeMillis().toString())
                    .enqueue(object : Callback<DataByCategory> {

                override fun onResponse(call: Call<DataByCategory>, response: Response<DataByCategory>) {
                    try {
                        // A null body throws here and is caught below. Only the first element of
                        // data is used.
                        if (response.body()!!.data != null && response.body()!!.data.size > 0) {
                            // Cleared before parsing, so a parse failure leaves the list empty
                            // rather than holding the previous entries.
                            fontNameList.clear()

                            // All whitespace is stripped, then the first and last characters are
                            // dropped and the rest is split on commas, e.g. "[a, b]" becomes "a,b"
                            // and then ["a", "b"]. A string shorter than two characters makes
                            // substring throw, which the catch below absorbs.
                            response.body()!!.data[0].colorgradients.replace("\\s".toRegex(), "")
                                    .replace("\r\n", "").let { sFonts ->
                                        fontNameList.addAll(sFonts.substring(1, sFonts.length-1)
                                                .split(","))
                                    }
                            setupTxtSubColors(this@EditImageActivity)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                // Failures are ignored, so the list and the sub-colour view keep their previous
                // state.
                override fun onFailure(call: Call<DataByCategory>, t: Throwable) {}
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun hideEditControls() {
        // INVISIBLE keeps each control's layout space, so the surrounding views do not shift when
        // they are hidden.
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

    fun setupStickerIcons() {
        val deleteIcon = BitmapStickerIcon(
            getDrawable(R.drawable.sticker_ic_close_white_18dp),
            0
        ).apply {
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
            iconEvent = CopyIconEvent()
        }
        // All four icons are installed together, and this call is made with the full list.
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

            // Shares its handling with h below.
            override fun onStickerTouchedDown(sticker: Sticker) {
                releaseStickers()
                findViewById<StickerView>(R.id.stickerView).showBorder = true
                findViewById<StickerView>(R.id.stickerView).showIcons = true
            }

            // Duplicates the sticker; the copy's placement is posted with random factors.
            override fun onStickerCopyRequested(sticker: Sticker) {
                val sticker_o = sticker as DrawableSticker
                try {
                    val lDupSticker = DrawableSticker(sticker_o.drawable)
                    try {
                        lDupSticker.isVisible = false
                    } catch (e_o: Exception) {
                        e_o.printStackTrace()
                    }

                    findViewById<StickerView>(R.id.stickerView).addSticker(lDupSticker)
                    val angle = sticker_o.angle.toDouble()
                    // Sizes are scaled to fractions of the export canvas, so the placer can apply
                    // them at the view's own size.
                    val widthRatio = (sticker_o.getMatrixScale(sticker_o.matrix) * sticker_o.width).toDouble() / ExportConfig.canvasWidth
                    val heightRatio = (sticker_o.getMatrixScale(sticker_o.matrix) * sticker_o.height).toDouble() / ExportConfig.canvasHeight
                    sticker_o.centerPoint
                    sticker_o.centerPoint
                    // Looked up after addSticker so the placer gets the copy's position in the
                    // view's list. indexOf gives -1 if the copy is not there.
                    val index = findViewById<StickerView>(R.id.stickerView).stickers.indexOf(lDupSticker)
                    val stickerView = findViewById<StickerView>(R.id.stickerView)
                    // Both factors are drawn from 0.26 inclusive to 0.6 exclusive, so each copy
                    // lands at a different spot.
                    val randomX = Random.nextDouble(0.26, 0.6)
                    val randomY = Random.nextDouble(0.26, 0.6)
                    try {
                        // View.post runs the placer later on the UI thread, after this callback
                        // returns and the added sticker is in the view.
                        stickerView.post(CopiedStickerPlacer(widthRatio, heightRatio, randomX, randomY,
                            stickerView, index, angle))
                    } catch (e1: Exception) {
                        e1.printStackTrace()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onStickerClicked(sticker: Sticker) {}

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
}
