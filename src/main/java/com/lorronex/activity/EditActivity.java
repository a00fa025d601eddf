/*
 * Builds the whole editor screen in onCreate, then hands most interaction to listener classes that
 * read and write this activity's public fields, so those fields are its shared state. Sticker and
 * favourite contents come through chained Retrofit callbacks that advance index fields here and
 * fill shared lists in AppConstants. A broadcast receiver is registered in onCreate and must be
 * unregistered in onDestroy. Saving draws the sticker canvas into a PNG, may show an interstitial,
 * and then opens SavedImageActivity and finishes this screen. Blur and filter work runs in
 * CoroutineAsyncTask subclasses that write their bitmaps back on completion.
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
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.snackbar.Snackbar;
import com.iambedant.text.OutlineTextView;
import com.lorronex.R;
import com.lorronex.base.CoroutineAsyncTask;
import com.lorronex.base.MyApplication;
import com.lorronex.croppy.util.extensions.BitmapExtensionsKt;
import com.lorronex.model.DataByCategory;
import com.lorronex.model.FilterItem;
import com.lorronex.model.ToolsModel;
import com.makeramen.roundedimageview.RoundedImageView;
import com.xiaopo.flying.sticker.BitmapStickerIcon;
import com.xiaopo.flying.sticker.DeleteIconEvent;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.FlipHorizontallyEvent;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.ZoomIconEvent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import ads.loader.AdManager;
import ads.loader.InterstitialManager;
import app.core.ApiService;
import app.core.AppConstants;
import app.core.BlurUtil;
import app.core.FilterItemsFactory;
import app.core.MediaUtils;
import app.editor.adapters.CategoryAdapter;
import app.editor.adapters.ColorPickerAdapter;
import app.editor.adapters.FilterAdapter;
import app.editor.adapters.FontAdapter;
import app.editor.adapters.StickerAdapter;
import app.editor.adapters.ToolsAdapter;
import app.editor.adapters.MainToolsAdapter;
import app.renderscript.LutProcessor;
import app.sticker.StickerOpListener;
import app.sticker.TextStickerView;
import app.ui.BaseActivity;
import app.ui.listeners.DialogCancelListener;
import app.ui.listeners.EditActivityCoordinatorPostRunnable;
import app.ui.listeners.EditAdCheckRunnable;
import app.ui.listeners.EditCancelClickListener;
import app.ui.listeners.EditFavoriteContentsCallback;
import app.ui.listeners.EditStickerCategoriesCallback;
import app.ui.listeners.EditCategoryRefreshCallback;
import app.ui.listeners.EditColorPickListener;
import app.ui.listeners.EditFontPickListener;
import app.ui.listeners.EditImageLoadRunnable;
import app.ui.listeners.EditItemClickListener;
import app.ui.listeners.EditOptionClickListener;
import app.ui.listeners.EditRefreshTask;
import app.ui.listeners.EditShowKeyboardRunnable;
import app.ui.listeners.EditTextApplyClickListener;
import app.ui.listeners.EditTextClickListener;
import app.ui.listeners.EditTouchListener;
import app.ui.listeners.EditDeselectTouchListener;
import app.ui.listeners.EditorDoneActionListener;
import app.ui.listeners.ExitConfirmListener;
import app.ui.listeners.StickerEventListener;
import app.ui.listeners.ViewSwapAnimationRunnable;
import kotlin.Unit;
import kotlin.jvm.internal.Ref;
import com.lorronex.model.Category;

/**
 * The general editor (home features 0 and 2-5): the picked picture on a rounded canvas over its
 * blurred copy, with the frame ratio, blur, filter, text and sticker tools, save and exit. The
 * Edit* and Blur* listeners in app.ui.listeners are its handlers and use the members below.
 */
public class EditActivity extends BaseActivity {

    public static final int DEFAULT_INDEX = 0;

    // The tool strip, in the order of the home features 0, 2, 3, 4, 5.
    private static final int TOOL_RATIO = 0;
    private static final int TOOL_BLUR = 1;
    private static final int TOOL_FILTER = 2;
    private static final int TOOL_TEXT = 3;
    private static final int TOOL_STICKER = 4;

    /**
     * Maps view ids to found views. A null lookup is stored as null, so get returns null again and
     * findViewById runs again on the next call for that id.
     */
    private final HashMap<Integer, View> viewCache = new HashMap<>();

    /**
     * Both are read from the starting intent in onCreate and stay null if the intent lacks the
     * extra.
     */
    public String imagePath;
    public String selectedFunction;
    /**
     * Created in onCreate before loadInitialContent runs; the static loaders below also send their
     * requests through it.
     */
    public ApiService webAPI;

    // The decoded picture: baseBitmap (= blurSourceBitmap) is the picture as picked, displayBitmap
    // the one on the rounded canvas, backgroundBitmap the source of the blurred background and
    // filteredBitmap that background. sourceBitmap is the picture to restore when a filter is
    // applied without its picture (none here until set).
    public Bitmap backgroundBitmap;
    public Bitmap baseBitmap;
    public Bitmap sourceBitmap;
    public Bitmap blurSourceBitmap;
    public Bitmap filteredBitmap;
    public Bitmap displayBitmap;
    public float blurRadius = 10f;

    // With the blur tool open a picked filter changes the background only; with the filter tool
    // open it changes the picture and the background.
    public boolean isBlurToolOpen;
    public boolean isFilterToolOpen;
    // Set from the connection state on open; the text layers' touch handler also uses it as its
    // gesture-in-progress flag.
    public boolean hasNetwork;
    public boolean isEditingExistingText;

    // favoriteIndex: cursor of the favourites chain; stickerCategoryIndex: cursor of the
    // sticker categories chain; lastSelection: the category whose stickers come first.
    public int favoriteIndex;
    /**
     * Stays -1 until loadInitialContent starts the sticker chain and sets it to 0.
     */
    public int stickerCategoryIndex = -1;
    public int lastSelection;
    // The colour last picked for a text layer.
    public int textColor;

    // activeSnapTag: the tag of the selected text layer, or the stickers string while the sticker
    // tool is open; textFontPath: the font of the text layers.
    public String savedImagePath;
    public String activeSnapTag;
    public String snapTag;
    public String selectedSnapTag;
    public String selectedStickerTag;
    public String textFontPath;

    /**
     * Replaced in onCreate by the factory list; the seek bar, BlurTask and applyFilter all index
     * into it by filter position.
     */
    public ArrayList<FilterItem> filterItems = new ArrayList<>();
    // Text colours, each entry holding a "#RRGGBB".
    public ArrayList<String> textColors = new ArrayList<>();
    // The text layers on the canvas: snapViews[i] (tagged) shows textViews[i].
    public ArrayList<View> snapViews = new ArrayList<>();
    /**
     * addTextSticker appends the same view to snapViews, snapTextViewList and textViews together,
     * so index i names one layer in each list; updateToolLabel depends on that alignment.
     */
    public ArrayList<View> snapTextViewList = new ArrayList<>();
    public ArrayList<OutlineTextView> textViews = new ArrayList<>();
    public ArrayList<TextStickerView> stickerList = new ArrayList<>();
    public ArrayList<ToolsModel> adjustTools = new ArrayList<>();

    // The sticker categories, the stickers of one category and the frame ratios.
    public CategoryAdapter stickerCategoryAdapter;
    public StickerAdapter stickerAdapter;
    public RecyclerView.Adapter<?> ratioAdapter;
    public MainToolsAdapter toolsAdapter;
    public ColorPickerAdapter colorAdapter;

    public View lastSelectedLayerOneView;
    public View lastSelectedLayerTwoView;
    public View activeView;
    public AppCompatTextView outlineTextView;
    public Snackbar snackBar;
    public Category categories;

    /**
     * Incremented before use, so the first layer's tag ends in 1; it never goes down, so tags stay
     * distinct for this activity's lifetime.
     */
    private int textLayerCount;

    /**
     * Listens for the app's internet-check action; broadcasts that arrive while still offline are
     * ignored.
     */
    private final BroadcastReceiver connectionCheck = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (MediaUtils.MediaHelper.isNetworkConnected(EditActivity.this)) {
                // Posting to the root view runs the refresh on the main thread after the receiver
                // returns.
                findCachedView(R.id.parent).post(new EditRefreshTask(EditActivity.this));
            }
        }
    };

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_edit);
        imagePath = getIntent().getStringExtra("img_url");
        selectedFunction = getIntent().getStringExtra("selectedFunction");
        // Must be set before loadInitialContent at the end of onCreate, which sends its first
        // requests through it.
        webAPI = MediaUtils.MediaHelper.createWebApi();
        // Read once here; it chooses between starting the content requests and the offline
        // runnable at the end of onCreate.
        hasNetwork = MediaUtils.MediaHelper.isNetworkConnected(this);

        findCachedView(R.id.btnBack).setOnClickListener(v -> onBackPressed());
        findCachedView(R.id.btnSave).setOnClickListener(v -> saveImage());

        // tool strip and frame ratios
        ArrayList<ToolsModel> tools = new ArrayList<>();
        // The label order must match the TOOL_* constants, because onToolSelected switches on the
        // adapter position alone.
        int[] toolLabels = {R.string.edit_tool_ratio, R.string.edit_tool_blur, R.string.edit_tool_filter, R.string.edit_tool_text, R.string.stickers};
        for (int label : toolLabels) {
            tools.add(new ToolsModel(R.drawable.edit_tool_selected, R.drawable.edit_tool, getString(label), false));
        }
        RecyclerView toolList = (RecyclerView) findCachedView(R.id.rvMainTools_Editscreen);
        toolList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        toolsAdapter = new MainToolsAdapter(this, toolList, tools, 0);
        // The mode argument is dropped; only the position picks the tool.
        toolsAdapter.setOnToolSelectedListener((position, mode) -> onToolSelected(position));
        toolList.setAdapter(toolsAdapter);

        ArrayList<ToolsModel> ratios = new ArrayList<>();
        // Each label is later used as the canvas's ConstraintLayout dimensionRatio, so every entry
        // must be a ratio string that ConstraintLayout accepts, for example 1:1.
        for (String ratio : getResources().getStringArray(R.array.edit_ratios)) {
            ratios.add(new ToolsModel(R.drawable.edit_ratio_selected, R.drawable.edit_ratio, ratio, false));
        }
        RecyclerView ratioList = (RecyclerView) findCachedView(R.id.recycler_Categories);
        ratioList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        ToolsAdapter ratioAdapter = new ToolsAdapter(this, ratios, ratioList);
        ratioAdapter.setListener(position -> setCanvasRatio(ratios.get(position).getToolLabel()));
        this.ratioAdapter = ratioAdapter;
        ratioList.setAdapter(ratioAdapter);
        ((RecyclerView) findCachedView(R.id.tool_rv)).setLayoutManager(new LinearLayoutManager(this));

        // blur and filters
        filterItems = FilterItemsFactory.buildFilterList(this);
        FilterAdapter filterAdapter = new FilterAdapter(filterItems, getPrefStore(), this);
        // Filter taps go to EditItemClickListener, which uses isBlurToolOpen and isFilterToolOpen
        // to decide what the filter changes.
        filterAdapter.listener = new EditItemClickListener(this);
        RecyclerView filterList = (RecyclerView) findCachedView(R.id.rclBlurBg);
        filterList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        filterList.setAdapter(filterAdapter);
        ((AppCompatSeekBar) findCachedView(R.id.seekbarBlur)).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // 5 steps per unit of radius; the blur takes radii in (0, 25].
                if (backgroundBitmap == null) return;
                // Example: progress 50 gives 50 / 5 = 10f; progress 0 is raised to 1 and gives
                // 0.2f; progress 125 gives 25f.
                blurRadius = Math.max(1, seekBar.getProgress()) / 5f;
                // The last selected item in the list wins; with none selected, position 0 is used.
                int selected = 0;
                for (int i = 0; i < filterItems.size(); i++) {
                    if (filterItems.get(i).isSelected()) selected = i;
                }
                // Only the background is re-blurred with the new radius; the picture on the
                // rounded canvas is untouched.
                new BlurTask(filterItems.get(selected).getFilterName().toLowerCase(), selected, (RoundedImageView) findCachedView(R.id.imgRoundedBg), (ImageView) findCachedView(R.id.canvasbitmap), backgroundBitmap, false).execute();
            }
        });

        // text
        textColors.addAll(Arrays.asList(getResources().getStringArray(R.array.edit_text_colors)));
        colorAdapter = new ColorPickerAdapter(this, textColors);
        colorAdapter.clickListener = new EditColorPickListener(this);
        RecyclerView colorList = (RecyclerView) findCachedView(R.id.rvTextColors);
        colorList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        colorList.setAdapter(colorAdapter);
        // The paths and names come from two separate arrays and are handed to FontAdapter side by
        // side.
        ArrayList<String> fontPaths = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.edit_font_paths)));
        ArrayList<String> fontNames = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.edit_font_names)));
        RecyclerView fontList = (RecyclerView) findCachedView(R.id.rvTextFonts);
        fontList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        FontAdapter fontAdapter = new FontAdapter(this, fontList, fontPaths, fontNames);
        fontAdapter.clickListener = new EditFontPickListener(this);
        fontList.setAdapter(fontAdapter);
        AppCompatEditText edtText = (AppCompatEditText) findCachedView(R.id.edtText);
        edtText.setOnClickListener(new EditTextClickListener(this));
        // The keyboard's done action performs a click on the apply button, so both go through
        // EditTextApplyClickListener; the lambda returns Unit because the listener takes a Kotlin
        // function.
        edtText.setOnEditorActionListener(new EditorDoneActionListener(() -> {
            findCachedView(R.id.btnTextApply).performClick();
            return Unit.INSTANCE;
        }));
        findCachedView(R.id.btnTextApply).setOnClickListener(new EditTextApplyClickListener(this));
        findCachedView(R.id.btnTextCancel).setOnClickListener(new EditCancelClickListener(this));

        // stickers
        StickerView stickerView = (StickerView) findCachedView(R.id.stickerView_Editscreen);
        BitmapStickerIcon delete = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.edit_sticker_delete), BitmapStickerIcon.LEFT_TOP);
        delete.setIconEvent(new DeleteIconEvent());
        BitmapStickerIcon flip = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.edit_sticker_flip), BitmapStickerIcon.RIGHT_TOP);
        flip.setIconEvent(new FlipHorizontallyEvent());
        BitmapStickerIcon copy = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.edit_sticker_copy), BitmapStickerIcon.LEFT_BOTTOM);
        copy.setIconEvent(new StickerOpListener());
        BitmapStickerIcon zoom = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.edit_sticker_zoom), BitmapStickerIcon.RIGHT_BOTTOM);
        zoom.setIconEvent(new ZoomIconEvent());
        // The four icons sit on the sticker's four corners; the copy icon's handler is
        // StickerOpListener.
        stickerView.setIcons(Arrays.asList(delete, flip, copy, zoom));
        stickerView.setOnStickerOperationListener(new StickerEventListener(this));
        // touches on the canvas that no sticker or text layer takes reach the layer under them
        findCachedView(R.id.snapContainer).setOnTouchListener(new EditDeselectTouchListener(this));
        // Starts empty; the sticker category callbacks fill it later.
        stickerCategoryAdapter = new CategoryAdapter(this, new ArrayList<>());
        // A tapped category's position is passed to loadCategory, which indexes
        // AppConstants.premiumCategories with it.
        stickerCategoryAdapter.setListener(this::loadCategory);
        RecyclerView categoryList = (RecyclerView) findCachedView(R.id.rvStickerCategory);
        categoryList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        categoryList.setAdapter(stickerCategoryAdapter);
        stickerAdapter = new StickerAdapter(this, new ArrayList<>());
        // The position indexes the adapter's current stickerList, which loadCategory replaces on
        // each category tap.
        stickerAdapter.clickListener = (position, holder) -> addSticker(stickerAdapter.stickerList.get(position));
        RecyclerView stickers = (RecyclerView) findCachedView(R.id.categoriesList);
        stickers.setLayoutManager(new GridLayoutManager(this, 5));
        stickers.setAdapter(stickerAdapter);

        // From API 33 a runtime receiver must declare whether it is exported;
        // RECEIVER_NOT_EXPORTED keeps other apps from sending to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(connectionCheck, new IntentFilter(AppConstants.ACTION_CHECK_INTERNET), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(connectionCheck, new IntentFilter(AppConstants.ACTION_CHECK_INTERNET));
        }
        // Posted to the root view, so the image load runs after onCreate has returned.
        findCachedView(R.id.parent).post(new EditImageLoadRunnable(this));
        if (hasNetwork) {
            loadInitialContent();
        } else {
            // Offline, no content request is made here; the receiver's refresh task handles a
            // later reconnect.
            findCachedView(R.id.parent).post(new EditActivityCoordinatorPostRunnable(this));
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate; unregistering a receiver that was never
        // registered throws IllegalArgumentException.
        unregisterReceiver(connectionCheck);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back never leaves directly; only the positive button's ExitConfirmListener does, and the
        // negative button just closes the dialog.
        new AlertDialog.Builder(this, R.style.AlertDialogTheme)
                .setMessage(R.string.edit_exit_message)
                .setPositiveButton(R.string.edit_exit_yes, new ExitConfirmListener(this))
                .setNegativeButton(R.string.edit_exit_no, DialogCancelListener.instance)
                .show();
    }

    /** The activity's views by id, each looked up once. */
    public View findCachedView(int id) {
        View view = viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    /**
     * Same cache as findCachedView, under a second name.
     */
    public View findCachedViewById(int id) {
        return findCachedView(id);
    }

    // The frame ratios: the panel's height as a share of the screen's; 0 folds it.
    public void setTopFrameRatio(double ratio) {
        // Example: ratio 0.25 with a parent 1600 px high sets the panel to 400 px.
        setHeightRatio(findCachedView(R.id.layoutControls), ratio);
    }

    public void setMiddleFrameRatio(double ratio) {
        setHeightRatio(findCachedView(R.id.snapLayerOneLayout_Editscreen), ratio);
    }

    public void setBottomFrameRatio(double ratio) {
        setHeightRatio(findCachedView(R.id.snapLayerTwoLayout_Editscreen), ratio);
    }

    /** The canvas area's height as a share of the screen's; 0 gives it back the free room. */
    public void applyRatioToPreviewLayout(double ratio) {
        View preview = findCachedView(R.id.previewLayout);
        ViewGroup.LayoutParams params = preview.getLayoutParams();
        // Ratio 0 sets height 0 with weight 1, so the LinearLayout gives the canvas the leftover
        // room; any other ratio fixes the height with weight 0, e.g. 0.5 × 2000 = 1000 px. The
        // cast needs the preview's parent to be a LinearLayout.
        params.height = ratio == 0 ? 0 : (int) (ratio * findCachedView(R.id.parent).getHeight());
        ((LinearLayout.LayoutParams) params).weight = ratio == 0 ? 1f : 0f;
        preview.setLayoutParams(params);
    }

    private void setHeightRatio(View view, double ratio) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // The cast truncates, and before layout the parent's height is 0, so every ratio then
        // gives 0.
        params.height = (int) (ratio * findCachedView(R.id.parent).getHeight());
        view.setLayoutParams(params);
    }

    private void setCanvasRatio(String ratio) {
        View canvas = findCachedView(R.id.stickerView_Editscreen);
        // The cast needs the canvas's parent to be a ConstraintLayout.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) canvas.getLayoutParams();
        params.dimensionRatio = ratio;
        canvas.setLayoutParams(params);
    }

    // tools and panels

    private void onToolSelected(int position) {
        // The text tool opens no panel and leaves the blur and filter flags as they were; it
        // clears the field and starts a new layer.
        if (position == TOOL_TEXT) {
            isEditingExistingText = false;
            ((AppCompatEditText) findCachedView(R.id.edtText)).setText("");
            showTextEditor();
            return;
        }
        // For the ratio and sticker tools both flags end up false.
        isBlurToolOpen = position == TOOL_BLUR;
        isFilterToolOpen = position == TOOL_FILTER;
        View panel;
        if (position == TOOL_RATIO) {
            panel = findCachedView(R.id.bottomRatioLayout_Editscreen);
        } else if (position == TOOL_STICKER) {
            // Setting activeSnapTag to the stickers string marks sticker mode until
            // clearToolSelection resets it.
            activeSnapTag = getString(R.string.stickers);
            panel = findCachedView(R.id.bottomStrickerItemsLayout_Editscreen);
        } else {
            // Blur and filter share one panel; the flags set above tell the filter listener which
            // of the two is open.
            panel = findCachedView(R.id.blurLayout);
        }
        // The slide starts from the open panel or, with none open, from the tool strip; activeView
        // is cleared until animateToPanel records the new panel.
        View from = activeView != null ? activeView : findCachedView(R.id.rvMainTools_Editscreen);
        activeView = null;
        from.post(new ViewSwapAnimationRunnable(this, from, panel, position));
    }

    /** Back from a panel to the given list (the tool strip), once the panel has slid out. */
    public void switchPanel(View view, RecyclerView list, int position) {
        // Clearing activeView first means the next tool pick slides from the tool strip.
        activeView = null;
        view.post(new ViewSwapAnimationRunnable(this, view, list, position));
    }

    /** Shows the next panel once the previous one is hidden (HideAnimationListener). */
    public void animateToPanel(View view, int position) {
        view.setVisibility(View.VISIBLE);
        view.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_in_bottom));
        // The tool strip is never recorded as activeView, so a later onToolSelected slides from it
        // again.
        activeView = view == findCachedView(R.id.rvMainTools_Editscreen) ? null : view;
    }

    public void showToolbar() {
        findCachedView(R.id.toolbarLayout).setVisibility(View.VISIBLE);
    }

    public void clearToolSelection() {
        activeSnapTag = null;
    }

    public void resetToolHighlight() {
        // -1 marks no tool as selected in the adapter.
        toolsAdapter.setSelectedPosition(-1);
        toolsAdapter.updateSelection(-1);
    }

    public void resetLoadingState() {
        isBlurToolOpen = false;
        isFilterToolOpen = false;
    }

    /** Clears the picked colour swatch of the text panel. */
    public void deselectShapeIcons() {
        colorAdapter.setSelectedPosition(-1);
    }

    /** Unmarks the text layers and hides the text stickers' controls. */
    public void clearStickerSelection() {
        for (View view : snapViews) {
            view.setBackgroundColor(Color.TRANSPARENT);
        }
        for (TextStickerView sticker : stickerList) {
            sticker.hideControls();
        }
        selectedStickerTag = null;
    }

    public void setLastSelectedLayerOneView(View view) {
        lastSelectedLayerOneView = view;
    }

    public void setLastSelectedLayerTwoView(View view) {
        lastSelectedLayerTwoView = view;
    }

    public void hideKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // With nothing focused, the root view's window token is used so the keyboard can still be
        // hidden.
        imm.hideSoftInputFromWindow((focus != null ? focus : findCachedView(R.id.parent)).getWindowToken(), 0);
    }

    public void showKeyboard(AppCompatEditText editText) {
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    // text layers

    /** Opens the text field (layer two) with the keyboard on it. */
    public void showTextEditor() {
        View textPanel = findCachedView(R.id.snapLayerTwoLayout_Editscreen);
        textPanel.setVisibility(View.VISIBLE);
        // Example: a parent 1920 px high gives the text panel 1920 × 0.1583 ≈ 303 px.
        setBottomFrameRatio(0.1583333333333333);
        lastSelectedLayerTwoView = textPanel;
        findCachedView(R.id.layerTwoVeil).setVisibility(View.VISIBLE);
        findCachedView(R.id.toolbarLayout).setVisibility(View.GONE);
        // Posting lets the panel become visible before the keyboard is requested.
        textPanel.post(new EditShowKeyboardRunnable(this));
    }

    /**
     * Only characters above U+0020 count; e.g. three spaces and a newline give false, and " a"
     * gives true. An empty string gives false.
     */
    public boolean hasNonWhitespace(String text) {
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) > ' ') return true;
        }
        return false;
    }

    /** Adds a text layer in the middle of the canvas; it becomes the selected one. */
    public void addTextSticker(String text) {
        RelativeLayout layers = (RelativeLayout) findCachedView(R.id.snapContainer);
        OutlineTextView textView = new OutlineTextView(this);
        textView.setText(text);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(28f);
        // Tags are the sticker_selected string plus the counter, e.g. ending in 1 for the first
        // layer and 2 for the second.
        String tag = getString(R.string.sticker_selected) + (++textLayerCount);
        textView.setTag(tag);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Half the container's height; before the container is laid out this is 0 and the layer
        // sits at the top.
        params.topMargin = layers.getHeight() / 2;
        textView.setOnClickListener(new EditOptionClickListener(this));
        // Each layer gets its own ObjectRef, so the touch listeners keep separate state.
        textView.setOnTouchListener(new EditTouchListener(this, new Ref.ObjectRef<>()));
        layers.addView(textView, params);
        snapViews.add(textView);
        snapTextViewList.add(textView);
        textViews.add(textView);
        // The new layer becomes the current one for later colour and font picks.
        outlineTextView = textView;
        snapTag = tag;
    }

    /** Puts the edited text on the layer it came from (double tap). */
    public void updateToolLabel(String text) {
        // The first layer whose tag equals selectedSnapTag gets the text; with no match nothing
        // changes.
        for (int i = 0; i < snapViews.size(); i++) {
            if (snapViews.get(i).getTag().toString().equals(selectedSnapTag)) {
                textViews.get(i).setText(text);
                snapTag = selectedSnapTag;
                return;
            }
        }
    }

    /** Selects the text layer with this tag and opens its colour and font panel (layer one). */
    public void applySnapSelection(String tag) {
        snapTag = tag;
        activeSnapTag = tag;
        for (View view : snapViews) {
            // Only the matching layer gets the translucent white highlight (alpha 0x33); every
            // other layer is cleared.
            view.setBackgroundColor(view.getTag().toString().equals(tag) ? 0x33FFFFFF : Color.TRANSPARENT);
        }
        View stylePanel = findCachedView(R.id.snapLayerOneLayout_Editscreen);
        stylePanel.setVisibility(View.VISIBLE);
        lastSelectedLayerOneView = stylePanel;
        findCachedView(R.id.layerOneVeil).setVisibility(View.VISIBLE);
    }

    // stickers from the content server

    public void setCategory(Category category) {
        categories = category;
    }

    public Category getCategories() {
        return categories;
    }

    /** Asks the server for the sticker categories (then their stickers) and the favourites. */
    public void loadInitialContent() {
        // More than one item is needed because the sticker chain starts from categoryItems index
        // 1.
        if (AppConstants.categoryItems.size() > 1) {
            lastSelection = 0;
            stickerCategoryIndex = 0;
            // The current time in milliseconds goes with each request, so repeated requests are
            // never identical.
            webAPI.fetchSubcategories(AppConstants.encodedValue, whereActive(String.valueOf(AppConstants.categoryItems.get(1).getId())),
                    String.valueOf(System.currentTimeMillis()), "5000").enqueue(new EditStickerCategoriesCallback(this));
        }
        // The favourites chain starts at index 0; EditFavoriteContentsCallback advances
        // favoriteIndex and requests the next one.
        if (AppConstants.favoriteCategories.size() > 0) {
            favoriteIndex = 0;
            loadSubcategories(this, String.valueOf(AppConstants.favoriteCategories.get(0).getId()));
        }
    }

    /** Shows the stickers of the sticker category at this position. */
    public void loadCategory(int position) {
        // Positions past the end are ignored; a negative position would throw in get.
        if (position >= AppConstants.premiumCategories.size()) return;
        ArrayList<DataByCategory.Datum> contents = AppConstants.premiumCategories.get(position).getContentList();
        // The grid is emptied before refilling, so a category with a null content list shows no
        // stickers.
        stickerAdapter.stickerList.clear();
        if (contents != null) stickerAdapter.stickerList.addAll(contents);
        stickerAdapter.notifyDataSetChanged();
    }

    private void addSticker(DataByCategory.Datum item) {
        // Items without a main image add nothing.
        if (item.getMainImage() == null) return;
        // The URL is the image's folder path, then "original/", then its file name.
        String url = item.getMainImage().getFolderPath() + "original/" + item.getMainImage().getName();
        // Glide loads asynchronously and the sticker is added in onResourceReady; a load that
        // never completes adds nothing.
        Glide.with(this).load(url).into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                ((StickerView) findCachedView(R.id.stickerView_Editscreen)).addSticker(new DrawableSticker(resource));
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
    }

    /** Shows the offline snackbar again while there is no connection. */
    public void scheduleDelayedStart() {
        // Retries the offline runnable after 500 ms.
        findCachedView(R.id.parent).postDelayed(new EditActivityCoordinatorPostRunnable(this), 500);
    }


    private static String whereActive(String categoryId) {
        // The result is a JSON array of conditions, e.g.
        // [{"key":"status","condition":"=","value":"1"}, ...] with the scheduled condition next.
        JSONArray where = new JSONArray();
        try {
            where.put(new JSONObject().put("key", "status").put("condition", "=").put("value", "1"));
            where.put(new JSONObject().put("key", "scheduled").put("condition", "=").put("value", "0"));
            // A null id leaves the category condition out, so only the status and scheduled
            // filters are sent.
            if (categoryId != null) {
                where.put(new JSONObject().put("key", "category_id").put("condition", "=").put("value", categoryId));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return where.toString();
    }

    /** Contents of the favourite category with this id (EditFavoriteContentsCallback goes on to the next). */
    public static void loadSubcategories(EditActivity activity, String id) {
        // The id is appended to the URL, and the query uses only the status and scheduled filters.
        activity.webAPI.fetchData(AppConstants.serverUrl("https://service.example/api/applications/subcategories/") + id, "yes", "5000",
                whereActive(null), AppConstants.encodedValue, String.valueOf(System.currentTimeMillis())).enqueue(new EditFavoriteContentsCallback(activity));
    }

    /** Contents of the sticker category with this id (EditCategoryRefreshCallback goes on to the next). */
    public static void loadSubcategoriesSafely(EditActivity activity, String id) {
        // Same request as loadSubcategories; only the callback that receives the result differs.
        activity.webAPI.fetchData(AppConstants.serverUrl("https://service.example/api/applications/subcategories/") + id, "yes", "5000",
                whereActive(null), AppConstants.encodedValue, String.valueOf(System.currentTimeMillis())).enqueue(new EditCategoryRefreshCallback(activity));
    }

    // save

    /** Writes the canvas (picture, background, text, stickers) into Pictures/No Crop, then the ad gate. */
    private void saveImage() {
        StickerView canvasView = (StickerView) findCachedView(R.id.stickerView_Editscreen);
        showProgress(getString(R.string.wait_msg_dialog));
        progressDialog.show();
        // exporting is set just for the draw into the bitmap and cleared right after it.
        canvasView.exporting = true;
        // createBitmap throws on a zero size, so an unmeasured canvas still yields a 1×1 bitmap.
        Bitmap picture = Bitmap.createBitmap(Math.max(1, canvasView.getWidth()), Math.max(1, canvasView.getHeight()), Bitmap.Config.ARGB_8888);
        canvasView.draw(new Canvas(picture));
        canvasView.exporting = false;
        // mkdirs returns false when the folder already exists; its result is not checked, and a
        // missing folder surfaces as a write failure below.
        File folder = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES + "/No Crop");
        folder.mkdirs();
        // The file name is NoCrop followed by the current milliseconds.
        File file = new File(folder, "NoCrop" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument 100 has no effect.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            e.printStackTrace();
            // On a write failure the dialog closes and the user stays in the editor; nothing is
            // opened.
            progressDialog.dismiss();
            return;
        }
        // Scanning adds the new file to the media store so galleries can list it.
        MediaUtils.MediaHelper.scanMediaFile(this, file.getAbsolutePath());
        // each successful save raises the counter at which SavedImageActivity offers the review
        BitmapExtensionsKt.raisePrefInt(getApplicationContext(), "inappreview_counter");
        // Stored before any ad callback is set, since those callbacks open this path.
        savedImagePath = file.getAbsolutePath();
        MyApplication app = MyApplication.getInstance();
        // With either stored flag set, no ad is tried and the saved image opens directly.
        if (app.isStoredFlagD() || app.isStoredFlagC()) {
            progressDialog.dismiss();
            openSavedImage(savedImagePath);
            return;
        }
        // A loaded ad is shown and the saved image opens when it closes; otherwise
        // EditAdCheckRunnable opens it at once.
        if (getPrefStore().getInt(AppConstants.KEY_AD_STATUS) == 0) {
            // Ad status 0 selects InterstitialManager; any other value selects AdManager.
            InterstitialManager ads = app.getFacebookAdUtils();
            if (ads.isInterstitialLoaded()) {
                ads.callback = new InterstitialManager.AdCallback() {
                    public void onInterstitialLoaded() {
                    }

                    public void onAdFailed() {
                        openSavedImage(savedImagePath);
                    }

                    public void onAdDismissed() {
                        openSavedImage(savedImagePath);
                    }

                    public void onAdDisplayed() {
                        // The wait dialog closes once the ad is on screen.
                        progressDialog.dismiss();
                    }
                };
                ads.showInterstitial();
            }
        } else {
            AdManager ads = app.getAdmobUtils();
            if (ads.isInterstitialLoaded()) {
                ads.setAdListener(new AdManager.AdEventListener() {
                    public void onAdLoaded() {
                    }

                    public void onAdFailedToLoad() {
                        openSavedImage(savedImagePath);
                    }

                    public void onAdClosed() {
                        openSavedImage(savedImagePath);
                    }

                    public void onAdImpression() {
                        progressDialog.dismiss();
                    }
                });
                ads.showInterstitialIfLoaded();
            }
        }
        // Posted on the main looper, so the check runs after saveImage returns.
        new Handler(Looper.getMainLooper()).post(new EditAdCheckRunnable(this));
    }

    public void openSavedImage(String path) {
        // NO_ANIMATION makes the switch to the saved image screen immediate.
        Intent intent = new Intent(this, SavedImageActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                .putExtra("savedPath", path);
        startActivity(intent);
        // Finishing here means back from the saved image screen does not return to the editor.
        finish();
    }

    // the background filters (BlurRunnable, BlurSelectRunnable)

    /** The filter at this position (its lookup-table image) applied to the bitmap; "none" keeps it. */
    private Bitmap applyFilter(int position, Bitmap bitmap) {
        int lut = filterItems.get(position).getDrawable();
        // A drawable id of 0 or below means the filter has no lookup table, and the same bitmap
        // object is returned.
        if (lut <= 0) return bitmap;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inScaled false decodes the lookup table at its stored pixel size, with no density
        // scaling of its pixels.
        options.inScaled = false;
        // The input is copied to an ARGB_8888 bitmap first; when the processor returns null, the
        // unfiltered input is returned.
        Bitmap filtered = new LutProcessor(this).applyLut(bitmap.copy(Bitmap.Config.ARGB_8888, false), BitmapFactory.decodeResource(getResources(), lut, options));
        return filtered != null ? filtered : bitmap;
    }

    /** Blurs the background through the filter named by key (at position) into the background view. */
    public class BlurTask extends CoroutineAsyncTask<Void, Void, Bitmap> {
        final String key;
        final int position;
        final RoundedImageView pictureView;
        final ImageView backgroundView;
        final Bitmap background;
        final boolean keep;

        public BlurTask(String key, int position, RoundedImageView pictureView, ImageView backgroundView, Bitmap background, boolean keep) {
            this.key = key;
            this.position = position;
            this.pictureView = pictureView;
            this.backgroundView = backgroundView;
            this.background = background;
            this.keep = keep;
        }

        @Override
        public Bitmap doInBackground(Void... params) {
            // Runs off the main thread: the filter is applied first, then the blur with the
            // blurRadius read at that moment.
            return BlurUtil.blurBitmap(EditActivity.this, applyFilter(position, background), blurRadius);
        }

        @Override
        public void onPostExecute(Bitmap result) {
            // A null result leaves filteredBitmap and the background view as they were.
            if (result == null) return;
            filteredBitmap = result;
            backgroundView.setImageBitmap(result);
        }
    }

    /**
     * Like BlurTask, and the picture on the rounded canvas becomes picture through the same filter
     * (filterPicture) or picture as it is.
     */
    public class BlurSelectTask extends CoroutineAsyncTask<Void, Void, Bitmap[]> {
        final String key;
        final int position;
        final RoundedImageView pictureView;
        final ImageView backgroundView;
        final Bitmap background;
        final Bitmap picture;
        final boolean filterPicture;

        public BlurSelectTask(String key, int position, RoundedImageView pictureView, ImageView backgroundView, Bitmap background, Bitmap picture, boolean filterPicture) {
            this.key = key;
            this.position = position;
            this.pictureView = pictureView;
            this.backgroundView = backgroundView;
            this.background = background;
            this.picture = picture;
            this.filterPicture = filterPicture;
        }

        @Override
        public Bitmap[] doInBackground(Void... params) {
            // With filterPicture false, the picture object is shown unchanged.
            Bitmap shown = filterPicture ? applyFilter(position, picture) : picture;
            // The picture and the background go through the same filter position, and only the
            // background is blurred.
            return new Bitmap[]{shown, BlurUtil.blurBitmap(EditActivity.this, applyFilter(position, background), blurRadius)};
        }

        @Override
        public void onPostExecute(Bitmap[] result) {
            if (result == null) return;
            // Both fields are updated together and always match what the two views show.
            displayBitmap = result[0];
            filteredBitmap = result[1];
            pictureView.setImageBitmap(result[0]);
            backgroundView.setImageBitmap(result[1]);
        }
    }
}
