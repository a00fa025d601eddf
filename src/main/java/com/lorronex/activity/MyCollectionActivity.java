/*
 * Lists the image files found in the Pictures/No Crop folder of external storage in a two-span
 * staggered grid and lets the user select and delete them. onCreate first fills the adapter's
 * list, images, from the shared AppConstants.userDataList. Once storage permissions are held, it
 * runs LoadImagesTask, which decodes each file in the background to get its size and stores the
 * results in scannedImages. updateImageList then keeps only entries with an image MIME type and
 * rebuilds both images and the shared list from them, so the two lists hold the same entries at
 * the same positions. Selection lives in the adapter's selectedItems and is shown through a
 * contextual action mode whose callback handles select-all and delete. Below API 30
 * deleteSelectedImages removes files directly; from API 30 it sends a media store delete request,
 * and onActivityResult removes the saved positions once the user agrees.
 */
package com.lorronex.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.app.RecoverableSecurityException;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.material.appbar.AppBarLayout;
import com.lorronex.R;
import com.lorronex.base.CoroutineAsyncTask;
import com.lorronex.model.UserDataModel;

import app.editor.adapters.UserFileAdapter;
import app.ui.listeners.BackPressClickListener;
import app.ui.listeners.CollectionSaveDialogListener;
import app.ui.listeners.CollectionScrollRunnable;
import app.ui.listeners.DialogDismissListener;
import app.ui.listeners.MediaScanListener;
import app.ui.listeners.MyCollectionCancelDialogListener;
import app.ui.listeners.MyCollectionLongClickListener;
import app.ui.listeners.MyCollectionManageStorageListener;
import app.ui.listeners.MyCollectionNotifyRunnable;
import app.ui.listeners.MyCollectionOpenSettingsListener;
import app.ui.listeners.MyCollectionDismissListener;
import app.ui.listeners.SavedItemClickListener;
import app.ui.BaseActivity;
import app.core.AppConstants;
import app.core.ImageFileComparator;
import app.core.ImageFileFilter;
import app.core.MediaUtils;
import app.core.StoragePermissionManager;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.ConcurrentModificationException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class MyCollectionActivity extends BaseActivity {
    public static final int DEFAULT_FLAG = 0;

    /**
     * Adapter over images; its selectedItems map, keyed by adapter position, is the only record of
     * which items are selected.
     */
    public UserFileAdapter adapterSaved;
    /**
     * Non-null while the contextual selection bar is shown; every path that finishes the mode also
     * sets it back to null, and toggleSelection starts a new one when it finds null here.
     */
    public ActionMode actionMode;
    public MyCollectionActivity.ActionModeCallback actionModeCallback;
    public StoragePermissionManager manageStoragePermissions;
    /**
     * Views already looked up by id, so repeated findCachedView calls for the same id skip the
     * view tree search.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();
    /**
     * Backing list for adapterSaved; every removal here is applied at the same index to
     * AppConstants.userDataList so both keep matching positions.
     */
    public final ArrayList<UserDataModel> images = new ArrayList<>();
    /**
     * A result arriving with this code makes onActivityResult reopen the delete confirmation
     * dialog.
     */
    public final int manageStorageRequestCode;
    /**
     * Passed to StoragePermissionManager for the runtime request and matched again in
     * onRequestPermissionsResult.
     */
    public int permissionRequestCode;
    /**
     * Filled by LoadImagesTask.doInBackground; onPreExecute swaps in a fresh list before each
     * scan, and updateImageList filters it into images.
     */
    public ArrayList<UserDataModel> scannedImages;

    public final List<String> storagePermissionList;

    public MyCollectionActivity() {
        new ArrayList<>();
        manageStorageRequestCode = 109;
        permissionRequestCode = 502;
        scannedImages = new ArrayList<>();
        // Both write and read storage permissions must be held before hasPermissions lets the scan
        // run.
        storagePermissionList = CollectionsKt.listOf(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"});
    }

    /**
     * Rebuilds images and the shared list from scannedImages, keeping an entry only when
     * URLConnection guesses a MIME type that starts with "image" (case-sensitive). For example,
     * "a.jpg" guesses image/jpeg and is kept, while a name with an unknown extension guesses null
     * and is dropped. A null path throws at checkNotNull. Afterwards the error text is shown for
     * an empty result, or hidden and the adapter refreshed in full.
     */
    public static final void updateImageList(MyCollectionActivity activity) {
        activity.images.clear();
        AppConstants.userDataList.clear();
        int size = activity.scannedImages.size();
        for (int i = 0; i < size; i++) {
            String imgPath = activity.scannedImages.get(i).getImgPath();
            Intrinsics.checkNotNull(imgPath);
            String type = URLConnection.guessContentTypeFromName(imgPath);
            if (type != null && StringsKt.startsWith(type, "image", false)) {
                activity.images.add(activity.scannedImages.get(i));
                AppConstants.userDataList.add(activity.scannedImages.get(i));
            }
        }

        ArrayList<UserDataModel> list = activity.images;
        if (list != null && list.size() == 0) {
            activity.findCachedView(R.id.tv_error).setVisibility(View.VISIBLE);
            activity.showEmptyMessage();
        } else {
            activity.findCachedView(R.id.tv_error).setVisibility(View.GONE);
            activity.adapterSaved.notifyDataSetChanged();
        }
    }

    /**
     * Returns the cached view, or looks it up through the AppCompat delegate and caches it. An id
     * with no view returns null and is not cached, so the next call searches again.
     */
    public View findCachedView(int id) {
        Map<Integer, View> map = this.viewCache;
        View view = map.get(id);
        if (view == null) {
            view = getDelegate().findViewById(id);
            if (view == null) {
                return null;
            }

            map.put(id, view);
        }

        return view;
    }

    /**
     * Shows the wait progress through showProgress, then asks for confirmation, choosing the
     * plural message when more than one position is selected. Yes is handled by
     * CollectionSaveDialogListener, and No by the shared DialogDismissListener.
     */
    public final void showDeleteConfirmDialog() {
        String waitMessage = this.getString(R.string.wait_msg_dialog);
        this.showProgress(waitMessage);
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this, R.style.DialogTheme);
        builder.setTitle(this.getString(R.string.delete_title));
        if (this.adapterSaved.getSelectedPositions().size() > 1) {
            builder.setMessage(this.getString(R.string.delete_images_msg));
        } else {
            builder.setMessage(this.getString(R.string.delete_image_msg));
        }
        builder.setPositiveButton(this.getString(R.string.yes_txt), new CollectionSaveDialogListener(this));
        builder.setNegativeButton(this.getString(R.string.no_txt), DialogDismissListener.INSTANCE);
        Dialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Resolves each selected item to its media store uri. Below API 30 it deletes the file at once
     * and drops the entry from both lists; from API 30 it hands the uris to a system delete
     * request and leaves the lists alone until onActivityResult. In both cases it ends the action
     * mode afterwards. Any throwable, checked or not, is passed on unchanged through rethrow.
     */
    public final void deleteSelectedImages() {
        try {
            AppConstants.selectedDeletePos.clear();
            List<Integer> selectedItems = this.adapterSaved.getSelectedPositions();
            ArrayList<String> imagePaths = new ArrayList<>();
            ArrayList<Uri> uriList = new ArrayList<>();

            // Walks the selected positions from last to first, so each removal from images and
            // AppConstants.userDataList on older releases only shifts entries already handled.
            // Ascending order would remove the wrong item after the first one.
            for (int i = selectedItems.size() - 1; i >= 0; --i) {
                final int p = selectedItems.get(i).intValue();
                final String imgName = images.get(p).getImgName();
                Intrinsics.checkNotNull(imgName);

                // Look the saved image up in the media store by its path: its folder and exact name
                String[] projection = {"_id"};
                Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                        "_data = ?", new String[]{images.get(p).getImgPath()}, null);
                // The query may return null; checkNotNull then throws a NullPointerException,
                // which the outer catch passes on.
                Intrinsics.checkNotNull(cursor);
                cursor.moveToFirst();
                Uri uri;
                if (cursor.getCount() > 0) {
                    long id = cursor.getLong(cursor.getColumnIndex(projection[0]));
                    cursor.close();
                    uri = Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString() + "/" + id);
                } else {
                    cursor.close();
                    uri = null;
                }
                // Only an image with a media store row goes into the delete request, and only its
                // position waits for the answer: an image with no row is not deleted on API 30+ and
                // stays listed.
                if (uri != null) uriList.add(uri);

                final String imgPath = images.get(p).getImgPath();
                Intrinsics.checkNotNull(imgPath);
                // Paths are gathered for every selected item, but they are only used for the media
                // scan below API 30.
                imagePaths.add(imgPath);
                if (uri != null) AppConstants.selectedDeletePos.add(p);
                // Below API 30 the file is removed in up to three tries: File.delete on the stored
                // path, then on its canonical path if it still exists, and finally
                // Context.deleteFile with the bare name, which looks only in the app's private
                // files directory. deleted is true once the file is gone after either of the first
                // two tries, or when the third one reports success.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    final String imgPath1 = images.get(p).getImgPath();
                    Intrinsics.checkNotNull(imgPath1);
                    (new File(imgPath1)).delete();
                    final String imgPath2 = images.get(p).getImgPath();
                    boolean deleted;
                    Intrinsics.checkNotNull(imgPath2);
                    if ((new File(imgPath2)).exists()) {
                        final String imgPath3 = images.get(p).getImgPath();
                        Intrinsics.checkNotNull(imgPath3);
                        (new File(imgPath3)).getCanonicalFile().delete();
                        final String imgPath4 = images.get(p).getImgPath();
                        Intrinsics.checkNotNull(imgPath4);
                        if ((new File(imgPath4)).exists()) {
                            final String imgPath5 = images.get(p).getImgPath();
                            Intrinsics.checkNotNull(imgPath5);
                            deleted = this.deleteFile((new File(imgPath5)).getName());
                        } else deleted = true;
                    } else deleted = true;

                    // Removes index p from both lists together, then posts
                    // CollectionScrollRunnable with that position to the grid.
                    if (deleted) {
                        images.remove(p);
                        AppConstants.userDataList.remove(p);
                        ((RecyclerView) this.findCachedView(R.id.rv_saved)).post(new CollectionScrollRunnable(this, p));
                    }
                }
            }

            // sdkInt is read once and decides whether deletion waits for the system dialog or has
            // already happened above.
            int sdkInt = Build.VERSION.SDK_INT;
            if (sdkInt >= Build.VERSION_CODES.R) {
                // No request when no selected image has a row: the request needs one uri at least.
                if (!uriList.isEmpty()) {
                    ContentResolver resolver = getContentResolver();

                    if (sdkInt >= Build.VERSION_CODES.R) {
                        PendingIntent editPendingIntent = MediaStore.createDeleteRequest(resolver, uriList);
                        // Request code 124 sends the user's answer to onActivityResult, which
                        // removes the rows listed in AppConstants.selectedDeletePos only when the
                        // result is RESULT_OK (-1).
                        startIntentSenderForResult(editPendingIntent.getIntentSender(), 124, null, 0, 0, 0, null);
                    } else if (sdkInt == Build.VERSION_CODES.Q) {
                        try {
                            for (Uri itemUri : uriList) {
                                Intrinsics.checkNotNull(itemUri);
                                resolver.delete(itemUri, null, null);
                            }
                        } catch (RecoverableSecurityException securityException) {
                            this.startIntentSenderForResult(securityException.getUserAction().getActionIntent().getIntentSender(), 124, null, 0, 0, 0, null);
                        }
                    } else {
                        for (Uri itemUri : uriList) {
                            Intrinsics.checkNotNull(itemUri);
                            resolver.delete(itemUri, null, null);
                        }
                    }
                }
            } else {
                // Hands the deleted paths to the media scanner so the media store can catch up
                // with files that no longer exist; the listener gets each scan result.
                final String[] resultsArray = new String[imagePaths.size()];
                imagePaths.toArray(resultsArray);
                MediaScannerConnection.scanFile(this, resultsArray, null, MediaScanListener.INSTANCE);

                // Rows were already taken out of images, so every remaining position is redrawn,
                // and the progress from the confirmation step is dismissed.
                this.adapterSaved.notifyItemRangeChanged(0, images.size(), null);
                if (progressDialog != null) {
                    if (progressDialog.isShowing()) progressDialog.dismiss();
                }
                try {
                    if (images.size() == 0) {
                        this.findCachedView(R.id.tv_error).setVisibility(View.VISIBLE);
                        ((TextView) this.findCachedView(R.id.tv_error)).setText(this.getString(R.string.no_saved_image_found));
                    } else {
                        this.findCachedView(R.id.tv_error).setVisibility(View.GONE);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            // Requires an active action mode; a null one throws here and goes to the outer catch.
            // Finishing it runs onDestroyActionMode, which clears the selection.
            ActionMode mode = this.actionMode;
            Intrinsics.checkNotNull(mode);
            mode.finish();
            this.actionMode = null;
        } catch (Throwable throwable) {
            // throw is written only so the compiler sees the branch end; rethrow itself throws the
            // original throwable.
            throw rethrow(throwable);
        }
    }

    /**
     * Starts the action mode on the first toggle, flips the selection bit at pos and redraws that
     * one row. If nothing is selected afterwards, the mode ends; otherwise its title shows the
     * count. For example, tapping position 3 with nothing selected opens the mode titled "1", and
     * tapping it again brings the count to 0 and closes it.
     */
    public final void toggleSelection(int pos) {
        if (this.actionMode == null) {
            MyCollectionActivity.ActionModeCallback callback = this.actionModeCallback;
            Intrinsics.checkNotNull(callback);
            this.actionMode = getDelegate().startSupportActionMode(callback);
        }

        UserFileAdapter adapter = this.adapterSaved;
        boolean selected = adapter.selectedItems.get(pos, false);
        if (selected) {
            adapter.selectedItems.delete(pos);
        } else {
            adapter.selectedItems.put(pos, true);
        }
        adapter.notifyItemRangeChanged(pos, 1, null);

        int count = this.adapterSaved.getSelectedCount();
        if (count == 0) {
            ActionMode mode = this.actionMode;
            Intrinsics.checkNotNull(mode);
            mode.finish();
            this.actionMode = null;
        } else {
            ActionMode mode = this.actionMode;
            Intrinsics.checkNotNull(mode);
            mode.setTitle(String.valueOf(count));
            ActionMode currentMode = this.actionMode;
            Intrinsics.checkNotNull(currentMode);
            currentMode.invalidate();
        }
    }

    /**
     * Only sets the text; each caller makes tv_error visible itself.
     */
    public final void showEmptyMessage() {
        ((TextView) this.findCachedView(R.id.tv_error)).setText(this.getString(R.string.no_saved_image_found));
    }

    /**
     * The manage-storage code simply reopens the confirmation dialog. Code 124 with RESULT_OK
     * removes the positions that deleteSelectedImages stored in AppConstants.selectedDeletePos; a
     * cancelled request leaves both lists as they were.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        try {
            if (requestCode == this.manageStorageRequestCode) this.showDeleteConfirmDialog();
            else if (resultCode == RESULT_OK && requestCode == 124) {
                // The positions were stored in reverse of getSelectedPositions order, so removing
                // them in stored order handles higher indices first. For example, a selection of
                // [1, 4] is stored as [4, 1]; removing 4 and then 1 hits both intended items.
                int size = AppConstants.selectedDeletePos.size();
                for (int i = 0; i < size; i++) {
                    this.images.remove(AppConstants.selectedDeletePos.get(i).intValue());
                    AppConstants.userDataList.remove(AppConstants.selectedDeletePos.get(i).intValue());
                    int p = AppConstants.selectedDeletePos.get(i).intValue();
                    this.adapterSaved.notifyItemRangeRemoved(p, 1);
                }

                if (this.images != null && this.images.size() == 0) {
                    this.findCachedView(R.id.tv_error).setVisibility(View.VISIBLE);
                    this.showEmptyMessage();
                } else {
                    this.findCachedView(R.id.tv_error).setVisibility(View.GONE);
                }

                ((RecyclerView) this.findCachedView(R.id.rv_saved)).postDelayed(new MyCollectionNotifyRunnable(this), 250L);
                if (this.progressDialog != null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        getOnBackPressedDispatcher().onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_mycollection);
        this.getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.editor_status_bar_color));
        this.getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.color_suttle_grey));

        this.setSupportActionBar((Toolbar) this.findCachedView(R.id.toolbar));
        this.actionModeCallback = new MyCollectionActivity.ActionModeCallback();
        String packageName = this.getPackageName();
        new Regex("\\.").replace(packageName, "_").toLowerCase();
        // Two spans, vertical orientation.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // Lets the staggered layout move items between spans to close gaps left after removals.
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);

        ArrayList<UserDataModel> listDataUser = AppConstants.userDataList;
        // An empty shared list leaves images empty until the scan finishes.
        if (listDataUser != null && listDataUser.size() != 0) {
            this.images.clear();
            this.images.addAll(listDataUser);
        }

        this.adapterSaved = new UserFileAdapter(this, this.images);
        ((RecyclerView) this.findCachedView(R.id.rv_saved)).setHasFixedSize(true);
        ((RecyclerView) this.findCachedView(R.id.rv_saved)).setLayoutManager(layoutManager);
        RecyclerView recyclerView = (RecyclerView) this.findCachedView(R.id.rv_saved);
        recyclerView.setAdapter(this.adapterSaved);
        this.adapterSaved.notifyDataSetChanged();

        this.manageStoragePermissions = new StoragePermissionManager(this, this.storagePermissionList, this.permissionRequestCode);
        if (this.manageStoragePermissions.hasPermissions()) {
            new MyCollectionActivity.LoadImagesTask().execute(new Void[0]);
        } else {
            this.manageStoragePermissions.requestPermissions();
        }

        this.findCachedView(R.id.iv_back).setOnClickListener(new BackPressClickListener(this));

        this.adapterSaved.onItemClickListener = new SavedItemClickListener(this);
        this.adapterSaved.onItemLongClickListener = new MyCollectionLongClickListener(this);

        ((RecyclerView) this.findCachedView(R.id.rv_saved)).addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                try {
                    // Above an 80 px scroll offset the app bar gets a fixed elevation of 8.
                    if (((RecyclerView) MyCollectionActivity.this.findCachedView(R.id.rv_saved))
                            .computeVerticalScrollOffset() > 80) {
                        AppBarLayout appBarLayout = (AppBarLayout) MyCollectionActivity.this.findCachedView(R.id.app_bar_layout);
                        appBarLayout.setElevation(8.0F);
                    } else {
                        AppBarLayout appBarLayout = (AppBarLayout) MyCollectionActivity.this.findCachedView(R.id.app_bar_layout);
                        // Below that, elevation follows the offset with integer division by 8; for
                        // example, an offset of 40 gives 5 and 47 also gives 5.
                        float elevation = ((RecyclerView) MyCollectionActivity.this.findCachedView(R.id.rv_saved))
                                .computeVerticalScrollOffset() / 8;
                        appBarLayout.setElevation(elevation);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        AppBarLayout appBarLayout = (AppBarLayout) this.findCachedView(R.id.app_bar_layout);
        // Starts flat, before any scroll event arrives.
        appBarLayout.setElevation(0.0F);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == this.permissionRequestCode && permissions.length > 0) {
            String checkingPermission = permissions[0];
            if (this.manageStoragePermissions.hasPermissions()) {
                new MyCollectionActivity.LoadImagesTask().execute(new Void[0]);
            } else {
                // Only the first permission in the result decides which dialog is shown.
                boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, checkingPermission);
                // When the system says no rationale should be shown, Allow goes to
                // MyCollectionOpenSettingsListener; in the other dialog it goes to
                // MyCollectionManageStorageListener.
                if (!showRationale) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(getString(R.string.permission_denied_title));
                    builder.setMessage(getString(R.string.permisison_not_given));
                    builder.setPositiveButton(getString(R.string.allow_txt), new MyCollectionOpenSettingsListener(this));
                    builder.setNegativeButton(getString(R.string.deny_txt), MyCollectionDismissListener.INSTANCE);
                    AlertDialog dialog = builder.create();
                    dialog.setCancelable(true);
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.show();
                    // Button colors are set after show() because AlertDialog creates its buttons
                    // only when shown, and getButton returns null before that.
                    dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(this, R.color.permission_cancel_tv_color));
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(this, R.color.permission_ok_tv_color));
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(getString(R.string.permission_denied_title));
                    builder.setMessage(getString(R.string.storage_permission_not_given));
                    builder.setPositiveButton(getString(R.string.allow_txt), new MyCollectionManageStorageListener(this));
                    builder.setNegativeButton(getString(R.string.deny_txt), MyCollectionCancelDialogListener.INSTANCE);
                    AlertDialog dialog = builder.create();
                    dialog.setCancelable(true);
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.show();
                    dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(this, R.color.permission_cancel_tv_color));
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(this, R.color.permission_ok_tv_color));
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    // Rethrows any throwable, checked ones included, without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original throwable itself propagates; the
        // RuntimeException return type only lets callers write throw rethrow(t), and the method
        // never returns.
        throw (T) thrown;
    }

    /**
     * Runs the contextual bar that appears while items are selected: it inflates its menu, handles
     * delete and select-all, and clears the selection when the bar closes.
     */
    public final class ActionModeCallback implements ActionMode.Callback {
        public ActionModeCallback() {
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false tells the framework the menu was not changed when invalidate is
            // called after a title update.
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Runs however the mode ends, whether the code finishes it or the user closes the bar,
            // so the selection is always cleared and the field reset here.
            UserFileAdapter adapter = MyCollectionActivity.this.adapterSaved;
            adapter.selectedItems.clear();
            adapter.notifyDataSetChanged();
            MyCollectionActivity.this.actionMode = null;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            Intrinsics.checkNotNull(item);
            // Only delete_rl and selectall_rl are handled; any other item returns false and is
            // left to the framework.
            int itemId = item.getItemId();
            boolean clickAllowed = false;
            if (itemId != R.id.delete_rl) {
                if (itemId != R.id.selectall_rl) {
                    return false;
                }
                boolean selectAllowed;
                // Ignore clicks that follow the previous one within 600 ms
                if (SystemClock.elapsedRealtime() - MediaUtils.lastActionTime >= 600L) {
                    MediaUtils.lastActionTime = SystemClock.elapsedRealtime();
                    selectAllowed = true;
                } else {
                    selectAllowed = false;
                }
                if (selectAllowed) {
                    // Select-all works as a toggle: when every item is already selected, the
                    // selection is cleared and the mode closed.
                    if (MyCollectionActivity.this.adapterSaved.getSelectedCount() == MyCollectionActivity.this.images.size()) {
                        MyCollectionActivity activity = MyCollectionActivity.this;
                        if (activity.actionMode != null) {
                            UserFileAdapter adapter = activity.adapterSaved;
                            adapter.selectedItems.clear();
                            adapter.notifyDataSetChanged();
                            ActionMode currentMode = MyCollectionActivity.this.actionMode;
                            Intrinsics.checkNotNull(currentMode);
                            currentMode.finish();
                            MyCollectionActivity.this.actionMode = null;
                        }
                    } else {
                        MyCollectionActivity activity = MyCollectionActivity.this;
                        if (activity.actionMode != null) {
                            UserFileAdapter adapter = activity.adapterSaved;
                            int itemCount = adapter.getItemCount();
                            // Otherwise every adapter position from 0 to itemCount - 1 is marked.
                            // For example, with 5 items and 2 selected, all 5 become selected and
                            // the title reads "5".
                            for (int i = 0; i < itemCount; i++) {
                                adapter.selectedItems.put(i, true);
                            }
                            adapter.notifyDataSetChanged();
                            int count = activity.adapterSaved.getSelectedCount();
                            // The count stays 0 only when the adapter has no items, and the mode
                            // then closes.
                            if (count == 0) {
                                ActionMode currentMode = activity.actionMode;
                                Intrinsics.checkNotNull(currentMode);
                                currentMode.finish();
                                activity.actionMode = null;
                            } else {
                                ActionMode currentMode = activity.actionMode;
                                Intrinsics.checkNotNull(currentMode);
                                currentMode.setTitle(String.valueOf(count));
                                ActionMode titledMode = activity.actionMode;
                                Intrinsics.checkNotNull(titledMode);
                                titledMode.invalidate();
                            }
                        }
                    }
                }
                return true;
            }

            try {
                // Ignore clicks that follow the previous one within 600 ms
                if (SystemClock.elapsedRealtime() - MediaUtils.lastActionTime >= 600L) {
                    MediaUtils.lastActionTime = SystemClock.elapsedRealtime();
                    clickAllowed = true;
                }
                if (clickAllowed) {
                    // From API 30 the system delete request does the confirming, so deletion
                    // starts directly; below it the app's own dialog asks first.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        MyCollectionActivity.this.deleteSelectedImages();
                    } else {
                        MyCollectionActivity.this.showDeleteConfirmDialog();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            Intrinsics.checkNotNull(mode);
            mode.getMenuInflater().inflate(R.menu.mycollection_item_longclick, menu);
            return true;
        }
    }

    /**
     * Scans the image folder off the main thread. onPreExecute shows progress and resets
     * scannedImages, doInBackground fills it and returns Boolean.TRUE or Boolean.FALSE, and
     * onPostExecute applies that result to the list and the empty message.
     */
    public final class LoadImagesTask extends CoroutineAsyncTask {

        public LoadImagesTask() {
            super();
        }

        @Override
        public Object doInBackground(Object[] voids) {
            try {
                scannedImages.clear();
                ArrayList<File> imageList = new ArrayList<>();
                // Looks in Pictures/No Crop under the external storage root; if the folder is
                // missing, the list stays empty and the task returns FALSE.
                File folder = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES + "/No Crop");
                if (folder.exists()) {
                    // listFiles returns null when the path is not a readable directory;
                    // Arrays.sort then throws, and the catch below turns that into FALSE.
                    File[] tempList = folder.listFiles(ImageFileFilter.INSTANCE);
                    Arrays.sort(tempList, ImageFileComparator.INSTANCE);
                    imageList.addAll(Arrays.asList(Arrays.copyOf(tempList, tempList.length)));
                }

                if (imageList.size() <= 0) return Boolean.FALSE;
                int countList = imageList.size();

                // A file that fails to decode without an OutOfMemoryError is recorded as 0x0, as
                // its size is unknown.
                Bitmap bitmap = null;
                int width = 0;
                int height = 0;
                // Each file is decoded in full only to read its size. After an OutOfMemoryError, a
                // bounds-only decode reads the size without allocating pixels; if that decode
                // fails too, BitmapFactory reports -1 for both sizes.
                for (int i = 0; i < countList; i++) {
                    width = 0;
                    height = 0;
                    try {
                        bitmap = BitmapFactory.decodeFile(imageList.get(i).getAbsolutePath());
                        if (bitmap != null) {
                            width = bitmap.getWidth();
                            height = bitmap.getHeight();
                        }
                    } catch (OutOfMemoryError error) {
                        error.printStackTrace();
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(imageList.get(i).getAbsolutePath(), options);
                        width = options.outWidth;
                        height = options.outHeight;
                    }

                    UserDataModel user = new UserDataModel();
                    user.setImgPath(imageList.get(i).getAbsolutePath());
                    user.setImgName(imageList.get(i).getName());
                    user.setImgWidth(width);
                    user.setImgHeight(height);
                    ArrayList<UserDataModel> list = scannedImages;
                    Intrinsics.checkNotNull(list);
                    list.add(user);
                    // The bitmap is recycled as soon as its size is recorded, so at most one full
                    // bitmap is held at a time.
                    if (bitmap != null) {
                        try {
                            if (!bitmap.isRecycled()) {
                                bitmap.recycle();
                                bitmap = null;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                return Boolean.TRUE;
            } catch (ConcurrentModificationException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // After an exception, scannedImages may hold the entries made before the failure, but
            // the task still reports FALSE.
            return Boolean.FALSE;
        }

        @Override
        public void onPostExecute(Object result) {
            Boolean loaded = (Boolean) result;
            try {
                if (MyCollectionActivity.this.progressDialog != null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }

                Intrinsics.checkNotNull(loaded);
                if (loaded) {
                    MyCollectionActivity.updateImageList(MyCollectionActivity.this);
                } else if (scannedImages != null && scannedImages.size() == 0) {
                    findCachedView(R.id.tv_error).setVisibility(View.VISIBLE);
                    MyCollectionActivity.this.showEmptyMessage();
                } else {
                    findCachedView(R.id.tv_error).setVisibility(View.GONE);
                    adapterSaved.notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onPreExecute() {
            String waitMessage = MyCollectionActivity.this.getString(R.string.wait_msg_dialog);
            MyCollectionActivity.this.showProgress(waitMessage);
            ArrayList<UserDataModel> userDataList = AppConstants.userDataList;
            // When the shared list is empty and the activity is not finishing, the progress dialog
            // is shown explicitly as well.
            if (userDataList.size() == 0 && (userDataList == null || userDataList.isEmpty())
                    && !MyCollectionActivity.this.getActivity().isFinishing()) {
                ProgressDialog dialog = MyCollectionActivity.this.progressDialog;
                Intrinsics.checkNotNull(dialog);
                dialog.show();
            }
            // A fresh list replaces the old one, so each scan starts empty even if an earlier task
            // left entries behind.
            scannedImages = new ArrayList<>();
        }
    }
}
