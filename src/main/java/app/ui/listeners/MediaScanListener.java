package app.ui.listeners;

import android.media.MediaScannerConnection;
import android.net.Uri;

/**
 * Shared stateless instance used where a scan-completion callback is required but no follow-up is
 * needed.
 */
public final class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {
    public static final MediaScanListener INSTANCE = new MediaScanListener();

    @Override // android.media.MediaScannerConnection.OnScanCompletedListener
    public final void onScanCompleted(String path, Uri uri) {
        // Nothing to do once the scan has finished.
    }
}
