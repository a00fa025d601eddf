/*
 * For each new ApiClient, an instance initializer builds a Retrofit implementation of ApiService
 * on an OkHttp client with custom timeouts and a Gson converter. Callers send requests through
 * gsonAPI and can hold an ApiCallback in callBack, which receives either an error code with a
 * message or the raw response.
 */
package app.network;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import app.core.ApiService;
import app.core.AppConstants;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class ApiClient {

    /**
     * There are two outcomes: onError gets a numeric code and a text, and onResponse gets the
     * response wrapper with its body still undecoded.
     */
    public interface ApiCallback {
        void onError(int errorCode, String errorMessage);
        void onResponse(Response<ResponseBody> response);
    }

    public ApiService gsonAPI;
    public ApiCallback callBack;

    {
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(AppConstants.serverUrl("https://store.example/api/applications/"));
        final OkHttpClient okHttpClient = new OkHttpClient();
        OkHttpClient.Builder clientBuilder = okHttpClient.newBuilder();
        clientBuilder.connectTimeout(20000L, TimeUnit.SECONDS);
        clientBuilder.readTimeout(20000L, TimeUnit.SECONDS);
        clientBuilder.writeTimeout(20000L, TimeUnit.SECONDS);
        builder.client(clientBuilder.build());
        // Nulls are written as JSON null, and object map keys are serialized as arrays. Lenient
        // mode lets the converter accept loosely formed JSON in replies.
        final Gson gson = new GsonBuilder().serializeNulls().enableComplexMapKeySerialization().generateNonExecutableJson()
                .disableHtmlEscaping().setPrettyPrinting().setLenient().create();
        GsonConverterFactory converter = GsonConverterFactory.create(gson);
        builder.addConverterFactory(converter);
        Retrofit gsonRetrofit = builder.build();
        gsonAPI = gsonRetrofit.create(ApiService.class);
    }

}
