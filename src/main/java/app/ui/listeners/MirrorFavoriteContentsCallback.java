/*
 * Walks favoriteCategories one request at a time. Each successful response fills the entry at
 * activity.favoriteIndex, advances the index and requests the next entry's id, so the chain ends
 * when the index reaches the list size. A failed call, a null body, a false status or an empty
 * data list stops the chain without advancing the index.
 */
package app.ui.listeners;

import app.core.AppConstants;

import com.lorronex.activity.MirrorEditActivity;
import com.lorronex.model.DataByCategory;

import java.util.ArrayList;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import com.lorronex.model.Category;

/**
 * Handles the content response for one entry of {@link AppConstants#favoriteCategories}.
 * On success, stores the fetched content in the current entry and requests the next
 * entry until all of them are loaded.
 *
 * @see MirrorEditActivity#fetchSubcategories(MirrorEditActivity, String)
 * @see retrofit2.Callback
 */
public final class MirrorFavoriteContentsCallback implements Callback<DataByCategory> {

    private final MirrorEditActivity activity;

    public MirrorFavoriteContentsCallback(MirrorEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(@androidx.annotation.NonNull Call<DataByCategory> call, @androidx.annotation.NonNull Response<DataByCategory> response) {
        // Any exception thrown here, such as one from the list lookup, the cast or unboxing the
        // status, is printed and swallowed, which also ends the chain.
        try {
            if (response.body() != null) {
                Objects.requireNonNull(response.body());
                Boolean bool = response.body().getStatus();
                if (bool) {
                    Objects.requireNonNull(response.body());
                    if (response.body().getData() != null) {
                        Objects.requireNonNull(response.body());
                        if (response.body().getData().size() > 0) {
                            Objects.requireNonNull(response.body());
                            Boolean status = response.body().getStatus();
                            if (status) {
                                // favoriteIndex indexes favoriteCategories; a counter past the end
                                // throws and is only logged.
                                Category.Data data1 = AppConstants.favoriteCategories.get(activity.favoriteIndex);
                                Objects.requireNonNull(response.body());
                                data1.setContentList((ArrayList<DataByCategory.Datum>) response.body().getData());

                                // Example with three favorites and favoriteIndex 0: entry 0 is
                                // filled, the index becomes 1 and entry 1's id is requested; after
                                // entry 2 the index becomes 3, the check fails and no more
                                // requests are made.
                                activity.favoriteIndex++;
                                if (activity.favoriteIndex < AppConstants.favoriteCategories.size()) {
                                    MirrorEditActivity.fetchSubcategories(activity, String.valueOf(AppConstants.favoriteCategories.get(activity.favoriteIndex).getId()));
                                }
                            }

                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Network failures are ignored, so favoriteIndex stays where it was and the remaining entries
     * get no content.
     */
    @Override
    public void onFailure(@androidx.annotation.NonNull Call<DataByCategory> call, @androidx.annotation.NonNull Throwable t) {
    }
}
