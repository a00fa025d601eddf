package app.ui.listeners;

import java.util.ArrayList;

import app.core.AppConstants;
import unnamed.Category;

/**
 * Stores the subcategories for the category at the given position in the shared list.
 */
public final class SubCategoryCallback implements m.f_2<Category> {
    public final int position;

    public SubCategoryCallback(int position) {
        this.position = position;
    }

    @Override
    public void a(m.d_2<Category> call, m.v<Category> response) {
        try {
            AppConstants appConstants = AppConstants.INSTANCE;
            // favoriteCategories is cleared on every response, whatever its status.
            AppConstants.favoriteCategories.clear();
            if (((Category) response.b).getStatus()) {
                // A true status resets the list, so empty or null data leaves an empty list rather
                // than stale entries.
                AppConstants.categoryItems.get(this.position).setSubCategoriesList(new ArrayList<>());
                if (((Category) response.b).getData() != null) {
                    if (((Category) response.b).getData().size() > 0) {
                        ArrayList<Category.Data> subCategoriesList = AppConstants.categoryItems.get(this.position).getSubCategoriesList();
                        Object body = response.b;
                        subCategoriesList.addAll(((Category) body).getData());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void b(m.d_2<Category> call, Throwable t) {
    }
}
