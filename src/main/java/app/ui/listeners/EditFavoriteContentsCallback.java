/*
 * A response only advances the shared favoriteIndex cursor when it has a body, a true status and a
 * non-empty data list. Each such response is written into AppConstants.favoriteCategories at the
 * cursor, and then the request for the next category's id is started through loadSubcategories. An
 * empty or null data list therefore ends the chain, as does a failure. Any exception thrown while
 * handling the response is caught and printed.
 */
package app.ui.listeners;

import app.core.AppConstants;
import com.lorronex.activity.EditActivity;
import com.lorronex.model.DataByCategory;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;

/**
 * Loads favorite categories one by one inside the editor, with favoriteIndex as the cursor.
 */
public final class EditFavoriteContentsCallback implements Callback<DataByCategory> {
    public final EditActivity activity;

    public EditFavoriteContentsCallback(EditActivity editActivity) {
        this.activity = editActivity;
    }

    @Override
    public void onResponse(Call<DataByCategory> call, Response<DataByCategory> response) {
        try {
            if (response.body() != null) {
                Object body = response.body();
                Boolean status = ((DataByCategory) body).getStatus();
                if (status.booleanValue()) {
                    if (response.body().getData() != null) {
                        if (response.body().getData().size() > 0) {
                            Boolean currentStatus = response.body().getStatus();
                            if (currentStatus.booleanValue()) {
                                // A cursor past the end skips storing but is still advanced, so
                                // the chain stops at the size check below instead of throwing.
                                if (this.activity.favoriteIndex < AppConstants.favoriteCategories.size()) {
                                    AppConstants.favoriteCategories.get(this.activity.favoriteIndex).setContentList((ArrayList) response.body().getData());
                                }
                                int nextIndex = this.activity.favoriteIndex + 1;
                                EditActivity editActivity = this.activity;
                                editActivity.favoriteIndex = nextIndex;
                                // Example with two favorites: the cursor goes from 0 to 1 and
                                // category 1 is requested. After its response the cursor becomes 2
                                // and no further request starts.
                                if (nextIndex < AppConstants.favoriteCategories.size()) {
                                    EditActivity.loadSubcategories(editActivity, String.valueOf(AppConstants.favoriteCategories.get(editActivity.favoriteIndex).getId()));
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
     * Failures are ignored, which leaves favoriteIndex unchanged and ends the chain.
     */
    @Override
    public void onFailure(Call<DataByCategory> call, Throwable throwable) {
    }
}
