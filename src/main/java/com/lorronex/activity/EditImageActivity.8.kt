package com.lorronex.activity

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Typeface
import android.os.Build
import android.util.DisplayMetrics
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.MotionEventCompat
import androidx.recyclerview.widget.RecyclerView
import app.core.adapter.ColorAdapter2
import app.core.adapter.FontAdapter
import app.core.base.BaseActivity
import app.core.listener.ConnectivityListener
import app.core.utils.PrefsUtils
import app.core.view.TextArtView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.lorronex.R
import com.xiaopo.flying.sticker.StickerView

/**
 * Text art views are kept in textArtViewList in the order they were added. Each is tagged with the
 * list size at the time it was made, and the listeners find views by comparing that tag string,
 * not by list position.
 */
class EditImageActivity : BaseActivity(), View.OnClickListener,
    BottomNavigationView.OnNavigationItemSelectedListener, ConnectivityListener {


    private val textArtViewList: ArrayList<TextArtView> = ArrayList()
    private var selectedTextArt: TextArtView? = null
    private var editedBitmap: Bitmap? = null
    private var originalBitmap: Bitmap? = null
    private var defaultTextSize = 0f

    private var pageIndex = 0


    private lateinit var updateRunnable: Runnable
    private var colorAdapter: ColorAdapter2? = null

    private var activeView: View? = null

    private var previewBitmap: Bitmap? = null

    var lastLayer1View: View? = null


    private var fontAdapter: FontAdapter? = null

    private var fontNameList: List<String>? = null
    private var imagePath: String? = null





    // Adds a new text art view over the image and selects it.
    private fun addTextArt() {
        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        val displayWidth = this.findViewById<RelativeLayout>(R.id.viewFullImage).width
        val imageViewHeight = this.findViewById<RelativeLayout>(R.id.viewFullImage).height

        // The new view will sit at this position, because setupTextArt appends it to the list.
        // Later lines read it back as textArtViewList[id].
        val id = textArtViewList.size
        val textArtView = TextArtView(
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
        // callbacks compare their id argument against this string.
        textArtView.setTag("" + id)
        textArtView.text = getString(R.string.text_tap_to_edit)
        textArtView.textColor = resources.getColor(R.color.canvasColor)
        textArtView.setTextGravityIndex(1)
        textArtView.setFontName("fonts/1_AbhayaLibre-Regular.ttf")
        textArtView.setFont(Typeface.createFromAsset(assets, "fonts/1_AbhayaLibre-Regular.ttf"))



        setupTextArt(textArtView)
        // setupTextArt adds the view to containerLayout, a RelativeLayout, so its layout params
        // are read here as RelativeLayout.LayoutParams.
        val ob = (textArtViewList[id].layoutParams as RelativeLayout.LayoutParams)

        // Both ranges are inclusive. For a 1080 x 1400 image area, the left offset falls in 0..540
        // and the top offset in 0..700.
        val fromId = (0..displayWidth/2).random()
        val fromId2 = (0..imageViewHeight/2).random()

        // Every new text box starts at a fixed 400 x 150 pixels, whatever the image size.
        ob.width = 400
        ob.height = 150
        if (id == 0){
            // The first text box is placed at a fixed spot. The top margin is also derived from
            // the width: 1080 wide gives left 270, top 360, right 270. Only this first box has
            // touch turned on here.
            ob.setMargins(displayWidth/4, displayWidth/3, displayWidth/4, 0)
            textArtViewList[id].setTouchEnabled(true)
        }else{
            ob.setMargins(fromId, fromId2, -500, -50)
        }

        textArtViewList[id].layoutParams = ob
        textArtViewList[id].textViewArt.refreshText()
        imagePath = textArtViewList[id].tag.toString()

        textArtViewList[id].showControls()
        // With a single view, the showControls call above is enough. With more, only the new view
        // keeps its controls, and edit mode is turned off on every view, the new one included.
        if (textArtViewList.size > 1) {
            val size2 = textArtViewList.size

            var i = 0
            while (i < size2) {
                if (id == i) {
                    textArtViewList[i].showControls()
                } else {
                    textArtViewList[i].hideControls()
                }
                textArtViewList[i].setEditMode(false)
                i++
            }
        }



        // Each call to addTextArt sets this listener again and replaces the previous one. Codes 0,
        // 1, 2, 5 and 6 are the MotionEvent actions down, up, move, pointer down and pointer up.
        // Returning true consumes every action, including ones not listed, so later events in the
        // gesture keep arriving here.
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


        // On every touch, whatever the action, the sticker view is unlocked and its n and o flags
        // are cleared before stickers are released.
        findViewById<RelativeLayout>(R.id.relMain).setOnTouchListener(object : View.OnTouchListener{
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



        this.findViewById<View>(R.id.relImage).setOnTouchListener(object : View.OnTouchListener {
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
    private fun setupTextArt(textArtView: TextArtView) {
        // An exception anywhere below is only printed. If it comes before the list add, the view
        // is in neither the list nor the container.
        try {
            textArtView.setSoundEffectsEnabled(false)
            textArtView.setEditListener(object : TextArtView.TextTapListener {
                override fun onSingleTap(view: View, id: String) {
                    Log.v("===>NoCrop", "==>onSingleTap text")
                    this@EditImageActivity.findViewById<StickerView>(R.id.stickerView).showBorder = false
                    this@EditImageActivity.findViewById<StickerView>(R.id.stickerView).showIcons = false
                }

                override fun onEdit(view: View, id: String) {
                    Log.v("===>NoCrop", "==>OnClick text")
                    this@EditImageActivity.setImagePath(id)
                    var i = 0
                    // The bound is the last valid index. Only the first view whose tag matches
                    // opens the editor.
                    val size = textArtViewList.size - 1
                    while (true) {
                        var i2 = i
                        if (i2 > size) {
                            break
                        }
                        val textArtView = this@EditImageActivity.textArtViewList[i2]

                        if (textArtView.tag.toString() != id) {
                           i = i2 +1
                        } else {
                            this@EditImageActivity.selectedTextArt =
                                this@EditImageActivity.textArtViewList[i2]
                            // "textIndex" carries the list position, not the tag. Once a view has
                            // been deleted, the two can differ.
                            this@EditImageActivity.startActivityForResult(
                                Intent(this@EditImageActivity, AddTextStickerActivity::class.java).putExtra(
                                    "textIndex",
                                    i2
                                ).putExtra("sticker_txt", this@EditImageActivity.textArtViewList[i2].getText()),
                                REQUEST_CODE
                            )
                            return
                        }
                    }
                }

                override fun onDuplicate(view: View, id: String) {
                    Log.v("===>NoCrop", "==>OnClick text")
                    this@EditImageActivity.setImagePath(id)
                    var i = 0
                    // The bound is fixed before any copy is appended, so a copy added during the
                    // loop is never visited. The loop does not stop at a match, so every view with
                    // a matching tag is duplicated.
                    val size = textArtViewList.size - 1
                    while (true) {
                        var i2 = i
                        if (i2 > size) {
                            break
                        }
                        val textArtView = this@EditImageActivity.textArtViewList[i2]
                        if (textArtView.tag.toString() == id) {
                            this@EditImageActivity.selectedTextArt = this@EditImageActivity.textArtViewList[i2]
                            val textArtView2 = this@EditImageActivity.selectedTextArt
                            if (textArtView2 != null) {
                                try {
                                    // This is the position the copy takes once setupTextArt
                                    // appends it, and it is also the copy's tag.
                                    val size2 = this@EditImageActivity.textArtViewList.size
                                    val newTextArt =
                                        TextArtView(
                                            this@EditImageActivity,
                                            this@EditImageActivity.findViewById<View>(R.id.viewFullImage) as RelativeLayout,
                                            this@EditImageActivity.textArtViewList.size,
                                            this@EditImageActivity.findViewById<View>(R.id.relGrip),
                                            this@EditImageActivity.findViewById<View>(R.id.buttonGrip),
                                            textArtView2.getWidth(),
                                            textArtView2.getHeight(),
                                            textArtView2.width.toFloat(),
                                            0,
                                            true
                                        )
                                    newTextArt.tag = "" + size2
                                    newTextArt.text = textArtView2.getText()
                                    newTextArt.textColor = textArtView2.textColor
                                    newTextArt.setTextGravityIndex(textArtView2.getTextGravityIndex())
                                    newTextArt.setFont(
                                        Typeface.createFromAsset(
                                            this@EditImageActivity.assets,
                                            textArtView2.getFontName()
                                        )
                                    )
                                    newTextArt.setFontName(textArtView2.getFontName())
                                    newTextArt.setTextAlpha(textArtView2.getTextAlpha())
                                    newTextArt.setRotation(textArtView2.getRotation())
                                    // The caps setting is copied only on API 28 and above, because
                                    // TextView.isAllCaps exists only from that level.
                                    if (Build.VERSION.SDK_INT >= 28) {
                                        newTextArt.textViewArt
                                            .setAllCaps(textArtView2.textViewArt.isAllCaps())
                                    }
                                    this@EditImageActivity.setupTextArt(newTextArt)

                                    // A missing LayoutParams is thrown as an exception here and
                                    // caught by the surrounding catch, which skips the rest of the
                                    // copy setup.
                                    val layoutParams = this@EditImageActivity.textArtViewList[size2]
                                        .layoutParams
                                    if (layoutParams == null) {
                                        throw NullPointerException("null cannot be cast to non-null type android.widget.RelativeLayout.LayoutParams")
                                    }
                                    val l = layoutParams as RelativeLayout.LayoutParams

                                    l.width = textArtView2.width

                                    l.height = textArtView2.height

                                    Log.v( "===>NoCrop","==> Old--- : " + textArtView2.getLeft())
                                    Log.v( "===>NoCrop","==> Old ====: " + this@EditImageActivity.textArtViewList[size2].top)
                                    Log.v("===>NoCrop", "==> Old ==6767==: " + textArtView2.top)

                                    // The copy is offset 50 px right and 75 px down from the
                                    // source's current position. A source at left 100, top 200
                                    // gives margins 150 and 275.
                                    l.setMargins(textArtView2.getLeft() + 50, textArtView2.getTop() + 75, -500, -50)

                                    this@EditImageActivity.textArtViewList[size2].layoutParams = l
                                    this@EditImageActivity.textArtViewList[size2].textViewArt.refreshText()
                                    this@EditImageActivity.imagePath =
                                        this@EditImageActivity.textArtViewList[size2].tag.toString()

                                    // All views, the copy included, are hidden first. Then only
                                    // the copy's controls are shown again, so this order must
                                    // stay.
                                    if (this@EditImageActivity.textArtViewList.size > 1) {
                                        val size3 = this@EditImageActivity.textArtViewList.size
                                        var j = 0
                                        while (j < size3) {
                                            this@EditImageActivity.textArtViewList[j].hideControls()
                                            this@EditImageActivity.textArtViewList[j].setEditMode(false)
                                            j++
                                        }
                                    }
                                    newTextArt.showControls()
                                    this@EditImageActivity.selectedTextArt = newTextArt
                                    // The spacing values are copied only after the copy is in the
                                    // list and laid out, and are set through its list entry.
                                    this@EditImageActivity.textArtViewList[size2].latterSpacing =
                                        textArtView2.latterSpacing
                                    this@EditImageActivity.textArtViewList[size2].lineSpacing =
                                        textArtView2.lineSpacing
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                        }
                        i = i2 + 1
                    }
                    this@EditImageActivity.findViewById<StickerView>(R.id.stickerView).showBorder = false
                    this@EditImageActivity.findViewById<StickerView>(R.id.stickerView).showIcons = false
                }
            })
            textArtView.setViewChangeListener(object : TextArtView.TextChangeListener {


                override fun onViewDeleted(view: View, id: String) {
                    Log.v("===>NoCrop", "==>onViewDeleted text")
                    // Only the first view with a matching tag is removed. The break is needed
                    // because the range is fixed before removal: continuing after removeAt would
                    // step past the shortened list.
                    val size = textArtViewList.size - 1
                    for (i in 0..size) {
                        if (textArtViewList[i].tag.toString() == id) {
                            textArtViewList.removeAt(i)
                            break
                        }
                    }
                    // The text panels are torn down only when the last text art view is gone.
                    // Visibility 0 is View.VISIBLE and 4 is View.INVISIBLE. activeView and
                    // lastLayer1View must be non-null here, or the !! throws.
                    if (textArtViewList.size == 0) {
                        if (this@EditImageActivity.findViewById<RecyclerView>(R.id.rvFilters).visibility == 0 ||
                            this@EditImageActivity.findViewById<RecyclerView>(R.id.txtSearchRecyclerView).visibility == 0 ||
                            this@EditImageActivity.findViewById<View>(R.id.seekTextOpacity).visibility == 0 ||
                            this@EditImageActivity.activeView!!.getId() == -1
                        ) {
                            PrefsUtils.hideLayout(this@EditImageActivity.findViewById<RelativeLayout>(R.id.relImage))
                            this@EditImageActivity.activeView!!.visibility = 4
                            this@EditImageActivity.activeView!!.id = 0
                            this@EditImageActivity.activeView!!.id = 4
                        }
                        this@EditImageActivity.uncheckTextOptionItems()
                        if (this@EditImageActivity.findViewById<BottomNavigationView>(R.id.navViewTextOptions).visibility == 0) {
                            PrefsUtils.hideLayout(this@EditImageActivity.findViewById<RelativeLayout>(R.id.relImage))
                            this@EditImageActivity.activeView!!.visibility = 4
                            this@EditImageActivity.activeView!!.id = 0
                            this@EditImageActivity.activeView!!.id = 4
                            PrefsUtils.hideLayout(this@EditImageActivity.findViewById<RelativeLayout>(R.id.relMain))
                            this@EditImageActivity.lastLayer1View!!.visibility = 4
                            this@EditImageActivity.lastLayer1View!!.id = 0
                            this@EditImageActivity.lastLayer1View!!.id = 4
                            this@EditImageActivity.findViewById<BottomNavigationView>(R.id.navViewMain).menu.getItem(
                                4
                            ).setCheckable(false)
                        }
                    }
                    // The selection is cleared on every delete callback, even when no tag matched.
                    this@EditImageActivity.selectedTextArt = null
                }

                override fun onViewChanged(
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
                        val textArtView = this@EditImageActivity.textArtViewList[i]
                        if (id== textArtView.tag.toString()){
                                this@EditImageActivity.setImagePath(id)
                                this@EditImageActivity.selectedTextArt =
                                    this@EditImageActivity.textArtViewList[i]
                                // Drop the alpha digits of the formatted colour so it matches the palette entries.
                                val argb =
                                    ("#" + java.lang.String.format(
                                        "#%06X",
                                        this@EditImageActivity.selectedTextArt!!.textColor
                                    ).substring(3))
                                val adapter = this@EditImageActivity.colorAdapter
                                if (adapter != null) {
                                    val size2: Int = adapter.colorList.size
                                    var i2 = 0
                                    while (true) {
                                        if (i2 >= size2) {
                                            break
                                        } else if (PrefsUtils.stringEquals(argb, adapter.colorList.get(i2)
                                                .substring(
                                                    adapter.colorList.get(i2).indexOf("#", 0, false), adapter.colorList.get(
                                                        i2
                                                    ).indexOf("#", 0, false) + 7
                                                ), true)
                                        ) {
                                            adapter.selectedPosition = i2
                                            adapter.selectionState.setSelected(i2, true)
                                            adapter.notifyDataSetChanged()
                                            break
                                        } else {
                                            i2++
                                        }
                                    }
                                }
                                // The font is looked up by its stored asset path. No font entry is
                                // selected when the path is null or not in the adapter's list.
                                val calligraphyTypeface = this@EditImageActivity.selectedTextArt!!
                                    .fontName
                                if (calligraphyTypeface != null) {
                                    val adapter2 = this@EditImageActivity.fontAdapter
                                    if (adapter2 != null) {
                                        val size3 = adapter2.fontList.size

                                        var i2 = 0
                                        while (i2 < size3) {
                                            if (calligraphyTypeface == adapter2.fontList.get(
                                                    i2
                                                )
                                            ) {
                                                adapter2.selectedPosition = i2
                                                adapter2.notifyDataSetChanged()
                                                adapter2.selectionState.setSelected( i2, true)
                                                break
                                            } else {
                                                i2 = i2 +1
                                            }
                                        }
                                    }
                                }
                                // Text alpha in 0..1 is mapped to a progress of 0..100. 0.755
                                // truncates to 75.
                                this@EditImageActivity.findViewById<AppCompatSeekBar>(R.id.seekTextOpacity)
                                    .progress =
                                    (this@EditImageActivity.selectedTextArt!!.textAlpha * 100.0f).toInt()
                                // Gravity indices 0, 1 and 2 map to the left, centre and right
                                // icons. Any other value leaves the icon unchanged.
                                when(  this@EditImageActivity.textArtViewList[i].textGravityIndex) {
                                    0 ->  this@EditImageActivity.findViewById<BottomNavigationView>(R.id.navViewTextOptions).menu.findItem(
                                        R.id.navigation_alignment
                                    ).setIcon(R.drawable.icon_text_align_left)
                                    1 ->  this@EditImageActivity.findViewById<BottomNavigationView>(R.id.navViewTextOptions).menu.findItem(
                                            R.id.navigation_alignment
                                        ).setIcon(R.drawable.icon_text_align_center)
                                    2 ->  this@EditImageActivity.findViewById<BottomNavigationView>(R.id.navViewTextOptions).menu.findItem(
                                            R.id.navigation_alignment
                                        ).setIcon(R.drawable.icon_text_align_right)
                                    else -> {}
                                }
                                try {

                                    // Controls are hidden on every other view. The changed view's
                                    // own controls are left as they are.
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
                                // The loop stops at the first view whose tag matches.
                                break
                        }
                        i += 1
                    }
                }
            })
            // A new view starts with its controls hidden. Callers show them after placing it.
            textArtView.hideControls()
            // The view goes into the list before the container. Callers index the list by the old
            // size right after this returns.
            this.textArtViewList.add(textArtView)
            this.selectedTextArt = textArtView
            findViewById<RelativeLayout>(R.id.containerLayout).addView(textArtView)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }




}
