package app.ui.network;

import app.network.ApiClient;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Passes a raw response to the client's ApiCallback: a successful one to onResponse, anything else
 * to onError (code -1 when no response arrived).
 */
public final class ApiClientCallback implements Callback<ResponseBody> {
    public final ApiClient client;

    public ApiClientCallback(ApiClient client) {
        this.client = client;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        if (response.isSuccessful()) {
            client.callBack.onResponse(response);
        } else {
            client.callBack.onError(response.code(), response.message());
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        client.callBack.onError(-1, t.getMessage());
    }
}
