/*
 * Handles the category list response fetched at splash time. When the body is present and its
 * status is true, it stores the categories on the splash activity, copies their data into the
 * shared premium category list, and starts the subcategory request for the first category.
 * Failures and false statuses leave both the activity and the shared list untouched.
 */
package app.ui.listeners;

import com.lorronex.activity.SplashActivity;

import app.core.AppConstants;
import kotlin.jvm.internal.Intrinsics;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import com.lorronex.model.Category;

public final class CategoryCallback implements Callback<Category> {
    public final SplashActivity activity;

    public CategoryCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<Category> call, Response<Category> response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");
        Object statusBody = response.body();
        // An error status has no body and is ignored like a failure.
        if (statusBody != null && ((Category) statusBody).getStatus()) {
            SplashActivity splashActivity = activity;
            Object body = response.body();
            Intrinsics.checkNotNull(body);
            splashActivity.setCategories((Category) body);
            // The shared list is cleared before refilling, so a repeated response replaces its
            // entries instead of duplicating them; null data leaves it empty.
            AppConstants.premiumCategories.clear();
            if (activity.getCategories().getData() != null) {
                AppConstants.premiumCategories.addAll(activity.getCategories().getData());
            }
            // Only a non-empty list starts the follow-up request, and the id of element 0 is sent
            // as a string, so category id 7 becomes "7".
            if (AppConstants.premiumCategories.size() > 0) {
                splashActivity = activity;
                SplashActivity.fetchSubcategoryList(splashActivity, String.valueOf(splashActivity.getCategories().getData
                        ().get(0).getId()));
            }
        }
    }

    @Override
    public void onFailure(Call<Category> call, Throwable t) {
        // A failed request is dropped without a retry, and the subcategory request is not started.
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(t, "t");
    }
}
