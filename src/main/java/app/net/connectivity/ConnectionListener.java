/*
 * Callback that receives each connectivity change as one boolean.
 */
package app.net.connectivity;

public interface ConnectionListener {
    void onConnectionChanged(boolean connected);
}
