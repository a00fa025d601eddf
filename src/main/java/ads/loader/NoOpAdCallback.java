package ads.loader;

import com.google.android.gms.ads.VideoController;

/**
 * Callback whose onVideoEnd() does nothing, for callers that require a listener.
 */
public final class NoOpAdCallback extends VideoController.VideoLifecycleCallbacks {
    @Override
    public void onVideoEnd() {
    }
}
