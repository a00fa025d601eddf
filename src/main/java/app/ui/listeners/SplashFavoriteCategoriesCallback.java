/*
 * Retrofit callback for the splash screen's category request. On a successful response whose
 * status is true, it stores the body on the activity. It then replaces the shared
 * AppConstants.favoriteCategories list with the body's data and, if any categories arrived,
 * requests the first one's subcategories. Failures are dropped with no retry or message.
 */
package app.ui.listeners;

import app.core.AppConstants;
import com.lorronex.activity.SplashActivity;

import kotlin.jvm.internal.Intrinsics;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import com.lorronex.model.Category;

public final class SplashFavoriteCategoriesCallback implements Callback<Category> {

    public final SplashActivity activity;

    public SplashFavoriteCategoriesCallback(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    @Override
    public void onResponse(Call<Category> call, Response<Category> response) {
        Intrinsics.checkNotNullParameter(call,  "call");
        Intrinsics.checkNotNullParameter(response,  "response");
        // An error status has no body and is ignored like a failure.
        if (response.body() != null && response.body().getStatus()) {
            SplashActivity splashActivity = this.activity;
            Intrinsics.checkNotNull(response.body());
            Intrinsics.checkNotNullExpressionValue(response.body(), "response.body()!!");
            splashActivity.setCategories(response.body());
            // The shared list is cleared before it is filled, so a repeated response does not
            // duplicate entries; null data leaves the list empty.
            AppConstants.favoriteCategories.clear();
            if (this.activity.getCategories().getData() != null) {
                AppConstants.favoriteCategories.addAll(this.activity.getCategories().getData());
            }
            SplashActivity splashActivity2 = this.activity;
            // Only the first category's id is sent, and only when the list is not empty.
            if (AppConstants.favoriteCategories.size() > 0) {
                // The id is read from the categories just stored on the activity and sent as text,
                // so an id of 12 goes out as "12".
                SplashActivity.fetchSubcategories(splashActivity2, String.valueOf(splashActivity2.getCategories().getData().get(0).getId()));
            }
        }
    }

    @Override
    public void onFailure(Call<Category> call, Throwable th) {
        Intrinsics.checkNotNullParameter(call,  "call");
        Intrinsics.checkNotNullParameter(th,  "t");
    }
}
