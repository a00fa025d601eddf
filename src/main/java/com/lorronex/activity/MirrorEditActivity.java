/*
 * Runs the mirror editor: onCreate wires the mode list, the tool strip, the filter, colour and
 * font lists, the sticker grid and six image panes, then starts the server requests or the offline
 * path. A picked mode re-lays the panes with a ConstraintSet, flips them once the new layout has
 * happened, and PaneSyncListener records the zoom of whichever pane the user moves so the others
 * follow. Text layers live in parallel lists matched by index and selected by tag string, while
 * text boxes live in their own list and are selected by a second tag. Saving draws the whole
 * mirror frame into a PNG and then passes through an ad gate whose callbacks all funnel into
 * continueAfterAd, which opens the saved picture only once.
 */
package com.lorronex.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.google.android.material.snackbar.Snackbar;
import com.iambedant.text.OutlineTextView;
import com.lorronex.R;
import com.lorronex.base.CoroutineAsyncTask;
import com.lorronex.base.MyApplication;
import com.lorronex.croppy.util.extensions.BitmapExtensionsKt;
import com.lorronex.mirrorview.SubsamplingScaleImageView;
import com.lorronex.model.DataByCategory;
import com.lorronex.model.FilterItem;
import com.lorronex.model.MirrorItem;
import com.lorronex.model.ToolsModel;
import com.xiaopo.flying.sticker.BitmapStickerIcon;
import com.xiaopo.flying.sticker.DeleteIconEvent;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.FlipHorizontallyEvent;
import com.xiaopo.flying.sticker.StickerIconEvent;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.ZoomIconEvent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import ads.loader.AdManager;
import ads.loader.InterstitialManager;
import app.core.ApiService;
import app.core.AppConstants;
import app.core.FilterItemsFactory;
import app.core.MediaUtils;
import app.editor.adapters.CategoryAdapter;
import app.editor.adapters.ColorPickerAdapter;
import app.editor.adapters.FilterAdapter;
import app.editor.adapters.FontAdapter;
import app.editor.adapters.MirrorAdapter;
import app.editor.adapters.StickerAdapter;
import app.editor.adapters.MainToolsAdapter;
import app.editor.listeners.MirrorFontSelectListener;
import app.renderscript.LutProcessor;
import app.sticker.StickerOpListener;
import app.sticker.TextStickerView;
import app.ui.BaseActivity;
import app.ui.listeners.AdCheckRunnable;
import app.ui.listeners.DismissDialogClickListener;
import app.ui.listeners.MirrorFavoriteContentsCallback;
import app.ui.listeners.MirrorStickerCategoriesCallback;
import app.ui.listeners.MirrorCategoryContentCallback;
import app.ui.listeners.MirrorCenterCaptureTask;
import app.ui.listeners.MirrorEditActivityCoordinatorPostRunnable;
import app.ui.listeners.MirrorEditResetClick;
import app.ui.listeners.MirrorEditStickerClickListener;
import app.ui.listeners.MirrorEditTouchListener;
import app.ui.listeners.MirrorEditorDoneActionListener;
import app.ui.listeners.MirrorExitConfirmListener;
import app.ui.listeners.MirrorLoadRunnable;
import app.ui.listeners.MirrorRatioClickListener;
import app.ui.listeners.MirrorRefreshImagesRunnable;
import app.ui.listeners.MirrorRefreshRunnable;
import app.ui.listeners.MirrorShowKeyboardClick;
import app.ui.listeners.MirrorShowKeyboardRunnable;
import app.ui.listeners.MirrorStickerListener;
import app.ui.listeners.MirrorTouchResetListener;
import app.ui.listeners.SelectedViewSwapRunnable;
import app.ui.listeners.StickerDoneClickListener;
import app.ui.listeners.TextColorChangeListener;
import kotlin.Unit;
import kotlin.jvm.internal.Ref;
import com.lorronex.model.Category;

/**
 * The mirror editor (home feature 1): the picked picture shown mirrored across up to six panes
 * that zoom together, with mirror modes, filters, text layers, text boxes and stickers, saved
 * into Pictures/No Crop.
 */
public class MirrorEditActivity extends BaseActivity implements MirrorAdapter.OnItemSelectedListener,
        MainToolsAdapter.OnToolSelectedListener, CategoryAdapter.OnCategorySelectedListener,
        StickerAdapter.StickerClickListener, TextStickerView.EditListener, TextStickerView.ViewChangeListener {

    public static final int DEFAULT_INDEX = 0;

    // Tool strip positions, each with its bottom panel.
    public static final int TOOL_MIRROR = 0;
    public static final int TOOL_FILTER = 1;
    public static final int TOOL_TEXT = 2;
    public static final int TOOL_STICKER = 3;

    // Mirror modes as rows and columns of panes; a pane in an odd column is flipped left-right,
    // one in an odd row upside down.
    public static final int[][] MIRROR_GRIDS = {{1, 2}, {2, 1}, {2, 2}, {1, 3}, {3, 1}, {2, 3}};
    /**
     * Parallel to MIRROR_GRIDS and MIRROR_NAMES by index: onCreate makes one MirrorItem per grid
     * entry and reads the thumbnail and name at that same index, so all three arrays must keep the
     * same length and order.
     */
    public static final int[] MIRROR_THUMBS = {R.drawable.mirror_mode_1, R.drawable.mirror_mode_2, R.drawable.mirror_mode_3,
            R.drawable.mirror_mode_4, R.drawable.mirror_mode_5, R.drawable.mirror_mode_6};
    public static final int[] MIRROR_NAMES = {R.string.mirror_mode_1, R.string.mirror_mode_2, R.string.mirror_mode_3,
            R.string.mirror_mode_4, R.string.mirror_mode_5, R.string.mirror_mode_6};
    /**
     * Six panes, enough for the largest grid (2 x 3). applyLayout fills the first rows*columns of
     * them in row-major order, so pane i sits at row i / columns and column i % columns, and it
     * hides the rest.
     */
    public static final int[] PANES = {R.id.imgMiddleBg, R.id.imgMiddleBg1, R.id.imgMiddleBg2, R.id.imgMiddleBg3,
            R.id.imgMiddleBg4, R.id.imgMiddleBg5};

    /**
     * Memo of findViewById by id; a null lookup is not stored, so a view missing at that moment is
     * searched for again on the next call.
     */
    public final HashMap<Integer, View> cachedViews = new HashMap<>();
    /**
     * Created in onCreate; the static fetch helpers reach it through the activity they are given.
     */
    public ApiService webAPI;

    // Text: snap text layers (tag starting with the layerOne string) and text boxes.
    public String activeSnapTag;
    /**
     * Tag of the selected text layer, "" when none. updateTextSticker matches it against layer
     * tags, and clearTextSelection resets it to "".
     */
    public String selectedSnapTag = "";
    /**
     * Tag of the selected text box; updateTextSticker uses it to find the box to rewrite. It is
     * null after clearTextSelection, and then no box matches.
     */
    public String selectedTag;
    /**
     * addTextSticker appends each new layer to this list, textViews and snapTextViewList together,
     * so index i names the same layer in layerOneViews and textViews; selectSnapLayer and
     * updateTextSticker depend on that pairing.
     */
    public ArrayList<View> layerOneViews = new ArrayList<>();
    public ArrayList<OutlineTextView> textViews = new ArrayList<>();
    public ArrayList<View> snapTextViewList = new ArrayList<>();
    /**
     * Text boxes in creation order; onStickerRemoved takes one out, and resetStickerState walks
     * every entry left.
     */
    public ArrayList<TextStickerView> textStickers = new ArrayList<>();
    /**
     * The layer that the size seek bar changes; it stays null until the first layer is added, and
     * until then seek bar moves do nothing.
     */
    public OutlineTextView outlineTextView;
    public boolean isTextGestureActive;
    // Set by a double tap on a text layer: the next confirmed text replaces that layer's text.
    public boolean replacesLayerText;
    /**
     * True while the entry field holds existing text (a double-tapped layer or a box being
     * edited); startTextEntry, finishSaving and clearTextSelection set it back to false.
     */
    public boolean isEditingText;
    // The last picked text colour, given to new text layers.
    public int textColor = Color.WHITE;
    // Text colour entries, each holding a "#RRGGBB" part.
    public ArrayList<String> textColors = new ArrayList<>();
    public String lastFontTag;
    /**
     * Pre-incremented for every new layer and box, so tags stay unique across both kinds; for
     * example, the first layer ends in 1 and a box added next becomes "textSticker2".
     */
    public int textCounter;

    // Panels.
    public View lastSelectedLayerOne;
    /**
     * The style panel shown over the tool panel, set by showStylePanel.
     */
    public View lastSelectedLayerTwo;
    /**
     * The mirror-modes panel, which is shown first and is the one hideEditorPanel falls back to.
     */
    public View fallbackView;
    public View activePanel;
    public View activeSubPanel;
    /**
     * Set by showPanel to the tool whose panel was last brought up.
     */
    public int currentTool;

    // Server content: favoriteIndex walks favoriteCategories, stickerCategoryIndex walks
    // premiumCategories (-1: no walk in progress).
    public int favoriteIndex;
    public int stickerCategoryIndex = -1;
    /**
     * Position last tapped in the category strip; the sticker grid is built for it when the
     * sticker panel first opens.
     */
    public int selectedCategoryIndex;
    public CategoryAdapter stickerCategoryAdapter;
    /**
     * Null until the grid is first built; showPanel builds the grid only while it is null, and
     * onStickerClick reads the tapped item from its list.
     */
    public StickerAdapter stickerAdapter;
    public Category category;

    // Picture.
    public String imagePath;
    public Bitmap sourceBitmap;
    /**
     * applyLayout falls back to this bitmap when nothing has been shown on the panes yet.
     */
    public Bitmap previewBitmap;
    // What the panes show: the preview, or the preview through the picked filter.
    public Bitmap displayBitmap;
    public float defaultTextSize = 4.3f;
    /**
     * Taken from the intent only when that extra is present, so it is "" rather than null
     * otherwise.
     */
    public String selectedFunction = "";
    /**
     * Position 0 in this list means no filter: PreviewLoader returns the source bitmap unchanged
     * for it.
     */
    public ArrayList<FilterItem> filterItems = new ArrayList<>();
    public ArrayList<MirrorItem> mirrorItems = new ArrayList<>();
    /**
     * Index into MIRROR_GRIDS of the mode on screen. It changes only when a mode is actually
     * applied, so a refused paid mode leaves it as it was.
     */
    public int mirrorMode;
    // One-shot flag: the first pane's zoom is still to be captured for the others.
    public boolean zoomCapturePending;
    /**
     * Centre the other panes follow; applyLayout clears it to null, so after a mode change the
     * panes fit afresh until one is moved.
     */
    public PointF sharedCenter;
    // The zoom scale shared by the panes.
    public float sharedScale;

    public Snackbar snackBar;
    // The saved picture's path, opened once the ad gate lets the user on.
    public String savedImagePath;
    public MainToolsAdapter toolsAdapter;
    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired.
     */
    public BroadcastReceiver internetCheckReceiver;

    /**
     * Builds the filter sent with each sub-category request as two JSON conditions, status = "1"
     * and scheduled = "0". A JSONException is only printed, so the array returned could then hold
     * fewer conditions.
     */
    public static JSONArray activeContentWhere() {
        JSONArray where = new JSONArray();
        try {
            where.put(new JSONObject().put("key", "status").put("condition", "=").put("value", "1"));
            where.put(new JSONObject().put("key", "scheduled").put("condition", "=").put("value", "0"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return where;
    }

    // Loads the contents of a favourite category; the callback walks the rest.
    public static void fetchSubcategories(MirrorEditActivity activity, String id) {
        // The address is the server URL plus the category id, with the conditions as a JSON string
        // and the current time in milliseconds as the last argument. This helper and
        // fetchSubcategoriesQuietly send the same request and differ only in the callback that
        // handles the reply.
        activity.webAPI.fetchData(AppConstants.serverUrl("https://service.example/api/applications/subcategories/") + id,
                "yes", "5000", activeContentWhere().toString(), AppConstants.encodedValue, String.valueOf(System.currentTimeMillis()))
                .enqueue(new MirrorFavoriteContentsCallback(activity));
    }

    // Loads the contents of a sticker category; the callback walks the rest and fills the grid.
    public static void fetchSubcategoriesQuietly(MirrorEditActivity activity, String id) {
        // Same request as fetchSubcategories; only the callback differs, and this one fills the
        // sticker grid.
        activity.webAPI.fetchData(AppConstants.serverUrl("https://service.example/api/applications/subcategories/") + id,
                "yes", "5000", activeContentWhere().toString(), AppConstants.encodedValue, String.valueOf(System.currentTimeMillis()))
                .enqueue(new MirrorCategoryContentCallback(activity));
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Must come before any findCachedView call, because every lookup below searches this
        // layout.
        setContentView(R.layout.activity_mirror_edit);
        webAPI = MediaUtils.MediaHelper.createWebApi();
        // May be null when the launching intent did not carry the extra.
        imagePath = getIntent().getStringExtra("img_url");
        if (getIntent().getStringExtra("selectedFunction") != null) {
            selectedFunction = getIntent().getStringExtra("selectedFunction");
        }
        // The mirror-modes panel counts as the panel already shown, so the first switch to another
        // tool fades it out before showing the new one.
        fallbackView = findCachedView(R.id.clMirrorModes);
        lastSelectedLayerOne = fallbackView;

        for (int i = 0; i < MIRROR_GRIDS.length; i++) {
            // The first item starts selected. Items 0 to 2 get paid flag 0 and items 3 to 5 get 1,
            // which is what applyLayout checks; for example, mode 4 ({3, 1}) is paid.
            mirrorItems.add(new MirrorItem(i == 0, i < 3 ? 0 : 1, MIRROR_THUMBS[i], getString(MIRROR_NAMES[i])));
        }
        MirrorAdapter mirrorAdapter = new MirrorAdapter(this, mirrorItems, AppConstants.SPAN_COUNT);
        mirrorAdapter.listener = this;
        RecyclerView mirrorList = (RecyclerView) findCachedView(R.id.rvMirror);
        mirrorList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        mirrorList.setAdapter(mirrorAdapter);

        ArrayList<ToolsModel> tools = new ArrayList<>();
        // Added in the same order as the TOOL_* constants, so a strip position equals the tool
        // value that panelFor and selectTool expect.
        tools.add(new ToolsModel(R.drawable.tool_mirror, R.drawable.tool_mirror, getString(R.string.mirror_tool_mirror), true));
        tools.add(new ToolsModel(R.drawable.tool_filter, R.drawable.tool_filter, getString(R.string.mirror_tool_filter), false));
        tools.add(new ToolsModel(R.drawable.tool_text, R.drawable.tool_text, getString(R.string.mirror_tool_text), false));
        tools.add(new ToolsModel(R.drawable.tool_sticker, R.drawable.tool_sticker, getString(R.string.stickers), false));
        RecyclerView toolList = (RecyclerView) findCachedView(R.id.rvMainTools_Editscreen);
        toolsAdapter = new MainToolsAdapter(this, toolList, tools, AppConstants.ORIENTATION_DEFAULT);
        toolsAdapter.setOnToolSelectedListener(this);
        // Marks the mirror tool so the strip matches the panel that is already visible.
        toolsAdapter.setSelectedPosition(TOOL_MIRROR);
        toolList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        toolList.setAdapter(toolsAdapter);

        filterItems = FilterItemsFactory.buildFilterList(this);
        FilterAdapter filterAdapter = new FilterAdapter(filterItems, getPrefStore(), this);
        // Taps in the filter list go to MirrorEditStickerClickListener.
        filterAdapter.listener = new MirrorEditStickerClickListener(this);
        RecyclerView filterList = (RecyclerView) findCachedView(R.id.recyclerViewPics);
        filterList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        filterList.setAdapter(filterAdapter);

        // Every entry of the colour array is offered as a swatch, in array order.
        textColors.addAll(Arrays.asList(getResources().getStringArray(R.array.mirror_text_colors)));
        ColorPickerAdapter colorAdapter = new ColorPickerAdapter(this, textColors);
        colorAdapter.clickListener = new TextColorChangeListener(this);
        RecyclerView colorList = (RecyclerView) findCachedView(R.id.rvColors);
        colorList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        colorList.setAdapter(colorAdapter);

        ArrayList<String> fontPaths = new ArrayList<>();
        ArrayList<String> fontNames = new ArrayList<>();
        try {
            // Each asset in "fonts" gives a path and a display name without the extension, for
            // example "Roboto.ttf" gives "Roboto". A name with no dot, or one whose only dot is
            // its first character, is kept whole: ".font" stays ".font".
            for (String name : getAssets().list("fonts")) {
                fontPaths.add("fonts/" + name);
                fontNames.add(name.substring(0, name.lastIndexOf('.') > 0 ? name.lastIndexOf('.') : name.length()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        RecyclerView fontList = (RecyclerView) findCachedView(R.id.rvFonts);
        FontAdapter fontAdapter = new FontAdapter(this, fontList, fontPaths, fontNames);
        fontAdapter.clickListener = new MirrorFontSelectListener(this);
        fontList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        fontList.setAdapter(fontAdapter);

        AppCompatEditText textField = (AppCompatEditText) findCachedView(R.id.edtText);
        View textDone = findCachedView(R.id.imgTextDone);
        textDone.setOnClickListener(new StickerDoneClickListener(this));
        // The keyboard's done action just taps the done button, so both paths end in the same
        // StickerDoneClickListener.
        textField.setOnEditorActionListener(new MirrorEditorDoneActionListener(() -> {
            textDone.performClick();
            return Unit.INSTANCE;
        }));
        textField.setOnClickListener(new MirrorShowKeyboardClick(this));
        // Starts a fresh text entry instead of editing an existing layer.
        findCachedView(R.id.add_image_raw).setOnClickListener(v -> startTextEntry());
        // Both shape buttons share one reset click listener.
        findCachedView(R.id.btn_sticker_shape_one).setOnClickListener(new MirrorEditResetClick(this));
        findCachedView(R.id.btn_sticker_shape_two).setOnClickListener(new MirrorEditResetClick(this));
        ((AppCompatSeekBar) findCachedView(R.id.seekbarTextSize)).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser && outlineTextView != null) {
                    // Only user drags change the size, and the size never goes below 8 sp:
                    // progress 3 gives 8 sp, progress 20 gives 20 sp. addTextSticker applies the
                    // same floor.
                    outlineTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, Math.max(progress, 8));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // Starts empty; the categories arrive later from the server.
        stickerCategoryAdapter = new CategoryAdapter(this, new ArrayList<>());
        stickerCategoryAdapter.setListener(this);
        RecyclerView categoryList = (RecyclerView) findCachedView(R.id.rvStickerCategory);
        categoryList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        categoryList.setAdapter(stickerCategoryAdapter);
        ((RecyclerView) findCachedView(R.id.rclContent)).setLayoutManager(new GridLayoutManager(this, AppConstants.SPAN_COUNT));

        StickerView stickerView = (StickerView) findCachedView(R.id.stickerView_Editscreen);
        stickerView.setOnStickerOperationListener(new MirrorStickerListener(this));
        // Touches on the canvas outside the stickers go to MirrorTouchResetListener.
        findCachedView(R.id.canvasTouchView).setOnTouchListener(new MirrorTouchResetListener(this));
        // Four corner handles on each sticker: delete at top left, copy at top right, horizontal
        // flip at bottom left, zoom at bottom right.
        stickerView.setIcons(Arrays.asList(stickerIcon(R.drawable.sticker_icon_delete, BitmapStickerIcon.LEFT_TOP, new DeleteIconEvent()),
                stickerIcon(R.drawable.sticker_icon_copy, BitmapStickerIcon.RIGHT_TOP, new StickerOpListener()),
                stickerIcon(R.drawable.sticker_icon_flip, BitmapStickerIcon.LEFT_BOTTOM, new FlipHorizontallyEvent()),
                stickerIcon(R.drawable.sticker_icon_zoom, BitmapStickerIcon.RIGHT_BOTTOM, new ZoomIconEvent())));

        for (int id : PANES) {
            SubsamplingScaleImageView pane = (SubsamplingScaleImageView) findCachedView(id);
            // Centre-crop as the minimum scale keeps each pane filled at any size; the state
            // listener lets one pane's zoom drive the others.
            pane.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP);
            pane.setOnStateChangedListener(new PaneSyncListener(pane));
            // A flipped pane turns about its centre; a constraint set fixes the pivot at the size
            // it was cloned at, so the pivot follows each new size.
            pane.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
                v.setPivotX((right - left) / 2f);
                v.setPivotY((bottom - top) / 2f);
            });
        }

        findCachedView(R.id.imgBack).setOnClickListener(v -> onBackPressed());
        findCachedView(R.id.tvSave).setOnClickListener(v -> saveImage());
        // The paid notice opens the Pro screen with SCREEN_TYPE 1.
        findCachedView(R.id.paidlayout).setOnClickListener(v ->
                startActivity(new Intent(this, ProScreenActivity.class).putExtra("SCREEN_TYPE", 1)));

        internetCheckReceiver = new InternetCheckReceiver();
        IntentFilter filter = new IntentFilter(AppConstants.ACTION_CHECK_INTERNET);
        // From API 33 the receiver is registered as not exported, so only broadcasts sent by this
        // app reach it; the overload that takes this flag exists only from that level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(internetCheckReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(internetCheckReceiver, filter);
        }

        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) findCachedView(R.id.coordinatorLayout);
        // Online, the server content is requested at once; offline,
        // MirrorEditActivityCoordinatorPostRunnable runs after the coordinator's next layout pass.
        if (MediaUtils.MediaHelper.isNetworkConnected(this)) {
            loadInitialData();
        } else {
            coordinatorLayout.post(new MirrorEditActivityCoordinatorPostRunnable(this));
        }
        // Posted whether or not the device is online, so it runs after the first layout pass in
        // both cases.
        coordinatorLayout.post(new MirrorLoadRunnable(this));
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(internetCheckReceiver);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back does not leave directly: the positive button goes to MirrorExitConfirmListener and
        // the negative one only dismisses the dialog.
        new AlertDialog.Builder(this, R.style.AlertDialogTheme)
                .setMessage(R.string.mirror_exit_message)
                .setPositiveButton(R.string.mirror_exit_yes, new MirrorExitConfirmListener(this))
                .setNegativeButton(R.string.mirror_exit_no, DismissDialogClickListener.instance)
                .show();
    }

    /**
     * Builds one corner handle from a drawable, places it at the given corner and attaches the
     * action it runs.
     */
    public BitmapStickerIcon stickerIcon(int drawable, int position, StickerIconEvent event) {
        BitmapStickerIcon icon = new BitmapStickerIcon(ContextCompat.getDrawable(this, drawable), position);
        icon.setIconEvent(event);
        return icon;
    }

    public View findCachedView(int id) {
        View view = cachedViews.get(id);
        if (view == null) {
            view = findViewById(id);
            if (view != null) {
                cachedViews.put(id, view);
            }
        }
        return view;
    }

    /**
     * An alias for findCachedView, so it follows the same caching rules.
     */
    public View findCachedViewById(int id) {
        return findCachedView(id);
    }

    public Category getCategory() {
        return category;
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    public void setLastSelectedLayerOneView(View view) {
        lastSelectedLayerOne = view;
    }

    public void setLastSelectedLayerTwoView(View view) {
        lastSelectedLayerTwo = view;
    }

    public void setLastFontTag(String fontPath) {
        lastFontTag = fontPath;
    }

    // Requests the sticker categories (and refreshes the favourites' contents).
    public void loadInitialData() {
        // Sets the category walk to start at the category currently selected before the category
        // request is queued.
        stickerCategoryIndex = selectedCategoryIndex;
        webAPI.fetchCategories(AppConstants.encodedValue, String.valueOf(System.currentTimeMillis()))
                .enqueue(new MirrorStickerCategoriesCallback(this));
        // Favourites are fetched only when there are any; favoriteIndex is reset to 0 so the
        // callback's walk starts from the first one.
        if (!AppConstants.favoriteCategories.isEmpty()) {
            favoriteIndex = 0;
            fetchSubcategories(this, String.valueOf(AppConstants.favoriteCategories.get(0).getId()));
        }
    }

    // Still offline after the check: the sticker panel, which needs the server, closes and the
    // snackbar comes back.
    public void hideEditorPanel() {
        View stickerPanel = findCachedView(R.id.bottomStrickerItemsLayout_Editscreen);
        // Acts only when the sticker panel is open; otherwise it just posts the offline runnable.
        if (stickerPanel.getVisibility() == View.VISIBLE) {
            stickerPanel.setVisibility(View.GONE);
            findCachedView(R.id.layerOneVeil).setVisibility(View.GONE);
            // Clearing the shown panel first makes switchSelectedView show the fallback panel
            // directly, without the fade-out swap.
            lastSelectedLayerOne = null;
            switchSelectedView(fallbackView, (RecyclerView) findCachedView(R.id.rvMainTools_Editscreen), TOOL_MIRROR);
        }
        findCachedView(R.id.coordinatorLayout).post(new MirrorEditActivityCoordinatorPostRunnable(this));
    }

    // Shows the stickers of one category in the sticker grid.
    public void setupContentGrid(int position) {
        ArrayList<DataByCategory.Datum> stickers = new ArrayList<>();
        // A position past the end, or a category with no content list yet, gives an empty grid
        // instead of an error.
        if (position < AppConstants.premiumCategories.size() && AppConstants.premiumCategories.get(position).getContentList() != null) {
            stickers.addAll(AppConstants.premiumCategories.get(position).getContentList());
        }
        // A new adapter is built on every call, so the grid always shows only this category.
        stickerAdapter = new StickerAdapter(this, stickers);
        stickerAdapter.clickListener = this;
        ((RecyclerView) findCachedView(R.id.rclContent)).setAdapter(stickerAdapter);
    }

    @Override
    public void onCategoryClick(int position) {
        selectedCategoryIndex = position;
        setupContentGrid(position);
    }

    @Override
    public void onStickerClick(int position, StickerAdapter.StickerHolder holder) {
        // The download address is the image's folder path, then "320px/", then its file name; the
        // download and decode run in StickerLoader.
        DataByCategory.Datum sticker = stickerAdapter.stickerList.get(position);
        new StickerLoader().execute(sticker.getMainImage().getFolderPath() + "320px/" + sticker.getMainImage().getName());
    }

    // A mirror mode picked in the list: free modes, and paid ones for a pro or ad-free user,
    // rearrange the panes; otherwise the paid notice shows.
    @Override
    public void onItemSelected(int position, int mode) {
        applyLayout(position, mode);
    }

    public void applyLayout(int position, int mode) {
        // Positions outside the item list are ignored.
        if (position < 0 || position >= mirrorItems.size()) {
            return;
        }
        MyApplication app = MyApplication.getInstance();
        // A paid mode for a user with neither stored flag only shows the paid notice and returns,
        // leaving the panes and mirrorMode as they were.
        if (mirrorItems.get(position).isPaid() == 1 && !(app.isStoredFlagD() || app.isStoredFlagC())) {
            findCachedView(R.id.paidlayout).setVisibility(View.VISIBLE);
            return;
        }
        findCachedView(R.id.paidlayout).setVisibility(View.GONE);
        // Before any filter has been picked, the panes show the preview bitmap.
        if (displayBitmap == null) {
            displayBitmap = previewBitmap;
        }
        mirrorMode = position;
        // Rows and columns for the mode; for example, mode 5 ({2, 3}) uses all six panes in two
        // rows of three.
        int rows = MIRROR_GRIDS[position][0];
        int columns = MIRROR_GRIDS[position][1];
        ConstraintLayout frame = (ConstraintLayout) findCachedView(R.id.mirrorFrame);
        ConstraintSet set = new ConstraintSet();
        // Cloned from the frame's current constraints, so only the panes' constraints change when
        // the set is applied.
        set.clone(frame);
        for (int i = 0; i < PANES.length; i++) {
            // Panes past rows * columns are hidden; for example, mode 0 ({1, 2}) shows panes 0 and
            // 1 and hides 2 to 5.
            if (i >= rows * columns) {
                set.setVisibility(PANES[i], View.GONE);
                continue;
            }
            int row = i / columns;
            int column = i % columns;
            set.constrainWidth(PANES[i], ConstraintSet.MATCH_CONSTRAINT);
            set.constrainHeight(PANES[i], ConstraintSet.MATCH_CONSTRAINT);
            // Each pane gets 1/columns of the frame's width and 1/rows of its height.
            set.constrainPercentWidth(PANES[i], 1f / columns);
            set.constrainPercentHeight(PANES[i], 1f / rows);
            // Tied to all four parent edges, a pane is placed by its bias: column / (columns - 1),
            // so with three columns, columns 0, 1 and 2 get 0, 0.5 and 1 (left, centre, right). A
            // single row or column is centred at 0.5.
            set.connect(PANES[i], ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
            set.connect(PANES[i], ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
            set.connect(PANES[i], ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
            set.connect(PANES[i], ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
            set.setHorizontalBias(PANES[i], columns == 1 ? 0.5f : (float) column / (columns - 1));
            set.setVerticalBias(PANES[i], rows == 1 ? 0.5f : (float) row / (rows - 1));
            set.setVisibility(PANES[i], View.VISIBLE);
        }
        set.applyTo(frame);
        // Once the panes have their new sizes they are flipped, and each fits the picture afresh
        // until the user zooms one.
        sharedCenter = null;
        // The listener removes itself on its first call, so the flips and image resets happen once
        // per mode change and not on every later layout.
        frame.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                frame.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                for (int i = 0; i < rows * columns; i++) {
                    SubsamplingScaleImageView pane = (SubsamplingScaleImageView) findCachedView(PANES[i]);
                    // Parsed as (i % columns) % 2; in a 2 x 2 grid, pane 1 is flipped left-right,
                    // pane 2 upside down and pane 3 both ways.
                    pane.setScaleX(i % columns % 2 == 1 ? -1f : 1f);
                    pane.setScaleY(i / columns % 2 == 1 ? -1f : 1f);
                    // Set without a saved state, so each pane fits the picture afresh; panes are
                    // left untouched when there is no bitmap.
                    if (displayBitmap != null) {
                        pane.setImage(ImageSource.cachedBitmap(displayBitmap));
                    }
                }
            }
        });
    }

    // Puts one bitmap on every pane, keeping each pane's zoom.
    public void showOnPanes(Bitmap bitmap) {
        // All six panes get the bitmap, the hidden ones included; passing each pane's own state
        // keeps its zoom and centre.
        displayBitmap = bitmap;
        for (int id : PANES) {
            SubsamplingScaleImageView pane = (SubsamplingScaleImageView) findCachedView(id);
            pane.setImage(ImageSource.cachedBitmap(bitmap), pane.getState());
        }
    }

    @Override
    public void onToolSelected(int position, int mode) {
        selectTool(position);
    }

    /**
     * Any tool value other than filter, text or sticker gives the mirror-modes panel.
     */
    public View panelFor(int tool) {
        switch (tool) {
            case TOOL_FILTER:
                return findCachedView(R.id.recyclerViewPics);
            case TOOL_TEXT:
                return findCachedView(R.id.templateTextPanelAMET);
            case TOOL_STICKER:
                return findCachedView(R.id.bottomStrickerItemsLayout_Editscreen);
            default:
                return findCachedView(R.id.clMirrorModes);
        }
    }

    public void selectTool(int tool) {
        switchSelectedView(panelFor(tool), (RecyclerView) findCachedView(R.id.rvMainTools_Editscreen), tool);
    }

    // Marks the tool in the strip and brings its panel up, fading the shown one out first.
    public void switchSelectedView(View panel, RecyclerView toolList, int tool) {
        // The strip is updated only when its adapter is a MainToolsAdapter.
        if (toolList.getAdapter() instanceof MainToolsAdapter) {
            MainToolsAdapter adapter = (MainToolsAdapter) toolList.getAdapter();
            adapter.selectTool(tool);
            adapter.setSelectedPosition(tool);
        }
        View shown = lastSelectedLayerOne;
        // A different visible panel is swapped out by a posted SelectedViewSwapRunnable;
        // re-tapping the tool that is shown, or having no panel shown, goes straight to showPanel.
        if (shown != null && shown != panel && shown.getVisibility() == View.VISIBLE) {
            shown.post(new SelectedViewSwapRunnable(this, shown, panel, tool));
        } else {
            showPanel(panel, tool);
        }
    }

    public void showPanel(View panel, int tool) {
        currentTool = tool;
        lastSelectedLayerOne = panel;
        findCachedView(R.id.layerOneVeil).setVisibility(View.VISIBLE);
        // The text tool shows the add button and the first shape button; the sticker tool shows
        // the second shape button and builds the sticker grid the first time only.
        if (tool == TOOL_TEXT) {
            activePanel = panel;
            findCachedView(R.id.add_image_raw).setVisibility(View.VISIBLE);
            findCachedView(R.id.btn_sticker_shape_one).setVisibility(View.VISIBLE);
        } else if (tool == TOOL_STICKER) {
            activeSnapTag = getString(R.string.stickers);
            findCachedView(R.id.btn_sticker_shape_two).setVisibility(View.VISIBLE);
            if (stickerAdapter == null) {
                setupContentGrid(selectedCategoryIndex);
            }
        }
        panel.setVisibility(View.VISIBLE);
        Animation fadeIn = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
        // The fade-in ends in MirrorEditAnimationListener, which is given both the panel and the
        // activity.
        fadeIn.setAnimationListener(new MirrorEditAnimationListener(panel, this));
        panel.startAnimation(fadeIn);
    }

    // Sets a panel's height as a share of the screen height; 0 lets it wrap its content.
    public void applyHeightRatio(int viewId, double ratio) {
        View view = findCachedView(viewId);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // The height is the ratio times the screen height in pixels, truncated; for example, 0.25
        // on a 2000 px screen gives 500 px, and a ratio of 0 or less makes the panel wrap its
        // content.
        params.height = ratio > 0 ? (int) (ratio * getResources().getDisplayMetrics().heightPixels) : ViewGroup.LayoutParams.WRAP_CONTENT;
        view.setLayoutParams(params);
    }

    public void applyRatioToLayoutOne(double ratio) {
        applyHeightRatio(R.id.layerOnePanels, ratio);
    }

    public void applyRatioToLayoutTwo(double ratio) {
        applyHeightRatio(R.id.snapLayerOneLayout_Editscreen, ratio);
    }

    public void applyRatioToLayoutThree(double ratio) {
        applyHeightRatio(R.id.templateTextPanelAMET, ratio);
    }

    public void applyRatioToToolLayout(double ratio) {
        applyHeightRatio(R.id.rvMainTools_Editscreen, ratio);
    }

    public void applyRatioToPreviewLayout(double ratio) {
        applyHeightRatio(R.id.rvMainTools_Editscreen, ratio);
    }

    // Text: the text panel opened with no text box yet adds one, with the default text.
    public void addTextView() {
        RelativeLayout parent = (RelativeLayout) findCachedView(R.id.textLayerLayout);
        // The box is two thirds of the layer's width and a third of that high, for example 600 x
        // 200 px on a 900 px layer; before the layer has been laid out its width is 0.
        int width = parent.getWidth() * 2 / 3;
        TextStickerView textSticker = new TextStickerView(this, parent, 0, findCachedView(R.id.centerHorizontalGuide),
                findCachedView(R.id.centerVerticalGuide), width, width / 3, 24f, textColor, true);
        // Box tags use "textSticker" plus the shared counter, so they can never equal a layer tag
        // built from the layerOne string unless the two prefixes match.
        String tag = "textSticker" + (++textCounter);
        textSticker.setTag(tag);
        textSticker.setEditListener(this);
        textSticker.setViewChangeListener(this);
        parent.addView(textSticker);
        textStickers.add(textSticker);
        selectedTag = tag;
        activeSnapTag = tag;
    }

    // Starts typing a new text layer.
    public void startTextEntry() {
        // Clears both edit flags and empties the field before showing the entry.
        isEditingText = false;
        replacesLayerText = false;
        ((AppCompatEditText) findCachedView(R.id.edtText)).setText("");
        showTextEntry();
    }

    public void showTextEntry() {
        // The keyboard request is posted so it runs after the entry layout has become visible.
        findCachedView(R.id.snapLayerTwoLayout_Editscreen).setVisibility(View.VISIBLE);
        findCachedView(R.id.edtText).post(new MirrorShowKeyboardRunnable(this));
    }

    // After a double tap on a text layer: its text is in the field, to be confirmed.
    public void setupListeners() {
        // Unlike startTextEntry, the field is left as it is, since it already holds the layer's
        // text.
        isEditingText = true;
        showTextEntry();
    }

    public boolean isTextValid(String text) {
        // Whitespace-only text is rejected: "  " gives false, while " a " gives true.
        return text.trim().length() > 0;
    }

    // Adds a text layer with the confirmed text and selects it.
    public void addTextSticker(String text) {
        RelativeLayout parent = (RelativeLayout) findCachedView(R.id.textLayerLayout);
        OutlineTextView layer = new OutlineTextView(this);
        String tag = getString(R.string.layerOne) + (++textCounter);
        layer.setTag(tag);
        layer.setText(text);
        layer.setGravity(android.view.Gravity.CENTER);
        layer.setTextColor(textColor);
        // The size comes from the seek bar with the same 8 sp floor the seek bar listener uses.
        layer.setTextSize(TypedValue.COMPLEX_UNIT_SP, Math.max(((AppCompatSeekBar) findCachedView(R.id.seekbarTextSize)).getProgress(), 8));
        if (lastFontTag != null) {
            layer.setTypeface(Typeface.createFromAsset(getAssets(), lastFontTag));
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The layer spans the full width, wraps its height, and starts a third of the way down its
        // parent.
        params.topMargin = parent.getHeight() / 3;
        // Each layer gets its own touch listener with a fresh point holder.
        layer.setOnTouchListener(new MirrorEditTouchListener(this, new Ref.ObjectRef<Point>()));
        layer.setOnClickListener(new MirrorRatioClickListener(this));
        parent.addView(layer, params);
        layerOneViews.add(layer);
        textViews.add(layer);
        snapTextViewList.add(layer);
        outlineTextView = layer;
        selectSnapLayer(tag);
    }

    // Replaces the text of the layer being edited, or of the text box being edited.
    public void updateTextSticker(String text) {
        // The flag is one-shot and is cleared before the search. The layer whose tag equals
        // selectedSnapTag has its text replaced at the same index in textViews, and with no match
        // nothing changes.
        if (replacesLayerText) {
            replacesLayerText = false;
            for (int i = 0; i < layerOneViews.size(); i++) {
                if (layerOneViews.get(i).getTag().toString().equals(selectedSnapTag)) {
                    textViews.get(i).setText(text);
                    return;
                }
            }
            return;
        }
        // Otherwise the box whose tag equals selectedTag gets the text and leaves edit mode; with
        // selectedTag null no box matches.
        for (TextStickerView textSticker : textStickers) {
            if (textSticker.getTag().toString().equals(selectedTag)) {
                textSticker.setText(text);
                textSticker.setEditMode(false);
                return;
            }
        }
    }

    // Selects a text layer: colour, font and size now go to it.
    public void selectSnapLayer(String tag) {
        selectedSnapTag = tag;
        activeSnapTag = tag;
        // The loop does not stop at the first match, but tags are unique, so at most one layer
        // matches.
        for (int i = 0; i < layerOneViews.size(); i++) {
            if (layerOneViews.get(i).getTag().toString().equals(tag)) {
                outlineTextView = textViews.get(i);
            }
        }
        showStylePanel();
    }

    public void showStylePanel() {
        View stylePanel = findCachedView(R.id.snapLayerOneLayout_Editscreen);
        stylePanel.setVisibility(View.VISIBLE);
        lastSelectedLayerTwo = stylePanel;
        activeSubPanel = stylePanel;
        findCachedView(R.id.layerTwoVeil).setVisibility(View.VISIBLE);
    }

    @Override
    public void onEditRequested(View view, String tag) {
        selectedTag = tag;
        activeSnapTag = tag;
        isEditingText = true;
        replacesLayerText = false;
        ((AppCompatEditText) findCachedView(R.id.edtText)).setText(((TextStickerView) view).getText());
        showTextEntry();
    }

    @Override
    public void onStickerDoubleTapped(View view, String tag) {
        onEditRequested(view, tag);
    }

    @Override
    public void onStickerSelected(View view, String tag) {
        selectedTag = tag;
        activeSnapTag = tag;
        showStylePanel();
    }

    @Override
    public void onStickerRemoved(View view, String tag) {
        // Drops the box from the list, so later handle hiding and text updates skip it.
        textStickers.remove(view);
    }

    @Override
    public void onStickerTouched(View view, String tag, float x, float y, boolean singleTap) {
        // A touch only selects the box; it opens no panel.
        selectedTag = tag;
        activeSnapTag = tag;
    }

    // Hides the text boxes' handles and redraws the stickers.
    public void refreshStickers() {
        // The handles are hidden before the sticker view is asked to redraw.
        resetStickerState();
        findCachedView(R.id.stickerView_Editscreen).invalidate();
    }

    public void resetStickerState() {
        for (TextStickerView textSticker : textStickers) {
            textSticker.hideControls();
        }
    }

    // Ends a text entry left open.
    public void finishSaving() {
        // Closes the entry, hides the keyboard and clears the edit flag.
        findCachedView(R.id.snapLayerTwoLayout_Editscreen).setVisibility(View.GONE);
        hideKeyboard(this);
        isEditingText = false;
    }

    public void clearTextSelection() {
        // Clears both selections and both edit flags together, so the next confirmed text is not
        // routed to an old layer or box.
        selectedTag = null;
        selectedSnapTag = "";
        isEditingText = false;
        replacesLayerText = false;
    }

    public void showToolbar() {
        findCachedView(R.id.topBar).setVisibility(View.VISIBLE);
    }

    public void resetToolbar() {
        showToolbar();
        clearTopToolSelection();
    }

    public void clearTopToolSelection() {
        // Hides both shape buttons that showPanel brings up for the text and sticker tools.
        findCachedView(R.id.btn_sticker_shape_one).setVisibility(View.GONE);
        findCachedView(R.id.btn_sticker_shape_two).setVisibility(View.GONE);
    }

    // No text is selected any more: colour and font picks change nothing until one is.
    public void clearToolSelection() {
        activeSnapTag = null;
    }

    public void showKeyboard(AppCompatEditText editText) {
        // Focus is requested first so the input method has a target to show for.
        editText.requestFocus();
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public void hideKeyboard(Activity activity) {
        // With nothing focused, the window's decor view supplies the token, so hiding still works.
        View focus = activity.getCurrentFocus() != null ? activity.getCurrentFocus() : activity.getWindow().getDecorView();
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focus.getWindowToken(), 0);
    }

    // Save: the mirror frame as shown (panes, stickers, text) into Pictures/No Crop, then the ad
    // gate, then the saved picture.
    public void saveImage() {
        StickerView stickerView = (StickerView) findCachedView(R.id.stickerView_Editscreen);
        // Box handles are hidden first so they are not drawn into the saved picture.
        resetStickerState();
        View frame = findCachedView(R.id.mirrorFrame);
        // The bitmap matches the frame's size, so the frame must be laid out: Bitmap.createBitmap
        // throws for a width or height of 0.
        Bitmap composed = Bitmap.createBitmap(frame.getWidth(), frame.getHeight(), Bitmap.Config.ARGB_8888);
        // The export flag is set only around the draw, so the sticker view can draw differently
        // for the saved picture.
        stickerView.exporting = true;
        frame.draw(new Canvas(composed));
        stickerView.exporting = false;
        String path = MediaUtils.MediaHelper.savePngToGallery(this, composed, "NoCrop_" + System.currentTimeMillis());
        // An empty path ends the save here: no media scan, no ad and no navigation.
        if (path.isEmpty()) {
            return;
        }
        MediaUtils.MediaHelper.scanMediaFile(this, path);
        // each successful save raises the counter at which SavedImageActivity offers the review
        BitmapExtensionsKt.raisePrefInt(getApplicationContext(), "inappreview_counter");
        // Stored before any ad is shown, so every ad gate callback can find the path.
        savedImagePath = path;
        MyApplication app = MyApplication.getInstance();
        // Users with either stored flag skip the ad and go straight on.
        if (app.isStoredFlagD() || app.isStoredFlagC()) {
            continueAfterAd(savedImagePath);
            return;
        }
        // The dialog stays up while the ad is decided; continueAfterAd dismisses it.
        showProgress(getString(R.string.wait_msg_dialog));
        progressDialog.show();
        AdGate gate = new AdGate();
        // An ad status of 0 uses InterstitialManager and any other value uses AdManager. If that
        // network has an interstitial loaded it is shown and the gate's callbacks finish the save;
        // otherwise AdCheckRunnable is posted.
        if (getPrefStore().getInt(AppConstants.KEY_AD_STATUS) == 0) {
            InterstitialManager ads = app.getFacebookAdUtils();
            ads.callback = gate;
            if (ads.isInterstitialLoaded()) {
                ads.showInterstitial();
                return;
            }
        } else {
            AdManager ads = app.getAdmobUtils();
            ads.setAdListener(gate);
            if (ads.isInterstitialLoaded()) {
                ads.showInterstitialIfLoaded();
                return;
            }
        }
        new Handler(Looper.getMainLooper()).post(new AdCheckRunnable(this));
    }

    // Opens the saved picture once, whichever of the ad gate's paths gets here first.
    public void continueAfterAd(String savedPath) {
        // Clearing savedImagePath makes every later call return here; for example, onAdFailed
        // followed by onAdClosed opens the saved picture only once.
        if (savedPath == null || savedImagePath == null) {
            return;
        }
        savedImagePath = null;
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        startActivity(new Intent(this, SavedImageActivity.class).putExtra("savedPath", savedPath));
        // The editor finishes, so going back from the saved picture does not return to it.
        finish();
    }

    /** Renders the picked filter over the preview and shows the result on the panes. */
    public class PreviewLoader extends CoroutineAsyncTask<Void, Void, Bitmap> {
        /**
         * The filter key, its position in filterItems and the bitmap to filter, fixed when the
         * task is created.
         */
        public final String key;
        public final int position;
        public final Bitmap source;

        public PreviewLoader(String key, int position, Bitmap source) {
            this.key = key;
            this.position = position;
            this.source = source;
        }

        @Override
        public Bitmap doInBackground(Void... params) {
            // Position 0 is the no-filter entry, so the source is returned untouched.
            if (position == 0) {
                return source;
            }
            // The filter's lookup-table image is decoded from its drawable and applied to the
            // source by LutProcessor.
            Bitmap lut = BitmapFactory.decodeResource(getResources(), filterItems.get(position).getDrawable());
            return new LutProcessor(MirrorEditActivity.this).applyLut(source, lut);
        }

        @Override
        public void onPostExecute(Bitmap result) {
            // A null result, or one arriving while the activity is finishing, is discarded.
            if (result != null && !isFinishing()) {
                showOnPanes(result);
            }
        }
    }

    /** Downloads a tapped sticker and puts it on the sticker view. */
    public class StickerLoader extends CoroutineAsyncTask<String, Void, Bitmap> {
        @Override
        public Bitmap doInBackground(String... urls) {
            // The stream is closed by try-with-resources; any exception gives null, and
            // BitmapFactory.decodeStream also returns null for data it cannot decode.
            try (InputStream in = new URL(urls[0]).openStream()) {
                return BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        public void onPostExecute(Bitmap bitmap) {
            // Nothing is added when the download failed or the activity is finishing.
            if (bitmap != null && !isFinishing()) {
                ((StickerView) findCachedView(R.id.stickerView_Editscreen)).addSticker(new DrawableSticker(new BitmapDrawable(getResources(), bitmap)));
            }
        }
    }

    /** A pane zoomed or moved by the user: the others follow. */
    public class PaneSyncListener implements SubsamplingScaleImageView.OnStateChangedListener {
        /**
         * The pane this listener was attached to in onCreate.
         */
        public final SubsamplingScaleImageView pane;

        public PaneSyncListener(SubsamplingScaleImageView pane) {
            this.pane = pane;
        }

        @Override
        public void onScaleChanged(float newScale, int origin) {
            follow(origin);
        }

        @Override
        public void onCenterChanged(PointF newCenter, int origin) {
            follow(origin);
        }

        public void follow(int origin) {
            // Changes that come from an animation are ignored, as are changes before the pane has
            // a centre, so animated moves do not feed back into the sync.
            if (origin == SubsamplingScaleImageView.ORIGIN_ANIM || pane.getCenter() == null) {
                return;
            }
            // The first pane sets the capture flag and posts MirrorCenterCaptureTask; any other
            // pane records its own centre and scale directly as the shared values.
            if (pane.getId() == R.id.imgMiddleBg) {
                zoomCapturePending = true;
                pane.post(new MirrorCenterCaptureTask(MirrorEditActivity.this));
            } else {
                sharedCenter = pane.getCenter();
                sharedScale = pane.getScale();
            }
            // In both cases MirrorRefreshImagesRunnable is posted to run after the current change.
            pane.post(new MirrorRefreshImagesRunnable(MirrorEditActivity.this));
        }
    }

    /** The interstitial's outcome, for either ad network: the saved picture opens after it. */
    public class AdGate implements InterstitialManager.AdCallback, AdManager.AdEventListener {
        /**
         * Only failure, dismissal and close continue to the saved picture; load, display and
         * impression events do nothing.
         */
        @Override
        public void onInterstitialLoaded() {
        }

        @Override
        public void onAdFailed() {
            continueAfterAd(savedImagePath);
        }

        @Override
        public void onAdDismissed() {
            continueAfterAd(savedImagePath);
        }

        @Override
        public void onAdDisplayed() {
        }

        @Override
        public void onAdLoaded() {
        }

        @Override
        public void onAdFailedToLoad() {
            continueAfterAd(savedImagePath);
        }

        @Override
        public void onAdClosed() {
            continueAfterAd(savedImagePath);
        }

        @Override
        public void onAdImpression() {
        }
    }

    /** The snackbar's check-again broadcast: back online, the server content loads again. */
    public class InternetCheckReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The broadcast is acted on only when the device is back online; otherwise it is
            // ignored.
            if (MediaUtils.MediaHelper.isNetworkConnected(context)) {
                findCachedView(R.id.coordinatorLayout).post(new MirrorRefreshRunnable(MirrorEditActivity.this));
            }
        }
    }
}
