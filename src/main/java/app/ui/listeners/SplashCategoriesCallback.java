/*
 * Handles the category list response on the splash screen and starts the subcategory requests that
 * follow from it. A body with a true status is stored on the activity and its data refills the
 * shared categoryItems list. Each request then filters on status "1", scheduled "0" and one
 * category id, sent as JSON array text together with a fresh millisecond timestamp. With two or
 * more categories it sends three requests (index 1 with SubCategoryFavoritesClearCallback, index 0
 * with SubCategoryFillCallback, then index 1 again with SubCategoryDynamicClearCallback) and calls
 * fetchCategoryItems. With exactly one category, only the index 0 request goes out. All requests
 * are queued asynchronously, so their callbacks can complete in any order.
 */
package app.ui.listeners;

import com.lorronex.activity.SplashActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import app.core.ApiService;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import app.core.AppConstants;
import com.lorronex.model.Category;

public final class SplashCategoriesCallback implements Callback<Category> {
    public final SplashActivity activity;

    public SplashCategoriesCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<Category> call, Response<Category> response) {
        try {
            // An error status yields a null body, so such responses and a false status change
            // nothing and keep the previous categoryItems.
            if (response.body() != null) {
                if (response.body().getStatus()) {
                    SplashActivity splashActivity = this.activity;
                    Object body = response.body();
                    splashActivity.setCategories((Category) body);
                    // The list is emptied before the null check, so a response with null data
                    // leaves it empty; every size test below then fails and no request is sent.
                    AppConstants.categoryItems.clear();
                    if (this.activity.getCategories().getData() != null) {
                        AppConstants.categoryItems.addAll(this.activity.getCategories().getData());
                    }
                    // At least two items are needed because index 1 is read; a single category
                    // skips this block.
                    if (AppConstants.categoryItems.size() > 1) {
                        SplashActivity listActivity = this.activity;
                        // Each condition is an object with key, condition and value fields; the
                        // first one here is status = "1".
                        JSONArray wherejson = new JSONArray();
                        JSONObject statusCondition = new JSONObject();
                        statusCondition.put("key", "status");
                        statusCondition.put("condition", "=");
                        statusCondition.put("value", "1");
                        wherejson.put(statusCondition);
                        JSONObject scheduledCondition = new JSONObject();
                        scheduledCondition.put("key", "scheduled");
                        scheduledCondition.put("condition", "=");
                        scheduledCondition.put("value", "0");
                        wherejson.put(scheduledCondition);
                        // The id is sent as text, so an id of 12 becomes "12".
                        String categoryId = String.valueOf(AppConstants.categoryItems.get(1).getId());
                        JSONObject categoryCondition = new JSONObject();
                        categoryCondition.put("key", "category_id");
                        categoryCondition.put("condition", "=");
                        categoryCondition.put("value", categoryId);
                        wherejson.put(categoryCondition);
                        ApiService webApi = listActivity.getWebAPI();
                        String encodedValue = AppConstants.encodedValue;
                        String whereJsonText = wherejson.toString();
                        // A new timestamp is taken for each request from the current time in
                        // milliseconds.
                        String timestamp = String.valueOf(System.currentTimeMillis());
                        // enqueue returns at once, and the callback later fills the subcategory
                        // list of the category at the index it is given, here 1.
                        webApi.fetchSubcategories(encodedValue, whereJsonText, timestamp, "5000").enqueue(new SubCategoryFavoritesClearCallback(1));
                    }
                    if (AppConstants.categoryItems.size() > 1) {
                        // Called right after the first request is queued, not after its response
                        // arrives.
                        SplashActivity.fetchCategoryItems(this.activity);
                    }
                    // This guards get(0), so an empty list sends nothing.
                    if (AppConstants.categoryItems.size() > 0) {
                        SplashActivity listActivity = this.activity;
                        JSONArray wherejson = new JSONArray();
                        JSONObject statusCondition = new JSONObject();
                        statusCondition.put("key", "status");
                        statusCondition.put("condition", "=");
                        statusCondition.put("value", "1");
                        wherejson.put(statusCondition);
                        JSONObject scheduledCondition = new JSONObject();
                        scheduledCondition.put("key", "scheduled");
                        scheduledCondition.put("condition", "=");
                        scheduledCondition.put("value", "0");
                        wherejson.put(scheduledCondition);
                        String categoryId = String.valueOf(AppConstants.categoryItems.get(0).getId());
                        JSONObject categoryCondition = new JSONObject();
                        categoryCondition.put("key", "category_id");
                        categoryCondition.put("condition", "=");
                        categoryCondition.put("value", categoryId);
                        wherejson.put(categoryCondition);
                        ApiService webApi = listActivity.getWebAPI();
                        String encodedValue = AppConstants.encodedValue;
                        String whereJsonText = wherejson.toString();
                        String timestamp = String.valueOf(System.currentTimeMillis());
                        webApi.fetchSubcategories(encodedValue, whereJsonText, timestamp, "5000").enqueue(new SubCategoryFillCallback(0));
                        // Index 1 is requested a second time with the same filter, so two
                        // responses for that category arrive, each passed to its own callback.
                        if (AppConstants.categoryItems.size() > 1) {
                            SplashActivity detailActivity = this.activity;
                            JSONArray wherejson2 = new JSONArray();
                            JSONObject statusCondition2 = new JSONObject();
                            statusCondition2.put("key", "status");
                            statusCondition2.put("condition", "=");
                            statusCondition2.put("value", "1");
                            wherejson2.put(statusCondition2);
                            JSONObject scheduledCondition2 = new JSONObject();
                            scheduledCondition2.put("key", "scheduled");
                            scheduledCondition2.put("condition", "=");
                            scheduledCondition2.put("value", "0");
                            wherejson2.put(scheduledCondition2);
                            String categoryId2 = String.valueOf(AppConstants.categoryItems.get(1).getId());
                            JSONObject categoryCondition2 = new JSONObject();
                            categoryCondition2.put("key", "category_id");
                            categoryCondition2.put("condition", "=");
                            categoryCondition2.put("value", categoryId2);
                            wherejson2.put(categoryCondition2);
                            ApiService webApi2 = detailActivity.getWebAPI();
                            String encodedValue2 = AppConstants.encodedValue;
                            String whereJsonText2 = wherejson2.toString();
                            String timestamp2 = String.valueOf(System.currentTimeMillis());
                            webApi2.fetchSubcategories(encodedValue2, whereJsonText2, timestamp2, "5000").enqueue(new SubCategoryDynamicClearCallback(1));
                        }
                    }
                }
            }
        } catch (Throwable thrown) {
            // Because rethrow throws the original object, a JSONException or runtime error leaves
            // onResponse unchanged; the throw keyword only tells the compiler this path ends.
            throw rethrow(thrown);
        }
    }

    @Override
    public void onFailure(Call<Category> call, Throwable t) {
    }

    // Rethrows checked JSON exceptions without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so no throws clause is needed, while
        // the erased cast lets the original checked exception be thrown as is.
        throw (T) thrown;
    }
}
