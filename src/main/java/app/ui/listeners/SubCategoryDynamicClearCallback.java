/*
 * Fills the subcategory list of the category at a fixed position in AppConstants.categoryItems
 * from a network response. On a successful status that list is replaced by a new empty one, and
 * any response data is added to it. On failure or an error status the old list stays.
 */
package app.ui.listeners;

import java.util.ArrayList;

import app.core.AppConstants;
import kotlin.jvm.internal.Intrinsics;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import com.lorronex.model.Category;

public final class SubCategoryDynamicClearCallback implements Callback<Category> {
    public final int position;

    public SubCategoryDynamicClearCallback(int position) {
        this.position = position;
    }

    @Override // retrofit2.Callback
    public void onResponse(Call<Category> call, Response<Category> response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");
        try {
            // Cleared before the body is checked, so even an error response empties
            // AppConstants.dynamicArray.
            AppConstants.dynamicArray.clear();
            Category body = response.body();
            // An error response has no body, so this check throws. The catch below prints the
            // exception and leaves categoryItems unchanged; a position out of range ends the same
            // way.
            Intrinsics.checkNotNull(body);
            if (body.getStatus()) {
                AppConstants.categoryItems.get(this.position).setSubCategoriesList(new ArrayList<>());
                Category body2 = response.body();
                Intrinsics.checkNotNull(body2);
                if (body2.getData() != null) {
                    Category body3 = response.body();
                    Intrinsics.checkNotNull(body3);
                    if (body3.getData().size() > 0) {
                        ArrayList<Category.Data> subCategoriesList = AppConstants.categoryItems.get(this.position).getSubCategoriesList();
                        Category body4 = response.body();
                        Intrinsics.checkNotNull(body4);
                        subCategoriesList.addAll(body4.getData());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override // retrofit2.Callback
    public void onFailure(Call<Category> call, Throwable t) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(t, "t");
    }
}
