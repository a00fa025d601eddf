/*
 * Host stand-in: the device's media scanner behind MediaScannerConnection.scanFile. Each path is
 * scanned into the host media store (MediaStoreProvider.scan), then the callback gets the path and
 * the uri of its row (null when the file is gone).
 */
package stubs.host;

import android.content.Context;
import android.media.MediaScannerConnection;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(MediaScannerConnection.class)
public class MediaScanner {
    @Implementation
    protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
                                   MediaScannerConnection.OnScanCompletedListener callback) {
        for (String path : paths) {
            android.net.Uri uri = MediaStoreProvider.current.scan(path);
            if (callback != null) callback.onScanCompleted(path, uri);
        }
    }
}
