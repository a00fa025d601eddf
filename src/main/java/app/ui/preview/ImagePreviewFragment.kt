/*
 * Shows a preview of an image whose path comes from a UserDataModel passed in the arguments under
 * FileObject. onCreateView inflates the layout and keeps the inflater's context. onViewCreated
 * reads only the image's size, sets the card's side margins by orientation, gives the card the
 * image's aspect ratio and loads the image into it with Glide. Any exception during that setup is
 * caught and printed, leaving the view as inflated.
 */
package app.ui.preview

import android.content.Context
import android.content.res.Resources
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import app.core.MediaStoreUtil
import app.ui.LocaleFragment
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.lorronex.R
import kotlin.math.roundToInt
import com.lorronex.model.UserDataModel
import java.io.File

class ImagePreviewFragment : LocaleFragment() {
    /**
     * Assigned in onCreateView and read through getAppContext, so it is usable only after the view
     * has been inflated.
     */
    lateinit var mContext: Context
    @JvmField var userDataModel: UserDataModel? = null

    private fun getAppContext(): Context {
        return mContext
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mContext = inflater.context
        return inflater.inflate(R.layout.fragment_preview_image_view, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        try {
            userDataModel = requireArguments().getSerializable("FileObject") as UserDataModel

            val mCurrentPhotoPath = userDataModel!!.imgPath!!
            val bmOptions = BitmapFactory.Options()
            // With this flag, decoding fills only outWidth and outHeight and allocates no pixels.
            bmOptions.inJustDecodeBounds = true
            BitmapFactory.decodeFile(File(mCurrentPhotoPath).absolutePath, bmOptions)

            val imageDim = intArrayOf(bmOptions.outWidth, bmOptions.outHeight)
            val mCardView = requireNotNull(requireView().findViewById<CardView>(R.id.mCardView))
            val layoutParams = (mCardView.layoutParams) as ConstraintLayout.LayoutParams

            // Holds the display density, so the margins below are dp values converted to pixels.
            // At density 2.0, a portrait image gets 85 × 2 = 170 px on each side.
            val screenWidth = Resources.getSystem().displayMetrics.density
            // Only images taller than wide take the wider margin. Landscape and square images get
            // 17.5 dp on each side.
            if (imageDim[1] > imageDim[0]) {
                val sixPercentage = 85.0f
                layoutParams.setMargins(
                    (sixPercentage * screenWidth).roundToInt(), 0,
                    (sixPercentage * screenWidth).roundToInt(), 0
                )
            } else {
                val fivePercentage = 17.5f
                layoutParams.setMargins(
                    (fivePercentage * screenWidth).roundToInt(), 0,
                    (fivePercentage * screenWidth).roundToInt(), 0
                )
            }
            // Height divided by width. A 1000 × 2000 image gives 2.0 and the ratio string "H,
            // 1:2.0".
            val currentImageRatio = imageDim[1].toFloat() / imageDim[0]
            val mConstraintSet = ConstraintSet()
            mConstraintSet.clone(requireView().findViewById<View>(R.id.mDetailRootView) as ConstraintLayout)
            // The H prefix makes the card's height follow its constrained width, scaled by the
            // image's height-to-width ratio.
            mConstraintSet.setDimensionRatio(
                mCardView.id,
                "H, 1:$currentImageRatio"
            )
            // The changed constraints take effect only once they are applied back to the same root
            // layout they were cloned from.
            mConstraintSet.applyTo(requireView().findViewById<View>(R.id.mDetailRootView) as ConstraintLayout)

            val context = getAppContext()
            // The same path is turned into a Uri, which is what Glide loads below.
            val uri: Uri = MediaStoreUtil.getImageUri(context, File(userDataModel!!.imgPath!!))
            val requestManager = Glide.with(context)
            // The thumbnail request loads the same uri alongside the main request. The memory
            // cache is skipped, while the disk cache keeps both the source data and the decoded
            // result.
            requestManager.asDrawable()
                .load(uri)
                .thumbnail(
                    Glide.with(context).let { thumbnailManager ->
                        thumbnailManager.asDrawable()
                            .load(uri)
                    }
                )
                .apply(
                    RequestOptions()
                        .placeholder(R.drawable.loading_placeholder)
                        .error(R.drawable.loading_placeholder)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                )
                .into(requireView().findViewById<AppCompatImageView>(R.id.mImgView))
        } catch (e: Exception) {
            // Missing arguments, a null path or a failed layout cast all end here without
            // rethrowing.
            e.printStackTrace()
        }
    }
}
