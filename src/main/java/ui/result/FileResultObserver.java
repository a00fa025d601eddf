/*
 * a() takes the File it receives and sets AppConstants.cropResultDelivered. It then finishes the
 * CroppyActivity with result code -1 (Activity.RESULT_OK), carrying the file's absolute path under
 * the "path" extra.
 */
package ui.result;

import android.content.Intent;

import com.lorronex.croppy.main.CroppyActivity;

import d.p.r;

import app.core.AppConstants;

import java.io.File;

public final class FileResultObserver  implements r {

    public final CroppyActivity activity;

    public FileResultObserver(CroppyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(Object t) {
        File file = (File) t;
        AppConstants.cropResultDelivered = true;
        Intent intent = new Intent();
        intent.putExtra("path", file.getAbsolutePath());
        activity.setResult(-1, intent);
        activity.finish();
    }
}
