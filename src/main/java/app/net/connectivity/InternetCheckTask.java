/*
 * Checks for real internet access: doInBackground requests a URL built by AppConstants.serverUrl
 * and returns true only for an empty 204 reply. onPostExecute passes that Boolean to a weakly held
 * ResultCallback.
 */
package app.net.connectivity;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.lorronex.base.CoroutineAsyncTask;

import app.core.AppConstants;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class InternetCheckTask extends CoroutineAsyncTask {

    /**
     * Only a weak reference is kept, so the creator must hold the callback strongly or the result
     * is silently dropped.
     */
    public WeakReference<ResultCallback<Boolean>> callbackRef;

    public InternetCheckTask(ResultCallback<Boolean> callback) {
        callbackRef = new WeakReference<>(callback);
    }

    @Override
    public Object doInBackground(Object[] params) {
        boolean connected = false;
        HttpURLConnection urlConnection = null;

        try {
            URL url = null;
            try {
                // Early returns inside the outer try still reach the finally block, where
                // urlConnection is null and nothing is disconnected.
                url = new URL(AppConstants.serverUrl("https://clients3.google.com/generate_204"));
            } catch (MalformedURLException e) {
                e.printStackTrace();
                return false;
            }

            try {
                urlConnection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }

            urlConnection.setRequestProperty("User-Agent", "Android");
            urlConnection.setRequestProperty("Connection", "close");
            // A stalled connect or read fails after 1500 ms each with an IOException, which leaves
            // connected false.
            urlConnection.setConnectTimeout(1500);
            urlConnection.setReadTimeout(1500);
            urlConnection.connect();
            // A 200 reply, or a 204 with a non-empty body, counts as no connection.
            connected = ((urlConnection.getResponseCode() == 204) && (urlConnection.getContentLength() == 0));

        } catch (IOException e) {
            // request failed: report as not connected
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return connected;
    }

    @Override
    public void onPostExecute(Object args) {
        Boolean connected = (Boolean)args;

        ResultCallback<Boolean> callback = callbackRef.get();
        if (callback != null ) {
            callback.onResult(connected);
        }
    }

}
