package app.ui.listeners;

import app.core.AppConstants;
import com.lorronex.activity.SplashActivity;
import com.lorronex.model.DataByCategory;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;

/**
 * Fills premiumCategories in order, using premiumCategoryIndex as the cursor and issuing one request per
 * response.
 */
public final class SplashPremiumContentsCallback implements Callback<DataByCategory> {
    public final SplashActivity activity;

    public SplashPremiumContentsCallback(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    @Override
    public void onResponse(Call<DataByCategory> call, Response<DataByCategory> response) {
        if (response.body() != null) {
            Object body = response.body();
            Boolean status = ((DataByCategory) body).getStatus();
            if (status.booleanValue()) {
                // There is no range check on premiumCategoryIndex here. It relies on the caller starting the
                // chain at a valid index.
                AppConstants.premiumCategories.get(this.activity.premiumCategoryIndex).setContentList((ArrayList) response.body().getData());
                int nextOffset = this.activity.premiumCategoryIndex + 1;
                SplashActivity splashActivity = this.activity;
                splashActivity.premiumCategoryIndex = nextOffset;
                // Once the last premium category is filled, no further request is made.
                if (nextOffset < AppConstants.premiumCategories.size()) {
                    SplashActivity.fetchSubcategoryList(splashActivity, String.valueOf(AppConstants.premiumCategories.get(splashActivity.premiumCategoryIndex).getId()));
                }
            }
        }
    }

    @Override
    public void onFailure(Call<DataByCategory> call, Throwable throwable) {
    }
}
