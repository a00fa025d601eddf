/*
 * Runnable posted 3 s after the image grid's view is created. It shows the loading text in
 * show_empty, sets state 1 so later cleanup knows the empty hint is the pending one, and posts
 * GridEmptyHint 7 s later, 10 s after creation in all.
 */
package gallery.picker;

import android.content.Context;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.lorronex.base.MyApplication;
import com.lorronex.gallerymodule.R;

// Shows the loading hint of the image grid and schedules the empty hint
public final class GridLoadingHint implements Runnable {
    public final ImageGridFragment outer;

    public GridLoadingHint(ImageGridFragment imageGridFragment) {
        this.outer = imageGridFragment;
    }

    @Override
    public final void run() {
        ImageGridFragment fragment = this.outer;
        TextView tv = (AppCompatTextView) fragment.findViewCached(R.id.show_empty);
        Context applicationContext = MyApplication.getInstance().getApplicationContext();
        tv.setText(applicationContext.getString(R.string.loading_media));
        fragment.state = 1;
        fragment.handler.postDelayed(fragment.emptyRunnable, 7000L);
    }
}
