package app.net.connectivity;

/**
 * Delivers one result. InternetCheckTask uses it to pass its Boolean.
 */
public interface ResultCallback<T> {
    public void onResult(T object);
}
