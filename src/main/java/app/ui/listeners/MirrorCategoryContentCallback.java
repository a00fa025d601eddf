package app.ui.listeners;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.editor.adapters.StickerAdapter;
import app.core.AppConstants;

import com.lorronex.R;
import com.lorronex.activity.MirrorEditActivity;
import com.lorronex.model.DataByCategory;

import java.util.ArrayList;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import com.lorronex.model.Category;

/**
 * Handles the content response for one entry of {@link AppConstants#premiumCategories}.
 * On success, stores the content in the current entry and requests the next one; after the
 * last entry, hands the first entry's content to the sticker adapter. The adapter is then
 * refreshed, or the content grid is set up if there is no adapter yet.
 *
 * @see MirrorEditActivity#fetchSubcategoriesQuietly(MirrorEditActivity, String)
 * @see StickerAdapter
 */
public final class MirrorCategoryContentCallback implements Callback<DataByCategory> {

    private final MirrorEditActivity activity;

    public MirrorCategoryContentCallback(MirrorEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(@androidx.annotation.NonNull Call<DataByCategory> call, @androidx.annotation.NonNull Response<DataByCategory> response) {
        // An error status has no body and is ignored like a failure.
        if (response.body() != null && response.body().getStatus()) {
            // stickerCategoryIndex is used as the index into premiumCategories; -1 means no fetch in
            // progress.
            if (activity.stickerCategoryIndex != -1) {
                if (activity.stickerCategoryIndex < AppConstants.premiumCategories.size()) {
                    Category.Data data1 = AppConstants.premiumCategories.get(activity.stickerCategoryIndex);
                    Objects.requireNonNull(response.body());
                    data1.setContentList((ArrayList<DataByCategory.Datum>) response.body().getData());
                    // The counter advances only while it is inside the list, so a reply arriving
                    // after the end is ignored.
                    activity.stickerCategoryIndex++;
                    if (activity.stickerCategoryIndex < AppConstants.premiumCategories.size()) {
                        MirrorEditActivity.fetchSubcategoriesQuietly(activity, String.valueOf(AppConstants.premiumCategories.get(activity.stickerCategoryIndex).getId()));
                    } else if (activity.stickerAdapter != null
                            && AppConstants.premiumCategories.size() > 0
                            && AppConstants.premiumCategories.size() > 0) {
                        // After the last entry, only the first category's content is appended to
                        // the sticker adapter, and only if it is non-empty.
                        ArrayList<DataByCategory.Datum> data2 = AppConstants.premiumCategories.get(0).getContentList();
                        Objects.requireNonNull(data2);
                        if (data2.size() > 0) {
                            StickerAdapter stickerAdapter = activity.stickerAdapter;
                            Objects.requireNonNull(stickerAdapter);
                            ArrayList<DataByCategory.Datum> mContentList = AppConstants.premiumCategories.get(0).getContentList();
                            Objects.requireNonNull(mContentList);
                            stickerAdapter.appendStickers(mContentList);
                            ViewGroup rclRatio2 = (RecyclerView) activity.findCachedView(R.id.rclContent);
                            rclRatio2.post(new MirrorEditAdapterNotifyRunnable(activity));
                        }
                    }
                    // This refresh runs after every stored entry, not just the last; with no
                    // adapter the grid is built from index 0.
                    if (activity.stickerAdapter != null) {
                        Objects.requireNonNull(activity.stickerAdapter);
                        activity.stickerAdapter.notifyDataSetChanged();
                    } else {
                        activity.setupContentGrid(0);
                    }
                }
            }
        }
    }

    /**
     * A failed request ends the chain with the counter left on that entry.
     */
    @Override
    public void onFailure(@androidx.annotation.NonNull Call<DataByCategory> call, @androidx.annotation.NonNull Throwable t) {
    }
}
