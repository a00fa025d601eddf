package app.net.connectivity;

public interface AdsConsentListener {
    /**
     * Called with false both on disconnect and when the verification request fails.
     */
    void onConnectionChanged(boolean connected);
}
