package app.core.listener

import android.content.Intent
import app.editor.adapters.FilterAdapter
import com.lorronex.R
import com.lorronex.activity.EditImageActivity
import com.lorronex.activity.ProScreenActivity
import com.lorronex.base.MyApplication

/** A filter was picked: a paid one opens the Pro screen unless the user is pro; else it is applied. */
class FilterClickListener(private val activity: EditImageActivity) : FilterAdapter.FilterSelectListener {
    override fun onFilterSelected(position: Int) {
        val item = activity.filterItems[position]
        if (item.isPaid == 1 && !MyApplication.getInstance().isProUser()) {
            activity.startActivity(Intent(activity, ProScreenActivity::class.java).putExtra("SCREEN_TYPE", 1))
            return
        }
        activity.ApplyFilterTask(item.filterName, position, activity.findViewById(R.id.ivMainImage)).execute()
    }
}
