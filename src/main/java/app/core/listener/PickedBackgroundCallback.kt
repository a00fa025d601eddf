package app.core.listener

import app.core.AppConstants
import com.lorronex.activity.EditImageActivity
import com.lorronex.model.DataByCategory
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Answer to a background category picked before its contents were loaded: the contents are stored
 * and the pick is run again, now showing them.
 */
class PickedBackgroundCallback(private val activity: EditImageActivity, private val position: Int) : Callback<DataByCategory> {
    override fun onResponse(call: Call<DataByCategory>, response: Response<DataByCategory>) {
        val body = response.body() ?: return
        if (body.status == true && !body.data.isNullOrEmpty()) {
            AppConstants.favoriteCategories[position - 2].contentList = ArrayList(body.data)
            activity.backgroundAdapter?.itemListener?.onItemSelected(position)
        }
    }

    override fun onFailure(call: Call<DataByCategory>, t: Throwable) {}
}
