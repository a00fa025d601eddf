/*
 * Runnable posted 3 s after a folder load starts. It sets the loading text, moves the fragment to
 * state 1 and posts FolderEmptyHint 7 s later, so cleanup then cancels that runnable instead of
 * this one.
 */
package gallery.picker;

import androidx.appcompat.widget.AppCompatTextView;

import com.lorronex.base.MyApplication;
import com.lorronex.gallerymodule.R;

// Shows the loading hint of the folder list and schedules the empty hint
public final class FolderLoadingHint implements Runnable {
    public final FolderFragment outer;

    public FolderLoadingHint(FolderFragment folderFragment) {
        this.outer = folderFragment;
    }

    @Override
    public final void run() {
        FolderFragment fragment = this.outer;
        ((AppCompatTextView) fragment.findViewCached(R.id.tv_empty_folder_t)).setText(MyApplication.getInstance().getString(R.string.loading_media));
        fragment.state = 1;
        fragment.handler.postDelayed(fragment.emptyRunnable, 7000L);
    }
}
