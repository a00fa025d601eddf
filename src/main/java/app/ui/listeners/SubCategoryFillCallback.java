/*
 * Retrofit callback that fills the subcategory list of one entry in the shared
 * AppConstants.categoryItems, chosen by the index given at construction. Failures and bodies
 * without a true status leave that entry unchanged.
 */
package app.ui.listeners;

import java.util.ArrayList;

import app.core.AppConstants;

import kotlin.jvm.internal.Intrinsics;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import com.lorronex.model.Category;

public final class SubCategoryFillCallback implements Callback<Category> {

    /**
     * Index into AppConstants.categoryItems; it must still be in range when the response arrives,
     * or get throws.
     */
    public final int categoryIndex;

    public SubCategoryFillCallback(int categoryIndex) {
        this.categoryIndex = categoryIndex;
    }

    @Override
    public void onResponse(Call<Category> call, Response<Category> response) {
        Intrinsics.checkNotNullParameter(call,  "call");
        Intrinsics.checkNotNullParameter(response,  "response");
        // An error status has no body and is ignored like a failure.
        if (response.body() != null && response.body().getStatus()) {
            // A fresh list replaces the old one, so a second response overwrites the entry's
            // subcategories instead of appending to them.
            AppConstants.categoryItems.get(this.categoryIndex).setSubCategoriesList(new ArrayList<>());
            ArrayList<Category.Data> subCategoriesList = AppConstants.categoryItems.get(this.categoryIndex).getSubCategoriesList();
            // A successful body with null data leaves the list empty.
            if (response.body().getData() != null) {
                subCategoriesList.addAll(response.body().getData());
            }
        }
    }

    @Override
    public void onFailure(Call<Category> call, Throwable th) {
        Intrinsics.checkNotNullParameter(call,  "call");
        Intrinsics.checkNotNullParameter(th,  "t");
    }
}
