/*
 * Shows the images of one MediaStore bucket in a three-column grid. onViewCreated reads the bucket
 * id and folder name sent by FolderClickListener, sets the activity's title, starts the timed
 * loading and empty hint chain, and runs ImageLoadTask. The task clears images, fills the list
 * from MediaStore, cancels the pending hint and calls setupGrid. setupGrid wires an ImageAdapter
 * with MediaActivity's multipleMode and maxSize and attaches an ImageSelectHandler for picks and
 * selection changes. onDestroyView resets the title and cancels any pending hint.
 */
package gallery.picker;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.gallery.adapter.ImageAdapter;

import com.lorronex.base.CoroutineAsyncTask;
import com.lorronex.base.MyApplication;
import com.lorronex.gallerymodule.MediaActivity;
import com.lorronex.gallerymodule.R;
import com.lorronex.gallerymodule.model.ImageItem;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public final class ImageGridFragment extends Fragment {
    /**
     * state has the same meaning as in the hint runnables: 0 means nothing shown yet, 1 means
     * loading shown with the empty hint pending, 2 means the empty hint was shown.
     */
    public static final int STATE_INITIAL = 0;
    public Map<Integer, View> viewCache = new LinkedHashMap();
    /**
     * Stays -1 until onViewCreated reads the bucketId argument; it is the value bound into the
     * bucket_id query.
     */
    public long bucketId = -1;
    public String folderName = "";
    /**
     * Filled by ImageLoadTask and handed by reference to the adapter.
     */
    public final ArrayList<ImageItem> images = new ArrayList<>();
    public int state = STATE_INITIAL;
    public Activity activity;
    public final Handler handler = new Handler();
    public final Runnable loadingRunnable = new GridLoadingHint(this);
    public final Runnable emptyRunnable = new GridEmptyHint(this);

    public final class ImageLoadTask extends CoroutineAsyncTask {
        public ImageLoadTask() {
            super();
        }

        @Override
        public Object doInBackground(Object[] params) {
            try {
                loadImages();
                return null;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        public void onPostExecute(Object result) {
            try {
                ImageGridFragment gridFragment = ImageGridFragment.this;
                int currentState = gridFragment.state;
                // Removes whichever hint could still fire: the loading hint at state 0, the empty
                // hint at state 1.
                if (currentState == ImageGridFragment.STATE_INITIAL) {
                    gridFragment.handler.removeCallbacks(gridFragment.loadingRunnable);
                } else if (currentState == 1) {
                    gridFragment.handler.removeCallbacks(gridFragment.emptyRunnable);
                }
                // The loading panel is hidden whether or not any images were found.
                if (((LinearLayoutCompat) ImageGridFragment.this.findViewCached(R.id.loading_images)) != null) {
                    ((LinearLayoutCompat) ImageGridFragment.this.findViewCached(R.id.loading_images)).setVisibility(View.GONE);
                }
                ImageGridFragment.setupGrid(ImageGridFragment.this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onPreExecute() {
            // Emptied before each load so that a rerun does not duplicate images.
            ImageGridFragment.this.images.clear();
        }

        public final void loadImages() {
            String[] projection = {"_id", "_data", "mime_type", "_display_name", "_size", "date_added"};
            // Returns only rows of this fragment's bucket, newest first; with bucketId -1 the
            // selection argument is "-1".
            Cursor query = ImageGridFragment.this.getHostActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, "bucket_id = ? ", new String[]{String.valueOf(ImageGridFragment.this.bucketId)}, "date_added DESC");
            if (query != null) {
                try {
                    // On an empty cursor the first read throws and is caught below, leaving images
                    // empty; any exception ends the scan with the images gathered up to that
                    // point.
                    query.moveToFirst();
                    do {
                        String path = query.getString(query.getColumnIndexOrThrow("_data"));
                        // File.length is 0 for a missing or empty file, so such rows are skipped.
                        if (path != null && new File(path).length() > 0) {
                            String mimeType = query.getString(query.getColumnIndexOrThrow("mime_type"));
                            // Uses the same case-insensitive jpeg, png and jpg filter as the
                            // folder list, so the grid holds the kinds of images its folder entry
                            // was built from.
                            if (StringsKt.equals(mimeType, "image/jpeg", true) || StringsKt.equals(mimeType, "image/png", true) || StringsKt.equals(mimeType, "image/jpg", true)) {
                                ArrayList<ImageItem> imageList = ImageGridFragment.this.images;
                                long id = query.getLong(query.getColumnIndexOrThrow("_id"));
                                long folderBucketId = ImageGridFragment.this.bucketId;
                                String name = query.getString(query.getColumnIndexOrThrow("_display_name"));
                                // Each item records this fragment's bucketId rather than a value
                                // read from the row; the query already limits rows to that bucket.
                                imageList.add(new ImageItem(id, folderBucketId, name, path));
                            }
                        }
                    } while (query.moveToNext());
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    query.close();
                }
            }
        }
    }

    public static final void setupGrid(ImageGridFragment imageGridFragment) {
        // Builds the adapter, then a three-column vertical grid (GridLayoutManager span 3,
        // orientation 1, not reversed), then the listener. The MediaActivity casts throw under any
        // other host activity, and the catch then leaves the grid unset.
        try {
            ImageAdapter adapter = new ImageAdapter(imageGridFragment.getHostActivity(), imageGridFragment.images, ((MediaActivity) imageGridFragment.getHostActivity()).multipleMode, ((MediaActivity) imageGridFragment.getHostActivity()).maxSize);
            ((RecyclerView) imageGridFragment.findViewCached(R.id.rv_images)).setLayoutManager(new GridLayoutManager(imageGridFragment.getHostActivity(), 3, 1, false));
            ((RecyclerView) imageGridFragment.findViewCached(R.id.rv_images)).setHasFixedSize(true);
            ((RecyclerView) imageGridFragment.findViewCached(R.id.rv_images)).setAdapter(adapter);
            // The listener is set after setAdapter, through the adapter's selectionListener field.
            adapter.selectionListener = new ImageSelectHandler(imageGridFragment);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same lookup as in FolderFragment: a cached hit, or else getView().findViewById. Nulls are
     * not cached, so a call made before the view exists returns null and retries next time.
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
     * Throws through the Kotlin helper until onViewCreated sets activity.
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
        return inflater.inflate(R.layout.fragment_image_grid, container, false);
    }

    @Override
    public void onDestroyView() {
        // Clears the folder title that onViewCreated set; this happens before super.onDestroyView.
        TextView tv = (AppCompatTextView) ((MediaActivity) getHostActivity()).findCachedView(R.id.title_folder);
        Context applicationContext = MyApplication.getInstance().getApplicationContext();
        tv.setText(applicationContext.getString(R.string.empty));
        // Cancels the one hint that can still be pending in the current state.
        if (this.state == STATE_INITIAL) {
            this.handler.removeCallbacks(this.loadingRunnable);
        } else if (this.state == 1) {
            this.handler.removeCallbacks(this.emptyRunnable);
        }
        super.onDestroyView();
        // Cleared after super so that the next view gets fresh lookups.
        this.viewCache.clear();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        FragmentActivity hostActivity = requireActivity();
        this.activity = hostActivity;
        if (((LinearLayoutCompat) findViewCached(R.id.loading_images)) != null) {
            findViewCached(R.id.loading_images).setVisibility(View.VISIBLE);
        }
        // Reset here because fields outlive the view: a recreated view could otherwise start at
        // state 1 or 2 from the previous view, making later cleanup target the wrong runnable.
        this.state = STATE_INITIAL;
        // Posted before the try, so even if reading the arguments fails, the loading text appears
        // at 3 s and no_media at 10 s.
        this.handler.postDelayed(this.loadingRunnable, 3000L);
        try {
            // These keys match the Bundle built by FolderClickListener; a missing bucketId falls
            // back to -1.
            this.bucketId = requireArguments().getLong("bucketId", -1);
            String name = requireArguments().getString("folderName", "");
            this.folderName = name;
            requireArguments().getString("folderPath", "");
            ((AppCompatTextView) ((MediaActivity) getHostActivity()).findCachedView(R.id.title_folder)).setText(this.folderName);
            // Started last, after bucketId is set, because loadImages binds it into its query.
            new ImageLoadTask().execute(new Void[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
