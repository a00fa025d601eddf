/*
 * Lists the device's image folders from MediaStore and keeps each folder's selected-image count
 * current. onViewCreated shows a loading panel, posts FolderLoadingHint for 3 s later (which in
 * turn posts FolderEmptyHint 7 s after that) and starts FolderLoadTask. The task clears the lists,
 * groups image rows into FolderItem entries, then cancels whichever hint is still pending (tracked
 * through state) before building the adapter. A receiver registered alongside adjusts one folder's
 * selected count per ACTION_UPDATE_FOLDER_COUNT broadcast. onDestroyView unregisters that
 * receiver, cancels the pending hint and empties the view cache.
 */
package gallery.picker;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.AppConstants;
import app.gallery.adapter.FolderAdapter;

import com.lorronex.base.CoroutineAsyncTask;
import com.lorronex.gallerymodule.R;
import com.lorronex.gallerymodule.model.FolderItem;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public final class FolderFragment extends Fragment {
    /**
     * state values: 0 means the loading hint has not run, 1 means the loading hint ran and the
     * empty hint is pending, 2 means the empty hint ran and nothing is pending.
     */
    public static final int STATE_INITIAL = 0;
    /**
     * Id-to-view results of findViewCached; it is cleared in onDestroyView so a recreated view
     * never receives views from the old one.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap();
    public int state = STATE_INITIAL;
    /**
     * Filled by FolderLoadTask and shared by reference with the adapter and FolderClickListener,
     * so list positions line up across all three.
     */
    public final ArrayList<FolderItem> folders = new ArrayList<>();
    public Activity activity;
    /**
     * Folder paths already seen during a load, used to tell a new folder from one already in
     * folders; contains is a linear scan.
     */
    public final ArrayList<String> folderPaths = new ArrayList<>();
    /**
     * Null until setupRecyclerView runs after a load, and the receiver ignores broadcasts while it
     * is null.
     */
    public FolderAdapter folderAdapter;
    public final Handler handler = new Handler();
    public final Runnable loadingRunnable = new FolderLoadingHint(this);
    public final Runnable emptyRunnable = new FolderEmptyHint(this);
    public final BroadcastReceiver selectionReceiver = new BroadcastReceiver() {
        // Keeps the selected-image count of a folder up to date
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent != null && intent.getAction() != null) {
                    String action = intent.getAction();
                    AppConstants appConstants = AppConstants.INSTANCE;
                    if (Intrinsics.areEqual(action, AppConstants.ACTION_UPDATE_FOLDER_COUNT) && intent.getExtras() != null) {
                        Bundle extras = intent.getExtras();
                        // A missing bucketId reads as -1 and a missing add flag as false, so such
                        // an intent decrements the folder whose id is -1, if one exists.
                        long bucketId = extras.getLong("bucketId", -1L);
                        Bundle addExtras = intent.getExtras();
                        boolean add = addExtras.getBoolean("add", false);
                        FolderFragment fragment = FolderFragment.this;
                        if (fragment.folderAdapter != null) {
                            int size = fragment.folders.size();
                            int index = 0;
                            // Only the first folder with a matching id changes: its count rises by
                            // one when add is true and falls by one otherwise, and only that row
                            // is redrawn. When no folder matches, nothing changes.
                            while (index < size) {
                                int next = index + 1;
                                if (FolderFragment.this.folders.get(index).getId() == bucketId) {
                                    FolderFragment.this.folders.get(index).setSelectedCount(add ? FolderFragment.this.folders.get(index).getSelectedCount() + 1 : FolderFragment.this.folders.get(index).getSelectedCount() - 1);
                                    RecyclerView.Adapter folderAdapter = FolderFragment.this.folderAdapter;
                                    folderAdapter.notifyItemRangeChanged(index, 1, null);
                                    return;
                                }
                                index = next;
                            }
                            return;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Load pipeline: onPreExecute empties both lists, doInBackground runs loadFolders, and
     * onPostExecute settles the hints and binds the list.
     */
    public final class FolderLoadTask extends CoroutineAsyncTask {
        public FolderLoadTask() {
            super();
        }

        @Override
        public Object doInBackground(Object[] params) {
            // The result is null either way; onPostExecute reads the folders list rather than the
            // result.
            try {
                loadFolders();
                return null;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        public void onPostExecute(Object result) {
            try {
                FolderFragment fragment = FolderFragment.this;
                // Cancels only the runnable that can still fire. At state 0 that is the loading
                // hint; at state 1 it is the empty hint the loading hint scheduled; at state 2
                // both have already run.
                int currentState = fragment.state;
                if (currentState == FolderFragment.STATE_INITIAL) {
                    fragment.handler.removeCallbacks(fragment.loadingRunnable);
                } else if (currentState == 1) {
                    fragment.handler.removeCallbacks(fragment.emptyRunnable);
                }
                if (((LinearLayoutCompat) FolderFragment.this.findViewCached(R.id.loading_folders)) != null) {
                    // With no folders found the hint stays up and says so.
                    ((LinearLayoutCompat) FolderFragment.this.findViewCached(R.id.loading_folders)).setVisibility(FolderFragment.this.folders.isEmpty() ? View.VISIBLE : View.GONE);
                }
                // With no folders the empty hint runs at once instead of waiting. For example, a
                // load that finishes after 1 s shows no_media then rather than 10 s in.
                if (FolderFragment.this.folders.isEmpty()) {
                    FolderFragment.this.emptyRunnable.run();
                }
                // Runs even when folders is empty, so the adapter and click listener exist for the
                // receiver's later updates.
                FolderFragment.setupRecyclerView(FolderFragment.this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onPreExecute() {
            // Clearing both lists first makes every run rebuild the folders from scratch instead
            // of appending duplicates.
            FolderFragment.this.folders.clear();
            FolderFragment.this.folderPaths.clear();
        }

        public final void loadFolders() {
            // Rows arrive newest first (date_added DESC), so a folder's FolderItem is created from
            // its newest jpeg or png row.
            String[] projection = {"_data", "mime_type", "_display_name", "bucket_display_name", "bucket_id"};
            Cursor query = FolderFragment.this.getHostActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, "date_added DESC");
            if (query != null) {
                try {
                    // On an empty cursor the first getString throws; the catch prints it and
                    // finally still closes the cursor, leaving folders empty. Any exception ends
                    // the scan, and folders built up to that point are kept.
                    query.moveToFirst();
                    do {
                        String bucketName = query.getString(query.getColumnIndexOrThrow("bucket_display_name"));
                        String filePath = query.getString(query.getColumnIndexOrThrow("_data"));
                        if (bucketName != null && filePath != null) {
                            String pattern = Intrinsics.stringPlus(bucketName, "/");
                            // Cuts the path before "bucketName/", e.g. "/sdcard/DCIM/Camera/a.jpg"
                            // with bucket "Camera" gives "/sdcard/DCIM/". If the pattern is
                            // missing, indexOf gives -1 and the row is skipped.
                            int cut = StringsKt.indexOf(filePath, pattern, 0, false);
                            // continue in a do-while jumps to the moveToNext condition, so the
                            // cursor still advances past the skipped row.
                            if (cut < 0) continue;
                            String parentPath = filePath.substring(0, cut);
                            long bucketId = query.getLong(query.getColumnIndexOrThrow("bucket_id"));
                            String displayName = query.getString(query.getColumnIndexOrThrow("bucket_display_name"));
                            FolderItem folderItem = new FolderItem(bucketId, displayName, parentPath, filePath, 1, 0);
                            String mimeType = query.getString(query.getColumnIndexOrThrow("mime_type"));
                            // Only jpeg, png and jpg rows count, compared ignoring case; a folder
                            // whose images are all of other types never appears.
                            if (StringsKt.equals(mimeType, "image/jpeg", true) || StringsKt.equals(mimeType, "image/png", true) || StringsKt.equals(mimeType, "image/jpg", true)) {
                                // Continuing the example above, this gives "/sdcard/DCIM/Camera/",
                                // the key used for deduplication.
                                String folderPath = parentPath + bucketName + "/";
                                if (!FolderFragment.this.folderPaths.contains(folderPath)) {
                                    FolderFragment.this.folderPaths.add(folderPath);
                                    folderItem.setPath(folderPath);
                                    folderItem.setName(bucketName);
                                    FolderFragment.this.folders.add(folderItem);
                                } else {
                                    FolderFragment fragment = FolderFragment.this;
                                    int size = fragment.folders.size();
                                    int index = 0;
                                    // A later row of a known folder updates every FolderItem with
                                    // that path, passing this row's file to setPreviewImage and
                                    // calling increaseCount.
                                    while (index < size) {
                                        int next = index + 1;
                                        if (Intrinsics.areEqual(fragment.folders.get(index).getPath(), folderPath)) {
                                            fragment.folders.get(index).setPreviewImage(filePath);
                                            fragment.folders.get(index).increaseCount();
                                        }
                                        index = next;
                                    }
                                }
                            }
                        }
                    } while (query.moveToNext());
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The cursor is closed on both the normal path and the failing path.
                    query.close();
                }
            }
        }
    }

    /**
     * Called from onPostExecute. It builds a fresh FolderAdapter around the shared folders list in
     * a vertical, non-reversed linear layout (orientation 1); an error such as a missing view is
     * printed, and the list stays unbound.
     */
    public static final void setupRecyclerView(FolderFragment folderFragment) {
        try {
            ((RecyclerView) folderFragment.findViewCached(R.id.folders_recycler_view)).setLayoutManager(new LinearLayoutManager(folderFragment.getContext(), 1, false));
            ((RecyclerView) folderFragment.findViewCached(R.id.folders_recycler_view)).setHasFixedSize(true);
            Activity hostActivity = folderFragment.getHostActivity();
            ArrayList<FolderItem> folderList = folderFragment.folders;
            FolderClickListener folderClickListener = new FolderClickListener(folderFragment);
            folderFragment.folderAdapter = new FolderAdapter(hostActivity, folderList, folderClickListener);
            ((RecyclerView) folderFragment.findViewCached(R.id.folders_recycler_view)).setAdapter(folderFragment.folderAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the cached view for id, or else looks it up under getView() and caches it. It
     * returns null when there is no view yet or the id is absent; null is not cached, so a later
     * call retries the lookup.
     */
    public View findViewCached(int id) {
        Map<Integer, View> map = this.viewCache;
        View view = map.get(Integer.valueOf(id));
        if (view == null) {
            View root = getView();
            if (!(root == null || (view = root.findViewById(id)) == null)) {
                map.put(Integer.valueOf(id), view);
                return view;
            }
            return null;
        }
        return view;
    }

    /**
     * Works only after onViewCreated sets activity; before that the Kotlin helper throws
     * UninitializedPropertyAccessException, so the throw null is never reached.
     */
    public final Activity getHostActivity() {
        Activity hostActivity = this.activity;
        if (hostActivity != null) {
            return hostActivity;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mActivity");
        throw null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_folder, container, false);
    }

    @Override
    public void onDestroyView() {
        // Uses the same state check as onPostExecute, so no hint runnable fires against a
        // destroyed view.
        if (this.state == STATE_INITIAL) {
            this.handler.removeCallbacks(this.loadingRunnable);
        } else if (this.state == 1) {
            this.handler.removeCallbacks(this.emptyRunnable);
        }
        // Pairs with the registerReceiver call at the end of onViewCreated.
        getHostActivity().unregisterReceiver(this.selectionReceiver);
        super.onDestroyView();
        // Cleared after super.onDestroyView, dropping the cached references to the old views.
        this.viewCache.clear();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        FragmentActivity hostActivity = requireActivity();
        // Must be set first, because getHostActivity (used by the load task and the receiver
        // registration) throws until this field is set.
        this.activity = hostActivity;
        try {
            // requireArguments throws when the fragment has no arguments. The catch then skips the
            // hint timer and the load, but the receiver below is still registered, keeping the
            // unregister in onDestroyView matched.
            requireArguments().getBoolean("isMultipleMode", false);
            requireArguments().getInt("maxSize", 1);
            if (((LinearLayoutCompat) findViewCached(R.id.loading_folders)) != null) {
                findViewCached(R.id.loading_folders).setVisibility(View.VISIBLE);
            }
            // Starts the hint chain: loading text at 3 s, then no_media 7 s later, 10 s after view
            // creation unless the load finishes first.
            this.handler.postDelayed(this.loadingRunnable, 3000L);
            new FolderLoadTask().execute(new Void[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        IntentFilter intentFilter = new IntentFilter();
        AppConstants appConstants = AppConstants.INSTANCE;
        intentFilter.addAction(AppConstants.ACTION_UPDATE_FOLDER_COUNT);
        // Registered on the host activity, so broadcasts with this action reach the fragment only
        // between onViewCreated and onDestroyView.
        getHostActivity().registerReceiver(this.selectionReceiver, intentFilter);
    }
}
