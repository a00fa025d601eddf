/*
 * Handles the sticker-category response on the mirror edit screen. A successful body is stored on
 * the activity, and its data replaces the shared AppConstants.premiumCategories list. The category
 * adapter, if already created, is refreshed. Subcategories for the currently selected category are
 * then requested. Failures and error responses change nothing.
 */
package app.ui.listeners;

import androidx.recyclerview.widget.RecyclerView;

import com.lorronex.R;
import com.lorronex.activity.MirrorEditActivity;

import app.editor.adapters.CategoryAdapter;
import app.core.AppConstants;
import kotlin.jvm.internal.Intrinsics;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import com.lorronex.model.Category;

public final class MirrorStickerCategoriesCallback implements Callback<Category> {
    public final MirrorEditActivity activity;

    public MirrorStickerCategoriesCallback(MirrorEditActivity activity) {
        this.activity = activity;
    }

    @Override // retrofit2.Callback
    public void onResponse(Call<Category> call, Response<Category> response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");
        Category body = response.body();
        // An error status has no body and is ignored like a failure.
        if (body != null && body.getStatus()) {
            MirrorEditActivity mirrorEditActivity = this.activity;
            Category body2 = response.body();
            Intrinsics.checkNotNull(body2);
            Intrinsics.checkNotNullExpressionValue(body2, "response.body()!!");
            // The whole response is kept on the activity; the lines below read it back through
            // getCategory.
            mirrorEditActivity.setCategory(body2);
            if (this.activity.getCategory().getData() != null) {
                // Cleared before adding, so repeated responses replace the list instead of
                // appending duplicates.
                AppConstants.premiumCategories.clear();
                AppConstants.premiumCategories.addAll(this.activity.getCategory().getData());
                // The adapter may not exist yet; in that case only the shared list is filled.
                if (this.activity.stickerCategoryAdapter != null) {
                    CategoryAdapter categoryAdapter = this.activity.stickerCategoryAdapter;
                    Intrinsics.checkNotNull(categoryAdapter);
                    categoryAdapter.notifyDataSetChanged();
                    CategoryAdapter categoryAdapter2 = this.activity.stickerCategoryAdapter;
                    Intrinsics.checkNotNull(categoryAdapter2);
                    // The adapter receives the shared list itself, after notifyDataSetChanged has
                    // already been called.
                    categoryAdapter2.addCategories(AppConstants.premiumCategories);
                    RecyclerView categoryRecycler = (RecyclerView) this.activity.findCachedView(R.id.rvStickerCategory);
                    MirrorEditActivity mirrorEditActivity2 = this.activity;
                    // Posting to the recycler queues the runnable on the UI thread, so it runs
                    // after the current work there finishes.
                    categoryRecycler.post(new MirrorStickerCategoriesNotifyRunnable(mirrorEditActivity2));
                }
                MirrorEditActivity mirrorEditActivity3 = this.activity;
                // selectedCategoryIndex must be a valid index into the category data; an empty list or
                // an index too large throws here.
                MirrorEditActivity.fetchSubcategoriesQuietly(mirrorEditActivity3, String.valueOf(((Category.Data) mirrorEditActivity3.getCategory().getData().get(this.activity.selectedCategoryIndex)).getId()));
            }
        }
    }

    @Override // retrofit2.Callback
    public void onFailure(Call<Category> call, Throwable t) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(t, "t");
    }
}
