/*
 * Stores a subcategory response in the categoryItems entry at position, and empties the shared
 * favoriteCategories list on every response before doing anything else. A true status gives that
 * entry a new empty subcategory list, which is then filled when the data is non-empty. A null body
 * or a position outside categoryItems raises an exception that is only printed, after favorites
 * were already cleared.
 */
package app.ui.listeners;

import java.util.ArrayList;

import app.core.AppConstants;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import com.lorronex.model.Category;

public final class SubCategoryFavoritesClearCallback implements Callback<Category> {
    public final int position;

    public SubCategoryFavoritesClearCallback(int position) {
        this.position = position;
    }

    @Override
    public void onResponse(Call<Category> call, Response<Category> response) {
        try {
            AppConstants.favoriteCategories.clear();
            if (response.body().getStatus()) {
                // A new list is assigned rather than the old one cleared, so any reference to the
                // previous list keeps its contents.
                AppConstants.categoryItems.get(this.position).setSubCategoriesList(new ArrayList<>());
                if (response.body().getData() != null) {
                    if (response.body().getData().size() > 0) {
                        ArrayList<Category.Data> subCategoriesList = AppConstants.categoryItems.get(this.position).getSubCategoriesList();
                        Object body = response.body();
                        subCategoriesList.addAll(((Category) body).getData());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Call<Category> call, Throwable t) {
    }
}
