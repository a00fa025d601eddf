/*
 * Keeps SavedImageDetailActivity.filePath pointing at the image of the page being scrolled, and
 * moves the pager under R.id.photo_viewpager_detail to each selected page. onPageScrolled looks up
 * the fragment by position and copies the image path from its UserDataModel. Any failure on the
 * way is logged and leaves filePath unchanged.
 */
package app.ui.listeners;

import androidx.viewpager2.widget.ViewPager2;

import com.lorronex.R;
import com.lorronex.activity.SavedImageDetailActivity;
import com.lorronex.model.UserDataModel;

import app.ui.preview.ImagePreviewFragment;
import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.util.Objects;

public final class SavedImageDetailPageChangeListener extends ViewPager2.OnPageChangeCallback {
    public final SavedImageDetailActivity activity;

    public SavedImageDetailPageChangeListener(SavedImageDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // During a drag, ViewPager2 reports the leftmost visible page as position, so filePath
        // follows that page until scrolling settles.
        try {
            // An empty list is skipped; a position past the end of the list throws and is caught
            // below, as is a null model or path.
            if (activity.fragments.size() > 0 && activity.fragments.get(position) instanceof ImagePreviewFragment) {
                SavedImageDetailActivity detailActivity = activity;
                ImagePreviewFragment fragment = (ImagePreviewFragment) detailActivity.fragments.get(position);
                Objects.requireNonNull(fragment);
                UserDataModel userDataModel = fragment.userDataModel;
                Intrinsics.checkNotNull(userDataModel);
                String imgPath = userDataModel.getImgPath();
                Intrinsics.checkNotNull(imgPath);
                File file = new File(imgPath);
                String filePath = file.toString();
                Intrinsics.checkNotNullExpressionValue(filePath, "fragmentArray[position] \u2026              .toString()");
                Objects.requireNonNull(detailActivity);
                detailActivity.filePath = filePath;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Moves the pager found under that id to the reported position, with smooth scrolling.
     */
    @Override
    public void onPageSelected(int position) {
        ((ViewPager2) activity.findViewCached(R.id.photo_viewpager_detail)).setCurrentItem(position, true);
    }
}
