package app.core.listener

import android.graphics.BitmapFactory
import android.os.Environment
import android.widget.ImageView
import app.core.AppConstants
import app.core.adapter.SubImageAdapter
import com.lorronex.R
import com.lorronex.activity.EditImageActivity
import java.io.File

/**
 * A background image of the category at list position [position] was picked: it becomes the
 * background, from the download cache or downloaded first.
 */
class SubImageItemListener(private val activity: EditImageActivity, private val position: Int) : SubImageAdapter.SubImageListener {
    override fun onItemClicked(imageIndex: Int, holder: SubImageAdapter.ViewHolder) {
        activity.releaseStickers()
        val image = AppConstants.favoriteCategories[position - 2].contentList!![imageIndex].mainImage
        val file = File(Environment.getExternalStorageDirectory().toString() + "/Android/data/" +
                activity.packageName + "/images/" + image.name)
        if (file.exists()) {
            activity.findViewById<ImageView>(R.id.ivImageCopy).setImageBitmap(BitmapFactory.decodeFile(file.absolutePath))
        } else {
            activity.BackgroundTask(image.name, holder).execute(image.folderPath + image.name)
        }
    }
}
