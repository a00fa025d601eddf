/*
 * Fills AppConstants.favoriteCategories in order during the splash screen, using the activity's
 * favoriteCategoryIndex as the shared cursor. Each successful response is stored at the cursor,
 * the cursor is advanced, and the next category's request is started through fetchSubcategories.
 */
package app.ui.listeners;

import app.core.AppConstants;
import com.lorronex.activity.SplashActivity;
import com.lorronex.model.DataByCategory;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;

public final class SplashFavoriteContentsCallback implements Callback<DataByCategory> {
    public final SplashActivity activity;

    public SplashFavoriteContentsCallback(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    @Override
    public void onResponse(Call<DataByCategory> call, Response<DataByCategory> response) {
        // An error status has no body and is ignored like a failure.
        Object body = response.body();
        // A missing body, a false status or a cursor already past the end stops the chain without
        // moving the cursor.
        if (body != null && ((DataByCategory) body).getStatus() && this.activity.favoriteCategoryIndex < AppConstants.favoriteCategories.size()) {
            AppConstants.favoriteCategories.get(this.activity.favoriteCategoryIndex).setContentList((ArrayList) response.body().getData());
            int nextIndex = this.activity.favoriteCategoryIndex + 1;
            SplashActivity splashActivity = this.activity;
            splashActivity.favoriteCategoryIndex = nextIndex;
            // Example with three favorites: after storing at index 2 the cursor becomes 3, which
            // is not less than 3, so no further request is made.
            if (nextIndex < AppConstants.favoriteCategories.size()) {
                SplashActivity.fetchSubcategories(splashActivity, String.valueOf(AppConstants.favoriteCategories.get(splashActivity.favoriteCategoryIndex).getId()));
            }
        }
    }

    /**
     * A failed request is ignored, leaving the cursor in place and ending the chain.
     */
    @Override
    public void onFailure(Call<DataByCategory> call, Throwable throwable) {
    }
}
