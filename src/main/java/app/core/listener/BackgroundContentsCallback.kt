package app.core.listener

import app.core.AppConstants
import com.lorronex.activity.EditImageActivity
import com.lorronex.model.DataByCategory
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Loads the background categories' contents one after another: each answer fills the category at
 * the activity's favoriteIndex and requests the next; after the last the background list is redrawn.
 */
class BackgroundContentsCallback(private val activity: EditImageActivity) : Callback<DataByCategory> {
    override fun onResponse(call: Call<DataByCategory>, response: Response<DataByCategory>) {
        val body = response.body() ?: return
        if (body.status == true && body.data != null && activity.favoriteIndex < AppConstants.favoriteCategories.size) {
            AppConstants.favoriteCategories[activity.favoriteIndex].contentList = ArrayList(body.data)
            activity.favoriteIndex++
            if (activity.favoriteIndex < AppConstants.favoriteCategories.size) {
                EditImageActivity.loadSubcategories(activity, AppConstants.favoriteCategories[activity.favoriteIndex].id.toString())
            } else {
                activity.backgroundAdapter?.notifyDataSetChanged()
            }
        }
    }

    override fun onFailure(call: Call<DataByCategory>, t: Throwable) {}
}
