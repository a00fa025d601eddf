/*
 * Runnable that sets the image grid fragment to state 2 and shows no_media in show_empty. It runs
 * 7 s after GridLoadingHint, unless ImageGridFragment removes it when loading finishes or the view
 * is destroyed.
 */
package gallery.picker;

import android.content.Context;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.lorronex.base.MyApplication;
import com.lorronex.gallerymodule.R;

// Shows the empty hint of the image grid
public final class GridEmptyHint implements Runnable {
    public final ImageGridFragment outer;

    public GridEmptyHint(ImageGridFragment imageGridFragment) {
        this.outer = imageGridFragment;
    }

    @Override
    public final void run() {
        ImageGridFragment fragment = this.outer;
        fragment.state = 2;
        TextView tv = (AppCompatTextView) fragment.findViewCached(R.id.show_empty);
        Context applicationContext = MyApplication.getInstance().getApplicationContext();
        tv.setText(applicationContext.getString(R.string.no_media));
    }
}
