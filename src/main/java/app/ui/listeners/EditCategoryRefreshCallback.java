/*
 * Fills AppConstants.premiumCategories in order, one network request per category, using the
 * activity's stickerCategoryIndex as the shared cursor. Each successful response is stored at the
 * cursor, the cursor is advanced, and the request for the next category's id is started through
 * loadSubcategoriesSafely. When the cursor passes the last category, the first category's content
 * is added to the sticker adapter. The adapter is refreshed after every stored response. A
 * failure, an error status or a false status stops the chain with the cursor where it was.
 */
package app.ui.listeners;

import androidx.recyclerview.widget.RecyclerView;

import app.core.AppConstants;
import app.editor.adapters.StickerAdapter;
import com.lorronex.R;
import com.lorronex.activity.EditActivity;
import com.lorronex.model.DataByCategory;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;

public final class EditCategoryRefreshCallback implements Callback<DataByCategory> {
    public final EditActivity activity;

    public EditCategoryRefreshCallback(EditActivity editActivity) {
        this.activity = editActivity;
    }

    @Override
    public void onResponse(Call<DataByCategory> call, Response<DataByCategory> response) {
        // An error status has no body and is ignored like a failure.
        Object body = response.body();
        if (body != null && ((DataByCategory) body).getStatus()) {
            int position = this.activity.stickerCategoryIndex;
            // A cursor of -1, or one already at or past the list size, ends handling without
            // storing anything or starting another request.
            if (position != -1 && position < AppConstants.premiumCategories.size()) {
                AppConstants.premiumCategories.get(this.activity.stickerCategoryIndex).setContentList((ArrayList) response.body().getData());
                int nextPosition = this.activity.stickerCategoryIndex + 1;
                EditActivity editActivity = this.activity;
                editActivity.stickerCategoryIndex = nextPosition;
                // Example with three categories: a response at cursor 1 stores into index 1 and
                // sets the cursor to 2. Index 2 is still in range, so the request for category 2
                // is started.
                if (nextPosition < AppConstants.premiumCategories.size()) {
                    EditActivity.loadSubcategoriesSafely(editActivity, String.valueOf(AppConstants.premiumCategories.get(editActivity.stickerCategoryIndex).getId()));
                } else {
                    // Runs only once the cursor has passed the last category. Only the first
                    // category's content is added, and only when it is non-empty.
                    if (editActivity.stickerAdapter != null && AppConstants.premiumCategories.size() > 0) {
                        ArrayList<DataByCategory.Datum> contentList = AppConstants.premiumCategories.get(0).getContentList();
                        if (contentList.size() > 0) {
                            StickerAdapter stickerAdapter = editActivity.stickerAdapter;
                            ArrayList<DataByCategory.Datum> firstContentList = AppConstants.premiumCategories.get(0).getContentList();
                            stickerAdapter.appendStickers(firstContentList);
                            ((RecyclerView) editActivity.findCachedView(R.id.categoriesList)).post(new EditActivityAdapterNotifyRunnable(editActivity));
                        }
                    }
                }
                // Runs after every stored response, not just the last one, so the list updates
                // while the chain is still loading. If there is no adapter yet, category 0 is
                // loaded instead.
                RecyclerView.Adapter<?> adapter = editActivity.stickerAdapter;
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                    return;
                }
                editActivity.loadCategory(0);
            }
        }
    }

    /**
     * Failures are ignored, so the cursor stays put and no further request is made.
     */
    @Override
    public void onFailure(Call<DataByCategory> call, Throwable throwable) {
    }
}
