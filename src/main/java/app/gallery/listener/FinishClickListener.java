/*
 * Ends the picker on a debounced tap and returns RESULT_OK with the activity's selected items
 * under the "paths" extra. It shares the 600 ms MediaUtils.lastActionTime window with
 * CameraClickListener, so a recent camera tap also blocks finishing.
 */
package app.gallery.listener;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;

import com.lorronex.gallerymodule.MediaActivity;
import com.lorronex.gallerymodule.model.ImageItem;

import app.core.MediaUtils;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class FinishClickListener implements View.OnClickListener {
    public final MediaActivity activity;
    public FinishClickListener(MediaActivity mediaActivity) {
        this.activity = mediaActivity;
    }

    @Override
    public final void onClick(View view) {
        MediaActivity mediaActivity = this.activity;
        Intrinsics.checkNotNullParameter(mediaActivity, "this$0");
        // ignore clicks within 600 ms of the previous accepted one
        boolean clickAllowed = SystemClock.elapsedRealtime() - MediaUtils.lastActionTime >= 600;
        if (clickAllowed) {
            MediaUtils.lastActionTime = SystemClock.elapsedRealtime();
        }
        if (clickAllowed) {
            ArrayList<ImageItem> arrayList = mediaActivity.items;
            Intrinsics.checkNotNullParameter(arrayList, "images");
            Intent intent = new Intent();
            // An ArrayList resolves to the Serializable overload of putExtra, so the items are
            // serialized into the result; with nothing selected an empty list is still returned
            // with RESULT_OK.
            intent.putExtra("paths", arrayList);
            mediaActivity.setResult(Activity.RESULT_OK, intent);
            mediaActivity.finish();
        }
    }
}
