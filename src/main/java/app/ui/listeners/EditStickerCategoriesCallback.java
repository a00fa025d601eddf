/*
 * Handles the sticker category response in the editor. A body with a true status is stored on the
 * activity, and its data replaces the shared premiumCategories list. The sticker category adapter
 * is refreshed if one exists, and subcategories are requested for the remembered lastSelection.
 * Network failures are ignored, leaving earlier categories in place.
 */
package app.ui.listeners;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.editor.adapters.CategoryAdapter;
import app.core.AppConstants;
import com.lorronex.R;
import com.lorronex.activity.EditActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import com.lorronex.model.Category;

public final class EditStickerCategoriesCallback implements Callback<Category> {
    public final EditActivity activity;

    public EditStickerCategoriesCallback(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<Category> call, Response<Category> response) {
        // An error status has no body and is ignored like a failure.
        if (response.body() != null && response.body().getStatus()) {
            EditActivity editActivity = this.activity;
            Object body = response.body();
            editActivity.setCategory((Category) body);
            if (this.activity.getCategories().getData() != null) {
                // Clearing before addAll replaces the contents, so a repeated response does not
                // duplicate categories.
                AppConstants.premiumCategories.clear();
                AppConstants.premiumCategories.addAll(this.activity.getCategories().getData());
                if (this.activity.stickerCategoryAdapter != null) {
                    CategoryAdapter categoryAdapter = this.activity.stickerCategoryAdapter;
                    categoryAdapter.notifyDataSetChanged();
                    CategoryAdapter categoryAdapter2 = this.activity.stickerCategoryAdapter;
                    categoryAdapter2.addCategories(AppConstants.premiumCategories);
                    ViewGroup categoryList = (RecyclerView) this.activity.findCachedView(R.id.rvStickerCategory);
                    EditActivity editActivity2 = this.activity;
                    // The posted runnable runs later on the UI thread, after the adapter already
                    // holds the new categories.
                    categoryList.post(new EditStickerCategoriesNotifyRunnable(editActivity2));
                }
                EditActivity editActivity3 = this.activity;
                // Its stickers are asked for only when lastSelection is within the new data list.
                if (this.activity.lastSelection < AppConstants.premiumCategories.size()) {
                    // The index is valid for getData() because premiumCategories was just copied
                    // from it: with three categories and lastSelection 2 the third id is sent, and
                    // with two categories the call is skipped.
                    EditActivity.loadSubcategoriesSafely(editActivity3, String.valueOf(this.activity.getCategories().getData().get(this.activity.lastSelection).getId()));
                }
            }
        }
    }

    @Override
    public void onFailure(Call<Category> call, Throwable t) {
    }
}
