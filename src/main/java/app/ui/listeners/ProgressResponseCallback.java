package app.ui.listeners;

import androidx.annotation.NonNull;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Consumes the raw response body of a request; errors while doing so are only logged.
 *
 * @see retrofit2.Callback
 */
public final class ProgressResponseCallback implements Callback<ResponseBody> {

    @Override
    public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
        try {
            ResponseBody body = response.body();
            if (body != null) {
                // The body is passed to string() only when present; exceptions thrown there are
                // printed, not rethrown.
                body.string();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Failures are ignored.
     */
    @Override
    public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
    }
}
