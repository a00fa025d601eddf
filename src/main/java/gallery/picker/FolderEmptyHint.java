/*
 * Runnable that switches the folder list's hint to the no-media text and sets the fragment's state
 * to 2, so later cleanup knows no hint runnable is still pending.
 */
package gallery.picker;

import androidx.appcompat.widget.AppCompatTextView;

import com.lorronex.base.MyApplication;
import com.lorronex.gallerymodule.R;

// Shows the empty hint of the folder list
public final class FolderEmptyHint implements Runnable {
    public final FolderFragment outer;

    public FolderEmptyHint(FolderFragment folderFragment) {
        this.outer = folderFragment;
    }

    @Override
    public final void run() {
        FolderFragment fragment = this.outer;
        fragment.state = 2;
        ((AppCompatTextView) fragment.findViewCached(R.id.tv_empty_folder_t)).setText(MyApplication.getInstance().getString(R.string.no_media));
    }
}
